/*
 * After 300 ms, plays the win animation on each board group in turn, 100 ms apart, along with that
 * group's sound effect.
 */
package app.match.emoji

import app.effects.EffectsManager
import kotlinx.coroutines.delay

class OnWinAction(private val game: EmojiMatchPuzzleGame) {

    suspend operator fun invoke() {
        delay(300)
        for (group in EmojiMatchPuzzleGame.boardOf(game).groups) {
            delay(100)
            group.animate(EmojiMatchPuzzleGame.boardOf(game).view, EmojiAnimations.WIN)
            // An IllegalArgumentException from playing skips only that group's sound.
            try {
                EffectsManager.getInstance(game.requireContext()).player.play(group.effect)
            } catch (e: IllegalArgumentException) {
                // ignored
            }
        }
    }
}
