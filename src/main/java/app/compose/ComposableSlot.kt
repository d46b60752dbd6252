/*
 * Contract for composing content under a key and later disposing it.
 */
package app.compose

import androidx.compose.runtime.Composable

interface ComposableSlot {
    @Composable
    fun compose(key: Any, content: @Composable () -> Unit)

    fun dispose(key: Any)
}
