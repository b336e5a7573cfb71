package app.match.privacy

import android.content.Context
import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the user must be asked for consent (GDPR-like rules of their region). */
sealed class ConsentState

/** Not known yet: the consent service has not answered. */
object ConsentUnknown : ConsentState()

object ConsentNotRequired : ConsentState()

/** Consent is required here; the privacy options are offered in the menu. */
object ConsentRequired : ConsentState()

/**
 * Stand-in for the consent service (no consent platform is here): a local setting, the boolean
 * [REQUIRED] in the shared preferences [PREFS], says whether consent is required; the user's
 * choice is kept beside it under [PERSONALIZED_ADS].
 */
object LocalConsentService {
    const val PREFS = "consent"
    const val REQUIRED = "consent_required"
    const val PERSONALIZED_ADS = "personalized_ads"

    fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun requestConsentState(context: Context): ConsentState =
        if (prefs(context).getBoolean(REQUIRED, false)) ConsentRequired else ConsentNotRequired
}

/** Holds the consent state, asked of the consent service at app start. */
object PrivacyManager {
    @JvmField
    val consentState = MutableStateFlow<ConsentState>(ConsentUnknown)

    fun update(context: Context) {
        consentState.value = LocalConsentService.requestConsentState(context)
    }
}
