/*
 * Plays a confetti burst at a bottle after a short pause, as a suspending function run in a
 * coroutine scope. It waits 250 ms, looks up the konfetti view through findKonfettiView, and fires
 * 80 particles in the ball colors from the stack view's rect. If no view is found, nothing
 * happens.
 */
package app.ralteren

import android.view.ViewGroup
import app.coins.getCenteredRect
import app.match.effects.ConfettiUtils.findKonfettiView
import com.briralix.match.ui.ralteren.BallsView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

internal class MoveBallLambda(
    private val game: RalteRenGame, private val stackView: StackView
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(250)
        konfettiView?.let {
            val container = it.parent as ViewGroup
            // The burst origin is the bottle's rect measured in the konfetti view's parent
            // coordinates.
            val targetRect = stackView.getCenteredRect(container)
            // Particles start at the rect's top-left corner, not at its center.
            val startX = targetRect.left.toFloat()
            val startY = targetRect.top.toFloat()

            it.build().apply {
                addColors(BallsView.ballColors)
                // Angles between -45 and -135 degrees aim the particles upward on screen, where y
                // grows downward.
                setDirection(-45.0, -135.0)
                setSpeed(5f, 15f)
                setRotationEnabled(true)
                setFadeOutEnabled(true)
                // With a 200 ms lifetime and fade-out enabled, the burst clears quickly.
                setTimeToLive(200L)
                addShapes(
                    Shape.Square,
                    Shape.Circle,
                )
                addSizes(Size(10))
                setPosition(startX, startY)
                burst(80)
            }
        }
    }

    // Looked up again on each access, after the delay
    private val konfettiView: KonfettiView?
        get() = findKonfettiView(game)
}
