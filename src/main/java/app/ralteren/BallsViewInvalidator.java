/*
 * Redraws the wrapped BallsView on every animation frame, so animators that change ball
 * coordinates show their motion.
 */
package app.ralteren;

import android.animation.ValueAnimator;

import com.briralix.match.ui.ralteren.BallsView;

public final class BallsViewInvalidator implements ValueAnimator.AnimatorUpdateListener {
    public final BallsView view;

    public BallsViewInvalidator(BallsView ballsView) {
        this.view = ballsView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        this.view.invalidate();
    }
}
