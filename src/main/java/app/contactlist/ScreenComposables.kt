/*
 * Builds the fixed header rows of the contact list as composable lambdas. Each lambda is created
 * once and kept in ScreenComposables, so every list composition reuses the same instances.
 */
package app.contactlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

internal object ScreenComposables {
    val topBarLambda: @Composable () -> Unit = topBarTitle()
    val iconItemLambda: @Composable LazyItemScope.() -> Unit = topBarItem()
    val favorisLambda: @Composable LazyItemScope.() -> Unit = favoritesItem()
    val specialContactsLambda: @Composable LazyItemScope.() -> Unit = specialContactsItem()
}


internal fun topBarTitle(): @Composable () -> Unit = {
    Text(  "TopAppBar" )
}

/**
 * The returned lambda reads ScreenComposables.topBarLambda when it composes, not when it is built,
 * so the app bar's title slot shows the title text lambda.
 */
@OptIn(ExperimentalMaterial3Api::class)
private fun topBarItem(): @Composable LazyItemScope.() -> Unit = {
    // Material3 app bar taking the title slot
    TopAppBar(title = ScreenComposables.topBarLambda)
}


private fun favoritesItem(): @Composable LazyItemScope.() -> Unit = {
    // Favoris
    Text(  "Favoris" )
}


private fun specialContactsItem(): @Composable LazyItemScope.() -> Unit = {
    Text(  "Contacts speciaux" )
}
