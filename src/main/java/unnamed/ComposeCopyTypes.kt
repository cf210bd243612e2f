package unnamed

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.material3.SheetValue
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.unit.Velocity
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.Popup
import android.view.View
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityManager
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.core.graphics.Insets
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import java.util.WeakHashMap
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt

// The scroll block of the copy of Compose's SuspendFloatKt.

/**
 * Scrolls by [value] along [spec], frame by frame; [result] holds what the scroll consumed so far.
 */
class DragBlock(
    private val value: Float,
    private val spec: AnimationSpec<Float>,
    private val result: Ref.FloatRef,
    completion: Continuation<*>?,
) : suspend (ScrollScope) -> Unit {
    override suspend fun invoke(scope: ScrollScope) {
        animate(0f, value, animationSpec = spec) { current, _ ->
            result.element += scope.scrollBy(current - result.element)
        }
    }
}

// Names in the copies of foundation's scroll states (ScrollableStateImpl, DraggableStateImpl) and
// of the fling pieces (ClampedDeltaLambda, ScrollingLogic.onDragStopped), joined to the real types.

/** What a scroll frame consumed of [delta]. */
fun ScrollScope.consume(delta: Float): Float = scrollBy(delta)

/** The running animation's value, read live. */
val <T> AnimationScope<T, *>.valueState: State<T> get() = derivedStateOf { value }

/** A [ScrollableState] whose scroll is named `drag` (the copy of foundation's default state). */
interface DeltaState : ScrollableState {
    val isDragInProgress: Boolean

    suspend fun drag(dragPriority: MutatePriority, block: suspend ScrollScope.() -> Unit)

    override val isScrollInProgress: Boolean get() = isDragInProgress

    override suspend fun scroll(scrollPriority: MutatePriority, block: suspend ScrollScope.() -> Unit) =
        drag(scrollPriority, block)
}

/** The same, as the copy of ScrollState declares it: the block comes as its function object. */
interface DraggableState : ScrollableState {
    val isDragInProgress: Boolean

    suspend fun drag(mutatePriority: MutatePriority, block: Function2<*, *, *>)

    override val isScrollInProgress: Boolean get() = isDragInProgress

    override suspend fun scroll(scrollPriority: MutatePriority, block: suspend ScrollScope.() -> Unit) =
        drag(scrollPriority, block as Function2<*, *, *>)
}

@Suppress("UNCHECKED_CAST")
suspend fun DeltaState.drag(priority: MutatePriority, block: Function2<*, *, *>) =
    drag(priority, block as suspend ScrollScope.() -> Unit)

/** A state that hands each delta to [onDelta] (`ScrollableState(onDelta)`). */
fun DeltaDraggableState(onDelta: (Float) -> Float) = DraggableStateImpl(onDelta)

/** The scope a drag block scrolls through: a NaN delta scrolls nothing; each move records its direction. */
class DragScopeImpl(private val state: DraggableStateImpl) : ScrollScope {
    override fun scrollBy(pixels: Float): Float {
        if (pixels.isNaN()) return 0f
        val consumed = state.dispatchRawDelta(pixels)
        state.lastDeltaForwardState.value = consumed > 0f
        state.lastDeltaBackwardState.value = consumed < 0f
        return consumed
    }
}

/** A [Saver] over its two functions; the flag and the mask of the shrunk constructor carry nothing. */
class StateSaver(
    private val saveValue: (SaverScope, Any?) -> Any?,
    @Suppress("UNUSED_PARAMETER") unused: Boolean,
    private val restoreValue: (Any) -> Any?,
    @Suppress("UNUSED_PARAMETER") mask: Int,
) : Saver<Any?, Any> {
    override fun SaverScope.save(value: Any?): Any? = saveValue(this, value)

    override fun restore(value: Any): Any? = restoreValue(value)
}

/** A scroll position is saved as its Int value. */
object SaveStateLambdas {
    @JvmField
    val saveValue: (SaverScope, Any?) -> Any? = { _, state -> (state as ScrollableStateImpl).positionState.intValue }
}

object RestoreStateLambdas {
    @JvmField
    val restoreValue: (Any) -> Any? = { ScrollableStateImpl(it as Int) }
}

/** A fling velocity packed as `Velocity` packs it: the x bits in the high word, the y bits in the low one. */
class FlingVelocity(val packedValue: Long) {
    val velocity: Velocity
        get() = Velocity(Float.fromBits((packedValue ushr 32).toInt()), Float.fromBits(packedValue.toInt()))

    companion object {
        fun pack(v: Velocity): Long = (v.x.toRawBits().toLong() shl 32) or (v.y.toRawBits().toLong() and 0xFFFF_FFFFL)

        fun minus(a: Long, b: Long): Long = pack(FlingVelocity(a).velocity - FlingVelocity(b).velocity)
    }
}

private fun Velocity.packed() = FlingVelocity(FlingVelocity.pack(this))

suspend fun NestedScrollDispatcher.dispatchPreFling(available: Long) =
    dispatchPreFling(FlingVelocity(available).velocity).packed()

suspend fun NestedScrollDispatcher.dispatchPostFling(consumed: Long, available: Long) =
    dispatchPostFling(FlingVelocity(consumed).velocity, FlingVelocity(available).velocity).packed()

/**
 * The fling side of a scrollable: [nestedScrollDispatcher] offers the velocity to the nested-scroll
 * parents around it, [performFling] flings [state] with [flingBehavior] along [orientation] and gives
 * back the velocity left.
 */
class ScrollingLogic(
    val state: ScrollableState,
    val flingBehavior: FlingBehavior,
    val orientation: Orientation,
    val nestedScrollDispatcher: NestedScrollDispatcher,
) {
    suspend fun performFling(available: Long): FlingVelocity {
        val velocity = FlingVelocity(available).velocity
        var left = velocity
        state.scroll {
            val along = if (orientation == Orientation.Vertical) velocity.y else velocity.x
            val rest = with(flingBehavior) { performFling(along) }
            left = if (orientation == Orientation.Vertical) velocity.copy(y = rest) else velocity.copy(x = rest)
        }
        return left.packed()
    }
}

typealias MutatePriority = androidx.compose.foundation.MutatePriority

fun IntState.getIntValue(): Int = intValue
fun MutableIntState.setIntValue(value: Int) {
    intValue = value
}

// Pieces of the copy of the bottom sheet's anchors lambda (AnchorsBuilder).

/** The sheet setting the anchors read (material3 keeps it internal to its SheetState). */
class SheetStateHolder(val skipPartiallyExpanded: Boolean)

/** The anchors being built: the sheet's offset for each of its values. */
class AnchorsMap {
    val map = LinkedHashMap<SheetValue, Float>()
}

// What the copy of the pager's settled/target page lambda (SelectedIndexProvider) reads of the real
// PagerState beyond its public members.

private fun <T> live(read: () -> T): State<T> = object : State<T> {
    override val value: T get() = read()
}

private val programmaticTarget = PagerState::class.java.getDeclaredMethod("getProgrammaticScrollTargetPage")
    .apply { isAccessible = true }

/** The page an `animateScrollToPage` is heading for, or -1 (the pager keeps it private). */
val PagerState.programmaticScrollTarget: State<Int> get() = live { programmaticTarget.invoke(this) as Int }

val PagerState.firstVisiblePageIndex: Int get() = LayoutInternals.firstVisiblePage(this)
val PagerState.layoutDensity: Density get() = LayoutInternals.density(this)
fun Density.toPx(dp: Float): Float = dp.dp.toPx()
fun PagerState.pageSizePx(): Int = LayoutInternals.pageSize(this)

/** [page] within the pager's pages (0 when it has none). */
fun PagerState.coercePage(page: Int): Int = if (pageCount > 0) page.coerceIn(0, pageCount - 1) else 0

// Names in the copy of the lazy layouts' remembered-state getters (LazyStateAccessor).

typealias ProvidedValue = androidx.compose.runtime.ProvidedValue<*>

/** The interval content of a lazy grid built from its DSL block. */
@Suppress("UNCHECKED_CAST")
fun CallbackHolder(content: Function1<Any?, Any>): Any =
    LayoutInternals.gridContent(content as Function1<LazyGridScope, Unit>)

// Names in the small focus callbacks (ConditionalCallback).

/** Something that can be switched on and off. */
fun interface ToggleController {
    fun setEnabled(enabled: Boolean)
}

// Names in the copy of material3's elevation animation (ThresholdStateLambda).

/** The elevation a pressable button takes when pressed (material3 keeps ButtonElevation's values private). */
class PressElevationLevels(val pressedElevation: Dp)

/** The elevations of a chip while hovered and while dragged. */
class HoverDragElevationLevels(val hoveredElevation: Dp, val draggedElevation: Dp)

private val OutgoingEasing = CubicBezierEasing(0.40f, 0.00f, 0.60f, 1.00f)

/**
 * Moves the elevation to [target]: with the incoming spec of the interaction [to] that starts, else with
 * the outgoing spec of the interaction [from] that ends, else at once.
 */
suspend fun Animatable<Dp, *>.animateElevation(target: Dp, from: Interaction? = null, to: Interaction? = null) {
    val spec: AnimationSpec<Dp>? = when {
        to is PressInteraction.Press || to is DragInteraction.Start || to is HoverInteraction.Enter ||
            to is FocusInteraction.Focus -> tween(120, easing = FastOutSlowInEasing)
        to != null -> null
        from is HoverInteraction.Enter -> tween(120, easing = OutgoingEasing)
        from is PressInteraction.Press || from is DragInteraction.Start || from is FocusInteraction.Focus ->
            tween(150, easing = OutgoingEasing)
        else -> null
    }
    if (spec != null) animateTo(target, spec) else snapTo(target)
}

// Names in the copy of the pager's extra-page measuring lambda (RowMeasureBlock).

val LazyLayoutMeasureScope.measureScope: MeasureScope get() = this

/** A page measured for the pager: its placeables, its size along the pager and across it. */
class MeasuredPage(
    val index: Int,
    val key: Any,
    val placeables: List<Placeable>,
    val visualOffset: IntOffset,
    val size: Int,
    val orientation: Orientation,
    val horizontalAlignment: Alignment.Horizontal?,
    val verticalAlignment: Alignment.Vertical?,
    val layoutDirection: LayoutDirection,
    val reverseLayout: Boolean,
) {
    val crossAxisSize: Int =
        placeables.maxOfOrNull { if (orientation == Orientation.Vertical) it.width else it.height } ?: 0
}

object ItemMeasurement {
    /** Measures page [index] within [constraints]; each page takes [pageAvailableSize] along the pager. */
    @JvmStatic
    fun measure(
        scope: LazyLayoutMeasureScope,
        index: Int,
        constraints: Long,
        itemProvider: LazyLayoutItemProvider,
        visualOffset: Long,
        orientation: Orientation,
        horizontalAlignment: Alignment.Horizontal?,
        verticalAlignment: Alignment.Vertical?,
        layoutDirection: LayoutDirection,
        reverseLayout: Boolean,
        pageAvailableSize: Int,
    ) = MeasuredPage(
        index, itemProvider.getKey(index), scope.measure(index, Constraints(constraints)), unpackIntOffset(visualOffset),
        pageAvailableSize, orientation, horizontalAlignment, verticalAlignment, layoutDirection, reverseLayout,
    )
}

// Names in the copy of foundation-layout's column policy (ColumnMeasurePolicy).

val Alignment.Horizontal.bias: Float get() = (this as BiasAlignment.Horizontal).bias

fun Arrangement.Vertical.spacing(): Dp = spacing

fun Arrangement.Vertical.arrange(totalSize: Int, density: Density, sizes: IntArray, outPositions: IntArray) =
    density.arrange(totalSize, sizes, outPositions)

object LayoutWeights {
    @JvmStatic
    fun parentDataOf(measurable: IntrinsicMeasurable): Any? = measurable.parentData

    @JvmStatic
    fun weightOf(parentData: Any?): Float = LayoutInternals.weight(parentData)

    @JvmStatic
    fun fillOf(parentData: Any?): Boolean = LayoutInternals.fill(parentData)
}

object ConstraintsPacking {
    @JvmStatic
    fun pack(minWidth: Int, maxWidth: Int, minHeight: Int, maxHeight: Int): Long =
        LayoutInternals.packConstraints(minWidth, maxWidth, minHeight, maxHeight)

    /** The largest size the other dimension may take when one dimension needs [size] (the bits are shared). */
    @JvmStatic
    fun maxAllowedFor(size: Int): Int = when {
        size < 0x1FFF -> 0x3FFFF
        size < 0x7FFF -> 0xFFFF
        size < 0xFFFF -> 0x7FFF
        size < 0x3FFFF -> 0x1FFF
        else -> throw IllegalArgumentException("Can't represent a size of $size in Constraints")
    }
}

/** What a row or column policy decides for its own axis; [RowColumnMeasure] does the rest. */
interface LinearLayoutPolicy {
    fun mainAxisSize(placeable: Placeable): Int
    fun crossAxisSize(placeable: Placeable): Int
    fun arrangeMainAxis(totalSize: Int, scope: MeasureScope, sizes: IntArray, outPositions: IntArray)

    /** Child constraints, main axis from [minSize] to [maxSize], cross axis up to [minBound]; bounded ones are fitted. */
    fun createConstraints(minSize: Int, maxSize: Int, minBound: Int, isBounded: Boolean): Long
    fun createLayout(placeables: Array<Placeable>, scope: MeasureScope, sizes: IntArray, totalSize: Int, spacing: Int): MeasureResult
}

object RowColumnMeasure {
    /**
     * Measures the children along the main axis: unweighted ones first with what is left, then the weighted ones
     * sharing the rest by weight; then arranges them and sizes the layout.
     */
    @JvmStatic
    fun measure(
        policy: LinearLayoutPolicy,
        mainAxisMin: Int,
        crossAxisMin: Int,
        mainAxisMax: Int,
        crossAxisMax: Int,
        spacing: Int,
        scope: MeasureScope,
        measurables: List<Measurable>,
        placeables: Array<Placeable?>,
        count: Int,
    ): MeasureResult {
        var totalWeight = 0f
        var weighted = 0
        var fixedSpace = 0
        var crossSpace = 0
        val gaps = spacing * (count - 1).coerceAtLeast(0)
        val bounded = mainAxisMax != Constraints.Infinity
        for (i in 0 until count) {
            val weight = LayoutWeights.weightOf(measurables[i].parentData)
            if (weight > 0f) {
                totalWeight += weight
                weighted++
                continue
            }
            val left = if (bounded) (mainAxisMax - fixedSpace - gaps).coerceAtLeast(0) else Constraints.Infinity
            val placeable = measurables[i].measure(Constraints(policy.createConstraints(0, left, crossAxisMax, false)))
            placeables[i] = placeable
            fixedSpace += policy.mainAxisSize(placeable)
            crossSpace = maxOf(crossSpace, policy.crossAxisSize(placeable))
        }
        var weightedSpace = 0
        val unit = if (bounded && weighted > 0) (mainAxisMax - fixedSpace - gaps).coerceAtLeast(0) / totalWeight else 0f
        for (i in 0 until count) {
            val data = measurables[i].parentData
            val weight = LayoutWeights.weightOf(data)
            if (weight <= 0f) continue
            val size = (unit * weight).roundToInt()
            val min = if (LayoutWeights.fillOf(data)) size else 0
            val placeable = measurables[i].measure(Constraints(policy.createConstraints(min, size, crossAxisMax, true)))
            placeables[i] = placeable
            weightedSpace += policy.mainAxisSize(placeable)
            crossSpace = maxOf(crossSpace, policy.crossAxisSize(placeable))
        }
        val mainSize = maxOf(fixedSpace + weightedSpace + gaps, mainAxisMin)
        val crossSize = maxOf(crossSpace, crossAxisMin)
        val sizes = IntArray(count) { policy.mainAxisSize(placeables[it]!!) }
        val positions = IntArray(count)
        policy.arrangeMainAxis(mainSize, scope, sizes, positions)
        @Suppress("UNCHECKED_CAST")
        return policy.createLayout(placeables as Array<Placeable>, scope, positions, mainSize, crossSize)
    }
}

/** Places a column's children at their arranged heights, across by the policy's alignment. */
class ColumnPlacement(
    private val placeables: Array<Placeable>,
    private val policy: ColumnMeasurePolicy,
    private val width: Int,
    private val scope: MeasureScope,
    private val positions: IntArray,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placement: Placeable.PlacementScope) = with(placement) {
        placeables.forEachIndexed { i, p ->
            p.place(policy.horizontalAlignment.align(p.width, width, scope.layoutDirection), positions[i])
        }
    }
}

// The popup surface that a popup's restart block (UpdateScopeLambda) shows.

object PopupComposables {
    /** A popup showing [content] on a surface of [shape] and the two packed colours; [onDismissRequest] closes it. */
    @JvmStatic
    fun popup(
        onDismissRequest: () -> Any?, modifier: Modifier, shape: Shape, color: Long, contentColor: Long,
        properties: PopupProperties, content: @Composable () -> Unit, composer: Composer, changed: Int,
    ) = callComposable(composer) {
        Popup(onDismissRequest = { onDismissRequest() }, properties = properties) {
            Surface(modifier, shape, unpackColor(color), unpackColor(contentColor), content = content)
        }
    }
}

// Names in the copy of material3's exposed dropdown menu (AccessiblePanel).

typealias ColorScheme = androidx.compose.material3.ColorScheme
typealias MenuPositionProvider = PopupPositionProvider

object MenuPaddings {
    @JvmField
    val DEFAULT: PaddingValues = MenuDefaults.DropdownMenuItemContentPadding
}

/** The theme's shape for a shape token (R8 passes the token's ordinal + 1). */
object ShapeTokens {
    @JvmStatic
    fun resolve(composer: Composer, token: Int): Shape = LayoutInternals.shapeToken(token - 1, composer)
}

/** The theme's packed colour for a colour token (R8 passes the token's ordinal + 1). */
object ColorTokens {
    @JvmStatic
    fun resolve(composer: Composer, token: Int): Long = LayoutInternals.colorToken(token - 1, composer)
}

object DropdownDefaults {
    @JvmField
    val INSTANCE = ExposedDropdownMenuDefaults
}

/** A transform origin packed as its two fractions' bits. */
object PackedOrigin {
    @JvmField
    val DEFAULT: Long = (0.5f.toRawBits().toLong() shl 32) or (0.5f.toRawBits().toLong() and 0xFFFF_FFFFL)

    operator fun invoke(packed: Long) = TransformOrigin(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))
}

/** The status bars of the window a view is in, read live. */
class WindowBars(private val statusBars: WindowInsets, private val density: Density) {
    val barInsets: WindowBars get() = this

    fun getInsets(): Insets = Insets.of(
        statusBars.getLeft(density, LayoutDirection.Ltr), statusBars.getTop(density),
        statusBars.getRight(density, LayoutDirection.Ltr), statusBars.getBottom(density),
    )
}

/** One [WindowBars] per view, as foundation-layout keeps one insets holder per view. */
object InsetsHolder {
    @JvmField
    val viewMap = WeakHashMap<View, WindowBars>()
}

object WindowInsetsAccess {
    @JvmStatic
    fun current(composer: Composer): WindowBars = callComposable(composer) {
        val bars = WindowInsets.statusBars
        val density = LocalDensity.current
        synchronized(InsetsHolder.viewMap) {
            InsetsHolder.viewMap.getOrPut(LocalView.current) { WindowBars(bars, density) }
        }
    }
}

/** Merged small lambdas of the menu: 2 signals a keyboard change, 4 keeps the menu's transform origin. */
class KeyboardChangeLambda(private val kind: Int, private val state: MutableState<Any?>) : () -> Unit {
    override fun invoke() {
        state.value = Unit
    }
}

class OriginChangeLambda(private val kind: Int, private val state: MutableState<Any?>) : (IntRect, IntRect) -> Unit {
    override fun invoke(anchor: IntRect, menu: IntRect) {
        state.value = PackedOrigin(LayoutInternals.transformOrigin(anchor, menu))
    }
}

object KeyboardListeners {
    /** Calls [onChange] on every layout of [view]'s window while composed (the soft keyboard moves it). */
    @JvmStatic
    fun listen(view: View, density: Density, onChange: Function0<*>, composer: Composer, changed: Int) = callComposable(composer) {
        val current by rememberUpdatedState(onChange)
        DisposableEffect(view, density) {
            val listener = ViewTreeObserver.OnGlobalLayoutListener { current() }
            view.viewTreeObserver.addOnGlobalLayoutListener(listener)
            onDispose { view.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
        }
    }
}

/** The exposed menu's position below or above its anchor (material3's provider). */
fun MenuPositionProvider(density: Density, topInset: Int, keyboardSignal: MutableState<Any?>, onPosition: (IntRect, IntRect) -> Unit) =
    LayoutInternals.menuPositionProvider(density, topInset, keyboardSignal, with(density) { 48.dp.roundToPx() }, onPosition)

/** Whether touch exploration runs, followed while registered with an [AccessibilityManager]. */
class AccessibilityServiceState : State<Boolean>, AccessibilityManager.TouchExplorationStateChangeListener {
    private val enabled = mutableStateOf(false)
    override val value: Boolean get() = enabled.value

    override fun onTouchExplorationStateChanged(on: Boolean) {
        enabled.value = on
    }

    fun register(manager: AccessibilityManager) {
        enabled.value = manager.isTouchExplorationEnabled
        manager.addTouchExplorationStateChangeListener(this)
    }

    fun unregister(manager: AccessibilityManager) {
        manager.removeTouchExplorationStateChangeListener(this)
    }
}

/** Registers [state] with [manager] each time the screen resumes. */
class LifecycleEventLambda(
    private val state: AccessibilityServiceState,
    private val manager: AccessibilityManager,
    private val kind: Int,
) : (Lifecycle.Event) -> Unit {
    override fun invoke(event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) state.register(manager)
    }
}

class DisposeListenerLambda(
    private val state: AccessibilityServiceState,
    private val manager: AccessibilityManager,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() = state.unregister(manager)
}

object LifecycleEffects {
    /** Hands [owner]'s lifecycle events to [onEvent] while composed; [onDispose] runs when it leaves. */
    @JvmStatic
    fun observe(owner: LifecycleOwner, onEvent: Function1<*, *>, onDispose: Function0<*>, composer: Composer, changed: Int) =
        callComposable(composer) {
            @Suppress("UNCHECKED_CAST")
            val handler = onEvent as (Lifecycle.Event) -> Unit
            DisposableEffect(owner) {
                val observer = LifecycleEventObserver { _, event -> handler(event) }
                owner.lifecycle.addObserver(observer)
                onDispose {
                    owner.lifecycle.removeObserver(observer)
                    onDispose()
                }
            }
        }
}

object Popups {
    /** `Popup(positionProvider, onDismissRequest, properties, content)`; the masks carry nothing left. */
    @JvmStatic
    fun popup(provider: PopupPositionProvider, onDismiss: Function0<*>?, properties: PopupProperties, content: Any,
              composer: Composer, changed: Int, default: Int) = callComposable(composer) {
        @Suppress("UNCHECKED_CAST")
        Popup(provider, { onDismiss?.invoke() }, properties, content as @Composable () -> Unit)
    }
}

private val dropdownMenuContent = jvmStatic("androidx.compose.material3.MenuKt", "DropdownMenuContent-Qj0Zi0g")

/**
 * The menu inside the popup: material3's dropdown content, animated by [transition] from [origin]. The width
 * follows the content ([matchWidth] would take the anchor's, which this copy of the scope doesn't hold).
 */
class MenuPopupContent(
    private val panel: AccessiblePanel,
    private val modifier: Modifier?,
    private val matchWidth: Boolean,
    private val transition: MutableTransitionState<Boolean>,
    private val origin: MutableState<Any?>,
    private val scrollState: ScrollState?,
    private val shape: Shape?,
    private val color: Long,
    private val tonalElevation: Float,
    private val content: (@Composable ColumnScope.() -> Unit)?,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        callJvm(dropdownMenuContent, arrayOf(modifier ?: Modifier, transition, origin, scrollState, shape, color, tonalElevation,
            MenuDefaults.ShadowElevation.value, null, content, composer, 0))
    }
}

/** Re-runs [AccessiblePanel.composeContent] with the values it resolved. */
class ComposeContentRestart(
    private val panel: AccessiblePanel, private val enabled: Boolean, private val onClick: Function0<*>?,
    private val modifier: Modifier?, private val scrollState: ScrollState?, private val matchWidth: Boolean,
    private val shape: Shape?, private val color: Long, private val elevation: Float, private val content: (@Composable ColumnScope.() -> Unit)?,
    private val changed: Int, private val changed1: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) = panel.composeContent(
        enabled, onClick, modifier, scrollState, matchWidth, shape, color, elevation, content, composer,
        updateChangedFlags(changed or 1), updateChangedFlags(changed1),
    )
}
