/*
 * Handles the share dialog's positive button by calling shareApp and then recordAction with its
 * ShareDialogBuilder's context; unlike the rate button, it logs no event.
 */
package app.feedback;

import android.content.DialogInterface;

public final class ShareClickListener implements DialogInterface.OnClickListener {
    public final ShareDialogBuilder builder;

    public ShareClickListener(ShareDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FeedbackActions.INSTANCE.shareApp(builder.context);
        FeedbackActions.recordAction(builder.context);
    }
}
