/*
 * Robolectric tests of the three drag-and-drop kinds, each on its own level: a sort puzzle (3),
 * shape matching (5) and a grid with one blank (7). start waits until the shown DragDropGame's
 * board is laid out. The helpers find cells and pieces by class, text and position, drag with
 * synthetic touch events, and read the tutorial finger's tip. Each test checks where the hint
 * points, that wrong drops return, that right ones snap into place, and that the last placement
 * turns the level to WON.
 */
package app.dragdrop

import android.graphics.Point
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.coins.GameViewModel
import app.coins.GameViewModel.LevelState
import app.coins.centerPoint
import com.briralix.match.idle
import com.briralix.match.shownGame
import com.briralix.match.startGame
import com.briralix.match.vm
import com.briralix.match.waitFor
import com.briralix.match.ui.TutorialView
import kotlin.math.abs
import kotlin.math.hypot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DragDropGameTest {
    private lateinit var vm: GameViewModel
    private lateinit var board: ConstraintLayout

    /** Starts the game screen on the given level and waits for its laid-out board. */
    private fun start(level: Long) {
        val activity = startGame()
        vm = activity.vm
        vm.levelId.value = level
        // The board counts as ready only once it has a width and more than one child, so cells
        // exist and have coordinates.
        waitFor("board") {
            ((activity.shownGame as? DragDropGame)?.view as? ConstraintLayout)
                ?.takeIf { it.width > 0 && it.childCount > 1 }?.also { board = it } != null
        }
        idle(100)
    }

    /**
     * Cells are views of exactly the View class; the class check excludes TextView pieces and any
     * other subclass.
     */
    private val cells get() = board.children.filter { it.javaClass == View::class.java }.toList()
    /**
     * Only TextViews lying below y 150 match, so an equal text higher on the board is not picked.
     */
    private fun piece(text: String) = board.children.first { it is TextView && it.text == text && it.y > 150 }
    /**
     * Finds the piece whose top left equals the view's, that is, the piece sitting on that cell.
     */
    private fun at(v: View) = board.children.first { it is TextView && it.x == v.x && it.y == v.y }

    /** Drags view with touch events until its top left is at target's, offset by (dx, dy). */
    private fun drag(view: View, target: View, dx: Float = 0f, dy: Float = 0f) {
        val t = SystemClock.uptimeMillis()
        // Move and up are relative to the down point at (0, 0), so the offset is the target minus
        // the view's top left. For example, a view at (300, 500), a target at (100, 200) and dx 5
        // give (-195, -300).
        val (x, y) = target.x + dx - view.x to target.y + dy - view.y
        for ((a, ex, ey) in listOf(Triple(MotionEvent.ACTION_DOWN, 0f, 0f),
            Triple(MotionEvent.ACTION_MOVE, x, y), Triple(MotionEvent.ACTION_UP, x, y))) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, a, ex, ey, 0))
        }
        // The pause lets snap-in and return animations finish before positions are checked.
        idle(1000)
    }

    private fun assertAt(view: View, x: Float, y: Float) {
        assertEquals(x, view.x, 0.5f); assertEquals(y, view.y, 0.5f)
    }

    /** Waits for the hint to show and returns its finger's tip in board coordinates. */
    private fun fingerTip(afterMs: Long): Point {
        val tutorial = board.children.first { it is TutorialView } as TutorialView
        waitFor("hint") { tutorial.visibility == View.VISIBLE }
        idle(afterMs)
        val finger = tutorial.getChildAt(0)
        // The tip lies 1/20 of the finger's width and height in from its top left; a 100 px finger
        // gives an offset of 5 px.
        return Point((finger.x + finger.width / 20).toInt(), (finger.y + finger.height / 20).toInt())
    }

    private fun assertNear(expected: Point, actual: Point) =
        assertTrue("$actual near $expected", abs(expected.x - actual.x) <= 3 && abs(expected.y - actual.y) <= 3)

    @Test
    fun sortPuzzle_snapsReturnsHintsAndWins() {
        start(3)
        val c = cells
        assertEquals(16, c.size)
        // The expected hint is the solver's first move on this board's layout. The finger must
        // point at the centre of that move's target cell.
        val first = SortPuzzleSolver.solve(SortPuzzleSolver.SortPuzzleState(
            intArrayOf(1, 1, 1, 2, 2, 2, 2, 1, 3, 3, 3, 3, 0, 0, 0, 0))).first()
        assertNear(c[first.moveTo].centerPoint(board), fingerTip(1200))

        val blue = at(c[3])
        drag(blue, c[0], 5f, 5f) // onto an occupied cell: back where it began
        assertAt(blue, c[3].x, c[3].y)
        drag(blue, c[12], 20f, -15f) // near an empty cell: snaps into it
        assertAt(blue, c[12].x, c[12].y)
        assertEquals(LevelState.PLAYING, vm.getLevelState())
        // Moving the piece on c[7] to c[3], and then blue to c[7], completes the sort.
        drag(at(c[7]), c[3])
        drag(blue, c[7])
        assertEquals(LevelState.WON, vm.getLevelState())
    }

    @Test
    fun shapeMatch_matchesReturnsHintsAndWins() {
        start(5)
        val shapes = board.children.filterIsInstance<ImageView>().associateBy { it.contentDescription.toString() }
        assertEquals(setOf("🍎", "🚗", "🐟"), shapes.keys)
        val pieces = shapes.keys.associateWith { piece(it) }
        val apple = pieces.getValue("🍎")
        // The hint for shape matching points at the apple's shape.
        assertNear(shapes.getValue("🍎").centerPoint(board), fingerTip(1200))

        val start = apple.x to apple.y
        drag(apple, shapes.getValue("🚗")) // another shape: returns
        assertAt(apple, start.first, start.second)
        for ((emoji, view) in pieces) {
            assertEquals(LevelState.PLAYING, vm.getLevelState())
            drag(view, shapes.getValue(emoji), 10f, 10f) // its own shape: stays on it
            assertAt(view, shapes.getValue(emoji).x, shapes.getValue(emoji).y)
        }
        assertEquals(LevelState.WON, vm.getLevelState())
    }

    @Test
    fun grid_circlesTheSolutionAndFillsTheBlank() {
        start(7)
        val blank = cells.single()
        val banana = piece("🍌")
        val tip = fingerTip(400)
        val center = banana.centerPoint(board)
        // On the grid level the finger circles the banana, so its tip stays half the banana's
        // width from the centre, within 3 px.
        assertEquals(banana.width / 2.0, hypot((tip.x - center.x).toDouble(), (tip.y - center.y).toDouble()), 3.0)

        val cherry = piece("🍒")
        val start = cherry.x to cherry.y
        drag(cherry, blank) // fits no blank: returns
        assertAt(cherry, start.first, start.second)
        assertEquals(LevelState.PLAYING, vm.getLevelState())
        // Even with an offset, the banana snaps exactly into the blank.
        drag(banana, blank, -10f, 10f)
        assertAt(banana, blank.x, blank.y)
        assertEquals(LevelState.WON, vm.getLevelState())
    }
}
