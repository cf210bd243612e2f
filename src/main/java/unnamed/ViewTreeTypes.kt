package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.navigation.NavGraph

// Names used by the merged lookups of ViewTreeOwnerFinder.

/** An offset packed in a Long: x in the high 32 bits, y in the low. */
class PackedPoint(val value: Long) {
    companion object {
        fun first(packed: Long): Float = Float.fromBits((packed ushr 32).toInt())
        fun second(packed: Long): Float = Float.fromBits(packed.toInt())
    }
}

object PointPacking {
    fun pack(x: Float, y: Float): Long = (x.toRawBits().toLong() shl 32) or (y.toRawBits().toLong() and 0xFFFF_FFFFL)
}

class ChildViewSequence(group: ViewGroup) : Sequence<View> by group.children

/** Something that holds a back-stack entry. */
fun interface EntryHolder {
    fun entry(): Any?
}

/** The companion the start-destination walk starts from. */
val androidx.navigation.NavDestination.Companion.MARKER: NavGraph.Companion get() = NavGraph

object DestinationLambdas {
    /** A graph's start destination, or null past the last graph. */
    val next: (Destination) -> Destination? = { (it as? NavGraph)?.findNode(it.startDestinationId) }
}
