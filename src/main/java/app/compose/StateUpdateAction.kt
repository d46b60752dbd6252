/*
 * Writes a new registry, key, saver, value and args into a slot in place. The registry is compared
 * by identity and the key by equality, and a change in either disposes the current entry, clears
 * it and calls resetEntry.
 */
package app.compose

class StateUpdateAction(
    val slot: SaveableSlot<Any?>,
    val saver: StateSaver<Any?, out Any>,
    val registry: SaveableRegistry?,
    val key: String,
    val value: Any?,
    val args: Array<Any?>,
) : () -> Unit {
    override fun invoke() {
        var shouldDispose = false
        if (slot.registry !== registry) {
            slot.registry = registry
            shouldDispose = true
        }
        if (slot.key != key) {
            slot.key = key
            shouldDispose = true
        }
        slot.saver = saver
        slot.value = value
        slot.args = args
        val entry = slot.entry
        // A new registry or key needs a fresh registration
        if (entry != null && shouldDispose) {
            entry.dispose()
            slot.entry = null
            slot.resetEntry()
        }
    }
}
