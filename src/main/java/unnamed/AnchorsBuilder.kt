package unnamed

class AnchorsBuilder(val sheetHeight: Float, val packedOffset: Long, val sheetState: SheetStateHolder) : Function1<AnchorsMap, Unit> {
    override fun invoke(anchors: AnchorsMap) {
        val map = anchors.map
        map[SheetAnchor.Hidden] = this.sheetHeight
        // Uses the low 32 bits of packedOffset as a signed Int, e.g. a packed value of 800 gives i
        // = 800.0.
        val i = (this.packedOffset and 4294967295L).toInt().toFloat()
        // With sheetHeight 1000 and i 800: PartiallyExpanded is 500 and Expanded is 200; i of 1200
        // clamps Expanded to 0; i of 0 adds no Expanded anchor.
        if (i > this.sheetHeight / 2.0f && !this.sheetState.skipPartiallyExpanded) {
            map[SheetAnchor.PartiallyExpanded] = this.sheetHeight / 2.0f
        }
        if (i != 0.0f) {
            map[SheetAnchor.Expanded] = kotlin.math.max(0.0f, this.sheetHeight - i)
        }
    }
}
