package billing

/** Posted to the UI thread by a purchase: connects to the store, then runs [flow]. */
class PurchaseRunnable(private val billing: BillingHelper, private val flow: PurchaseFlow) : Runnable {
    override fun run() = billing.whenConnected(flow)
}
