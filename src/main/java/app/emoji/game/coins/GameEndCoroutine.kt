package app.emoji.game.coins

import app.emoji.game.databinding.FragmentGameCompletedBinding
import app.match.effects.ConfettiUtils
import com.briralix.match.ui.GameEndFragment
import com.briralix.ui.util.scaleIn
import com.briralix.ui.util.showWithDelay
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Shows the congratulation texts one after another, each with a short burst of confetti from the
 * top, then lets the confetti fall for two seconds.
 */
class GameEndCoroutine(
    private val fragment: GameEndFragment,
    private val binding: FragmentGameCompletedBinding,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val konfetti = ConfettiUtils.findKonfettiView(fragment)
        showWithDelay(600, binding.congrats, binding.congrats2, binding.congrats3) {
            it.scaleIn()
            // The two angles are the direction (0-180 is downwards), then the x and y position.
            if (konfetti != null) GameEndFragment.showConfettiWithDefaults(
                fragment, konfetti, 0.0, 180.0, konfetti.width / 2, 0, 0L, 32
            )
        }
        if (konfetti != null) fragment.showConfetti(konfetti, 0.0, 180.0, konfetti.width / 2, 0, 2000L)
    }
}
