/*
 * Queries product details through the client returned by BillingStatus.client(). It builds the
 * given parameter builder, runs the suspend query on the IO dispatcher, and returns the result
 * unchanged.
 */
package com.welvono.fsci.view

import app.contacts.cache.BillingStatus
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.queryProductDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProductDetailsFetcher(
    private val params: QueryProductDetailsParams.Builder
) {

    suspend fun fetch(): ProductDetailsResult = withContext(Dispatchers.IO) {

        val client = BillingStatus.client()
        val params = params.build()

        client.queryProductDetails(params)
    }
}
