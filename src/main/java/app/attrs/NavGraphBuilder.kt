/*
 * Builds a navigation graph: build() first makes the graph through the base builder, then adds the
 * collected non-null destinations in the order addDestination received them, then sets the start
 * destination route. Destinations therefore must be added before build() is called.
 */
package app.attrs

class NavGraphBuilder(private val provider: NavigatorProvider, private val startDestination: String, route: String?) : NavDestinationBuilder<NavGraph>(provider.getNavigator(NavGraphNavigator::class.java), route) {

	private val nodes = ArrayList<NavDestination?>()

	/** Adds a destination that build() puts into the graph. */
	fun addDestination(destination: NavDestination) { nodes += destination }

	override fun build(): NavGraph {
		val graph = super.build()
		for (node in nodes) {
			if (node == null) continue
			graph.addDestination(node)
		}

		if (startDestination == null) {
			if (route != null) {
				throw IllegalStateException("You must set a start destination route")
			} else {
				throw IllegalStateException("You must set a start destination id")
			}
		}

		graph.setStartDestination(startDestination)
		return graph
	}
}
