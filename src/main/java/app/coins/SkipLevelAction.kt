package app.coins

import android.view.View
import app.match.ads.RewardedVideo
import com.briralix.match.ui.GameFragment
import dev.appfountain.emojimatch.R

/** The skip button: a rewarded video, whose reward completes the level (ResetLambda). */
class SkipLevelAction(@JvmField val fragment: GameFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        val complete = ResetLambda(this)
        RewardedVideo.show(fragment.requireActivity(), "skip_level") { type, amount ->
            complete.invoke(type, amount)
            fragment.toast.showText(R.string.game_level_skipped)
        }
    }
}
