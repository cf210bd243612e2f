package unnamed

abstract class ReminderCard {
    companion object {
        /** Dagger's check that a @Provides method gave a value. */
        @JvmStatic
        fun <T> checkProvided(value: T): T = value ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")

        /** Phone route `tv_guide` (RouteAction 15). */
        @JvmStatic
        @androidx.compose.runtime.Composable
        fun TvGuideRoute(host: androidx.navigation.NavHostController, viewModel: TvGuideViewModel?) = TvGuideScreen(host, viewModel)
    }
}
