/*
 * A one-argument function that fills an AlertDialog builder with the share title, message and
 * positive button, without creating or showing the dialog. The button's ShareClickListener keeps
 * this object so it can reach the context on click.
 */
package app.feedback;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import dev.appfountain.emojimatch.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ShareDialogBuilder extends Lambda<Unit> implements Function1<AlertDialog.Builder, Unit> {
    public final Context context;

    public ShareDialogBuilder(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public Unit invoke(AlertDialog.Builder builder) {
        builder.setTitle(R.string.share_dialog_title);
        builder.setMessage(R.string.share_dialog_message);
        builder.setPositiveButton(R.string.share_dialog_button, new ShareClickListener(this));
        return Unit.INSTANCE;
    }
}
