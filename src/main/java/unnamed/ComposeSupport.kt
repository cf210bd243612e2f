package unnamed

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SignalCellularAlt
import androidx.compose.ui.graphics.Brush
object ComposeSupport {
    @JvmStatic
    fun update(composer: Composer, value: Any?, setter: Function2<*, *, *>) = NodeUpdater.set(composer, value, setter)

    @JvmStatic
    fun applyKeyHash(remembered: Int, composer: Composer, hash: Int, setter: Function2<*, *, *>) =
        KeyHashHelper.applyCompositeKeyHash(remembered, composer, hash, setter)

    /** Closes the three nodes the flags name, innermost first. */
    @JvmStatic
    fun endNodes(composer: Composer, first: Boolean, second: Boolean, third: Boolean) {
        composer.end(first)
        composer.end(second)
        composer.end(third)
    }

    /** The connection-quality badge icon. */
    @JvmStatic
    fun qualityIcon() = Icons.Filled.SignalCellularAlt

    /** Adds a path filled with [fill] and gives the fill of the next path (an R8 outline). */
    @JvmStatic
    fun addPathWithNextFill(builder: IconVectorBuilder, nodes: List<*>, fill: Brush, next: Long) =
        SolidColor(next).also { IconVectorBuilder.addPath(builder, nodes, fill) }
}
