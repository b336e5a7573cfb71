/*
 * Helpers for small view effects, Path building and staged reveals. spring and pulsate restart
 * themselves from their end callbacks, while scaleIn plays once. toQuadPath uses
 * quadToByPreviousPoint to smooth a point list into curves.
 */
package com.briralix.ui.util

import android.animation.TimeInterpolator
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import kotlinx.coroutines.delay
import kotlin.math.sqrt

/**
 * Shrinks to 0.8 in 200 ms, then a soft, bouncy spring returns both axes to 1.0; the Y spring's
 * end listener re-runs this with the 700 ms default, even when canceled.
 */
fun View.spring(startDelay: Long = 700) {
    val springForce = SpringForce()
    springForce.setStiffness(SpringForce.STIFFNESS_VERY_LOW)


    springForce.setDampingRatio(SpringForce.DAMPING_RATIO_HIGH_BOUNCY)


    animate().apply {
        setStartDelay(startDelay)
        val scale = 1f - .2f
        scaleX(scale).scaleY(scale)
        duration = 200
        withEndAction {
            val springX = SpringAnimation(this@spring, DynamicAnimation.SCALE_X)
            springX.setSpring(springForce)
            val springY = SpringAnimation(this@spring, DynamicAnimation.SCALE_Y)
            springY.setSpring(springForce)

            springX.animateToFinalPosition(scale + .2f)
            springY.animateToFinalPosition(scale + .2f)


            val listener = object : DynamicAnimation.OnAnimationEndListener {
                override fun onAnimationEnd(animation: DynamicAnimation<*>?, canceled: Boolean, value: Float, velocity: Float) {
                    this@spring.spring()
                }
            }

            springY.addEndListener(listener)
        }
    }
}


/**
 * The returned animator starts without a call, so callers can chain settings.
 */
fun View.scaleIn(): ViewPropertyAnimator {
    scaleX = 0.05f
    scaleY = 0.05f
    return animate().scaleX(1f).scaleY(1f).setDuration(400).setInterpolator(OvershootInterpolator())
}

/**
 * Alternates 500 ms halves between big and 0.98, re-calling itself from the inner end action.
 */
fun View.pulsate(big: Float = 1.03f): ViewPropertyAnimator {
    scaleX = 0.98f
    scaleY = 0.98f
    val interpolator: TimeInterpolator = OvershootInterpolator()
    return animate().setInterpolator(interpolator).setStartDelay(100).setDuration(500).scaleX(big)
        .scaleY(big).withEndAction {
            animate().setInterpolator(interpolator).setDuration(500).scaleX(0.98f).scaleY(0.98f).withEndAction { pulsate(big) }
        }
}

/**
 * The previous point is the control and the end is the midpoint, e.g. (0,0) then (10,0) ends at
 * (5,0).
 */
fun Path.quadToByPreviousPoint(previousPoint: PointF, point: PointF) {
    quadTo(previousPoint.x, previousPoint.y, (point.x + previousPoint.x) / 2, (point.y + previousPoint.y) / 2)
}

fun Path.lineTo(point: PointF) {
    lineTo(point.x, point.y)
}

fun Path.lineTo(point: Point) {
    lineTo(point.x.toFloat(), point.y.toFloat())
}

fun Path.moveTo(point: PointF) {
    moveTo(point.x, point.y)
}

fun Path.moveTo(point: Point) {
    moveTo(point.x.toFloat(), point.y.toFloat())
}

fun Path.setLastPoint(point: PointF) {
    setLastPoint(point.x, point.y)
}

fun Path.setLastPoint(point: Point) {
    setLastPoint(point.x.toFloat(), point.y.toFloat())
}

/**
 * For (0,0),(10,0),(10,10) the curves end at (5,0) and (10,5), then setLastPoint moves the end to
 * (10,10); fewer than two points give an empty path.
 */
fun List<PointF>.toQuadPath(): Path {
    if (size < 2) return Path()
    return Path().apply {
        moveTo(first())
        for (index in 1..lastIndex) {
            quadToByPreviousPoint(this@toQuadPath[index - 1], this@toQuadPath[index])
        }
        setLastPoint(last())
    }
}


/**
 * All views go transparent first; each then shows, is prepared and waits, including after the last
 * one.
 */
suspend fun showWithDelay(delay: Long, vararg views: View, prepare: (View) -> Unit) {
    views.onEach { it.alpha = 0f }
    views.onEach {
        it.alpha = 1f
        prepare(it)
        delay(delay)
    }
}
