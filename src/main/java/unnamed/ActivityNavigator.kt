/*
 * Navigator registered as "activity": it walks the context's ContextWrapper chain to the first
 * Activity, creates destinations bound to itself, throws on every navigate call, and on pop
 * finishes that Activity.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.navigation.Navigator

@Navigator.Name("activity")
open class ActivityNavigator(context: Context) : AbstractNavigator() {
    val activity: Activity? =
            generateSequence(context) { (it as? ContextWrapper)?.baseContext }.firstOrNull {
                it is Activity
            } as
                    Activity?

    override fun createDestination(): NavDestination {
        return ActivityDestination(this)
    }

    override fun navigate(destination: NavDestination): NavDestination? {
        val activityDestination = destination as ActivityDestination
        throw IllegalStateException(
                "Destination ${activityDestination.id} does not have an Intent set."
        )
    }

    override fun isPopAllowed(): Boolean {
        // finish() returns Unit, which is non-null, so this is true exactly when an Activity was
        // found and false when the chain held none.
        return activity?.finish() != null
    }
}
