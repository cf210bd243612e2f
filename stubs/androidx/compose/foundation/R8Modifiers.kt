// Stands in for the R8-renamed foundation facades `a` (BackgroundKt), `c` (ClickableKt) and `d`
// (FocusableKt) that the compiled-form UI code calls; each member delegates to the public API.
// Trailing `mask` ints are `$default` masks: a set bit means "use the real default".
package androidx.compose.foundation

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

object a {
    /** `background(brush, shape)`; R8 dropped alpha (always default). */
    @JvmStatic
    fun a(modifier: Modifier, brush: Brush, shape: Shape?, mask: Int) =
        modifier.background(brush, if (mask and 2 == 0 && shape != null) shape else RectangleShape)

    @JvmStatic
    fun b(modifier: Modifier, color: Long, shape: Shape) = modifier.background(Color(color.toULong()), shape)
}

object c {
    /** `clickable(enabled, onClickLabel, onClick = onClick)`; R8 dropped role (always default). */
    @JvmStatic
    fun c(modifier: Modifier, enabled: Boolean, onClickLabel: String?, onClick: () -> Unit, mask: Int) =
        modifier.clickable(enabled = mask and 1 != 0 || enabled, onClickLabel = onClickLabel, onClick = onClick)
}

object d {
    /** First step of the inlined `focusGroup()`: its inspector info, which changes no behaviour. */
    @JvmField val a: Modifier = Modifier
}
