/*
 * Unregisters one producer from the owner's list for a key, and removes the key entirely once no
 * producers remain.
 */
package app.compose

class RegistryEntryDisposable(
    val owner: RegistryImpl,
    val key: String,
    val producer: () -> Any?,
) : SaveableRegistry.Disposable {
    override fun dispose() {
        val producers = owner.entries.remove(key)
        producers?.remove(producer)
        if (!producers.isNullOrEmpty()) {
            owner.entries[key] = producers
        }
    }
}
