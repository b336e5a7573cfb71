package app.match.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper

/**
 * Stand-in for the ad SDK's rewarded video (the SDK is not served, and nothing may reach an ad
 * network): the video ends at once, and the placement's reward (type, amount 1) then goes to
 * [onReward] on the main thread, as the SDK's reward callback would.
 */
object RewardedVideo {
    @Suppress("UNUSED_PARAMETER")
    fun show(activity: Activity, placement: String, onReward: (String, Int) -> Unit) {
        Handler(Looper.getMainLooper()).post { onReward(placement, 1) }
    }
}
