/*
 * Waits via showWithDelay, scales the button in, then starts pulsating it once scale-in ends.
 */
package app.coins

import com.briralix.match.ui.EmojiMaterialButton
import com.briralix.ui.util.scaleIn
import com.briralix.ui.util.showWithDelay

suspend fun EmojiMaterialButton.updateHintButton() {
    showWithDelay(500, this) {
        it.scaleIn().withEndAction(PulsateRunnable(it))
    }
}
