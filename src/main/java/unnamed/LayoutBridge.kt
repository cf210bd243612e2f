package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.background
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusTarget
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Layout names of the compiled-form UI code (measure policies, arrangements, alignments, spacers,
// boxes, scopes), joined to foundation-layout. Several holders are R8-merged classes that also
// carry app members; only their layout members live here.

/** Row measure policy (`rowMeasurePolicy`) under its compiled-form names. */
object RowLayouts {
    @JvmStatic
    fun rowMeasurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        LayoutInternals.row(arrangement, alignment, composer, changed)

    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        rowMeasurePolicy(arrangement, alignment, composer, changed)

    @JvmStatic
    fun rowPolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int) =
        rowMeasurePolicy(arrangement, alignment, composer, changed)
}

typealias RowLayout = RowLayouts
typealias RowPolicies = RowLayouts
typealias RowColumnMeasurer = RowLayouts

/** Column measure policy (`columnMeasurePolicy`) under its compiled-form names. */
object ColumnLayouts {
    @JvmStatic
    fun columnMeasurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        LayoutInternals.column(arrangement, alignment, composer, changed)

    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        columnMeasurePolicy(arrangement, alignment, composer, changed)

    @JvmStatic
    fun columnPolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        columnMeasurePolicy(arrangement, alignment, composer, changed)
}

typealias ColumnLayout = ColumnLayouts
typealias ColumnPolicies = ColumnLayouts
typealias ColumnMeasurer = ColumnLayouts

/** Box measure policy and the content-less Box. */
object BoxLayouts {
    @JvmStatic
    fun boxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        LayoutInternals.box(alignment, propagateMinConstraints)

    @JvmStatic
    fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean) = boxMeasurePolicy(alignment, propagateMinConstraints)

    @JvmStatic
    fun boxPolicy(alignment: Alignment, propagateMinConstraints: Boolean) = boxMeasurePolicy(alignment, propagateMinConstraints)

    @JvmStatic
    fun box(modifier: Modifier, composer: Composer, changed: Int) = LayoutInternals.emptyBox(modifier, composer, changed)

    @JvmStatic
    fun emptyBox(modifier: Modifier, composer: Composer, changed: Int) = LayoutInternals.emptyBox(modifier, composer, changed)
}

typealias BoxLayout = BoxLayouts
typealias BoxPolicies = BoxLayouts
typealias Boxes = BoxLayouts

/** `Spacer(modifier)`. */
object Spacers {
    @JvmStatic
    fun spacer(composer: Composer, modifier: Modifier) = LayoutInternals.spacer(composer, modifier)
}

typealias SpacerRenderer = Spacers

/** R8-merged: `Spacer(modifier)` here; pairing-screen composables and parcel writers elsewhere. */
object SpacerBox {
    @JvmStatic
    fun spacer(composer: Composer, modifier: Modifier) = Spacers.spacer(composer, modifier)

    @JvmStatic
    fun draw(composer: Composer, modifier: Modifier) = Spacers.spacer(composer, modifier)

    /** Phone route `tv_pairing?uuid=` (AccountScreens.kt). */
    @JvmStatic @androidx.compose.runtime.Composable
    fun ItemScreen(host: androidx.navigation.NavHostController, uuid: String?, viewModel: SessionViewModel?) =
        TvLinkScreen(host, uuid, viewModel ?: appViewModel())

    /** One numbered step of "Assista na sua TV" (ComposableLambdaDispatcher 2): a round badge with [number], then [text]. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun stepRow(number: String, text: String, composer: Composer, changed: Int) = callComposable(composer) {
        androidx.compose.foundation.layout.Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
            androidx.compose.foundation.layout.Box(
                Modifier.size(28.dp).background(AccentColor, androidx.compose.foundation.shape.CircleShape),
                contentAlignment = androidx.compose.ui.Alignment.Center,
            ) { androidx.compose.material3.Text(number, color = androidx.compose.ui.graphics.Color.White, fontSize = 14.sp) }
            androidx.compose.foundation.layout.Spacer(Modifier.width(12.dp))
            androidx.compose.material3.Text(text, color = TextSecondary, fontSize = 14.sp)
        }
    }

    /** A linked TV's badge (ComposableLambdaDispatcher 9): the TV icon in the accent colour. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun primaryBoxContent(composer: Composer, changed: Int) = callComposable(composer) {
        androidx.compose.material3.Icon(TextSizeUnits.tv(), null, Modifier.size(28.dp), tint = AccentColor)
    }

    /** The linked-TV success badge (ComposableLambdaDispatcher 10): a check mark. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun secondaryBoxContent(composer: Composer, changed: Int) = callComposable(composer) {
        androidx.compose.material3.Icon(androidx.compose.material.icons.Icons.Filled.CheckCircle, null, Modifier.size(28.dp), tint = AccentColor)
    }
}

/**
 * R8 outline of `Spacer(Modifier.width(gap.dp))` followed by the value `sp.sp` (packed), found in a
 * Text's fontSize slot: the spacer is emitted while the Text's arguments are evaluated.
 */
object MessageFormatter {
    @JvmStatic
    fun spacedFontSize(modifier: Modifier, gap: Float, composer: Composer, sp: Int): Long {
        Spacers.spacer(composer, modifier.width(gap.dp))
        return packSp(sp.toFloat())
    }

    @JvmStatic
    fun spaceAndTextSize(modifier: Modifier, gap: Float, composer: Composer, sp: Int) = spacedFontSize(modifier, gap, composer, sp)
}

typealias RowSpacing = MessageFormatter

/** `Arrangement.spacedBy(space.dp)`: the rtl flag and alignment lambda are the ones spacedBy itself builds. */
@Suppress("UNUSED_PARAMETER")
fun BoxConfig(space: Float, rtlMirror: Boolean, alignment: Any?): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.dp)

@Suppress("UNUSED_PARAMETER")
fun SpacedArrangement(space: Float, rtlMirror: Boolean, alignment: Any?) = BoxConfig(space, rtlMirror, alignment)

/** The alignment lambda that `spacedBy` builds (start of the remaining space); BoxConfig ignores it. */
object LayoutLambdas {
    @JvmField val spacedByAlignment: (Int, LayoutDirection) -> Int = { size, dir -> Alignment.Start.align(0, size, dir) }
    @JvmField val spacingAlignment = spacedByAlignment
    @JvmField val defaultAlignment = spacedByAlignment
}

typealias SharedLambda = LayoutLambdas
typealias ComposeCallbacks = LayoutLambdas

/** `PaddingValues(start, top, end, bottom)` in dp. */
fun Insets(start: Float, top: Float, end: Float, bottom: Float) = PaddingValues(start.dp, top.dp, end.dp, bottom.dp)

fun EdgePadding(start: Float, top: Float, end: Float, bottom: Float) = Insets(start, top, end, bottom)

object Arrangements {
    @JvmField val start: Arrangement.Horizontal = Arrangement.Start
    @JvmField val START = start
    @JvmField val rowArrangement = start
    @JvmField val top: Arrangement.Vertical = Arrangement.Top
    @JvmField val TOP = top
    @JvmField val columnArrangement = top

    /** Home value, statistic name, away value. */
    @JvmField val statRowArrangement: Arrangement.Horizontal = Arrangement.SpaceBetween
}

object RowArrangement {
    @JvmField val top: Arrangement.Vertical = Arrangement.Top
    @JvmField val center: Arrangement.HorizontalOrVertical = Arrangement.Center
}

/** Alignment members of an R8-merged holder. */
object Alignments {
    @JvmField val centerVertically: Alignment.Vertical = Alignment.CenterVertically
    @JvmField val CENTER_VERTICALLY = centerVertically
    @JvmField val itemRowAlignment = centerVertically
    @JvmField val top: Alignment.Vertical = Alignment.Top
    @JvmField val rowAlignment = top
    @JvmField val start: Alignment.Horizontal = Alignment.Start
    @JvmField val START = start
    @JvmField val columnAlignment = start
    @JvmField val centerHorizontally: Alignment.Horizontal = Alignment.CenterHorizontally
    @JvmField val progressAlignment = centerHorizontally
    @JvmField val horizontalDefault = centerHorizontally
    @JvmField val center: Alignment = Alignment.Center
    @JvmField val CENTER = center
    @JvmField val placeholderAlignment = center
    @JvmField val topStart: Alignment = Alignment.TopStart
    @JvmField val screenBoxAlignment = topStart
    @JvmField val bottomStart: Alignment = Alignment.BottomStart

    /** The TV player's route (R8 merged Routes.buildRoute into this holder). */
    @JvmStatic
    fun seriesRoute(type: String, id: Int, title: String, seriesId: Int?, seriesName: String?, seasonNumber: Int?, posterUrl: String?, position: Long?, mask: Int) =
        Routes.buildRoute(type, id, title, seriesId, seriesName, seasonNumber, posterUrl, position, mask)
}

/** `RowScope.weight(w)` of the compiled form. */
object RowScopeImpl {
    val INSTANCE get() = this

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun weight(scope: RowScopeImpl, modifier: Modifier, weight: Float): Modifier = LayoutInternals.weight(modifier, weight, true)
}

/** The inlined `RowScope.weight(w, fill)` (the real element class is internal). */
fun LayoutWeightElement(weight: Float, fill: Boolean): Modifier = LayoutInternals.weight(Modifier, weight, fill)

/** The inlined `ColumnScope.align(alignment)` (the real element class is internal). */
fun HorizontalAlignElement(alignment: Alignment.Horizontal): Modifier = LayoutInternals.align(Modifier, alignment)

/** The last step of the inlined `focusGroup()` (the real element is internal). */
@JvmField val FocusTargetElement: Modifier = Modifier.focusTarget()
