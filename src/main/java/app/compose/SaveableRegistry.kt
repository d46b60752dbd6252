/*
 * Each key maps to a list of values in asMap, and register returns a single-method Disposable
 * handle.
 */
package app.compose

/**
 * To save states under given keys.
 */
interface SaveableRegistry {

    fun asMap(): Map<String, List<Any?>>

    fun get(key: String): Any?

    fun register(key: String, valueProvider: () -> Any?): Disposable

    fun contains(value: Any): Boolean

    fun interface Disposable {
        fun dispose()
    }
}
