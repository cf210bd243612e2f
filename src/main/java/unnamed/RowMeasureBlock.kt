package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.ui.Alignment

class RowMeasureBlock(
    val scope: LazyLayoutMeasureScope,
    val constraints: Long,
    val itemFactory: LazyLayoutItemProvider,
    val offset: Long,
    val alignment: Alignment.Vertical,
    val flags: Int,
    val selector: Int,
) : Function1<Int, Any?> {
    /**
     * Measures the item at index as a horizontal row item. It uses the default horizontal
     * alignment, the stored alignment and flags, and false for the tenth argument.
     */
    override fun invoke(index: Int): Any? {
        return when (selector) {
            0 -> {
                val horizontalAlignment = Alignments.horizontalDefault
                val scope = this.scope
                // Layout direction is read from the measure scope on every call, not captured when
                // the block is built, so each index sees the current value.
                val layoutDirection = scope.measureScope.layoutDirection
                val flags = this.flags
                ItemMeasurement.measure(
                    scope,
                    index,
                    constraints,
                    itemFactory,
                    offset,
                    Orientation.Horizontal,
                    horizontalAlignment,
                    alignment,
                    layoutDirection,
                    false,
                    flags
                )
            }

            else -> {
                val horizontalAlignment = Alignments.horizontalDefault
                val scope = this.scope
                val layoutDirection = scope.measureScope.layoutDirection
                val flags = this.flags
                ItemMeasurement.measure(
                    scope,
                    index,
                    constraints,
                    itemFactory,
                    offset,
                    Orientation.Horizontal,
                    horizontalAlignment,
                    alignment,
                    layoutDirection,
                    false,
                    flags
                )
            }
        }
    }
}
