package app.coins;

import com.robinhood.ticker.TickerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

/**
 * Per-coin callback. It adds the increment to the pending total and refreshes the ticker at most
 * once per ticker animation duration, measured from lastTick.
 */
public final class CoinsTickerTask extends Lambda implements Function0 {
   public final Ref.LongRef lastTick;
   public final CoinAmountAnimator owner;
   public final int increment;

   public CoinsTickerTask(Ref.LongRef lastTick, CoinAmountAnimator owner, int coinCount, int increment) {
      super(0);
      this.lastTick = lastTick;
      this.owner = owner;
      this.increment = increment;
   }

   @Override
   public Object invoke() {
      CoinAmountAnimator animator = this.owner;
      String text = String.format("%,d", animator.pendingAmount += this.increment);
      animator.currentText = text;
      long now = System.currentTimeMillis();
      TickerView coinAmount = this.owner.binding.coinAmount;
      Intrinsics.checkNotNullExpressionValue(coinAmount, "binding.coinAmount");
      // lastTick belongs to the caller and is reset here, so every invocation that shares it
      // throttles against the same clock.
      if (now > lastTick.element + coinAmount.getAnimationDuration()) {
         TickerView ticker = this.owner.binding.coinAmount;
         Intrinsics.checkNotNullExpressionValue(ticker, "binding.coinAmount");
         ticker.setText(this.owner.currentText);
         lastTick.element = now;
      }

      return Unit.INSTANCE;
   }
}
