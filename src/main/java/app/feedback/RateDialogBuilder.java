/*
 * A one-argument function that fills an AlertDialog builder with the rate title, message and
 * positive button; it neither creates nor shows the dialog. The button's RateClickListener keeps
 * this object so it can reach the context on click.
 */
package app.feedback;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import dev.appfountain.emojimatch.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RateDialogBuilder extends Lambda<Unit> implements Function1<AlertDialog.Builder, Unit> {
    public final Context context;

    public RateDialogBuilder(Context context) {
        super(1);
        this.context = context;
    }

    @Override
    public Unit invoke(AlertDialog.Builder builder) {
        builder.setTitle(R.string.rate_dialog_title);
        builder.setMessage(R.string.rate_dialog_message);
        builder.setPositiveButton(R.string.rate_dialog_button, new RateClickListener(this));
        return Unit.INSTANCE;
    }
}
