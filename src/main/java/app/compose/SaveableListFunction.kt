/*
 * Wraps a list-producing block and throws IllegalArgumentException for any non-null item the scope
 * can't save; otherwise returns an ArrayList copy, or null when the list is empty.
 */
package app.compose

class SaveableListFunction(
    val block: (SaveCheckScope, Any?) -> List<Any?>,
) : (SaveCheckScope, Any?) -> List<Any?>? {
    override fun invoke(scope: SaveCheckScope, value: Any?): List<Any?>? {
        val list = block.invoke(scope, value)
        for (index in list.indices) {
            val item = list[index]
            if (item != null && !scope.canBeSaved(item)) {
                throw IllegalArgumentException("item can't be saved")
            }
        }
        return if (list.isEmpty()) null else ArrayList(list)
    }
}
