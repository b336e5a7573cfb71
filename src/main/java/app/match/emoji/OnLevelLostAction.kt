/*
 * After a 300 ms pause, colours red the cell of every board item whose current id differs from its
 * expected id, then redraws the board view.
 */
package app.match.emoji

import android.graphics.Color
import kotlinx.coroutines.delay

class OnLevelLostAction(private val game: EmojiMatchPuzzleGame) {

    suspend operator fun invoke() {
        delay(300)
        val groups = EmojiMatchPuzzleGame.boardOf(game).groups
        // Items appearing in several groups are kept once.
        val items = groups.flatMap { it.items }.distinct()
        val wrongItems = items.filter { it.expected.id != it.current.id }
        wrongItems.forEach { it.cell.color = Color.RED }
        EmojiMatchPuzzleGame.boardOf(game).view.invalidate()
    }
}
