/*
 * Handles the rate dialog's positive button. It logs a rate_app event, then calls rateApp and
 * recordAction with the context of the RateDialogBuilder that created it.
 */
package app.feedback;

import android.content.DialogInterface;

import app.common.TutorialUtilsKt;

public final class RateClickListener implements DialogInterface.OnClickListener {
    public final RateDialogBuilder builder;

    public RateClickListener(RateDialogBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TutorialUtilsKt.logEvent(EventLogger.INSTANCE, "rate_app", null);
        FeedbackActions.INSTANCE.rateApp(builder.context);
        FeedbackActions.recordAction(builder.context);
    }
}
