/*
 * Lays out the premium upgrade screen as a centered column: title, artwork, description, a
 * purchase button and a closing line. The button stays disabled until the fragment's priceReady
 * state turns true. Its label comes from the same upgradeButtonText state that the fragment
 * updates once the price has loaded. A click builds billing flow parameters from the fragment's
 * stored ProductDetails. It then hands them, with the hosting activity, to the client returned by
 * BillingStatus.client().
 */
package com.welvono.fsci.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.contacts.cache.BillingStatus
import com.android.billingclient.api.BillingFlowParams
import com.welvono.fsci.R

@Composable
fun PremiumColumnContent(
    fragment: PremiumFragment,
    upgradeButtonText: State<String>,
    innerPadding: PaddingValues
) {

    val titleFontSize = 24.sp

    // fillMaxSize followed by wrapContentSize lets the column claim the whole padded area and then
    // shrink to its content, which is centered inside that area.
    Column(
        modifier = Modifier
            .padding(innerPadding)
            .fillMaxSize()
            .wrapContentSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        Text(
            text = "Upgrade to Premium – No Subscription, Just One-Time Payment!",
            fontSize = titleFontSize,
            modifier = Modifier.padding(16.dp),
            textAlign = TextAlign.Center
        )

        // fillMaxSize(0.8f) limits the image to 80% of the maximum width and height the column
        // offers. Fit keeps its aspect ratio inside that box.
        Image(
            painter = painterResource(id = R.drawable.premium_lifetime),
            contentDescription = "",
            modifier = Modifier.fillMaxSize(0.8f),
            contentScale = ContentScale.Fit
        )

        Text(
            text = "Unlock the full potential of the app with a one-time payment for our Premium version. No hidden fees, no recurring charges—just a simple upgrade that lasts forever!",
            modifier = Modifier.padding(16.dp),
            textAlign = TextAlign.Center
        )

        Text(
            text = """
                Ad-Free Experience: Enjoy uninterrupted usage with no ads, ever.
                
                Unlimited Access: Enjoy all features with no restrictions, for life!
            """.trimIndent(),
            modifier = Modifier.padding(16.dp),
            textAlign = TextAlign.Center
        )

        // This spacer and the one at the end each take 10% of the column's maximum size, so the
        // gaps grow and shrink with the screen.
        Spacer(modifier = Modifier.fillMaxSize(0.1f))

        // Reading the state through the delegate makes this composable observe it. When
        // processPurchases sets it to true, recomposition enables the button.
        val priceReady by fragment.priceReady

        Button(
            onClick = {
                fragment.premiumProduct?.let { product ->
                    val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(product)
                        .build()
                    val flowParams = BillingFlowParams.newBuilder()
                        .setProductDetailsParamsList(listOf(productDetailsParams))
                        .build()
                    // requireActivity throws if the fragment is not attached to an activity, so
                    // the flow can only start from an attached screen.
                    BillingStatus.client().launchBillingFlow(fragment.requireActivity(), flowParams)
                }
            },
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            enabled = priceReady,
            colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFF9AA1A))
        ) {

            PremiumButtonContent(upgradeButtonText)
        }

        Text(
            text = "Make the switch today and enjoy the Premium experience for a lifetime!",
            modifier = Modifier.padding(16.dp),
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.fillMaxSize(0.1f))
    }
}
