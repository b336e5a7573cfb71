/*
 * Handles a pick in the fragment's list dialog: the position chooses the action, and the text is
 * checked for null but not otherwise used. Position 0 opens the more-apps screen, with the native
 * launcher when the config enables it and the web launcher otherwise. Position 1 shares the app
 * using the owner's context, position 2 shows the privacy dialog on the fragment's activity, and
 * any other position does nothing.
 */
package app.coins;

import app.match.privacy.PrivacyDialog;
import app.match.share.ShareHelper;
import app.promo.moreapps.MoreAppsConfig;
import app.promo.moreapps.NativeMoreAppsLauncher;
import app.promo.moreapps.WebMoreAppsLauncher;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemSelectLambda extends Lambda implements Function3 {

        public ItemSelectLambda(ListDialogLambda listDialogLambda) {
            super(3);
            this.owner = listDialogLambda;
        }

        public final ListDialogLambda owner;

    @Override
    public Object invoke(Object dialogArg, Object indexArg, Object textArg) {
        MaterialDialog dialog = (MaterialDialog) dialogArg;
        int index = ((Number) indexArg).intValue();
        CharSequence text = (CharSequence) textArg;
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(text, "text");
        // Positions follow the order in which ListDialogLambda builds its list, so position 2
        // exists only while privacy consent is required.
        if (index != 0) {
            if (index != 1) {
                if (index == 2) {
                    new PrivacyDialog((AppCompatActivity) owner.fragment.requireActivity()).show();
                }
            } else {
                ShareHelper.INSTANCE.shareApp(owner.context);
            }
        } else {
            (MoreAppsConfig.INSTANCE.isNativeEnabled() ? NativeMoreAppsLauncher.INSTANCE : new WebMoreAppsLauncher()).open(owner.context);
        }
        return Unit.INSTANCE;
    }
}
