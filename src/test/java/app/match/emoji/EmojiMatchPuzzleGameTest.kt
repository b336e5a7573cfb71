/*
 * Robolectric tests of EmojiMatchPuzzleGame on levels 9 and 10, where dragging swaps emojis until
 * every group's row holds its own. start waits for the laid-out game and clears the record of
 * played sounds, so played reports only sounds caused by the test. board, cells and texts are read
 * again on every access, group by group in board order. The tests check swaps, the timed win
 * celebration with its sounds, running out of moves, drags that cost nothing, and the tutorial.
 */
package app.match.emoji

import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.coins.GameViewModel
import app.coins.GameViewModel.LevelState
import app.coins.centerPoint
import app.common.ui.tutorial.PuzzleCell
import app.effects.EffectsManager
import com.briralix.match.shownGame
import com.briralix.match.startGame
import com.briralix.match.tick
import com.briralix.match.vm
import com.briralix.match.waitFor
import dev.appfountain.emojimatch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EmojiMatchPuzzleGameTest {
    private lateinit var vm: GameViewModel
    private lateinit var game: EmojiMatchPuzzleGame
    private val board get() = EmojiMatchPuzzleGame.boardOf(game)
    private val cells get() = board.groups.flatMap { g -> g.items.map { it.cell } }
    private val texts get() = cells.map { it.view!!.text.toString() }

    /** Starts the game screen on the level and waits for its laid-out board. */
    private fun start(level: Long) {
        val activity = startGame()
        vm = activity.vm
        vm.levelId.value = level
        waitFor("board") {
            (activity.shownGame as? EmojiMatchPuzzleGame)?.takeIf { it.view?.width ?: 0 > 0 }?.also { game = it } != null
        }
        shadowOf(EffectsManager.getInstance(activity).player.pool).clearPlayed()
    }

    private fun cell(text: String) = cells.first { it.emoji.text == text }

    /** Drags with touch events from one cell to another, or to x on that cell's row. */
    private fun drag(from: PuzzleCell, to: PuzzleCell, x: Float? = null) {
        val view = board.view
        for ((action, c) in listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to,
            MotionEvent.ACTION_UP to to)) {
            val p = c.view!!.centerPoint(view)
            // Down is at the from cell's centre; move and up use the to cell's centre, or the
            // given x on its row.
            val px = if (action == MotionEvent.ACTION_DOWN) p.x.toFloat() else x ?: p.x.toFloat()
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, px, p.y.toFloat(), 0))
        }
    }

    private fun played(effect: String) =
        shadowOf(EffectsManager.getInstance(game.requireContext()).player.pool)
            .wasResourcePlayed(EffectsManager.EFFECTS.getValue(effect))

    @Test
    fun swappingEachEmojiIntoItsGroupWinsAndTheGroupsCelebrateInTurn() {
        start(10)
        assertEquals(listOf("🐝", "🦴", "🐶", "🎣", "🐟", "🍯"), texts)
        // Bone swaps with honey, then the fishing rod with bone, so the rows become bee and honey,
        // dog and bone, fish and rod.
        drag(cell("🦴"), cell("🍯"))
        drag(cell("🎣"), cell("🦴"))
        assertEquals(listOf("🐝", "🍯", "🐶", "🦴", "🐟", "🎣"), texts)
        val groups = board.groups
        tick(450) // 300 ms, then 100 ms before each group
        assertTrue(played("chime")); assertFalse(played("pop"))
        // At 450 ms only the first group is scaled up and the chime has played. The second group's
        // pop follows 100 ms later, and a second after that the ding and the win.
        assertTrue(groups[0].items.all { it.cell.view!!.scaleX > 1f })
        assertTrue(groups[1].items.all { it.cell.view!!.scaleX == 1f })
        tick(100)
        assertTrue(played("pop")); assertFalse(played("ding"))
        tick(1000)
        assertTrue(played("ding"))
        assertEquals(LevelState.WON, vm.getLevelState())
    }

    @Test
    fun whenTheSwapsRunOutTheMisplacedEmojisTurnRed() {
        start(10)
        // Three bee–dog swaps use up every move.
        repeat(3) { drag(cell("🐝"), cell("🐶")) }
        // 🐶🦴 / 🐝🎣 / 🐟🍯: only 🐟 is in its group's row.
        tick(400)
        // Only the fish, fifth in order, is not coloured red.
        assertEquals(listOf(true, true, true, true, false, true), cells.map { it.color == Color.RED })
        assertEquals(LevelState.LOST, vm.getLevelState())
        assertEquals("Moves left: 0", game.requireView().findViewById<android.widget.TextView>(R.id.moves).text)
    }

    @Test
    fun aDragEndingOnItsOwnCellOrBesideTheCellsSwapsNothingAndCostsNoMove() {
        start(10)
        // A drag back onto the same cell, and one ending at x 1 beside the cells, swap nothing.
        // The two real swaps cancel each other, so the board is unchanged and moves remain.
        drag(cell("🐝"), cell("🐝"))
        drag(cell("🐝"), cell("🐝"), x = 1f)
        repeat(2) { drag(cell("🐝"), cell("🐶")) }
        tick(400)
        assertEquals(listOf("🐝", "🦴", "🐶", "🎣", "🐟", "🍯"), texts)
        assertEquals(LevelState.PLAYING, vm.getLevelState())
    }

    @Test
    fun theTutorialDragsAlongTheFirstGroupAndPutsTheBoardBack() {
        start(9)
        val root = game.requireView() as ViewGroup
        val finger = root.findViewById<View>(R.id.finger)
        val tutorial = root.findViewById<View>(R.id.tutorial)
        val row = cells.take(3)
        fun assertFingerAt(c: PuzzleCell) {
            val p = c.view!!.centerPoint(root)
            // Within the finger's tip offset (1/20 of its size); cells are 72 dp apart.
            assertEquals(p.x.toFloat(), finger.x, 3f)
            assertEquals(p.y.toFloat(), finger.y, 3f)
        }
        val before = texts
        assertTrue(tutorial.isShown)
        tick(16)
        assertFingerAt(row[0])
        // The tutorial moves the bee along the first row, and at its end the board is restored to
        // its state before.
        drag(cell("🦴"), cell("🍯")) // ignored while the tutorial plays
        waitFor("first move", 16) { texts.take(3) == listOf("🦴", "🐝", "🌊") }
        assertFingerAt(row[1])
        waitFor("second move", 16) { texts.take(3) == listOf("🦴", "🌊", "🐝") }
        assertFingerAt(row[2])
        waitFor("tutorial end", 16) { !tutorial.isShown }
        assertEquals(before, texts)
        drag(cell("🦴"), cell("🍯"))
        // Once the tutorial has ended, the same drag swaps the bone with the honey.
        assertEquals(listOf("🐝", "🍯", "🌊"), texts.take(3))
    }
}
