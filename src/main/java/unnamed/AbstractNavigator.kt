/*
 * Base class for navigators that hold a NavigatorState once attached. navigate maps each entry
 * through NavigateMapper, drops null results and adds the rest to the state. popBackStack walks
 * the back stack from its top down to the requested entry and pops from there. When the state is
 * unset, getState reports through ErrorLogger and returns null; if that returns, the !! at each
 * call site throws.
 */
package unnamed

import androidx.navigation.NavOptions
import androidx.navigation.NavigatorState

public abstract class AbstractNavigator {
    @JvmField
    public var state: NavigatorState? = null

    @JvmField
    public var attached: Boolean = false

    public fun getState(): NavigatorState? = state ?: run {
        ErrorLogger.fail("You cannot access the Navigator's state until the Navigator is attached")
        null
    }

    public open fun navigate(entries: List<BackStackEntry>, options: NavOptions?) {
        entries.asSequence()
            .map(NavigateMapper(this, options, 3))
            .filterNotNull()
            .forEach { getState()!!.addEntry(it) }
    }

    public open fun navigate(destination: Destination): Destination? = destination

    public open fun popBackStack(entry: BackStackEntry, keepState: Boolean) {
        val backStack = getState()!!.backStack.flow.value as List<BackStackEntry>

        if (backStack.contains(entry)) {
            // Walk back from the top until the requested entry is reached
            val iterator = backStack.listIterator(backStack.size)
            var previous: BackStackEntry? = null
            // If isPopAllowed returns false before the entry is reached, the walk stops there and
            // the last entry visited, or none at all, is popped.
            while (isPopAllowed()) {
                previous = iterator.previous()
                if (previous == entry) {
                    break
                }
            }

            previous?.let { getState()!!.pop(it, keepState) }
        } else {
            MessageLogger.log(
                "popBackStack was called with ", entry, " which does not exist in back stack ", backStack
            )
        }
    }

    public open fun isPopAllowed(): Boolean = true

    public abstract fun createDestination(): Destination
}
