/*
 * Opens a cross-promotion's store URL when its view is clicked. If no activity can handle that
 * URL, it replaces each market details prefix with the web store prefix and opens the result
 * instead.
 */
package app.coins;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.briralix.generator.proto.AppSharedProto;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class PromotionClickListener implements View.OnClickListener {
   public final Context context;
   public final AppSharedProto.CrossPromotion promo;

   public PromotionClickListener(Context context, AppSharedProto.CrossPromotion promo) {
      this.context = context;
      this.promo = promo;
   }

   @Override
   public final void onClick(View view) {
      String intentUrl = this.promo.getIntentUrl();
      Intrinsics.checkNotNullExpressionValue(intentUrl, "promo.intentUrl");

      try {
         // ACTION_VIEW on a market URL needs an installed app that handles that scheme; without
         // one, the catch below takes over.
         context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl)));
      } catch (ActivityNotFoundException e) {
         // no store app: open the web store page instead
         String oldValue = "market://details?id=";
         String newValue = "http://play.google.com/store/apps/details?id=";
         // If the prefix is not found, the URL is left unchanged and the second start below uses
         // it as it is.
         int index = StringsKt.indexOf(intentUrl, oldValue, 0, false);
         if (index >= 0) {
            // Exact size of the result after one replacement; a negative value can only come from
            // int overflow, which the next check turns into OutOfMemoryError.
            int capacity = intentUrl.length() - oldValue.length() + newValue.length();
            if (capacity < 0) {
               throw new OutOfMemoryError();
            }

            StringBuilder builder = new StringBuilder(capacity);
            int start = 0;

            do {
               builder.append(intentUrl, start, index).append(newValue);
               start = index + oldValue.length();
               if (index >= intentUrl.length()) {
                  break;
               }

               index = StringsKt.indexOf(intentUrl, oldValue, start, false);
            } while (index > 0);

            // Appends whatever follows the last replaced prefix.
            builder.append(intentUrl, start, intentUrl.length());
            intentUrl = builder.toString();
            Intrinsics.checkNotNullExpressionValue(intentUrl, "stringBuilder.append(this, i, length).toString()");
         }

         // This call sits outside the try, so an ActivityNotFoundException here reaches the
         // caller.
         context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl)));
      }

   }
}
