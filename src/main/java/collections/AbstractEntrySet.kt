/*
 * Entry-set base that answers contains and remove through the backing map of MapEntries, which
 * every subclass must also be.
 */
package collections

abstract class AbstractEntrySet<E : Map.Entry<K, V>, K, V> : AbstractMutableSet<E>() {
    final override fun contains(element: E): Boolean {
        return (this as MapEntries<K, V>).backing.containsEntry(element)
    }

    final override fun remove(element: E): Boolean {
        val entries = this as MapEntries<K, V>
        entries.backing.checkIsMutable()
        val index = entries.backing.findKey(element.key)
        if (index >= 0) {
            val values = entries.backing.values!!
            // A key match alone is not enough; the stored value must also equal the entry's value.
            if (values[index] == element.value) {
                entries.backing.removeEntryAt(index)
                return true
            }
            return false
        }
        return false
    }
}
