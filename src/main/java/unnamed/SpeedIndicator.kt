/*
 * Draws a compact row with a signal-quality icon chosen from the label text, a small gap, then a
 * column with the label and, for positive speeds, a formatted speed line. The row and column nodes
 * are emitted with the same create-or-reuse sequence, and the column is nested inside the row.
 * Because of that nesting, the closing end calls must run in reverse order of opening. The icon
 * field serves both as the visible label and as the key that picks the icon, and color tints both.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.SignalCellular4Bar
import androidx.compose.material.icons.filled.SignalCellularAlt
import androidx.compose.material.icons.filled.SignalCellularAlt1Bar
import androidx.compose.material.icons.filled.SignalCellularAlt2Bar
import androidx.compose.ui.unit.dp

/**
 * Speed indicator content: a quality icon, its label and, when the speed is positive,
 * the speed in Kbps or Mbps.
 */
class SpeedIndicator(
    @JvmField val icon: String,
    @JvmField val color: Long,
    @JvmField val speed: Float
) : Function2<Any?, Any?, Any?> {

    /**
     * p1 must be a Composer and p2 an Int of change flags; either cast throws otherwise.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        // Nothing changed and the composer may skip: keep the previous content.
        if (((p2 as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val modifier = EmptyModifier.INSTANCE
            // Padding of 10dp horizontally and 6dp vertically surrounds the whole row.
            val rowModifier = modifier.padding(10.dp, 6.dp)
            val verticalAlignment = Alignments.centerVertically
            val rowPolicy = RowLayout.measurePolicy(Arrangements.start, verticalAlignment, composer, 48)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocalMap = composer.currentCompositionLocalMap
            val rowMaterialized = ComposeWidgets.materializeModifier(composer, rowModifier)
            val factory = NodeOps.factory
            // Emit the row layout node.
            composer.startReusableNode()
            // On first composition a new node is built from the factory; afterwards the existing
            // node is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            // The node setters are kept in locals because the column below applies them again to
            // its own node.
            val setMeasurePolicy = NodeOps.setMeasurePolicy
            ComposeSupport.update(composer, rowPolicy, setMeasurePolicy)
            val setLocalMap = NodeOps.setLocalMap
            ComposeSupport.update(composer, rowLocalMap, setLocalMap)
            val setKeyHash = NodeOps.setCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                KeyHashHelper.applyCompositeKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            val setModifier = NodeOps.setModifier
            ComposeSupport.update(composer, rowMaterialized, setModifier)
            // Labels other than the three listed fall to the default branch, one bar.
            val qualityIcon = when (icon) {
                "Excelente" -> Icons.Filled.SignalCellular4Bar
                "Boa" -> Icons.Filled.SignalCellularAlt
                "Regular" -> Icons.Filled.SignalCellularAlt2Bar
                else -> Icons.Filled.SignalCellularAlt1Bar
            }
            // Label matching above is exact and case sensitive, so for example "excelente" gets
            // one bar; the chosen icon is drawn 16dp square and followed by a 6dp gap.
            val iconModifier = modifier.size(16.dp)
            val color = this.color
            IconDisplay.render(qualityIcon, null, iconModifier, color, composer, 432, 0)
            SpacerRenderer.spacer(composer, modifier.width(6.dp))
            // The column has no modifier and is emitted while the row node is still open, so it
            // sits in the row after the icon and spacer.
            val columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, Alignments.start, composer, 0)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocalMap = composer.currentCompositionLocalMap
            val columnMaterialized = ComposeWidgets.materializeModifier(composer, modifier)
            // Emit the column layout node.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            ComposeSupport.update(composer, columnPolicy, setMeasurePolicy)
            ComposeSupport.update(composer, columnLocalMap, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                KeyHashHelper.applyCompositeKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            ComposeSupport.update(composer, columnMaterialized, setModifier)
            // The label is the icon string itself at 11sp, in the same color as the icon.
            TextRenderer.text(
                icon, null, color, TextUnits.sp(11), null, FontWeights.labelWeight, 0L, null, null, 0L,
                0, false, 0, 0, null, composer, 199680, 0, 131026
            )
            val speed = this.speed
            // A zero or negative speed shows no speed line; each branch opens a replace group with
            // its own key so the composer can tell the two layouts apart.
            if (speed > 0.0f) {
                composer.startReplaceGroup(1963396012)
                // Values above 1000 are shown in Mbps with one decimal, so 2500 gives "2.5 Mbps",
                // and the separator follows the default locale. Values up to 1000 are truncated to
                // Kbps, so 1000 gives "1000 Kbps" and 999.9 gives "999 Kbps".
                val formatted = if (speed > 1000.0f) {
                    String.format("%.1f", speed / 1000.0f) + " Mbps"
                } else {
                    StringHelpers.concat(speed.toInt(), " Kbps")
                }
                TextRenderer.text(
                    formatted, null, TextColors.secondary, TextUnits.sp(9), null, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, composer, 3456, 0, 131058
                )
            } else {
                composer.startReplaceGroup(1847129861)
            }
            // These three calls close the replace group, the column node and the row node, in that
            // order; dropping or reordering one would leave the composer's groups misaligned.
            composer.end(false)
            composer.end(true)
            composer.end(true)
        }
        return Unit
    }
}
