/*
 * Holds a single mutable count, zero by default, with data-class equality.
 */
package counters

data class DeltaCounter(
    var count: Int = 0
)
