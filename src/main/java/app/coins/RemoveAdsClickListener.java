/*
 * Shows the no-ads dialog when clicked and sets its buy button to start buying the "no_ads"
 * product through the billing helper. NoAdsDialogInit gives the dialog its custom layout. The buy
 * handler builds a PurchaseFlow, hands it to the billing activity's UI thread, then cancels the
 * dialog.
 */
package app.coins;

import android.view.View;
import android.widget.Button;

import app.common.TutorialUtilsKt;

import billing.BillingHelper;
import billing.PurchaseFlow;
import billing.PurchaseRunnable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.customview.DialogCustomViewExtKt;
import com.briralix.billing.RemoveAds;
import com.briralix.match.ui.GameFragment;

import dev.appfountain.emojimatch.R;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RemoveAdsClickListener implements View.OnClickListener {
   public final RemoveAds ads;
   public final GameFragment fragment;

   public RemoveAdsClickListener(GameFragment fragment, RemoveAds ads) {
      this.fragment = fragment;
      this.ads = ads;
   }

   @Override
   public final void onClick(View view) {
      final MaterialDialog dialog = TutorialUtilsKt.showDialog(this.fragment, RemoveAdsClickListener.NoAdsDialogInit.INSTANCE);
      // The buy button exists only because NoAdsDialogInit set no_ads_dialog as the custom view;
      // the cast assumes it is a Button.
      View buyButton = DialogCustomViewExtKt.getCustomView(dialog).findViewById(R.id.buy_button);
      ((Button) buyButton).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View button) {
            BillingHelper billing = RemoveAdsClickListener.this.ads.billing;
            // Throws NullPointerException before any purchase work if the ads object has no
            // billing helper.
            Objects.requireNonNull(billing);
            Intrinsics.checkNotNullParameter("no_ads", "productId");
            PurchaseFlow flow = new PurchaseFlow(billing, "no_ads");
            // runOnUiThread runs the flow at once when already on the UI thread, and otherwise
            // posts it.
            billing.activity.runOnUiThread(new PurchaseRunnable(billing, flow));
            dialog.cancel();
         }
      });
   }

   /**
    * Stateless dialog configurator shared through INSTANCE; its receiver is the dialog being
    * built.
    */
   public static final class NoAdsDialogInit extends Lambda implements Function1 {
      public static final RemoveAdsClickListener.NoAdsDialogInit INSTANCE = new RemoveAdsClickListener.NoAdsDialogInit();

      public NoAdsDialogInit() {
         super(1);
      }

      @Override
      public Object invoke(Object receiver) {
         MaterialDialog dialog = (MaterialDialog) receiver;
         Intrinsics.checkNotNullParameter(dialog, "$receiver");
         // Passing null for the view makes the dialog inflate the no_ads_dialog layout resource.
         DialogCustomViewExtKt.customView(dialog, R.layout.no_ads_dialog, null, false, false, false, false);
         return Unit.INSTANCE;
      }
   }
}
