package unnamed

/**
 * Both factory methods return a new ComposeDestination bound to this navigator.
 */
@NavigatorName("navigation")
class ComposeNavigator(provider: NavigatorProvider) : NavigatorBase(provider) {
    override fun createDestination(): NavDestination = ComposeDestination(this)
    override fun createGraph(): NavGraphBuilder {
        return ComposeDestination(this)
    }
}
