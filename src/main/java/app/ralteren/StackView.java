/*
 * Draws one bottle and computes where its stack's balls sit. onLayout sets ballSpacing and baseY
 * from the view height and places every ball of ballStack. yForIndex and getBallX turn these into
 * positions for the touch handler's move animation and for animateSelection, which lifts or lowers
 * the top ball. onDraw paints only the bottle.
 */
package app.ralteren;

import androidx.appcompat.content.res.AppCompatResources;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;

import app.common.TutorialUtilsKt;
import app.common.binding.BallSortGameBinding;

import dev.appfountain.emojimatch.R;

import java.util.ArrayList;

public final class StackView extends View {
    public BallStack ballStack;
    public float ballSpacing;
    public float baseY;
    public final Drawable background;

    public StackView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask) {
        super(context, null, (mask & 4) != 0 ? 0 : defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        // An empty stack with limit 1 is used until setBallStack supplies the real one.
        ballStack = new BallStack(new ArrayList(), 1, false, 4);

        Drawable bottle = AppCompatResources.getDrawable(context, R.drawable.bottle);
        Intrinsics.checkNotNull(bottle);
        background = bottle;
    }

    public final BallStack getBallStack() {
        return this.ballStack;
    }

    /**
     * Slots count upward from the bottom. With baseY 500 and spacing 100, index 0 gives 500 and
     * index 3 gives 200. Index ballLimit is the lifted slot above a full stack.
     */
    public final float yForIndex(int index) {
        return this.baseY - (this.ballSpacing * ((float) index));
    }

    /**
     * Horizontal centre in the parent's coordinates. Example: left 200 and width 100 give 250.
     */
    public final float getBallX() {
        return ((float) getLeft()) + (((float) getWidth()) / 2.0f);
    }

    public final void animateSelection(BallSortGameBinding binding, boolean selected) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        // Acts only when the flag changes and the stack has a ball. The flag is set at once while
        // the 200 ms bounce runs.
        if (!(this.ballStack.selected == selected) && !this.ballStack.isEmpty()) {
            BallStack ballStack = this.ballStack;
            int index = selected ? ballStack.ballLimit : CollectionsKt.getLastIndex(ballStack.balls);

            float targetY = yForIndex(index);
            Ball topBall = this.ballStack.topBall();
            ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(topBall, Ball.yProperty, new float[]{topBall.y, targetY});
            objectAnimatorY.setDuration(200L);
            objectAnimatorY.setInterpolator(new BounceInterpolator());
            objectAnimatorY.addUpdateListener(binding.ballsView.getInvalidateListener());
            objectAnimatorY.start();
            this.ballStack.selected = selected;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: height 550 and limit 4 give spacing 100, radius 45, and baseY at top plus 500
        // less 5 dp. The extra 1.5 slots leave room for the lifted ball.
        this.ballSpacing = ((float) getHeight()) / (((float) this.ballStack.ballLimit) + 1.5f);
        float lowestY = (((float) top) + ((float) getHeight())) - (this.ballSpacing / 2);
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        this.baseY = lowestY - TutorialUtilsKt.dipToPixels(context, 5.0f);
        float spacing = this.ballSpacing;
        float radius = 0.45f * spacing;
        int index = 0;
        for (Ball ball : this.ballStack.balls) {
            int nextIndex = index + 1;
            if (index >= 0) {
                ball.x = getBallX();
                ball.y = yForIndex(index);
                ball.radius = radius;
                index = nextIndex;
            } else {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        // The bottle starts one spacing below the top. The lifted slot then sits at spacing minus
        // 5 dp, just above it.
        this.background.setBounds(0, (int) this.ballSpacing, getWidth(), getHeight());
        this.background.draw(canvas);
    }

    /**
     * The new stack's ball positions are set only by the next onLayout.
     */
    public final void setBallStack(BallStack ballStack) {
        Intrinsics.checkNotNullParameter(ballStack, "<set-?>");
        this.ballStack = ballStack;
    }
}
