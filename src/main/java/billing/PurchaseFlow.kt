package billing

/** The purchase of [productId], once the store is connected. */
class PurchaseFlow(private val billing: BillingHelper, private val productId: String) : () -> Unit {
    override fun invoke() = billing.launchPurchase(productId)

    override fun toString() = "purchase of $productId"
}
