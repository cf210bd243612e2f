/*
 * Measures every child with the incoming constraints and packs them left to right into rows, with
 * a roundToPx(8) gap between items and a roundToPx(12) gap between rows. The loop and flushRow
 * share the row state through the Ref cells and lists, and the finished rows and their offsets go
 * to FlowRowPlaceAction for placement.
 */
package unnamed

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable

import kotlin.jvm.internal.Ref

class FlowRowMeasurePolicy : PackedMeasurePolicy {
    companion object {
        // Closes the current row: stores it with its height and vertical offset, then resets the row state
        @JvmStatic
        fun flushRow(rows: ArrayList<Any?>, totalHeight: Ref.IntRef, scope: MeasureScope, currentRow: ArrayList<Placeable>, rowHeights: ArrayList<Int>, rowHeight: Ref.IntRef, rowOffsets: ArrayList<Int>, maxWidth: Ref.IntRef, rowWidth: Ref.IntRef) {
            if (!rows.isEmpty()) {
                // No gap goes above the first row: two rows of height 20 with a 12 px gap get
                // offsets 0 and 32 and a total height of 52.
                totalHeight.element += scope.roundToPx(12.0f)
            }
            // Copied because currentRow is cleared below; rows, rowHeights and rowOffsets stay in
            // row order.
            rows.add(currentRow.toList())
            rowHeights.add(rowHeight.element)
            rowOffsets.add(totalHeight.element)
            totalHeight.element += rowHeight.element
            maxWidth.element = Math.max(maxWidth.element, rowWidth.element)
            currentRow.clear()
            rowWidth.element = 0
            rowHeight.element = 0
        }
    }

    /**
     * Wraps items into rows. If the max width is 100 and roundToPx(8.0f) is 8, widths 40, 40, 40 give
     * 40+8+40=88 and then 136 > 100, so the rows are [40, 40] and [40].
     */
    override fun measure(scope: MeasureScope, measurables: List<Measurable>, constraints: Long): MeasureResult {
        val rows = ArrayList<Any?>()
        val rowHeights = ArrayList<Int>()
        val rowOffsets = ArrayList<Int>()
        val maxWidth = Ref.IntRef()
        val totalHeight = Ref.IntRef()
        val currentRow = ArrayList<Placeable>()
        val rowWidth = Ref.IntRef()
        val rowHeight = Ref.IntRef()

        val size = measurables.size
        for (i in 0 until size) {
            val placeable = measurables[i].measure(constraints)
            // The non-empty check lets an item wider than the max width still start a row of its
            // own.
            if (currentRow.isNotEmpty() && rowWidth.element + scope.roundToPx(8.0f) + placeable.width > PackedConstraints.maxWidth(constraints)) {
                flushRow(rows, totalHeight, scope, currentRow, rowHeights, rowHeight, rowOffsets, maxWidth, rowWidth)
            }
            // Gaps go only between items, never before the first item of a row.
            if (currentRow.isNotEmpty()) {
                rowWidth.element += scope.roundToPx(8.0f)
            }
            currentRow.add(placeable)
            rowWidth.element += placeable.width
            rowHeight.element = Math.max(rowHeight.element, placeable.height)
        }
        // With no measurables no row is flushed, and the size falls back to the min constraints.
        if (currentRow.isNotEmpty()) {
            flushRow(rows, totalHeight, scope, currentRow, rowHeights, rowHeight, rowOffsets, maxWidth, rowWidth)
        }
        // The width is the widest row, gaps included, raised to minWidth but not clamped to
        // maxWidth.
        val max = Math.max(maxWidth.element, PackedConstraints.minWidth(constraints))
        return scope.layout(max, Math.max(totalHeight.element, PackedConstraints.minHeight(constraints)), placementBlock = FlowRowPlaceAction(rows, scope, max, rowOffsets))
    }
}
