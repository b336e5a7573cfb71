package app.coins

import app.match.common.databinding.LevelResultBinding
import com.briralix.match.ui.GameFragment
import com.briralix.match.ui.setupIconAd
import kotlinx.coroutines.CoroutineScope

/** Fills the won panel's icon ad with a cross promotion. */
class ShowIconAdCoroutine(
    private val fragment: GameFragment,
    private val binding: LevelResultBinding
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        binding.levelWon.iconAd.setupIconAd(fragment.requireContext())
}
