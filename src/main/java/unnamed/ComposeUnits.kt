package unnamed

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/*
 * Unit helpers that the copied library pieces (flow row, offset lambda, pager) use.
 */

/** The whole pixels of [dp] density-independent pixels. */
fun Density.roundToPx(dp: Float): Int = dp.dp.roundToPx()

/** The `IntOffset` of an offset packed as `IntOffset` stores it: x in the high word, y in the low word. */
fun unpackIntOffset(packed: Long): IntOffset = IntOffset((packed shr 32).toInt(), packed.toInt())
