/*
 * Checks the game screen's menu and the remove-ads dialog under Robolectric, starting each test
 * from a fresh game with consent not required. menu() clicks the menu button and returns the list
 * adapter of the dialog that opens, and select() clicks one item, moves the clock and returns the
 * intent that click started. The first test follows the more-apps, share and privacy items as the
 * remote config and the stored consent flag change. The second clicks the buy button and then
 * hands purchases straight to the billing listener to see which one hides the banner.
 */
package app.match.privacy

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.coins.RemoveAdsClickListener
import app.feedback.ConfigState
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.getCustomView
import com.afollestad.materialdialogs.internal.list.PlainListDialogAdapter
import com.afollestad.materialdialogs.list.getListAdapter
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.briralix.match.GameActivity
import com.briralix.match.button
import com.briralix.match.startGame
import com.briralix.match.tick
import dev.appfountain.emojimatch.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class MenuAndRemoveAdsTest {
    private lateinit var activity: GameActivity

    private fun menu(): PlainListDialogAdapter {
        activity.button(R.id.menu_button).performClick()
        // The newest dialog is the menu that this click just opened; the cast fails if it is shown
        // as another dialog type.
        return (ShadowDialog.getLatestDialog() as MaterialDialog).getListAdapter() as PlainListDialogAdapter
    }

    private fun select(index: Int): Intent? {
        menu().itemClicked(index)
        // The 100 ms step lets the click's work run on the main looper; nextStartedActivity then
        // takes the intent, so each select returns only the intent started by its own click.
        tick(100)
        return shadowOf(activity).nextStartedActivity
    }

    @Before
    fun start() {
        // Set before startGame so that the activity starts with the short menu of two items.
        PrivacyManager.consentState.value = ConsentNotRequired
        activity = startGame()
        tick(100)
    }

    @Test
    fun menuOpensMoreAppsShareAndPrivacyOnlyWhileConsentIsRequired() {
        // Item 0 is more apps and item 1 is share while consent is not required.
        assertEquals(2, menu().itemCount)
        assertTrue(select(0)!!.dataString!!.startsWith("https://play.google.com/store/apps/developer?id="))
        // Turning on the native flag switches the same item from the web developer page to the
        // store app's publisher search, without a restart of the activity.
        ConfigState.configFlow.value = mapOf("more_apps_native" to "true")
        assertTrue(select(0)!!.dataString!!.startsWith("market://search?q=pub:"))
        val share = select(1)!!
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        val text = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("details?id=" + activity.packageName))

        // commit writes at once, so update reads the new flag and the menu gains a third item for
        // privacy.
        LocalConsentService.prefs(activity).edit().putBoolean(LocalConsentService.REQUIRED, true).commit()
        PrivacyManager.update(activity)
        assertEquals(3, menu().itemCount)
        select(2)
        val privacy = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(privacy.isShowing)
        // The negative button declines personalized ads; the read uses a default of true, so a key
        // that was never written fails the assert.
        privacy.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        tick(100)
        assertFalse(LocalConsentService.prefs(activity).getBoolean(LocalConsentService.PERSONALIZED_ADS, true))
    }

    @Test
    fun buyButtonStartsTheNoAdsPurchaseWhichEndsUnpaidSoTheAdsStay() {
        val removeAds = activity.button(R.id.remove_ads_button)
        removeAds.performClick()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getCustomView().findViewById<Button>(R.id.buy_button).performClick()
        tick(100)
        assertFalse(dialog.isShowing)
        // The billing in this test drops the purchase and logs it, so the ads stay.
        assertTrue(ShadowLog.getLogsForTag("BillingHelper").any { it.msg.endsWith("purchase of no_ads dropped") })
        val banner = activity.findViewById<View>(R.id.banner_placeholder)
        assertEquals(View.VISIBLE, banner.visibility)

        // Only a purchase reported by the store removes them: another product does not.
        val billing = (shadowOf(removeAds).onClickListener as RemoveAdsClickListener).ads.billing
        // Builds an OK result with one acknowledged purchase of the given product and an empty
        // signature.
        fun bought(product: String) = billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(OK).build(),
            listOf(Purchase("""{"productId":"$product","purchaseToken":"t","acknowledged":true}""", "")))
        bought("coins")
        assertEquals(View.VISIBLE, banner.visibility)
        // Only the no_ads product hides the banner; coins left it visible.
        bought("no_ads")
        assertEquals(View.GONE, banner.visibility)
    }
}
