/*
 * Wraps one Play Billing client and runs store requests through whenConnected. restorePurchases
 * feeds earlier in-app purchases into onPurchasesUpdated, the same path the client's listener uses
 * for new ones, so both are acknowledged and reported alike. launchPurchase looks up the product's
 * details, then opens the purchase screen; its outcome arrives later through onPurchasesUpdated.
 */
package billing

import android.app.Activity
import android.util.Log
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetailsParams

/**
 * Play Billing for one activity: buys in-app products and hands each bought product id to
 * [onPurchased]. Without the Play Store the connection fails, so nothing is ever bought.
 */
class BillingHelper(@JvmField val activity: Activity, private val onPurchased: (String) -> Unit) :
    PurchasesUpdatedListener {
    /**
     * Setting this object as listener sends every purchase update from the client to
     * onPurchasesUpdated.
     */
    private val client = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build()

    /** Reports the products bought before (the store keeps them). */
    fun restorePurchases() = whenConnected {
        // Earlier purchases take the same path as new ones, so acknowledging and reporting happen
        // in one place.
        client.queryPurchasesAsync(SkuType.INAPP) { result, purchases -> onPurchasesUpdated(result, purchases) }
    }

    /** Runs [request] once connected to the store; a failed connection drops it. */
    fun whenConnected(request: () -> Unit) {
        if (client.isReady) return request()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingResponseCode.OK) request()
                else Log.w(TAG, "billing unavailable (${result.responseCode}): $request dropped")
            }

            override fun onBillingServiceDisconnected() {
                // Nothing reconnects here; the next whenConnected call finds the client not ready
                // and starts a new connection.
                Log.w(TAG, "billing disconnected; the next request connects again")
            }
        })
    }

    /** Shows the store's purchase screen for [productId]. */
    fun launchPurchase(productId: String) {
        val params = SkuDetailsParams.newBuilder().setSkusList(listOf(productId)).setType(SkuType.INAPP).build()
        client.querySkuDetailsAsync(params) { result, details ->
            val sku = details?.firstOrNull()
            // An unknown id or a failed query yields no details and only logs, so no purchase
            // screen opens.
            if (sku == null) Log.w(TAG, "$productId is not for sale (${result.responseCode})")
            else client.launchBillingFlow(activity, BillingFlowParams.newBuilder().setSkuDetails(sku).build())
        }
    }

    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // Failed or cancelled updates report nothing; a null list with an OK code counts as empty.
        if (result.responseCode != BillingResponseCode.OK) return
        // Pending purchases are skipped until a later update reports them as purchased.
        purchases.orEmpty().filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }.forEach { purchase ->
            if (!purchase.isAcknowledged) {
                val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                client.acknowledgePurchase(params) { Log.i(TAG, "acknowledged: ${it.responseCode}") }
            }
            // Each product is reported before its acknowledgement finishes and again on every
            // restore, so onPurchased must tolerate repeats.
            purchase.skus.forEach(onPurchased)
        }
    }

    private companion object {
        const val TAG = "BillingHelper"
    }
}
