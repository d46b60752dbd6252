/*
 * Draws a transparent top app bar titled Premium. Its back arrow forwards to the activity's
 * back-pressed dispatcher, so it behaves like the system back action. Zero window insets keep the
 * bar from adding any inset padding of its own.
 */
package com.welvono.fsci.view

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PremiumScaffold(fragment: PremiumFragment) {

    TopAppBar(
        title = {
            Text(text = "Premium")
        },
        navigationIcon = {
            IconButton(
                onClick = {
                    fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            ) {
                // With no content description, accessibility services read no label for the arrow.
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        windowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
    )
}
