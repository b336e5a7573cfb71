/*
 * Waits for one layout pass, then aims the coin animation at the coin emoji's centre within the
 * root layout and starts it. The listener removes itself on the first layout change, so this setup
 * runs once for each registration. The callback passed to addCoins adds increment to the owner's
 * pendingAmount and stores the formatted total in currentText. It pushes that text to the ticker
 * only when the ticker's animation duration has passed since the last push, tracked in a LongRef
 * that the callback captures.
 */
package app.coins;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.emoji.widget.EmojiAppCompatTextView;

import app.common.binding.CoinsBinding;

import com.briralix.match.ui.CoinsView;
import com.robinhood.ticker.TickerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class CoinsLayoutListener implements View.OnLayoutChangeListener {
   public final CoinAmountAnimator owner;
   public final int coinCount;
   public final int increment;

   public CoinsLayoutListener(CoinAmountAnimator owner, int coinCount, int increment) {
      this.owner = owner;
      this.coinCount = coinCount;
      this.increment = increment;
   }

   @Override
   public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      Intrinsics.checkNotNullParameter(view, "view");
      // Removing the listener first keeps later layout changes from adding another batch of coins.
      view.removeOnLayoutChangeListener(this);
      CoinsBinding binding = this.owner.binding;
      CoinsView coinsView = binding.coinsView;
      EmojiAppCompatTextView coinEmoji = binding.coinEmoji;
      Intrinsics.checkNotNullExpressionValue(coinEmoji, "binding.coinEmoji");
      ConstraintLayout root = this.owner.binding.root;
      Intrinsics.checkNotNullExpressionValue(root, "binding.root");
      // The centre is measured relative to root, so the coins fly toward the emoji in root's
      // coordinates; this needs the layout pass that just finished.
      coinsView.setTargetPoint(ViewUtilsKt.centerPoint(coinEmoji, root));
      // Starts at 0, so the first callback always updates the ticker.
      final Ref.LongRef lastUpdate = new Ref.LongRef();
      lastUpdate.element = 0L;
      coinsView.addCoins(this.coinCount, new Function0() {
         @Override
         public Object invoke() {
            CoinsLayoutListener listener = CoinsLayoutListener.this;
            CoinAmountAnimator animator = listener.owner;
            // Formats with grouping separators, e.g. pendingAmount 1200 plus increment 34 gives
            // 1234, shown as "1,234" in a locale that groups with commas.
            String text = String.format("%,d", animator.pendingAmount += listener.increment);
            animator.currentText = text;
            long now = System.currentTimeMillis();
            long lastTime = lastUpdate.element;
            TickerView coinAmount = listener.owner.binding.coinAmount;
            Intrinsics.checkNotNullExpressionValue(coinAmount, "binding.coinAmount");
            // throttle ticker updates to one per running animation
            if (now > coinAmount.getAnimationDuration() + lastTime) {
               TickerView ticker = listener.owner.binding.coinAmount;
               Intrinsics.checkNotNullExpressionValue(ticker, "binding.coinAmount");
               // currentText is updated on every call, so whichever call does push always shows
               // the latest total, not the one that first started the wait.
               ticker.setText(listener.owner.currentText);
               lastUpdate.element = now;
            }

            return Unit.INSTANCE;
         }
      });
   }
}
