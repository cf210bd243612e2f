/*
 * Builds one row of a channel guide by hand from layout nodes. The row holds a 48dp circular logo
 * box, a 12dp spacer, a weighted column and, optionally, a trailing duration label. Each node
 * follows the same steps: measure policy, composition locals, key hash, then modifier, all written
 * through one node factory and one set of setters. Every startReusableNode is closed by end(true),
 * and every replace group by end(false). That pairing has to hold on every branch, or the slot
 * table gets out of step.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.ui.unit.dp
import flix.gratis.data.api.ChannelGuide
import flix.gratis.data.api.TvProgram

/**
 * Channel guide row.
 *
 * Renders:
 *   - Channel logo, or a fallback icon
 *   - Channel name
 *   - Current program title with a progress bar, or a placeholder
 *   - Program duration label
 */
class ChannelGuideItem(
    val currentProgram: TvProgram?,
    val durationMinutes: Int,
    val channel: ChannelGuide,
    val progress: Float
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // Skips everything when the flags say the inputs are unchanged and the composer allows
        // skipping.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val emptyModifier = ModifierCompanion.INSTANCE
            // Fills the width, with 12dp of horizontal padding and 10dp of vertical padding.
            val rowModifier = emptyModifier.fillMaxWidth(1.0f).padding(12.dp, 10.dp)
            val centerVertically = Alignments.CENTER_VERTICALLY
            val rowPolicy = RowPolicies.rowMeasurePolicy(Arrangements.START, centerVertically, composer, 48)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocals = composer.currentCompositionLocalMap
            val rowContent = ModifierMaterializer.materialize(composer, rowModifier)
            val nodeFactory = UiNodeSetters.CONSTRUCTOR
            composer.startReusableNode()
            // A node is created only on first insertion; on recomposition the existing node is
            // reused and only its properties are updated.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = UiNodeSetters.SET_MEASURE_POLICY
            NodeUpdater.set(composer, rowPolicy, setMeasurePolicy)
            val setLocals = UiNodeSetters.SET_COMPOSITION_LOCALS
            NodeUpdater.set(composer, rowLocals, setLocals)
            val setKeyHash = UiNodeSetters.SET_COMPOSITE_KEY_HASH
            // The key hash is written only when inserting or when the remembered hash differs,
            // which avoids writing it again on every pass.
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                ComposeOutlines.updateKeyHash(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }
            val setModifier = UiNodeSetters.SET_MODIFIER
            NodeUpdater.set(composer, rowContent, setModifier)

            // Channel logo: image or icon inside a circle
            val iconModifier = emptyModifier.size(48.dp)
            val circle = RoundShapes.CIRCLE
            val iconBoxModifier = androidx.compose.foundation.a.b(
                ClipModifiers.clip(iconModifier, circle), AppColors.ICON_BACKGROUND, BasicShapes.RECTANGLE
            )
            val boxPolicy = BoxPolicies.boxMeasurePolicy(Alignments.CENTER, false)
            val boxKeyHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocalMap
            val boxContent = ModifierMaterializer.materialize(composer, iconBoxModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            NodeUpdater.set(composer, boxPolicy, setMeasurePolicy)
            NodeUpdater.set(composer, boxLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                ComposeOutlines.updateKeyHash(boxKeyHash, composer, boxKeyHash, setKeyHash)
            }
            NodeUpdater.set(composer, boxContent, setModifier)
            val channel = this.channel
            val channelIcon = channel.channel_icon
            // A remote logo is loaded only for a non-null, non-empty icon string; otherwise a 24dp
            // fallback icon tinted with the secondary color is drawn.
            if (channelIcon != null && channelIcon.length != 0) {
                composer.startReplaceGroup(1541454140)
                // The image is 40dp and clipped to a circle inside the 48dp box, with the channel
                // name as its description; the same vector painter is passed twice.
                SingletonAsyncImageKt.AsyncImage_Vb_qNX0(
                    channel.channel_icon,
                    channel.channelNameStr,
                    ClipModifiers.clip(emptyModifier.size(40.dp), circle),
                    null,
                    Painters.rememberVector(ThemeValues.channelIcon(), composer),
                    Painters.rememberVector(ThemeValues.channelIcon(), composer),
                    null, null, null, null,
                    ContentScales.LOGO_SCALE,
                    0.0f, null, 0, false, null,
                    composer, 294912, 6, 64456
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(1542126561)
                val icon = ThemeValues.channelIcon()
                val tint = AppColors.SECONDARY
                IconDisplay.icon(
                    icon, null, emptyModifier.size(24.dp), tint,
                    composer, 3504, 0
                )
                composer.end(false)
            }
            // Closes the logo box node opened above.
            composer.end(true)

            Spacers.spacer(composer, emptyModifier.width(12.dp))

            // Channel name + program info column
            if (!(1.0f > 0.0)) {
                Checks.illegalArgument(ComposeOutlines.describe(1.0f, "invalid weight ", "; must be greater than zero"))
                return
            }
            // A weight of 1.0 with fill set lets this column take all the width left over by the
            // logo, the spacer and the duration label.
            val element = LayoutWeightElement(1.0f.coerceAtMost(Float.MAX_VALUE), true)
            val columnPolicy = ColumnPolicies.columnMeasurePolicy(Arrangements.TOP, Alignments.START, composer, 0)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocalMap
            val columnContent = ModifierMaterializer.materialize(composer, element)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
            NodeUpdater.set(composer, columnLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                ComposeOutlines.updateKeyHash(columnKeyHash, composer, columnKeyHash, setKeyHash)
            }
            NodeUpdater.set(composer, columnContent, setModifier)
            val channelName = channel.channelNameStr
            val nameSize = ThemeValues.sp(13)
            val nameWeight = FontWeights.TITLE
            TextViews.text(
                channelName, null, AppColors.PRIMARY, nameSize, null, nameWeight, 0L, null, null, 0L,
                2, false, 1, 0, null, composer, 200064, 3120, 120786
            )

            // Program info or placeholder
            val currentProgram = this.currentProgram
            // With a program, the row shows a 12sp title, a 4dp gap and a 3dp progress bar;
            // without one, it shows a fixed placeholder text in the tertiary color.
            if (currentProgram != null) {
                composer.startReplaceGroup(-1416700974)
                val programTitle = currentProgram.programTitle
                val titleSize = ThemeValues.sp(12)
                val secondary = AppColors.SECONDARY
                TextViews.text(
                    programTitle, null, secondary, titleSize, null, null, 0L, null, null, 0L,
                    2, false, 1, 0, null, composer, 3456, 3120, 120818
                )
                Spacers.spacer(composer, emptyModifier.height(4.dp))
                val progress = this.progress
                // The provider lambda is rebuilt only when `progress` changes; otherwise the
                // remembered one keeps returning the earlier value.
                val progressChanged = composer.changed(progress)
                var progressProvider = composer.rememberedValue()
                if (progressChanged || progressProvider === Composer.Empty) {
                    progressProvider = ProgressLambda(progress, 3)
                    composer.updateRememberedValue(progressProvider)
                }
                ProgressIndicators.linear(
                    progressProvider as Function0<*>,
                    ClipModifiers.clip(
                        emptyModifier.fillMaxWidth(1.0f).height(3.dp),
                        RoundShapes.rounded(2.0f)
                    ),
                    AppColors.PROGRESS,
                    ColorMath.withAlpha(secondary, 0.2f),
                    0, 0.0f, null, composer, 3456, 112
                )
                composer.end(false)
            } else {
                composer.startReplaceGroup(-1415850551)
                val placeholderSize = ThemeValues.sp(12)
                TextViews.text(
                    "Sem informa\u00e7\u00e3o", null, AppColors.TERTIARY, placeholderSize, null, null, 0L, null, null, 0L,
                    0, false, 1, 0, null, composer, 3462, 3072, 122866
                )
                composer.end(false)
            }
            // Closes the column node.
            composer.end(true)

            // Duration label: format as "{h}h {m}min", "{h}h" or "{m}min"
            val durationMinutes = this.durationMinutes
            // The label appears only with a current program and a positive duration. For example,
            // 135 gives hours 2 and mins 15, so "2h 15min"; 120 gives mins 0, so join(2, "h"); 45
            // takes the else branch and gives join(45, "min").
            if (currentProgram != null && durationMinutes > 0) {
                composer.startReplaceGroup(1595023599)
                val durationLabel = if (durationMinutes >= 60) {
                    val hours = durationMinutes / 60
                    val mins = durationMinutes % 60
                    if (mins > 0) "${hours}h ${mins}min" else TextOutlines.join(hours, "h")
                } else {
                    TextOutlines.join(durationMinutes, "min")
                }
                val labelSize = TextOutlines.spaceThenSp(emptyModifier, 8.0f, composer, 11)
                TextViews.text(
                    durationLabel, null, AppColors.TERTIARY, labelSize, null, FontWeights.LABEL, 0L, null, null, 0L,
                    0, false, 0, 0, null, composer, 200064, 0, 131026
                )
            } else {
                // An empty replace group is opened here so the single end(false) below closes a
                // group on both branches.
                composer.startReplaceGroup(1575306607)
            }
            composer.end(false)
            // Closes the row node.
            composer.end(true)
        }
    }
}
