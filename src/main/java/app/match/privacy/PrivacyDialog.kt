/*
 * Shows a two-button privacy dialog; each button writes its answer into the consent preferences,
 * and show returns the dialog already on screen.
 */
package app.match.privacy

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import dev.appfountain.emojimatch.R

/** The privacy options: whether ads may be personalised; the choice is kept by the consent service. */
class PrivacyDialog(private val activity: AppCompatActivity) {
    fun show(): AlertDialog {
        val prefs = LocalConsentService.prefs(activity)
        // Both buttons share this writer; apply saves in the background, and dismissing the dialog
        // without pressing a button writes nothing, so an earlier choice stays.
        fun choose(personalized: Boolean) =
            prefs.edit().putBoolean(LocalConsentService.PERSONALIZED_ADS, personalized).apply()
        return AlertDialog.Builder(activity)
            .setTitle(R.string.privacy_menu)
            .setMessage(R.string.svc_privacy_message)
            .setPositiveButton(R.string.svc_privacy_accept) { _, _ -> choose(true) }
            .setNegativeButton(R.string.svc_privacy_decline) { _, _ -> choose(false) }
            .show()
    }
}
