package app.common.ui.tutorial

import android.view.ViewGroup
import app.coins.centerPoint
import app.match.emoji.EmojiMatchPuzzleGame.Emoji
import kotlin.math.abs

/**
 * The board's cells and the drag on them: a drag picks up the emoji of the cell it starts on and
 * swaps it with the emoji of the cell it ends on.
 */
class PuzzleState(val cells: List<PuzzleCell>) {
    /** The cell the drag started on. */
    var selected: PuzzleCell? = null

    /** The cell under the finger. */
    var hovered: PuzzleCell? = null

    /** While set (a tutorial plays, or the level is over) the player's touches are ignored. */
    var locked = false

    private var saved: List<Emoji> = emptyList()

    /** The cell whose view contains the point, given in [parent]'s coordinates. */
    fun cellAt(x: Float, y: Float, parent: ViewGroup): PuzzleCell? = cells.firstOrNull { cell ->
        val view = cell.view!!
        val center = view.centerPoint(parent)
        abs(x - center.x) * 2 < view.width && abs(y - center.y) * 2 < view.height
    }

    fun press(cell: PuzzleCell) {
        selected = cell
        hovered = cell
    }

    /** Ends the drag from [start]; true when it swapped two emojis. */
    fun drop(start: PuzzleCell): Boolean {
        val end = hovered
        selected = null
        hovered = null
        if (end == null || end === start) return false
        start.emoji = end.emoji.also { end.emoji = start.emoji }
        return true
    }

    fun save() {
        saved = cells.map { it.emoji }
    }

    /** Puts back the emojis saved last. */
    fun restore() {
        cells.forEachIndexed { i, cell -> cell.emoji = saved[i] }
    }
}
