/*
 * Singleton factory that builds a new SaveableStateHolder(0) on every call.
 */
package app.compose

object StateHolderFactory : () -> SaveableStateHolder {
    override fun invoke(): SaveableStateHolder = SaveableStateHolder(0)
}
