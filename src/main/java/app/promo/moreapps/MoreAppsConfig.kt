package app.promo.moreapps

import app.feedback.ConfigState

/** Which "more apps" screen the menu opens: remote config `more_apps_native` ("true": the native one). */
object MoreAppsConfig {
    val isNativeEnabled: Boolean
        get() = ConfigState.configFlow.value["more_apps_native"] == "true"
}
