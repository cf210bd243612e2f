package unnamed

import androidx.navigation.NavGraph
import androidx.navigation.Navigator

/**
 * Both factory methods return a new GraphDestination bound to this navigator.
 */
@Navigator.Name("navigation")
class GraphNavigator(provider: NavigatorProvider) : NavigatorBase(provider) {
    override fun createDestination(): NavDestination = GraphDestination(this)
    override fun createGraph(): NavGraph {
        return GraphDestination(this)
    }
}
