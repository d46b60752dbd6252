/*
 * Maps a navigation graph to its start destination node, and any other destination to null.
 */
package app.attrs

object StartDestinationResolver : Function1<NavDestination, NavDestination?> {
    override fun invoke(navDestination: NavDestination): NavDestination? =
        if (navDestination is NavGraph) {
            navDestination.findNode(navDestination.startDestinationId)
        } else {
            null
        }
}
