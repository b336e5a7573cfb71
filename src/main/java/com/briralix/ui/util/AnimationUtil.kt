package com.briralix.ui.util

import android.animation.TimeInterpolator
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.OvershootInterpolator
import k.m.a.b_2
import k.m.a.d
import k.m.a.e
import kotlinx.coroutines.delay
import kotlin.math.sqrt

/**
 * Shrinks to 0.8 over 200 ms, then springs back to 1.0. The end listener calls spring() again, so
 * the cycle repeats with a 700 ms delay.
 */
fun View.spring(startDelay: Long = 700) {
    val springForce = e()
    springForce.a = sqrt(50.0)
    springForce.c = false

    springForce.b = .2f
    springForce.c = false

    animate().apply {
        setStartDelay(startDelay)
        val scale = 1f - .2f
        scaleX(scale).scaleY(scale)
        duration = 200
        withEndAction {
            val relRelX = d(this@spring, b_2.l);
            relRelX.q = springForce;
            val relRelY = d(this@spring, b_2.k_4);
            relRelY.q = springForce;

            relRelX.d(scale + .2f);
            relRelY.d(scale + .2f)


            val listener = object : b_2.i {
                override fun onAnimationEnd(animation: b_2<out b_2<*>>?, canceled: Boolean, value: Float, velocity: Float) {
                    this@spring.spring()
                }
            }

            listener.let {
                if (!relRelY.i.contains(it)) relRelY.i.add(it)
            }
        }
    }
}


/**
 * Grows from 5% to full size, overshooting briefly, in 400 ms.
 */
fun View.scaleIn(): ViewPropertyAnimator {
    scaleX = 0.05f;
    scaleY = 0.05f
    return animate().scaleX(1f).scaleY(1f).setDuration(400).setInterpolator(OvershootInterpolator())
}

/**
 * Swings between 0.98 and big, 500 ms each way, and calls itself at the end. It loops until the
 * view's animator is cancelled, because end actions do not run on cancel.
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
 * The previous point is the control point and the curve ends at the midpoint. For (0,0) and
 * (10,20) it ends at (5,10).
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
 * Fewer than two points give an empty path. Segments end at midpoints, so the last point is moved
 * onto the final input point. For (0,0),(10,0) the path ends at (10,0), not (5,0).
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
 * All views are hidden first, then shown one per delay. The wait also follows the last view, so
 * the whole call takes views.size × delay. If the call is cancelled, the views not yet reached
 * stay at alpha 0.
 */
suspend fun showWithDelay(delay: Long, vararg views: View, prepare: (View) -> Unit) {
    views.onEach { it.alpha = 0f }
    views.onEach {
        it.alpha = 1f
        prepare(it)
        delay(delay)
    }
}
