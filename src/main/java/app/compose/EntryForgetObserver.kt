/*
 * On dispose, stores the entry's registry snapshot in the holder's saved states if the entry
 * should save, removing the key when the snapshot is empty, then forgets the entry.
 */
package app.compose

import androidx.compose.runtime.DisposableEffectResult

class EntryForgetObserver(
    val entry: SaveableStateHolder.StateEntry,
    val holder: SaveableStateHolder,
    val id: Any?,
) : DisposableEffectResult {

    override fun dispose() {
        val states = holder.savedStates
        if (entry.shouldSave) {
            val map = entry.registry.asMap()
            if (map.isEmpty()) states.remove(entry.key) else states[entry.key] = map
        }
        holder.entries.remove(id)
    }
}
