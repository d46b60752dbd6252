/*
 * A static composition local whose value is null wherever nothing is provided.
 */
package app.state

import androidx.compose.runtime.staticCompositionLocalOf

val emptyState = staticCompositionLocalOf<Any?> { null }
