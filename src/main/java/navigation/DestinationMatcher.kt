/*
 * True if the destination or any graph that encloses it has the given id.
 */
package navigation

import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy

fun containsDestinationId(destinationId: Int, destination: NavDestination): Boolean = destination.hierarchy
    .any { it.id == destinationId }
