package unnamed

import androidx.compose.material3.SheetValue

class AnchorsBuilder(val sheetHeight: Float, val packedSheetSize: Long, val sheetState: SheetStateHolder) : Function1<AnchorsMap, Unit> {
    override fun invoke(anchors: AnchorsMap) {
        val map = anchors.map
        map[SheetValue.Hidden] = this.sheetHeight
        // Uses the low 32 bits of packedSheetSize (the height) as a signed Int, e.g. a packed value
        // of 800 gives contentHeight = 800.0.
        val contentHeight = (this.packedSheetSize and 4294967295L).toInt().toFloat()
        // With sheetHeight 1000 and contentHeight 800: PartiallyExpanded is 500 and Expanded is
        // 200; contentHeight 1200 clamps Expanded to 0; contentHeight 0 adds no Expanded anchor.
        if (contentHeight > this.sheetHeight / 2.0f && !this.sheetState.skipPartiallyExpanded) {
            map[SheetValue.PartiallyExpanded] = this.sheetHeight / 2.0f
        }
        if (contentHeight != 0.0f) {
            map[SheetValue.Expanded] = kotlin.math.max(0.0f, this.sheetHeight - contentHeight)
        }
    }
}
