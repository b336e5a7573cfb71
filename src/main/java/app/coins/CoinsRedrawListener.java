/*
 * Redraws the coins view on every frame of a ValueAnimator by invalidating it, so its next draw
 * picks up the animated state.
 */
package app.coins;

import android.animation.ValueAnimator;

import com.briralix.match.ui.CoinsView;

public final class CoinsRedrawListener implements ValueAnimator.AnimatorUpdateListener {
   public final CoinsView view;

   public CoinsRedrawListener(CoinsView view) {
      this.view = view;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator animator) {
      this.view.invalidate();
   }
}
