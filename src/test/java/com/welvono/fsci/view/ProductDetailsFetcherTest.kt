package com.welvono.fsci.view

import app.contacts.cache.BillingStatus
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.StandInBillingClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ProductDetailsFetcherTest {
    @Test
    fun listsThePremiumProductOnlyOnceTheStoreOffersIt() = runBlocking {
        val store = StandInBillingClient()
        BillingStatus.client = store
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(
            QueryProductDetailsParams.Product.newBuilder().setProductId("premium_high")
                .setProductType(BillingClient.ProductType.INAPP).build()))
        // Before the offer, the fetch may return a null or an empty list; both pass.
        assertTrue(ProductDetailsFetcher(params).fetch().productDetailsList.isNullOrEmpty())

        store.offerProduct("""{"productId":"premium_high","type":"inapp","title":"Premium","name":"Premium",
            "oneTimePurchaseOfferDetails":{"priceAmountMicros":4990000,"priceCurrencyCode":"EUR","formattedPrice":"4,99 €"}}""")
        // A new fetcher queries again, and single() fails unless the product is listed exactly
        // once.
        val product = ProductDetailsFetcher(params).fetch().productDetailsList!!.single()
        assertEquals("premium_high", product.productId)
        assertEquals("4,99 €", product.oneTimePurchaseOfferDetails!!.formattedPrice)
    }
}
