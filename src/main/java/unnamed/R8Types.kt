package unnamed

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/*
 * R8-shrunk Compose types and members that the copied library pieces (layer and offset lambdas)
 * name (gaps/compose-map.md §10).
 */

typealias OffsetMap = OffsetMapping
typealias ex0 = Dp
typealias d04 = GraphicsLayerScope
typealias ft0 = Density

val Dp.a: Float get() = value

fun GraphicsLayerScope.b(alpha: Float) {
    this.alpha = alpha
}

fun Density.F(dp: Float): Int = dp.dp.roundToPx()

/** Packs an integer offset as `IntOffset` stores it: x in the high word, y in the low word. */
object tr6 {
    @JvmStatic
    fun b(x: Int, y: Int): Long = (x.toLong() shl 32) or (y.toLong() and 0xFFFF_FFFFL)
}

/** The `IntOffset` of a packed offset. */
fun q02(packed: Long): IntOffset = IntOffset((packed shr 32).toInt(), packed.toInt())
