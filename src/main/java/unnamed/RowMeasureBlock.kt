/*
 * Holds a lazy layout measure scope, packed constraints, an item provider and layout settings for
 * a per-index callback that measures items laid out horizontally. Each invoke forwards these
 * values and the index to ItemMeasurement.measure and returns its result unchanged.
 */
package unnamed

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.ui.Alignment

class RowMeasureBlock(
    val scope: LazyLayoutMeasureScope,
    val constraints: Long,
    val itemProvider: LazyLayoutItemProvider,
    val offset: Long,
    val alignment: Alignment.Vertical,
    val pageAvailableSize: Int,
    val selector: Int,
) : Function1<Int, Any?> {
    /**
     * Measures the item at index as a horizontal row item. It uses the default horizontal
     * alignment, the stored alignment and page size, and false for the tenth argument.
     */
    override fun invoke(index: Int): Any? {
        // Selector 0 and every other value lead to the same call with the same arguments, so the
        // selector does not affect what is measured.
        return when (selector) {
            0 -> {
                val horizontalAlignment = Alignments.horizontalDefault
                // The layout direction is read from the scope on each call, not stored in a field,
                // so it follows the scope at measure time.
                val layoutDirection = scope.layoutDirection
                // The arguments in order are: scope, index, constraints, provider, offset, the
                // fixed horizontal orientation, the default horizontal alignment, the stored
                // vertical alignment, the direction, false, and the page size. The orientation and
                // horizontal alignment are fixed here, while the remaining values come from the
                // fields.
                ItemMeasurement.measure(
                    scope,
                    index,
                    constraints,
                    itemProvider,
                    offset,
                    Orientation.Horizontal,
                    horizontalAlignment,
                    alignment,
                    layoutDirection,
                    false,
                    pageAvailableSize
                )
            }

            else -> {
                val horizontalAlignment = Alignments.horizontalDefault
                val layoutDirection = scope.layoutDirection
                ItemMeasurement.measure(
                    scope,
                    index,
                    constraints,
                    itemProvider,
                    offset,
                    Orientation.Horizontal,
                    horizontalAlignment,
                    alignment,
                    layoutDirection,
                    false,
                    pageAvailableSize
                )
            }
        }
    }
}
