/*
 * Applies a MutableState value to a drawing target chosen by tag.
 */
package unnamed

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset

class ValueApplier(
    private val state: MutableState,
    private val tag: Int,
) : Function1<Any?, Any> {

    override operator fun invoke(target: Any?): Any = when (tag) {
        0 -> {
            (target as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            kotlin.Unit
        }
        1 -> {
            // Rounds the stored Dp to whole pixels at the target's density and returns it as an x
            // offset, with y always 0.
            IntOffset((target as Density).roundToPx((state.value as Dp).value), 0)
        }
        else -> {
            (target as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            kotlin.Unit
        }
    }
}
