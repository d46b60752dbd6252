package com.welvono.fsci.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import base.BaseFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.welvono.fsci.view.main.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import theme.AppTheme

/**
 * Screen offering the one-time "premium_high" purchase; price state lives here so the Compose
 * content and the purchase button read the same values.
 */
class PremiumFragment : BaseFragment() {

    /**
     * Stays false until a matching product with one-time offer details arrives, which keeps the
     * purchase button disabled.
     */
    val priceReady = mutableStateOf(false)
    val upgradeButtonText = mutableStateOf("Upgrade to Premium")
    /**
     * Null until the query returns the product; the button click does nothing while it is null.
     */
    var premiumProduct: ProductDetails? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The lookup starts on every onCreateView and is not tied to the fragment's lifecycle, so
        // it may finish after the view is gone.
        GlobalScope.launch(Dispatchers.Main) {
            processPurchases()
        }

        return ComposeView(requireContext()).apply {

            // Keeps the composition alive until the fragment's view lifecycle is destroyed, not
            // merely detached.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
            )

            setContent {
                PremiumScreen(priceReady, upgradeButtonText)
            }
        }
    }

    override fun onShare() {
        mainActivity().setMainState(MainActivity.MainState.SHARING)
    }

    @Composable
    fun PremiumScreen(
        readyState: State<Boolean>,
        buttonText: State<String>
    ) {

        AppTheme(true, false) {

            Scaffold(
                topBar = {
                    PremiumScaffold(fragment = this@PremiumFragment)
                }
            ) { innerPadding ->

                PremiumColumnContent(
                    fragment = this@PremiumFragment,
                    upgradeButtonText = buttonText,
                    innerPadding = innerPadding
                )
            }
        }
    }

    /**
     * Queries Play Billing for the single in-app product and, if it has one-time offer details,
     * publishes its price and keeps the details for the billing flow.
     */
    suspend fun processPurchases() {

        val productList = arrayListOf(
            QueryProductDetailsParams.Product.newBuilder()
                .setProductId("premium_high")
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
        )

        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(productList)

        // Runs on the IO dispatcher inside the fetcher, then resumes on Main so the state writes
        // below happen on the UI thread.
        val result = ProductDetailsFetcher(params).fetch()

        // A null list, or one without a matching product, leaves the button disabled and its text
        // at the default.
        result.productDetailsList?.forEach { product ->

            if (
                product.productId == "premium_high" &&
                product.oneTimePurchaseOfferDetails != null
            ) {

                // Only set when oneTimePurchaseOfferDetails is present, so the non-null assertion
                // two lines down holds.
                priceReady.value = true

                upgradeButtonText.value =
                    "Upgrade to Premium – ${product.oneTimePurchaseOfferDetails!!.formattedPrice}"

                premiumProduct = product
            }
        }
    }
}
