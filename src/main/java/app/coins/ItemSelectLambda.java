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

/**
 * Positions follow the order built in ListDialogLambda: 0 is more apps, 1 is share, 2 is privacy.
 * Other positions do nothing.
 */
public final class ItemSelectLambda extends Lambda implements Function3 {

        public ItemSelectLambda(ListDialogLambda listDialogLambda) {
            super(3);
            this.owner = listDialogLambda;
        }

        public final ListDialogLambda owner;

    @Override
    public Object invoke(Object o1, Object o2, Object o3) {
        MaterialDialog dialog = (MaterialDialog) o1;
        int i = ((Number) o2).intValue();
        CharSequence charSequence = (CharSequence) o3;
        Intrinsics.checkNotNullParameter(dialog, "dialog");
        Intrinsics.checkNotNullParameter(charSequence, "text");
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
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
