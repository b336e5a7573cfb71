/*
 * Coroutine body that fills the icon ad. It takes the last dot-separated part of this app's
 * package name and gives each of three cross promotions a store URL whose referrer carries that
 * part. It keeps only the promotions whose package is not installed and picks one of them at
 * random. It then binds the title, the click handler and the icon load. If every candidate is
 * installed, the view is left untouched.
 */
package app.coins;

import android.content.Context;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.databinding.IconAdBinding;

import com.briralix.generator.proto.AppSharedProto;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;
import kotlin.text.StringsKt;

public final class IconAdSetup extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Context context;
   public final IconAdBinding binding;

   public IconAdSetup(Context context, IconAdBinding binding, Continuation completion) {
      super(2, completion);
      this.context = context;
      this.binding = binding;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      Intrinsics.checkNotNullParameter(completion, "completion");
      return (Continuation<Unit>) (Continuation) new IconAdSetup(this.context, this.binding, completion);
   }

   @Override
   public final Object invoke(Object value, Object completion) {
      // The body has no suspension points, so a single invokeSuspend call runs it to the end and
      // returns Unit.
      return ((IconAdSetup) (Continuation) this.create(value, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows if the coroutine was resumed with a failure result.
      ResultKt.throwOnFailure(result);
      String packageName = this.context.getPackageName();
      Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
      // Searches backwards from the last index, so "com.example.app" gives the dot before "app",
      // and a name with no dot stays whole.
      int lastDot = StringsKt.lastIndexOf(packageName, ".", StringsKt.getLastIndex(packageName), false);
      if (lastDot != -1) {
         packageName = packageName.substring(lastDot + 1, packageName.length());
         Intrinsics.checkNotNullExpressionValue(packageName, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
      }

      AppSharedProto.CrossPromotion.Builder[] promoBuilders = new AppSharedProto.CrossPromotion.Builder[3];
      promoBuilders[0] = CrossPromotions.mazePromo.getValue();
      promoBuilders[1] = CrossPromotions.emojiMatchPromo.getValue();
      promoBuilders[2] = CrossPromotions.emojiBrainPromo.getValue();
      Iterable builders = CollectionsKt.listOf(promoBuilders);
      // Sized from the builder list's size, which is 3 here; 10 is used only when the size is
      // unknown.
      ArrayList promotions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(builders, 10));
      Iterator builderIterator = builders.iterator();

      // Point every promotion at the store page with a referrer naming this app
      while (builderIterator.hasNext()) {
         AppSharedProto.CrossPromotion.Builder builder = (AppSharedProto.CrossPromotion.Builder) builderIterator.next();
         String pkg = builder.getPkg();
         Intrinsics.checkNotNullExpressionValue(pkg, "it.pkg");
         // %3D and %26 are encoded '=' and '&', so the whole utm string stays inside the single
         // referrer parameter, e.g. utm_source%3Dapp for a package name ending in ".app".
         String intentUrl = "market://details?id=" + pkg + "&referrer=utm_source%3D" + packageName + "%26utm_medium%3Dsamplestudio%26utm_campaign%3Diconad";
         builder.setIntentUrl(intentUrl);
         promotions.add(builder.build());
      }

      ArrayList notInstalled = new ArrayList<>();
      Iterator promotionIterator = promotions.iterator();

      while (promotionIterator.hasNext()) {
         Object item = promotionIterator.next();
         AppSharedProto.CrossPromotion candidate = (AppSharedProto.CrossPromotion) item;
         String candidatePkg = candidate.getPkg();
         Intrinsics.checkNotNullExpressionValue(candidatePkg, "it.pkg");

         boolean installed;
         check: {
            try {
               // getPackageInfo throws when the package is absent; that exception is caught below
               // and counted as not installed.
               if (context.getPackageManager().getPackageInfo(candidatePkg, 0) != null) {
                  installed = true;
                  break check;
               }
            } catch (Exception e) {
               installed = false;
               break check;
            }

            installed = false;
         }

         // only promote apps that are not installed yet
         if (!installed) {
            notInstalled.add(item);
         }
      }

      AppSharedProto.CrossPromotion promotion;
      // With no candidate left, promotion stays null and the whole binding step is skipped.
      if (notInstalled.isEmpty()) {
         promotion = null;
      } else {
         // Random.Default picks uniformly among the remaining candidates, so the ad can change
         // from one run to the next.
         promotion = (AppSharedProto.CrossPromotion) CollectionsKt.random(notInstalled, Random.Default);
      }

      if (promotion != null) {
         ConstraintLayout iconAd = binding.root;
         // Tilts the ad by 10 degrees.
         iconAd.setRotation(10.0F);
         TextView title = binding.iconAdTitle;
         title.setText(promotion.getTitle());
         // The click handler opens the promotion's intentUrl built in the loop above.
         iconAd.setOnClickListener(new PromotionClickListener(this.context, promotion));
         Context iconAdContext = iconAd.getContext();
         // Loading through the application context ties the request to the application's lifetime
         // rather than to a screen; the listener makes the view visible only if the image loads.
         Glide.with(iconAdContext.getApplicationContext()).load(promotion.getIconUrl()).listener(new IconAdLoadListener(binding, iconAd))
               .override(512, 512).into(binding.icon);
      }

      return Unit.INSTANCE;
   }
}
