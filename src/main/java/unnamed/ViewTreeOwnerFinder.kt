/*
 * Packs many one-argument functions into one class and picks the behaviour by selector. They
 * convert between a PackedPoint and a Pair of floats, list a ViewGroup's children, step from a
 * view to its parent view, and read owner objects stored as view tags. The companion holds one
 * shared instance for each selector from 0 to 10. For each of the lifecycle, back-press
 * dispatcher, saved-state and view-model-store owners, it pairs a parent step with a tag lookup.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import androidx.savedstate.SavedStateRegistryOwner
import com.youfan.tv.R
import kotlin.jvm.internal.Lambda

class ViewTreeOwnerFinder(arity: Int, val selector: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        when (selector) {
            0 -> {
                // Throws if value is not a PackedPoint. Case 1 builds the packed value back from a
                // pair.
                val packed = (value as PackedPoint).value
                // PackedPoint.first and PackedPoint.second split the single packed value into the
                // two components of the pair.
                return Pair(PackedPoint.first(packed), PackedPoint.second(packed))
            }

            1 -> {
                val vector = value as Pair<Float, Float>
                val packed = PointPacking.pack(vector.first, vector.second)
                return PackedPoint(packed)
            }

            2 -> {
                // A null view or a plain View that is not a group gives null, not an empty
                // sequence.
                val view = value as View?
                val group = if (view is ViewGroup) view else null
                return if (group != null) ChildViewSequence(group) else null
            }

            3 -> {
                // Unlike selector 2, this cast throws on a null value.
                val view = value as View
                // The parent can be a ViewParent that is not a View, as at the top of the
                // hierarchy; the safe cast then returns null instead of throwing.
                val parent = view.parent
                return parent as? View
            }

            4 -> {
                val view = value as View
                // A missing tag, or a tag of another type, gives null rather than an exception.
                val tag = view.getTag(R.id.view_tree_lifecycle_owner)
                return tag as? LifecycleOwner
            }

            5 -> {
                val view = value as View
                val parent = view.parent
                return parent as? View
            }

            6 -> {
                val view = value as View
                val tag = view.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner)
                return tag as? OnBackPressedDispatcherOwner
            }

            7 -> {
                val view = value as View
                val parent = view.parent
                return parent as? View
            }

            8 -> {
                val view = value as View
                val tag = view.getTag(R.id.view_tree_saved_state_registry_owner)
                return tag as? SavedStateRegistryOwner
            }

            9 -> {
                val view = value as View
                val parent = view.parent
                return parent as? View
            }

            10 -> {
                val view = value as View
                val tag = view.getTag(R.id.view_tree_view_model_store_owner)
                return tag as? ViewModelStoreOwner
            }

            11 -> {
                (value as Number).toInt()
                return null
            }

            12 -> {
                (value as Number).toInt()
                return null
            }

            else -> {
                // Throws unless the entry is a NavBackStackEntry whose destination is a
                // NavGraph.
                val destination = ((value as EntryHolder).entry() as NavBackStackEntry).destination
                val group = destination as NavGraph
                val marker = Destination.MARKER
                // The step function is cast without a check. generateSequence starts at the graph
                // and calls next on each item until it returns null.
                val next = DestinationLambdas.next as (Destination) -> Destination?
                for (item in generateSequence<Destination>(group, next)) {
                    // the chain is only walked, its items are not used
                }
                // Whatever the chain contains, this branch returns null.
                return null
            }
        }
    }

    companion object {
        /**
         * Every instance here has arity 1 and a fixed selector. Selectors 11 and above have no
         * shared instance in this companion.
         */
        @JvmField
        val toVector = ViewTreeOwnerFinder(1, 0)

        @JvmField
        val fromVector = ViewTreeOwnerFinder(1, 1)

        @JvmField
        val childrenOf = ViewTreeOwnerFinder(1, 2)

        @JvmField
        val lifecycleParent = ViewTreeOwnerFinder(1, 3)

        @JvmField
        val lifecycleOwner = ViewTreeOwnerFinder(1, 4)

        @JvmField
        val backPressedParent = ViewTreeOwnerFinder(1, 5)

        @JvmField
        val backPressedOwner = ViewTreeOwnerFinder(1, 6)

        @JvmField
        val savedStateParent = ViewTreeOwnerFinder(1, 7)

        @JvmField
        val savedStateOwner = ViewTreeOwnerFinder(1, 8)

        @JvmField
        val viewModelParent = ViewTreeOwnerFinder(1, 9)

        @JvmField
        val viewModelStoreOwner = ViewTreeOwnerFinder(1, 10)
    }
}
