/*
 * Builds the body of a watch-progress card by making composer calls directly, from one
 * WatchProgress entry, with one of four layouts chosen by the variant number fixed at
 * construction. Every layout emits the same node tree: an outer box that fills its space and holds
 * a cropped poster image, a vertical gradient overlay, a centered circular play button and a
 * bottom-aligned column with the text lines and a linear progress bar. Each node is opened with
 * startReusableNode, given its measure policy, composition locals, key hash and modifier in that
 * order, filled with children and closed with end(true). The opens and closes must therefore stay
 * balanced in every branch. Each branch stores a WatchProgressFraction in the composer as the
 * progress bar's value function and rebuilds it only when the entry changes.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.ui.unit.dp
import flix.gratis.data.watchprogress.WatchProgress
import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function3

/**
 * Body of a "continue watching" card for [progress].
 * Variants 0 and 2 show the title; variant 1 and the default variant show the series name
 * together with season and episode. Variant 2 and the default variant use the larger layout.
 */
class WatchProgressCardContent(
    @JvmField val progress: WatchProgress,
    @JvmField val variant: Int,
) : Function3<Any, Any, Any, Any> {
    /**
     * Runs as the body of a composable lambda. p2 must be the Composer and p3 an Int of change
     * flags, or the casts throw ClassCastException before anything is emitted. Every branch
     * returns Unit. Any variant other than 0, 1 or 2 falls into the else layout, so variant 7, for
     * example, renders exactly like the default card.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any,
        p2: Any,
        p3: Any,
    ): Any {
        // Read once before branching. This is the marker that rememberedValue returns when a slot
        // holds nothing yet, and the caching step in each branch compares against it by identity.
        val emptyMarker = Composer.Empty
        // Shared by every branch for the info column, so its children stack from the top in the
        // order they are emitted.
        val topArrangement = Arrangements.top
        // Fetched once and used by each branch, through align, to place the play button and the
        // info column.
        val boxScope = androidx.compose.foundation.layout.b.a
        // Branches 0 and 2 label the card with the title only. Branch 1 and else prefer seriesName
        // and can add a season and episode line. The four bodies repeat the same emission steps,
        // so a structural change to one usually has to be copied into the other three to keep them
        // alike.
        return when (variant) {
            0 -> {
                // Every branch uses the same cast. A caller that passes anything but a Composer in
                // the second position fails here.
                val composer = p2 as Composer
                val changed = p3 as Int
                // Skips the whole card only when the masked flags equal exactly 16 and the
                // composer allows skipping. For example, changed = 16 gives 16 and 0x11 = 16, so a
                // skipping composer jumps to the group end. changed = 17 gives 17, so the body
                // runs. A skip leaves the nodes from the previous composition untouched.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // One fill-size modifier is reused for the outer box, the poster image and the
                    // gradient box, so all three cover the same area.
                    val fill: Modifier = Modifier.fillMaxSize()
                    // Children that set no alignment of their own, such as the image and the
                    // gradient, sit at top start of the outer box.
                    val outerPolicy = BoxLayouts.boxMeasurePolicy(Alignments.topStart, false)
                    // The key hash and local map are read before the node opens, so they describe
                    // this box's position in the composition, not the positions of its children.
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    // Materialized with this composer before the node starts. The result is what
                    // setModifier receives after the other three properties.
                    val outerModifier = ModifierMaterializer.materialize(composer, fill)
                    val nodeFactory = UiNodeOps.nodeConstructor
                    // Opens the outer box node. It stays open through the image, gradient, button
                    // and info column, and only the last end(true) of the branch closes it.
                    composer.startReusableNode()
                    // A fresh node is built from nodeFactory only while the composer is inserting.
                    // On recomposition the existing node is reused, and the setters below update
                    // it in place.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = UiNodeOps.setMeasurePolicy
                    // The setters run in a fixed order: measure policy, composition locals, key
                    // hash, then modifier. Each goes through NodeUpdater.set with the value and
                    // its setter function, and the button and info nodes repeat the same order.
                    NodeUpdater.set(composer, outerPolicy, setMeasurePolicy)
                    val setLocalMap = UiNodeOps.setLocalMap
                    NodeUpdater.set(composer, localMap, setLocalMap)
                    val setKeyHash = UiNodeOps.setKeyHash
                    // The hash is written when inserting, or when the remembered value differs
                    // from the current hash. A card that now sits at a different place in the
                    // composition gets its new hash applied. An unchanged hash is left as it is.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = UiNodeOps.setModifier
                    NodeUpdater.set(composer, outerModifier, setModifier)
                    // Poster image for variant 0. posterUrl is the model and title the
                    // description. The continueIcon painter is remembered and passed in two
                    // argument slots. ImageScales.crop lets the image fill the box and cuts off
                    // the overflow.
                    SingletonAsyncImageKt.AsyncImage_Vb_qNX0(
                        progress.posterUrl,
                        progress.title,
                        fill,
                        null,
                        PainterFactory.rememberPainter(AppIcons.continueIcon(), composer),
                        PainterFactory.rememberPainter(AppIcons.continueIcon(), composer),
                        null,
                        null,
                        null,
                        null,
                        ImageScales.crop,
                        0.0f,
                        null,
                        0,
                        false,
                        null,
                        composer,
                        295296,
                        6,
                        64456,
                    )
                    // Two color stops: fully transparent at the start offset and black at 90
                    // percent alpha at the end. This darkens the lower part of the card so the
                    // white text below stays readable.
                    val list =
                        listOf(
                            ColorValue(ColorValue.transparent),
                            ColorValue(ColorValue.withAlpha(ColorValue.black, 0.9f)),
                        )
                    // The gradient runs along y from 30 to an unbounded end, so the top 30 units
                    // stay fully transparent. Variant 1 starts at 20, variant 2 at 50 and the else
                    // branch at 30.
                    val gradientStart = Offsets.offset(0.0f, 30.0f)
                    val gradientEnd = Offsets.offset(0.0f, Float.POSITIVE_INFINITY)
                    // This box has no children and is emitted after the image, so it draws over
                    // the poster but under the button and text that follow.
                    BoxLayouts.emptyBox(
                        androidx.compose.foundation.a.a(fill, LinearGradientBrush(list, null, gradientStart, gradientEnd), null, 6),
                        composer,
                        6,
                    )
                    val center = Alignments.center
                    val base = BaseModifier.instance
                    // The button is centered in the outer box, sized 40 by 40 dp and clipped to a
                    // circle before the accent fill is added, so the fill follows the circle and
                    // not a square.
                    val buttonClip =
                        ClipModifiers.clip(
                            boxScope.align(base, center).size(40.dp),
                            Shapes.circle,
                        )
                    // accent is reused below as the progress bar's color, so in each variant the
                    // button and the bar share one color.
                    val accent = CardColors.accent
                    val buttonModifier =
                        androidx.compose.foundation.a.b(
                            buttonClip,
                            ColorValue.withAlpha(accent, 0.9f),
                            ShapeDefaults.rectangle,
                        )
                    val buttonPolicy = BoxLayouts.boxMeasurePolicy(center, false)
                    val buttonKeyHash = composer.compoundKeyHash
                    val buttonLocalMap = composer.currentCompositionLocalMap
                    val buttonMaterialized = ModifierMaterializer.materialize(composer, buttonModifier)
                    // The button node uses the same open, create-or-reuse and setter sequence as
                    // the outer box. Its own key hash and locals are read just before it opens.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, buttonPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, buttonLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != buttonKeyHash) {
                        KeyHashHelper.applyKeyHash(buttonKeyHash, composer, buttonKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, buttonMaterialized, setModifier)
                    val icon = AppIcons.continueIcon()
                    val white = ColorValue.white
                    // The 28 dp icon inside the 40 dp button leaves 6 dp on each side. It is white
                    // and uses the fixed description Continuar in all four layouts.
                    IconDisplay.icon(
                        icon,
                        "Continuar",
                        base.size(28.dp),
                        white,
                        composer,
                        3504,
                        0,
                    )
                    // Closes the button node. Without this call the info column would be emitted
                    // as a child of the button instead of the outer box.
                    composer.end(true)
                    // Pins the info column to the bottom start of the outer box, at full width and
                    // with 8 dp padding on every side, so the text sits over the darkest part of
                    // the gradient.
                    val infoModifier =
                        boxScope.align(base, Alignments.bottomStart).fillMaxWidth(1.0f).padding(8.dp)
                    // Children stack from the top and align to the start edge, in emission order:
                    // title, spacer, bar, remaining time.
                    val columnPolicy = ColumnLayouts.columnMeasurePolicy(topArrangement, Alignments.start, composer, 0)
                    val infoKeyHash = composer.compoundKeyHash
                    val infoLocalMap = composer.currentCompositionLocalMap
                    val infoMaterialized = ModifierMaterializer.materialize(composer, infoModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, infoLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != infoKeyHash) {
                        KeyHashHelper.applyKeyHash(infoKeyHash, composer, infoKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, infoMaterialized, setModifier)
                    // Title in white at 12 sp with titleWeight. The other title calls keep this
                    // argument layout and change only the text and the size.
                    TextLabel.text(progress.title, null, white, UiHelpers.sp(12), null, FontWeights.titleWeight, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 200064, 3120, 120786)
                    // Leaves a 4 dp gap between the title and the progress bar.
                    Spacers.spacer(
                        composer,
                        base.height(4.dp),
                    )
                    // Cache the progress provider until the entry changes.
                    val progressChanged = composer.changed(progress)
                    // On the first composition the slot holds emptyMarker, so a new provider is
                    // built and stored. Later compositions reuse the stored function, so
                    // ProgressBars.linear gets the same object until changed reports a different
                    // progress.
                    var progressLambda: Any? = composer.rememberedValue()
                    if (progressChanged || progressLambda === emptyMarker) {
                        // The provider takes progress plus a second argument, 0 here. The later
                        // branches pass 1, 3 and 2 in order.
                        progressLambda = WatchProgressFraction(progress, 0)
                        composer.updateRememberedValue(progressLambda)
                    }
                    // The bar reads its value through the cached function rather than a plain
                    // Float. It is 3 dp tall, full width and clipped with rounded(2.0f). Its two
                    // colors are accent and white at 30 percent alpha.
                    ProgressBars.linear(
                        progressLambda as Function0<Float>,
                        ClipModifiers.clip(
                            base.fillMaxWidth(1.0f).height(3.dp),
                            Shapes.rounded(2.0f),
                        ),
                        accent,
                        ColorValue.withAlpha(white, 0.3f),
                        0,
                        0.0f,
                        null,
                        composer,
                        3456,
                        112,
                    )
                    // This branch and branch 1 format the remaining time with TimeFormatter.
                    // Branches 2 and else use TimeTextFormatter.
                    val remaining = TimeFormatter.formatRemaining(progress.remainingTime)
                    val remainingSize = UiHelpers.sp(10)
                    val remainingColor = CardColors.subtleText
                    // Shown below the bar, with 2 dp top padding, in 10 sp subtleText.
                    TextLabel.text(remaining, base.padding(top = 2.dp), remainingColor, remainingSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3504, 0, 131056)
                    // The first end closes the info column and the second closes the outer box
                    // opened at the start of the branch. Their order must mirror the opens.
                    composer.end(true)
                    composer.end(true)
                }
                // Unit is the result whether the body ran or was skipped.
                Unit
            }
            // Series layout. It is variant 0's structure, labelled by seriesName with title as the
            // fallback, with a shorter fade and an optional season and episode line above the
            // spacer.
            1 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fill: Modifier = Modifier.fillMaxSize()
                    val outerPolicy = BoxLayouts.boxMeasurePolicy(Alignments.topStart, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val outerModifier = ModifierMaterializer.materialize(composer, fill)
                    val nodeFactory = UiNodeOps.nodeConstructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = UiNodeOps.setMeasurePolicy
                    NodeUpdater.set(composer, outerPolicy, setMeasurePolicy)
                    val setLocalMap = UiNodeOps.setLocalMap
                    NodeUpdater.set(composer, localMap, setLocalMap)
                    val setKeyHash = UiNodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = UiNodeOps.setModifier
                    NodeUpdater.set(composer, outerModifier, setModifier)
                    val posterUrl = progress.posterUrl
                    val seriesName = progress.seriesName
                    // When seriesName is null the title becomes the image description, so a film
                    // with no series is described by its own title. Both painters come from
                    // seriesPlaceholderIcon instead of continueIcon.
                    SingletonAsyncImageKt.AsyncImage_Vb_qNX0(
                        posterUrl,
                        seriesName ?: progress.title,
                        fill,
                        null,
                        PainterFactory.rememberPainter(UiHelpers.seriesPlaceholderIcon(), composer),
                        PainterFactory.rememberPainter(UiHelpers.seriesPlaceholderIcon(), composer),
                        null,
                        null,
                        null,
                        null,
                        ImageScales.crop,
                        0.0f,
                        null,
                        0,
                        false,
                        null,
                        composer,
                        295296,
                        6,
                        64456,
                    )
                    val list =
                        listOf(
                            ColorValue(ColorValue.transparent),
                            ColorValue(ColorValue.withAlpha(ColorValue.black, 0.95f)),
                        )
                    // A shorter transparent band than variant 0: the fade starts at y = 20 and
                    // ends at black with 95 percent alpha, not 90.
                    val gradientStart = Offsets.offset(0.0f, 20.0f)
                    val gradientEnd = Offsets.offset(0.0f, Float.POSITIVE_INFINITY)
                    BoxLayouts.emptyBox(
                        androidx.compose.foundation.a.a(fill, LinearGradientBrush(list, null, gradientStart, gradientEnd), null, 6),
                        composer,
                        6,
                    )
                    val center = Alignments.center
                    val base = BaseModifier.instance
                    val buttonClip =
                        ClipModifiers.clip(
                            boxScope.align(base, center).size(40.dp),
                            Shapes.circle,
                        )
                    val accent = CardColors.accent
                    val buttonModifier =
                        androidx.compose.foundation.a.b(
                            buttonClip,
                            ColorValue.withAlpha(accent, 0.9f),
                            ShapeDefaults.rectangle,
                        )
                    // The button is centered, 40 dp and filled with accent at 90 percent alpha,
                    // exactly as in variant 0.
                    val buttonPolicy = BoxLayouts.boxMeasurePolicy(center, false)
                    val buttonKeyHash = composer.compoundKeyHash
                    val buttonLocalMap = composer.currentCompositionLocalMap
                    val buttonMaterialized = ModifierMaterializer.materialize(composer, buttonModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, buttonPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, buttonLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != buttonKeyHash) {
                        KeyHashHelper.applyKeyHash(buttonKeyHash, composer, buttonKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, buttonMaterialized, setModifier)
                    val icon = AppIcons.continueIcon()
                    val white = ColorValue.white
                    IconDisplay.icon(
                        icon,
                        "Continuar",
                        base.size(28.dp),
                        white,
                        composer,
                        3504,
                        0,
                    )
                    // Closes the button. From here the structure matches variant 0 apart from the
                    // label lines and the size of the remaining-time text.
                    composer.end(true)
                    val infoModifier =
                        boxScope.align(base, Alignments.bottomStart).fillMaxWidth(1.0f).padding(8.dp)
                    val columnPolicy = ColumnLayouts.columnMeasurePolicy(topArrangement, Alignments.start, composer, 0)
                    val infoKeyHash = composer.compoundKeyHash
                    val infoLocalMap = composer.currentCompositionLocalMap
                    val infoMaterialized = ModifierMaterializer.materialize(composer, infoModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, infoLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != infoKeyHash) {
                        KeyHashHelper.applyKeyHash(infoKeyHash, composer, infoKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, infoMaterialized, setModifier)
                    val titleSeriesName = progress.seriesName
                    // Same fallback as the image description: seriesName when it is present,
                    // otherwise title, in white at 12 sp.
                    TextLabel.text(titleSeriesName ?: progress.title, null, white, UiHelpers.sp(12), null, FontWeights.titleWeight, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 200064, 3120, 120786)
                    // The episode line needs both numbers. If either is null nothing is drawn, so
                    // season 2 with a null episode shows no line at all.
                    if (progress.seasonNumber != null && progress.episodeNumber != null) {
                        // Each side of the condition opens a replace group with its own key. The
                        // single end(false) below closes whichever group was opened, so switching
                        // between having and lacking an episode line replaces that group's
                        // content.
                        composer.startReplaceGroup(270873030)
                        val seasonNumber = progress.seasonNumber
                        val episodeNumber = progress.episodeNumber
                        // Builds labels such as T2 E5 for season 2, episode 5, with each number
                        // joined as its string form.
                        val episodeLabel = "T" + seasonNumber + " E" + episodeNumber
                        val episodeSize = UiHelpers.sp(10)
                        TextLabel.text(
                            episodeLabel,
                            null,
                            CardColors.subtleText,
                            episodeSize,
                            null,
                            null,
                            0L,
                            null,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            composer,
                            3456,
                            0,
                            131058,
                        )
                    } else {
                        // An empty group under a different key keeps the open and close count the
                        // same on both paths.
                        composer.startReplaceGroup(204199160)
                    }
                    // Closes the replace group opened by either side of the condition above.
                    composer.end(false)
                    Spacers.spacer(
                        composer,
                        base.height(4.dp),
                    )
                    // Cache the progress provider until the entry changes.
                    val progressChanged = composer.changed(progress)
                    var progressLambda: Any? = composer.rememberedValue()
                    if (progressChanged || progressLambda === emptyMarker) {
                        // This branch passes 1 as the second argument.
                        progressLambda = WatchProgressFraction(progress, 1)
                        composer.updateRememberedValue(progressLambda)
                    }
                    ProgressBars.linear(
                        progressLambda as Function0<Float>,
                        ClipModifiers.clip(
                            base.fillMaxWidth(1.0f).height(3.dp),
                            Shapes.rounded(2.0f),
                        ),
                        accent,
                        ColorValue.withAlpha(white, 0.3f),
                        0,
                        0.0f,
                        null,
                        composer,
                        3456,
                        112,
                    )
                    val remaining = TimeFormatter.formatRemaining(progress.remainingTime)
                    // The remaining time is smaller here, 9 sp in mutedText, against 10 sp
                    // subtleText in variant 0. It still sits below the bar with 2 dp top padding.
                    val remainingSize = UiHelpers.sp(9)
                    val remainingColor = CardColors.mutedText
                    TextLabel.text(remaining, base.padding(top = 2.dp), remainingColor, remainingSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3504, 0, 131056)
                    composer.end(true)
                    composer.end(true)
                }
                Unit
            }
            // Large title layout. It uses a 48 dp button with a 32 dp icon, 12 dp padding,
            // LargeCardColors and a 14 sp title, and places the remaining time above the bar
            // instead of below it.
            2 -> {
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fill: Modifier = Modifier.fillMaxSize()
                    val outerPolicy = BoxLayouts.boxMeasurePolicy(Alignments.topStart, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val outerModifier = ModifierMaterializer.materialize(composer, fill)
                    val nodeFactory = UiNodeOps.nodeConstructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = UiNodeOps.setMeasurePolicy
                    NodeUpdater.set(composer, outerPolicy, setMeasurePolicy)
                    val setLocalMap = UiNodeOps.setLocalMap
                    NodeUpdater.set(composer, localMap, setLocalMap)
                    val setKeyHash = UiNodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = UiNodeOps.setModifier
                    NodeUpdater.set(composer, outerModifier, setModifier)
                    // Uses the AsyncImage_gl8XCv8 overload, which takes no painter arguments, so
                    // unlike variants 0 and 1 no painter is remembered here.
                    SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                        progress.posterUrl,
                        progress.title,
                        fill,
                        null,
                        null,
                        null,
                        ImageScales.crop,
                        0.0f,
                        null,
                        0,
                        false,
                        null,
                        composer,
                        1573248,
                        0,
                        4024,
                    )
                    val list =
                        listOf(
                            ColorValue(ColorValue.transparent),
                            ColorValue(ColorValue.withAlpha(ColorValue.black, 0.9f)),
                        )
                    // The fade starts at y = 50, the largest transparent band of the four layouts,
                    // and ends at black with 90 percent alpha.
                    val gradientStart = Offsets.offset(0.0f, 50.0f)
                    val gradientEnd = Offsets.offset(0.0f, Float.POSITIVE_INFINITY)
                    BoxLayouts.emptyBox(
                        androidx.compose.foundation.a.a(fill, LinearGradientBrush(list, null, gradientStart, gradientEnd), null, 6),
                        composer,
                        6,
                    )
                    val center = Alignments.center
                    val base = BaseModifier.instance
                    // The button is 48 dp across instead of 40, still centered and clipped to a
                    // circle.
                    val buttonClip =
                        ClipModifiers.clip(
                            boxScope.align(base, center).size(48.dp),
                            Shapes.circle,
                        )
                    // accent comes from LargeCardColors, and the progress bar below uses it too.
                    val accent = LargeCardColors.accent
                    val buttonModifier =
                        androidx.compose.foundation.a.b(
                            buttonClip,
                            ColorValue.withAlpha(accent, 0.9f),
                            ShapeDefaults.rectangle,
                        )
                    val buttonPolicy = BoxLayouts.boxMeasurePolicy(center, false)
                    val buttonKeyHash = composer.compoundKeyHash
                    val buttonLocalMap = composer.currentCompositionLocalMap
                    val buttonMaterialized = ModifierMaterializer.materialize(composer, buttonModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, buttonPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, buttonLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != buttonKeyHash) {
                        KeyHashHelper.applyKeyHash(buttonKeyHash, composer, buttonKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, buttonMaterialized, setModifier)
                    val icon = AppIcons.continueIcon()
                    val white = ColorValue.white
                    // A 32 dp icon inside the 48 dp button leaves 8 dp on each side.
                    IconDisplay.icon(
                        icon,
                        "Continuar",
                        base.size(32.dp),
                        white,
                        composer,
                        3504,
                        0,
                    )
                    composer.end(true)
                    // Padding is 12 dp instead of 8 dp for the larger layout, still at the bottom
                    // start and full width.
                    val infoModifier =
                        boxScope.align(base, Alignments.bottomStart).fillMaxWidth(1.0f).padding(12.dp)
                    val columnPolicy = ColumnLayouts.columnMeasurePolicy(topArrangement, Alignments.start, composer, 0)
                    val infoKeyHash = composer.compoundKeyHash
                    val infoLocalMap = composer.currentCompositionLocalMap
                    val infoMaterialized = ModifierMaterializer.materialize(composer, infoModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, infoLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != infoKeyHash) {
                        KeyHashHelper.applyKeyHash(infoKeyHash, composer, infoKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, infoMaterialized, setModifier)
                    // The title is 14 sp, the largest of the four layouts.
                    TextLabel.text(progress.title, null, white, UiHelpers.sp(14), null, FontWeights.titleWeight, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 200064, 3120, 120786)
                    Spacers.spacer(
                        composer,
                        base.height(4.dp),
                    )
                    // The remaining time comes first, then a 6 dp gap and the bar, the reverse of
                    // the order in variants 0 and 1.
                    val remaining = TimeTextFormatter.formatRemaining(progress.remainingTime)
                    val remainingSize = UiHelpers.sp(11)
                    TextLabel.text(remaining, null, LargeCardColors.subtleText, remainingSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058)
                    Spacers.spacer(
                        composer,
                        base.height(6.dp),
                    )
                    // Cache the progress provider until the entry changes.
                    val progressChanged = composer.changed(progress)
                    var progressLambda: Any? = composer.rememberedValue()
                    if (progressChanged || progressLambda === emptyMarker) {
                        // This branch passes 3 as the second argument, while the else branch
                        // passes 2.
                        progressLambda = WatchProgressFraction(progress, 3)
                        composer.updateRememberedValue(progressLambda)
                    }
                    ProgressBars.linear(
                        progressLambda as Function0<Float>,
                        ClipModifiers.clip(
                            base.fillMaxWidth(1.0f).height(3.dp),
                            Shapes.rounded(2.0f),
                        ),
                        accent,
                        ColorValue.withAlpha(white, 0.3f),
                        0,
                        0.0f,
                        null,
                        composer,
                        3456,
                        112,
                    )
                    // Closes the info column and then the outer box, in the same order as the
                    // other branches.
                    composer.end(true)
                    composer.end(true)
                }
                Unit
            }
            else -> {
                // Else layout. It combines variant 2's large sizes and LargeCardColors with
                // variant 1's series label and optional episode line. Every variant value other
                // than 0, 1 or 2 lands here.
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fill: Modifier = Modifier.fillMaxSize()
                    val outerPolicy = BoxLayouts.boxMeasurePolicy(Alignments.topStart, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val outerModifier = ModifierMaterializer.materialize(composer, fill)
                    val nodeFactory = UiNodeOps.nodeConstructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = UiNodeOps.setMeasurePolicy
                    NodeUpdater.set(composer, outerPolicy, setMeasurePolicy)
                    val setLocalMap = UiNodeOps.setLocalMap
                    NodeUpdater.set(composer, localMap, setLocalMap)
                    val setKeyHash = UiNodeOps.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = UiNodeOps.setModifier
                    NodeUpdater.set(composer, outerModifier, setModifier)
                    val posterUrl = progress.posterUrl
                    val seriesName = progress.seriesName
                    // Same painter-free overload as variant 2, with seriesName, or title when
                    // seriesName is null, as the description.
                    SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                        posterUrl,
                        seriesName ?: progress.title,
                        fill,
                        null,
                        null,
                        null,
                        ImageScales.crop,
                        0.0f,
                        null,
                        0,
                        false,
                        null,
                        composer,
                        1573248,
                        0,
                        4024,
                    )
                    val list =
                        listOf(
                            ColorValue(ColorValue.transparent),
                            ColorValue(ColorValue.withAlpha(ColorValue.black, 0.95f)),
                        )
                    // The fade starts at y = 30 and ends at black with 95 percent alpha.
                    val gradientStart = Offsets.offset(0.0f, 30.0f)
                    val gradientEnd = Offsets.offset(0.0f, Float.POSITIVE_INFINITY)
                    BoxLayouts.emptyBox(
                        androidx.compose.foundation.a.a(fill, LinearGradientBrush(list, null, gradientStart, gradientEnd), null, 6),
                        composer,
                        6,
                    )
                    val center = Alignments.center
                    val base = BaseModifier.instance
                    val buttonClip =
                        ClipModifiers.clip(
                            boxScope.align(base, center).size(48.dp),
                            Shapes.circle,
                        )
                    val accent = LargeCardColors.accent
                    val buttonModifier =
                        androidx.compose.foundation.a.b(
                            buttonClip,
                            ColorValue.withAlpha(accent, 0.9f),
                            ShapeDefaults.rectangle,
                        )
                    val buttonPolicy = BoxLayouts.boxMeasurePolicy(center, false)
                    val buttonKeyHash = composer.compoundKeyHash
                    val buttonLocalMap = composer.currentCompositionLocalMap
                    val buttonMaterialized = ModifierMaterializer.materialize(composer, buttonModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, buttonPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, buttonLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != buttonKeyHash) {
                        KeyHashHelper.applyKeyHash(buttonKeyHash, composer, buttonKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, buttonMaterialized, setModifier)
                    val icon = AppIcons.continueIcon()
                    val white = ColorValue.white
                    // The 32 dp icon sits in the 48 dp button, as in variant 2.
                    IconDisplay.icon(
                        icon,
                        "Continuar",
                        base.size(32.dp),
                        white,
                        composer,
                        3504,
                        0,
                    )
                    composer.end(true)
                    val infoModifier =
                        boxScope.align(base, Alignments.bottomStart).fillMaxWidth(1.0f).padding(12.dp)
                    val columnPolicy = ColumnLayouts.columnMeasurePolicy(topArrangement, Alignments.start, composer, 0)
                    val infoKeyHash = composer.compoundKeyHash
                    val infoLocalMap = composer.currentCompositionLocalMap
                    val infoMaterialized = ModifierMaterializer.materialize(composer, infoModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, columnPolicy, setMeasurePolicy)
                    NodeUpdater.set(composer, infoLocalMap, setLocalMap)
                    if (composer.inserting || composer.rememberedValue() != infoKeyHash) {
                        KeyHashHelper.applyKeyHash(infoKeyHash, composer, infoKeyHash, setKeyHash)
                    }
                    NodeUpdater.set(composer, infoMaterialized, setModifier)
                    val titleSeriesName = progress.seriesName
                    // The label is 13 sp, between variant 1's 12 sp and variant 2's 14 sp, with
                    // the same seriesName-or-title fallback.
                    TextLabel.text(titleSeriesName ?: progress.title, null, white, UiHelpers.sp(13), null, FontWeights.titleWeight, 0L, null, null, 0L, 2, false, 1, 0, null, composer, 200064, 3120, 120786)
                    // Both numbers must be non-null, as in variant 1. Here the label adds 2 dp top
                    // padding and uses 11 sp LargeCardColors.subtleText.
                    if (progress.seasonNumber != null && progress.episodeNumber != null) {
                        composer.startReplaceGroup(631482861)
                        val seasonNumber = progress.seasonNumber
                        val episodeNumber = progress.episodeNumber
                        val episodeLabel = "T" + seasonNumber + " E" + episodeNumber
                        val episodeSize = UiHelpers.sp(11)
                        val episodeColor = LargeCardColors.subtleText
                        TextLabel.text(episodeLabel, base.padding(top = 2.dp), episodeColor, episodeSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3504, 0, 131056)
                    } else {
                        // An empty alternative group, so the end(false) below always has exactly
                        // one group to close.
                        composer.startReplaceGroup(536906914)
                    }
                    composer.end(false)
                    Spacers.spacer(
                        composer,
                        base.height(4.dp),
                    )
                    // The remaining time is shown in 10 sp mutedText and followed by a 6 dp gap
                    // before the bar.
                    val remaining = TimeTextFormatter.formatRemaining(progress.remainingTime)
                    val remainingSize = UiHelpers.sp(10)
                    TextLabel.text(remaining, null, LargeCardColors.mutedText, remainingSize, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131058)
                    Spacers.spacer(
                        composer,
                        base.height(6.dp),
                    )
                    // Cache the progress provider until the entry changes.
                    val progressChanged = composer.changed(progress)
                    var progressLambda: Any? = composer.rememberedValue()
                    if (progressChanged || progressLambda === emptyMarker) {
                        // This branch passes 2 as the second argument.
                        progressLambda = WatchProgressFraction(progress, 2)
                        composer.updateRememberedValue(progressLambda)
                    }
                    ProgressBars.linear(
                        progressLambda as Function0<Float>,
                        ClipModifiers.clip(
                            base.fillMaxWidth(1.0f).height(3.dp),
                            Shapes.rounded(2.0f),
                        ),
                        accent,
                        ColorValue.withAlpha(white, 0.3f),
                        0,
                        0.0f,
                        null,
                        composer,
                        3456,
                        112,
                    )
                    // The final pair of ends closes the info column and then the outer box.
                    // Removing either call would leave the node tree unbalanced.
                    composer.end(true)
                    composer.end(true)
                }
                // Unit is the result whether the body ran or was skipped.
                Unit
            }
        }
    }
}
