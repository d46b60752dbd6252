/*
 * A draw handler that adds a reset operation.
 */
package app.draw

interface CacheDrawHandler : DrawHandler {
    fun reset()
}
