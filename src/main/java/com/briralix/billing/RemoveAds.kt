package com.briralix.billing

import android.app.Activity
import android.view.View
import billing.BillingHelper
import dev.appfountain.emojimatch.R

/** The remove-ads purchase "no_ads": once bought, the activity's ad slot is hidden. */
class RemoveAds(private val activity: Activity) {
    @JvmField
    val billing = BillingHelper(activity) { productId -> if (productId == PRODUCT_ID) removeAds() }

    init {
        billing.restorePurchases()
    }

    private fun removeAds() {
        activity.findViewById<View>(R.id.banner_placeholder)?.visibility = View.GONE
    }

    companion object {
        const val PRODUCT_ID = "no_ads"
    }
}
