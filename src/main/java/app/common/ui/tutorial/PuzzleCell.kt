package app.common.ui.tutorial

import android.widget.TextView
import app.match.emoji.EmojiMatchPuzzleGame.Emoji

/** One board cell: its place, its colour, the emoji it holds and the view that shows that emoji. */
class PuzzleCell(val row: Int, val col: Int, var color: Int, emoji: Emoji, val view: TextView?) {
    var emoji: Emoji = emoji
        set(value) {
            field = value
            view?.text = value.text
        }

    init {
        view?.text = emoji.text
    }
}
