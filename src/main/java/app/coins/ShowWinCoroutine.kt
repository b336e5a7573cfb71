package app.coins

import app.feedback.launchReviewFlow
import app.match.common.databinding.LevelResultBinding
import com.briralix.match.ui.GameFragment
import kotlinx.coroutines.delay

suspend fun GameFragment.showWin(binding: LevelResultBinding) {
    // Cancelling the coroutine during this wait skips the review flow.
    delay(300)
    // Shows the pending review, if any; the next button is enabled once that is done
    reviewHelper.launchReviewFlow(next = {
        binding.levelWon.nextButton.isEnabled = true
    })
}
