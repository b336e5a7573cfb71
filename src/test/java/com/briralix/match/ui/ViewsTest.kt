/*
 * Robolectric tests that drive custom views and view helpers with vsync paused and a clock
 * advanced by hand, then check positions, scales, alphas and recorded draw calls. viewHost pauses
 * the Choreographer and builds an activity. show puts a view into a FrameLayout and runs one frame
 * so it is laid out. frames and samples move time on and read values between frames, while
 * RecCanvas captures draws instead of pixels. Each test calls viewHost first, because animations
 * only follow frames() while vsync is paused.
 */
package com.briralix.match.ui

import android.graphics.*
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.coins.ViewUtilsKt
import app.ralteren.Ball
import com.briralix.match.idle
import com.briralix.match.ui.ralteren.BallsView
import com.briralix.ui.util.*
import dev.appfountain.emojimatch.R
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import kotlin.math.abs
import kotlin.math.hypot

/** Records what a view draws (legacy graphics draw no pixels; native ones lack Linux Arm). */
internal class RecCanvas : Canvas() {
    /**
     * Each call is stored as a list of its arguments. Lines keep only the paint's colour, so tests
     * compare plain ints, while paths and circles keep the Paint object itself.
     */
    val calls = mutableListOf<List<Any>>()
    override fun drawLine(x0: Float, y0: Float, x1: Float, y1: Float, p: Paint) { calls += listOf(x0, y0, x1, y1, p.color) }
    override fun drawPath(path: Path, p: Paint) { calls += listOf(path, p) }
    override fun drawCircle(cx: Float, cy: Float, r: Float, p: Paint) { calls += listOf(cx, cy, r, p) }
}

// Paused vsync: animation frames follow the clock that frames() advances.
internal fun viewHost(): AppCompatActivity = ShadowChoreographer.setPaused(true).let { Robolectric.buildActivity(AppCompatActivity::class.java).setup().get() }
/** Advances the clock in 50 ms steps, one animation frame each, then runs what is due (a just launched coroutine). */
private fun frames(ms: Long = 0) {
    idle(ms)
    // Idling the main looper runs whatever the clock step made due; with ms = 0 it only flushes
    // pending work.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Adds v to the activity at (left, top) with the given size and lays it out. */
private fun <T : View> AppCompatActivity.show(v: T, left: Int = 0, top: Int = 0, w: Int = 300, h: Int = 300): T {
    setContentView(FrameLayout(this).apply {
        addView(v, FrameLayout.LayoutParams(w, h).apply { leftMargin = left; topMargin = top })
    })
    // One 50 ms frame lets layout run, so size and window location are set before a test reads
    // them.
    frames(50)
    return v
}

/**
 * Reads value after each 50 ms frame, so samples(3000) gives 60 readings and anything under 50 ms
 * gives none.
 */
private fun samples(ms: Long, value: () -> Float) = (1..ms / 50).map { frames(50); value() }

/**
 * A ±0.005 band, e.g. near(1.1f) is 1.095..1.105.
 */
private fun near(v: Float) = v - 0.005f..v + 0.005f

/** True when the values pass through the ranges in order. */
private fun List<Float>.passes(vararg ranges: ClosedFloatingPointRange<Float>): Boolean =
    ranges.fold(0) { from, r -> drop(from).indexOfFirst { it in r }.let { if (it < 0) return false else from + it } } >= 0

@RunWith(RobolectricTestRunner::class)
class ViewsTest {
    @Test
    fun drawViewDrawsFinishedAndLiveLinesInViewCoordinates() {
        val act = viewHost()
        val view = act.show(DrawView(act, null), 30, 40)
        // setStart and setPos take window coordinates, and the test expects view coordinates in
        // the draw, so it adds this location to its points.
        val loc = IntArray(2).also { view.getLocationInWindow(it) }
        view.lines += DrawView.Line(DrawView.Position(1f, 2f), DrawView.Position(3f, 4f), Color.RED, 0)
        view.setStart(DrawView.Position(loc[0] + 10f, loc[1] + 20f))
        view.setPos(DrawView.Position(loc[0] + 50f, loc[1] + 60f))
        val live = RecCanvas().also { view.draw(it) }.calls
        // The stored line is drawn as given, while the live one appears as (10,20)-(50,60) in
        // green once the location is taken off.
        assertEquals(listOf(listOf(1f, 2f, 3f, 4f, Color.RED), listOf(10f, 20f, 50f, 60f, Color.GREEN)), live)
        view.setDragging(false)
        // Once dragging ends, only the stored line is drawn.
        assertEquals(live.take(1), RecCanvas().also { view.draw(it) }.calls)
    }

    @Test
    fun tutorialViewPlaysMovesAndHidesFinger() {
        val act = viewHost()
        act.setContentView(R.layout.tutorial_overlay)
        val tv = act.findViewById<TutorialView>(R.id.tutorial_view)
        val finger = tv.getChildAt(0)
        // The test treats the finger's corner plus t as the point the finger marks.
        val t = finger.width / 20f
        val states = mutableListOf<Boolean>()
        val moved = mutableListOf<PointF>()
        val along = mutableListOf<PointF>()
        val path = listOf(PointF(0f, 0f), PointF(40f, 80f), PointF(0f, 120f)).toQuadPath()
        // quads end at midpoints (legacy graphics show neither setLastPoint nor real PathMeasure)
        assertTrue(path.approximate(0.5f).toList().chunked(3).any { it[1] == 20f && it[2] == 40f })
        // A single point gives an empty path.
        assertTrue(listOf(PointF(1f, 1f)).toQuadPath().isEmpty)
        tv.playMoves(listOf(tv.circleAround(Point(100, 100), 30f), tv.wobble(Point(50, 60)),
            tv.moveFromTo(Point(0, 0), Point(80, 40)) { x, y -> moved += PointF(x, y) },
            tv.moveAlongPath(path) { x, y -> along += PointF(x, y) })) { states += it }
        // 28 frames of 50 ms sample 1.4 s of the circling move.
        val ring = (1..28).map { frames(50); PointF(finger.x + t, finger.y + t) }
        // playMoves has reported true once on starting; false comes only after the last move.
        assertEquals(listOf(true), states)
        assertTrue(tv.isShown)
        // circles the point at the radius, passing both sides
        assertTrue(ring.all { abs(hypot(it.x - 100, it.y - 100) - 30) < 0.5f })
        // x beyond 129.5 and below 70.5 means the finger reached both sides of the radius-30
        // circle round x = 100.
        assertTrue(ring.any { it.x > 129.5f } && ring.any { it.x < 70.5f })
        frames(500) // wobble places the finger on its point and scales it
        assertEquals(50f, finger.x + t, 0.01f)
        assertEquals(60f, finger.y + t, 0.01f)
        // Scale must be off 1 but within 10 %, so the wobble is still running.
        assertTrue(finger.scaleX in 0.9f..1.1f && finger.scaleX != 1f)
        frames(3000)
        assertEquals(80f, moved.last().x, 1f)
        assertEquals(40f, moved.last().y, 1f)
        frames(4800)
        // the path run lasts 4000 ms (a call each 50 ms frame); the finger sits on the path point
        assertEquals(81f, along.size.toFloat(), 2f)
        // along holds the marked point, so taking t off gives the finger's x exactly.
        assertEquals(along.last().x - t, finger.x)
        assertEquals(listOf(true, false), states)
        assertEquals(View.GONE, tv.visibility)
    }

    @Test
    fun animationUtilScalesPulsatesSpringsAndShowsWithDelay() {
        val act = viewHost()
        val a = act.show(View(act))
        a.scaleIn()
        // scaleIn starts the view at 0.05 and has reached 1 after 500 ms.
        assertEquals(0.05f, a.scaleX)
        frames(500)
        assertEquals(1f, a.scaleX)
        a.pulsate(1.1f)
        // pulsate sets scaleY to 0.98 at once; the samples must then swing to 1.1 and back twice
        // in 3 s.
        assertEquals(0.98f, a.scaleY)
        assertTrue(samples(3000) { a.scaleY }.passes(near(1.1f), near(0.98f), near(1.1f), near(0.98f))) // loops
        // Stops the looping pulsation before spring's scale is sampled.
        a.animate().cancel()
        a.spring() // shrinks to 0.8, springs past 1 back to rest, then repeats
        assertTrue(samples(8000) { a.scaleX }.passes(near(0.8f), 1.05f..1.2f, near(1f), near(0.8f)))
        val b = View(act)
        val prepared = mutableListOf<View>()
        // The coroutine runs on the main looper, so frames() with no delay lets it start.
        val job = MainScope().launch { showWithDelay(100, a, b) { prepared += it } }
        frames()
        // Right after the start, a keeps alpha 1 while b is held at 0.
        assertEquals(listOf(1f, 0f), listOf(a.alpha, b.alpha))
        frames(100)
        assertEquals(listOf(a, b), prepared)
        assertEquals(1f, b.alpha)
        // After 100 ms both views are prepared and b shows, yet the coroutine runs on for another
        // 100 ms.
        assertTrue(job.isActive)
        frames(100)
        assertTrue(job.isCompleted)
    }

    @Test
    fun coinsFlyToTargetAndBallsAndViewUtilsWork() {
        val act = viewHost()
        val coins = act.show(CoinsView(act, null))
        coins.targetPoint = Point(10, 20)
        var arrived = 0
        // The callback runs once per landing, so arrived counts coins that reached the target.
        coins.addCoins(3) { arrived++ }
        val flying = coins.coins.toList()
        assertEquals(3, flying.size)
        frames(1000)
        assertEquals(0, arrived)
        frames(1500) // flights start after 1 s, 1.33 s and 1.67 s
        assertEquals(3, arrived)
        assertTrue(coins.coins.isEmpty())
        // Landed coins sit exactly on targetPoint at full scale.
        assertTrue(flying.all { it.x == 10f && it.y == 20f && it.scale == 1f })
        val landed = flying.map { it.rotation }
        frames(500) // a landed coin no longer spins
        assertEquals(landed, flying.map { it.rotation })

        val balls = act.show(BallsView(act, null))
        val bmp = ViewUtilsKt.createEmojiBitmap(act, "\uD83C\uDF4E", 40f)
        assertEquals(listOf(40, 40), listOf(bmp.width, bmp.height))
        val emoji = BitmapDrawable(act.resources, bmp)
        balls.drawables["e"] = emoji
        // The test expects only the first ball to draw a circle, with ballPaints[2], and the
        // second to place the "e" drawable in the square 50±10, 60±10.
        balls.balls = listOf(Ball(2, 100f, 100f, 30f, null), Ball(0, 50f, 60f, 10f, "e"))
        val drawn = RecCanvas().also { balls.draw(it) }.calls
        assertEquals(listOf(100f, 100f, 30f, BallsView.ballPaints[2]), drawn.single())
        val m = Matrix().also { (BallsView.ballPaints[2].shader as RadialGradient).getLocalMatrix(it) }
        // (0,0) maps to (90,90), 10 px up and left of the ball centre (100,100).
        assertEquals(listOf(90f, 90f), floatArrayOf(0f, 0f).also { m.mapPoints(it) }.toList()) // shade centre up-left
        assertEquals(Rect(40, 50, 60, 70), emoji.bounds)

        val root = act.show(LinearLayout(act), 20, 30, 200, 200)
        val x = View(act).also { root.addView(it, 50, 50) }
        val hidden = FrameLayout(act).apply { visibility = View.INVISIBLE; addView(View(act), 50, 50) }
        root.addView(hidden, 50, 50)
        val y = View(act).also { root.addView(it, 50, 50) }
        frames(50)
        // Coordinates are relative to root: x = 10 falls in the first 50 px child, 60 in the
        // hidden group and 110 in the third child.
        assertSame(x, ViewUtilsKt.findViewAt(root, 10, 10))
        assertNull(ViewUtilsKt.findViewAt(root, 60, 10)) // inside the hidden group
        assertSame(y, ViewUtilsKt.findViewAt(root, 110, 10))
        val vib = shadowOf(act.getSystemService(Vibrator::class.java))
        // vibrateShort must vibrate only when the device reports a vibrator.
        for (has in listOf(false, true)) {
            vib.setHasVibrator(has)
            ViewUtilsKt.vibrateShort(act)
            assertEquals(has, vib.isVibrating)
        }
    }
}
