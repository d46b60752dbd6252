/*
 * Shows the upgrade button's label, and redraws it whenever the given string state changes.
 */
package com.welvono.fsci.view

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Composable
fun PremiumButtonContent(
    upgradeButtonText: State<String>
) {

    Text(text = upgradeButtonText.value)
}
