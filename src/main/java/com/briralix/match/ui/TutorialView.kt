/*
 * Animates a finger image, the view's first child, to demonstrate gestures. circleAround, wobble,
 * moveFromTo and moveAlongPath each return an unstarted animator for one gesture. playMoves chains
 * them, appends a fade-out and starts the result. Every builder shifts the finger up and left by a
 * twentieth of its size, so that point lands on the target. The only shared state is the last
 * started sequence, which the next playMoves call cancels.
 */
package com.briralix.match.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.Point
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import kotlin.math.cos
import kotlin.math.sin

class TutorialView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(
    context, attrs, 0
) {
    /**
     * Resolved on first use, so index 0 must then hold an ImageView, or the cast fails.
     */
    private val finger: ImageView by lazy { getChildAt(0) as ImageView }

    /**
     * Sequence last started by playMoves, kept so the next call can cancel it.
     */
    private var currentAnimator: Animator? = null

    fun playMoves(moves: List<Animator>, isPlaying: (Boolean) -> Unit = {}): Animator {
        val RELEASE_ANIMATION_DURATION = 250L
        val alpha: ObjectAnimator = ObjectAnimator.ofFloat(finger, View.ALPHA, 1f, 0f)
        alpha.duration = RELEASE_ANIMATION_DURATION
        // Cancelling fires the old sequence's end listener, which hides the view, before the new
        // start listener shows it again; cancelling after the new start would hide the new run.
        currentAnimator?.cancel()
        val animatorSet = AnimatorSet()
        val animators: MutableList<Animator> = ArrayList(moves.size + 1)
        animators.addAll(moves)
        animators.add(alpha)

        animatorSet.playSequentially(animators)
        animatorSet.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                // Alpha is reset because the previous run's fade ended at 0.
                isVisible = true
                finger.alpha = 1f
                isPlaying(true)
            }

            override fun onAnimationEnd(animation: Animator) {
                isPlaying(false)
                isVisible = false
            }
        })
        animatorSet.start()
        currentAnimator = animatorSet
        return animatorSet
    }

    /**
     * Angle 0 puts the finger radius below the point and pi/2 puts it to the right, since x uses
     * sin and y uses cos; one repeat makes two laps, 1600 ms.
     */
    fun circleAround(point: Point, radius: Float): Animator {
        // Integer division: a 200 px wide finger gives 10; before layout the width is 0, and so is
        // the offset.
        val touchX = finger.width / 20
        val touchY = finger.height / 20
        val RING_ANIMATION_DURATION = 800L
        val RING_ANIMATION_COUNT = 1
        val valueAnimator: ValueAnimator =
            ValueAnimator.ofFloat(0f, 2 * Math.PI.toFloat())
        valueAnimator.addUpdateListener { animation ->
            finger.apply {
                x = point.x - touchX + sin((animation.animatedValue as Float).toDouble())
                    .toFloat() * radius
                y = point.y - touchY + cos((animation.animatedValue as Float).toDouble())
                    .toFloat() * radius
            }
        }
        valueAnimator.repeatCount = RING_ANIMATION_COUNT
        valueAnimator.repeatMode = ValueAnimator.RESTART
        valueAnimator.interpolator = LinearInterpolator()
        valueAnimator.duration = RING_ANIMATION_DURATION
        val animatorSet = AnimatorSet().apply {
            playTogether(valueAnimator)
        }
        return animatorSet
    }

    /**
     * Four reverse repeats give five 400 ms runs, 2000 ms; with an odd count the finger ends at
     * scale 0.9 and rotation -10.
     */
    fun wobble(point: Point): Animator {
        val touchX = finger.width / 20
        val touchY = finger.height / 20
        val WOBBLE_ANIMATION_DURATION = 400L
        val RING_ANIMATION_COUNT = 4
        val MAX_WOBBLE_SCALE = 1.1f
        val MIN_WOBBLE_SCALE = 0.9f
        val wobbleAnimationX: ObjectAnimator =
            ObjectAnimator.ofFloat(finger, View.SCALE_X, MAX_WOBBLE_SCALE, MIN_WOBBLE_SCALE)
        wobbleAnimationX.repeatCount = RING_ANIMATION_COUNT
        wobbleAnimationX.repeatMode = ObjectAnimator.REVERSE
        wobbleAnimationX.interpolator = LinearInterpolator()
        wobbleAnimationX.duration = WOBBLE_ANIMATION_DURATION
        // Only this animator places the finger, once, as the group starts.
        wobbleAnimationX.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                finger.apply {
                    x = (point.x - touchX).toFloat()
                    y = (point.y - touchY).toFloat()
                }
            }
        })
        val wobbleAnimationY: ObjectAnimator =
            ObjectAnimator.ofFloat(finger, View.SCALE_Y, MAX_WOBBLE_SCALE, MIN_WOBBLE_SCALE)
        wobbleAnimationY.repeatCount = RING_ANIMATION_COUNT
        wobbleAnimationY.repeatMode = ObjectAnimator.REVERSE
        wobbleAnimationY.interpolator = LinearInterpolator()
        wobbleAnimationY.duration = WOBBLE_ANIMATION_DURATION
        val wobbleAnimationRot: ObjectAnimator =
            ObjectAnimator.ofFloat(finger, View.ROTATION, 0f, -10f)
        wobbleAnimationRot.repeatCount = RING_ANIMATION_COUNT
        wobbleAnimationRot.repeatMode = ObjectAnimator.REVERSE
        wobbleAnimationRot.interpolator = LinearInterpolator()
        wobbleAnimationRot.duration = WOBBLE_ANIMATION_DURATION
        val animatorSet = AnimatorSet().apply {
            playTogether(
                wobbleAnimationX, wobbleAnimationY, wobbleAnimationRot
            )
        }

        return animatorSet
    }

    fun moveFromTo(start: Point, end: Point, moveHandler: (Float, Float) -> Unit): Animator {
        val touchX = finger.width / 20
        val touchY = finger.height / 20
        val moveAnimationX: ObjectAnimator =
            ObjectAnimator.ofFloat(finger, X, (start.x - touchX).toFloat(), (end.x - touchX).toFloat())
        val moveAnimationY: ObjectAnimator =
            ObjectAnimator.ofFloat(finger, Y, (start.y - touchY).toFloat(), (end.y - touchY).toFloat())
        // Drives only a per-frame callback that reads the finger back and re-adds the offset, so
        // moveHandler gets the touch point; the group's 1000 ms applies to all three.
        val stepAnimation = ValueAnimator.ofFloat(0f, 1f)
        stepAnimation.addUpdateListener { animation ->
            val x = finger.x + touchX
            val y = finger.y + touchY
            moveHandler(x, y)
        }
        val animatorSet = AnimatorSet().apply {
            playTogether(moveAnimationX, moveAnimationY, stepAnimation)
            duration = 1000L
        }

        return animatorSet
    }

    fun moveAlongPath(
        path: Path, moveHandler: (Float, Float) -> Unit = { _, _ -> }
    ): Animator {

        // length covers only the first contour, so later contours are not traversed; an empty path
        // gives 0.
        val measure = PathMeasure(path, false)
        val length = measure.length

        val touchX = finger.width / 20
        val touchY = finger.height / 20
        val coordinates = FloatArray(2)

        val pathAnimator = ValueAnimator.ofFloat(0f, length)
        // Places the finger on the path point at the animated distance.
        pathAnimator.addUpdateListener { animation ->
            measure.getPosTan(animation.animatedValue as Float, coordinates, null)
            finger.x = coordinates[0] - touchX
            finger.y = coordinates[1] - touchY
            // The handler gets the raw path point, not the offset finger position.
            moveHandler(coordinates[0], coordinates[1])
        }
        pathAnimator.interpolator = LinearInterpolator()
        pathAnimator.duration = 1000 * 4L

        return pathAnimator
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
