/*
 * Keeps a ticker's shown text in step with currentText: the constructor registers a listener that,
 * whenever a ticker animation ends, sets the ticker's text to whatever currentText holds at that
 * moment. currentText starts empty.
 */
package app.coins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.common.binding.CoinsBinding;

import com.robinhood.ticker.TickerView;

public final class CoinAmountAnimator {
    public int pendingAmount;
    public final CoinsBinding binding;
    public String currentText;

    public CoinAmountAnimator(CoinsBinding binding) {
        this.binding = binding;
        currentText = "";
        TickerView coinAmount = binding.coinAmount;
        AnimatorListenerAdapter listener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator anim) {
                TickerView coinAmount = CoinAmountAnimator.this.binding.coinAmount;
                coinAmount.setText(CoinAmountAnimator.this.currentText);
            }
        };
        coinAmount.addAnimatorListener(listener);
    }
}
