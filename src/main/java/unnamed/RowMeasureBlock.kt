package unnamed

class RowMeasureBlock(
    val scope: ItemMeasureScope,
    val constraints: Long,
    val itemFactory: MeasuredItemFactory,
    val offset: Long,
    val alignment: ItemAlignment,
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
                    LayoutOrientation.Horizontal,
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
                    LayoutOrientation.Horizontal,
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
