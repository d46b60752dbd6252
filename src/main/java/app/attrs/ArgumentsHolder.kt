/*
 * Pairs a destination id with the argument bundle meant for it.
 */
package app.attrs

import android.os.Bundle

interface ArgumentsHolder {
    val destinationId: Int
    val arguments: Bundle
}
