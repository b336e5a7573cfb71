package app.match.ads.config

import app.feedback.ConfigState

/** Ad switches from remote config. */
object AdConfig {
    /** The cross-promotion icon ad shows unless remote config sets "icon_ad_enabled" to false. */
    @JvmStatic
    fun isIconAdEnabled(): Boolean = ConfigState.configFlow.value["icon_ad_enabled"] != "false"
}
