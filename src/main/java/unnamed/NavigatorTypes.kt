package unnamed

import android.util.Log
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavOptions
import androidx.navigation.NavigatorState
import kotlinx.coroutines.flow.StateFlow

// The navigator copies (AbstractNavigator, ActivityNavigator, GraphNavigator) joined to navigation's own types.
typealias BackStackEntry = androidx.navigation.NavBackStackEntry
typealias Destination = androidx.navigation.NavDestination
typealias NavDestination = androidx.navigation.NavDestination
typealias NavigatorProvider = androidx.navigation.NavigatorProvider

fun NavigatorState.addEntry(entry: BackStackEntry) = push(entry)

/** The back stack's flow itself (the state exposes it directly). */
val <T> StateFlow<T>.flow: StateFlow<T> get() = this

/**
 * Maps a requested back-stack entry to the one to push: null when [navigator] does not navigate,
 * the same entry when it stays on the destination, else a new entry for the destination it chose.
 */
class NavigateMapper(
    private val navigator: AbstractNavigator,
    private val options: NavOptions?,
    private val arity: Int,
) : (BackStackEntry) -> BackStackEntry? {
    override fun invoke(entry: BackStackEntry): BackStackEntry? {
        val destination = entry.destination
        val target = navigator.navigate(destination) ?: return null
        if (target == destination) return entry
        return navigator.getState()!!.createBackStackEntry(target, target.addInDefaultArgs(entry.arguments))
    }
}

object MessageLogger {
    @JvmStatic
    fun log(vararg parts: Any?) {
        Log.i("Navigator", parts.joinToString(""))
    }
}

/** Destination of an [ActivityNavigator]. */
class ActivityDestination(navigator: ActivityNavigator) : NavDestination("activity")

/** Navigator that [GraphNavigator] builds on; [provider] holds the navigators of its graph. */
abstract class NavigatorBase(@JvmField val provider: NavigatorProvider) : AbstractNavigator() {
    abstract fun createGraph(): NavGraph
}

/** The graph destination a [GraphNavigator] creates. */
class GraphDestination(navigator: NavigatorBase) : NavGraph(NavGraphNavigator(navigator.provider))
