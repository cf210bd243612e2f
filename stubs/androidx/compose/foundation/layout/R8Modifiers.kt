// Stands in for the R8-renamed foundation-layout facades `a` (PaddingKt) and `d` (SizeKt) that the
// compiled-form UI code calls; each member delegates to the public modifier it was renamed from.
// Trailing `mask` ints are the `$default` masks: a set bit means "use the real default" (0.dp).
package androidx.compose.foundation.layout

import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private fun Int.given(bit: Int) = this and (1 shl bit) == 0

private fun dpOr0(value: Float, mask: Int, bit: Int) = if (mask.given(bit)) value.dp else 0.dp

object a {
    /** `PaddingValues(top, end, bottom)` (start dropped by R8, always default). */
    @JvmStatic
    fun c(top: Float, end: Float, bottom: Float, mask: Int) =
        PaddingValues(0.dp, dpOr0(top, mask, 1), dpOr0(end, mask, 2), dpOr0(bottom, mask, 3))

    @JvmStatic
    fun i(modifier: Modifier, padding: PaddingValues) = modifier.padding(padding)

    @JvmStatic
    fun j(modifier: Modifier, all: Float) = modifier.padding(all.dp)

    @JvmStatic
    fun k(modifier: Modifier, horizontal: Float, vertical: Float) = modifier.padding(horizontal.dp, vertical.dp)

    @JvmStatic
    fun l(modifier: Modifier, horizontal: Float, vertical: Float, mask: Int) =
        modifier.padding(dpOr0(horizontal, mask, 0), dpOr0(vertical, mask, 1))

    @JvmStatic
    fun n(modifier: Modifier, start: Float, top: Float, end: Float, bottom: Float, mask: Int) =
        modifier.padding(dpOr0(start, mask, 0), dpOr0(top, mask, 1), dpOr0(end, mask, 2), dpOr0(bottom, mask, 3))
}

object d {
    @JvmField val b: Modifier = Modifier.fillMaxHeight()
    @JvmField val c: Modifier = Modifier.fillMaxSize()

    @JvmStatic
    fun e(modifier: Modifier, fraction: Float) = modifier.fillMaxWidth(fraction)

    @JvmStatic
    fun g(modifier: Modifier, height: Float) = modifier.height(height.dp)

    @JvmStatic
    fun m(modifier: Modifier, size: Float) = modifier.size(size.dp)

    @JvmStatic
    fun q(modifier: Modifier, width: Float) = modifier.width(width.dp)
}
