package unnamed

import androidx.navigation.NavGraph
import androidx.navigation.Navigator

/**
 * Both factory methods return a new ComposeDestination bound to this navigator.
 */
@Navigator.Name("navigation")
class GraphNavigator(provider: NavigatorProvider) : NavigatorBase(provider) {
    override fun createDestination(): NavDestination = ComposeDestination(this)
    override fun createGraph(): NavGraph {
        return ComposeDestination(this)
    }
}
