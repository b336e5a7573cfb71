package app.coins

import app.match.common.databinding.LevelResultBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** The lost panel's job: after a pause, the retry button (disabled when the panel showed) is enabled. */
class ShowLostCoroutine(private val binding: LevelResultBinding) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(1000)
        binding.levelLost.retryButton.isEnabled = true
    }
}
