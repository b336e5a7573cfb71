/*
 * Spawns coin emoji scattered around the view's centre, pops each one in, spins it and flies it to
 * targetPoint, then removes it and runs the caller's callback. addCoins builds a Coin per
 * requested coin and starts four ObjectAnimators on it (x, y, rotation and scale), all sharing
 * invalidateListener. The coins list is shared state: addCoins appends to it, the x animator's end
 * listener removes from it, and onDraw paints whatever it holds using one reused drawable.
 */
package com.briralix.match.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import app.common.TutorialUtilsKt;
import app.coins.Coin;
import app.coins.CoinsRedrawListener;
import app.coins.ViewUtilsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import kotlin.math.MathKt;

public final class CoinsView extends View {

    /**
     * Attached to every animator that addCoins starts, so every animated property change on a coin
     * goes through this one listener.
     */
    public final ValueAnimator.AnimatorUpdateListener invalidateListener = new CoinsRedrawListener(this);

    public CoinsView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The coin image is an emoji rendered to a bitmap at 80 by a helper and wrapped once, at
        // construction time.
        coinDrawable = new BitmapDrawable(context.getResources(), ViewUtilsKt.createEmojiBitmap(context, "\ud83e\ude99", 80.0F));
    }

    /**
     * One drawable serves every coin; onDraw resets its bounds before each draw.
     */
    public final Drawable coinDrawable;

    public final ValueAnimator.AnimatorUpdateListener getInvalidateListener() {
        return invalidateListener;
    }

    /**
     * Read only when addCoins builds the x and y animators, so its coordinates are copied as
     * floats and moving the target later does not redirect coins already in flight.
     */
    public Point targetPoint = new Point();

    public List<Coin> coins = new ArrayList<>();

    // Spawns coins around the centre of the view that fly to targetPoint; coinAdded runs as each one arrives.
    public final void addCoins(int count, Function0<Unit> coinAdded) {
        // Example: left 0, width 1080 gives spawnX 540.
        int spawnX = (getLeft() + (getWidth() / 2));
        int spawnY = (getTop() + (getHeight() / 2));

        Point spawnPos = new Point(spawnX, spawnY);

        for (int i = 0; i < count; i++) {
            Random.Default random = Random.Default;

            // Each (nextFloat() - 0.5) lies in [-0.5, 0.5), times a third of the size, so a coin
            // lands within one sixth of the width or height of the centre; width 900 gives an x
            // offset of up to ±150. The starting angle is random in [0, 360).
            Coin coin =
                    new Coin(spawnPos.x + (random.nextFloat() - 0.5f) * getWidth() / 3, spawnPos.y + (random.nextFloat() - 0.5f) * getHeight() / 3, random.nextFloat() * 360, 0f);

            // Integer maths staggers departures across one second after a one-second wait: count 4
            // gives 1000, 1250, 1500 and 1750 ms. A count of 0 skips the loop, so this never
            // divides by zero.
            long delay = (1000 + ((1000 * i) / count));
            // nextInt(2) * 2 - 1 is -1 or 1, so each coin turns a full circle in a random
            // direction.
            ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(coin, Coin.ROTATION_PROPERTY, new float[]{coin.rotation, coin.rotation + (random.nextInt(2) * 2 - 1) * 360.0F});
            ObjectAnimator xAnimator = ObjectAnimator.ofFloat(coin, Coin.X_PROPERTY, new float[]{coin.x, targetPoint.x});

            xAnimator.setDuration(400L);
            xAnimator.addUpdateListener(getInvalidateListener());
            xAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            xAnimator.setStartDelay(delay);
            xAnimator.start();
            // Only the x animator has an end listener, so coinAdded runs once per coin.
            xAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    coinAdded.invoke();
                    rotationAnim.cancel();

                    // Android also calls onAnimationEnd after a cancel, so a cancelled coin still
                    // runs coinAdded, stops spinning and is removed.
                    coins.remove(coin);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }

                @Override
                public void onAnimationStart(Animator animator) {
                }
            });

            // Same delay, duration and interpolator as x, so both coordinates advance together and
            // the coin travels in a straight line.
            ObjectAnimator yAnimator = ObjectAnimator.ofFloat(coin, Coin.Y_PROPERTY, new float[]{coin.y, targetPoint.y});

            yAnimator.setDuration(400L);
            yAnimator.addUpdateListener(getInvalidateListener());
            yAnimator.setInterpolator(new LinearOutSlowInInterpolator());
            yAnimator.setStartDelay(delay);
            yAnimator.start();

            // The spin repeats until the coin lands and the x animator's end cancels it.
            rotationAnim.setRepeatCount(ValueAnimator.INFINITE);
            // One turn lasts between 2300 and 10299 ms.
            rotationAnim.setDuration(2300L + random.nextInt(8000));
            rotationAnim.addUpdateListener(getInvalidateListener());
            rotationAnim.setInterpolator(new LinearInterpolator());
            rotationAnim.start();

            ObjectAnimator scaleAnim = ObjectAnimator.ofFloat(coin, Coin.SCALE_PROPERTY, new float[]{0.0F, 1.0F});
            scaleAnim.setDuration(200L);
            // Pop-in delays spread over three seconds: count 4 gives 0, 750, 1500 and 2250 ms.
            scaleAnim.setStartDelay((i * 3000L) / count);
            scaleAnim.addUpdateListener(getInvalidateListener());
            scaleAnim.setInterpolator(new OvershootInterpolator());
            scaleAnim.start();

            // Added after its animators start; the x animator's end listener removes it again.
            coins.add(coin);
        }

        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Half of 60 dp, so a coin at scale 1 is drawn 60 dp square and at scale 0 has zero size.
        float size = TutorialUtilsKt.dipToPixels(getContext(), 60.0F) / 2.0F;
        for (Coin coin : coins) {
            float x = coin.x;
            float y = coin.y;
            float scaledSize = coin.scale * size;
            // A square centred on the coin's position.
            coinDrawable.setBounds(MathKt.roundToInt(x - scaledSize), MathKt.roundToInt(y - scaledSize), MathKt.roundToInt(x + scaledSize), MathKt.roundToInt(scaledSize + y));

            float rotation = coin.rotation;
            // Saving and restoring keeps this coin's rotation from carrying over to the next coin;
            // the finally block restores even if drawing throws.
            int saved = canvas.save();
            canvas.rotate(rotation, x, y);
            try {
                coinDrawable.draw(canvas);
            } finally {
                canvas.restoreToCount(saved);
            }
        }
    }

    public final Point getTargetPoint() {
        return targetPoint;
    }

    public final void setTargetPoint(Point targetPoint) {
        // Affects only coins added after this call.
        this.targetPoint = targetPoint;
    }
}
