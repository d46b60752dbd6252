package app.contacts.cache

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import java.util.concurrent.CompletableFuture

/**
 * The premium state of the app, kept from what the shared billing client reports. Unknown until
 * billing answers; Premium only while a purchased premium product is known.
 */
object BillingStatus : PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Unknown until billing answers; Supported when the client is ready with no premium product;
     * Premium when one was bought.
     */
    enum class Status { Unknown, Supported, Premium }

    /** The products whose purchase makes the app premium. */
    @JvmField
    val premiumProducts = setOf("premium_high", "premium_subscription", "premium_subscription_yearly")

    /** True once billing setup, reported to this object, succeeded. */
    @JvmField
    var ready = false

    /** The shared billing client, built and connected by its owner with this object as listener. */
    @JvmField
    var client: BillingClient? = null

    /** Ids of the products bought, as billing last reported them. */
    @JvmField
    val purchases = mutableSetOf<String>()

    /**
     * Changes only in onPurchasesUpdated.
     */
    private var status = Status.Unknown

    @JvmStatic
    fun getStatus(): Status = status

    @JvmStatic
    fun client(): BillingClient = client ?: throw UninitializedPropertyAccessException("client")

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Any response other than OK leaves ready false and skips the refresh.
        ready = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        if (ready) {
            refresh()
        }
    }

    override fun onBillingServiceDisconnected() {
        ready = false
    }

    /** Keeps the products of completed purchases and updates the status. */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // Only completed purchases count; products are added, so the in-app and subscription
            // answers add up.
            purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                ?.forEach { this.purchases.addAll(it.products) }
        }
        status = when {
            // A premium product wins over readiness: status is Premium even if the client has
            // since disconnected.
            this.purchases.any { it in premiumProducts } -> Status.Premium
            client?.isReady == true -> Status.Supported
            else -> Status.Unknown
        }
    }

    /** Asks billing again for the purchases of one-time products and subscriptions. */
    @JvmStatic
    fun refresh() {
        clientFuture()
    }

    /** Like refresh; the future completes with the purchases once billing has answered. */
    @JvmStatic
    fun clientFuture(): CompletableFuture<List<Purchase>> {
        val future = CompletableFuture<List<Purchase>>()
        val client = client
        // Without a ready client the future completes at once with an empty list and the status
        // stays as it was.
        if (client == null || !client.isReady) {
            future.complete(emptyList())
            return future
        }
        // Cleared first so a product billing no longer reports drops out of the set.
        purchases.clear()
        val found = mutableListOf<Purchase>()
        client.queryPurchasesAsync(params(BillingClient.ProductType.INAPP)) { inAppResult, inApp ->
            onPurchasesUpdated(inAppResult, inApp)
            found.addAll(inApp)
            // Subscriptions are asked only after the in-app answer, so the future completes once
            // both are counted.
            client.queryPurchasesAsync(params(BillingClient.ProductType.SUBS)) { subsResult, subs ->
                onPurchasesUpdated(subsResult, subs)
                found.addAll(subs)
                future.complete(found)
            }
        }
        return future
    }

    /** Like refresh; the future completes with the status once billing has answered. */
    @JvmStatic
    fun fetchStatus(): CompletableFuture<Status> = clientFuture().thenApply { status }

    private fun params(productType: String) =
        QueryPurchasesParams.newBuilder().setProductType(productType).build()
}
