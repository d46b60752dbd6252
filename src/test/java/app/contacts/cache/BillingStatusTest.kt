package app.contacts.cache

import app.contacts.cache.BillingStatus.Status
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.StandInBillingClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BillingStatusTest {
    private val ok = BillingResult.newBuilder().setResponseCode(BillingResponseCode.OK).build()

    /** purchaseState 0 is a completed purchase, 4 a pending one. */
    private fun premium(state: Int) =
        mutableListOf(Purchase("""{"productId":"premium_high","purchaseState":$state,"purchaseToken":"t"}""", ""))

    @Test
    fun unpaidUntilACompletedPremiumPurchaseIsReported() {
        // BillingStatus is a Kotlin object whose state outlives a single call; Unknown holds only
        // before a client has connected.
        assertEquals(Status.Unknown, BillingStatus.getStatus())
        val store = StandInBillingClient()
        BillingStatus.client = store
        // BillingStatus itself is the connection listener; a finished setup moves the status to
        // Supported.
        store.startConnection(BillingStatus)
        assertEquals(Status.Supported, BillingStatus.getStatus())

        // A pending purchase (state 4) must leave the status at Supported.
        BillingStatus.onPurchasesUpdated(ok, premium(4))
        assertEquals(Status.Supported, BillingStatus.getStatus())
        BillingStatus.onPurchasesUpdated(ok, premium(0))
        // Only the completed purchase of premium_high grants Premium.
        assertEquals(Status.Premium, BillingStatus.getStatus())

        // The store reports no purchase on a refresh, so premium is gone again.
        BillingStatus.refresh()
        assertEquals(Status.Supported, BillingStatus.getStatus())
    }
}
