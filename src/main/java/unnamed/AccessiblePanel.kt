package unnamed

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.ui.unit.Density
import androidx.lifecycle.LifecycleOwner
import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.MenuAnchorType
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.PopupProperties

class AccessiblePanel(
    val theme: FocusRequester?,
    val enabled: Boolean,
    val title: String?,
    val label: String?,
    val description: String?,
    val colorScheme: ColorScheme?,
    val expandedState: MutableState,
    val onToggle: Function1<*, *>?,
    val enterTransition: AnyLambda?,
    val exitTransition: AnyLambda?
) {
    /**
     * Shows the menu popup while it is expanded or while its transition has
     * not settled, then registers itself to be run again with the same
     * arguments on recomposition.
     */
    fun composeContent(
        enabled: Boolean,
        onClick: Function0<*>?,
        modifier: Modifier?,
        scrollState: ScrollState?,
        isVisible: Boolean,
        shape: Shape?,
        containerColor: Long,
        elevation: Float,
        content: MenuContent?,
        composer: Composer,
        changed: Int,
        changed1: Int
    ) {
        val composerImpl = composer as ComposerImpl
        composerImpl.startRestartGroup(720925481)
        // Each parameter gets its own bit slot: 4 when the composer reports the value changed, 2
        // when unchanged; enabled is always checked here.
        val dirty = changed or (if (composerImpl.changed(enabled)) 4 else 2) or 0x36c96580
        // The content slot is checked only when the caller left its bits unset; otherwise the
        // caller's own verdict is kept.
        var dirty1 = if ((changed1 and 6) == 0) {
            changed1 or (if (composerImpl.changedInstance(content)) 4 else 2)
        } else {
            changed1
        }
        if ((changed1 and 0x30) == 0) {
            dirty1 = dirty1 or (if (composerImpl.changed(this)) 32 else 16)
        }
        var matchWidth = isVisible
        var color = containerColor
        var tonalElevation = elevation
        val currentModifier: Modifier?
        val currentScrollState: ScrollState?
        val currentShape: Shape?
        if ((dirty and 0x12492493) == 306783378 && (dirty1 and 0x13) == 18 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
            currentModifier = modifier
            currentScrollState = scrollState
            currentShape = shape
        } else {
            composerImpl.startDefaults()
            val defaultModifier: Modifier?
            if ((changed and 1) != 0 && !composerImpl.defaultsInvalid) {
                composerImpl.skipToGroupEnd()
                defaultModifier = modifier
                currentScrollState = scrollState
                currentShape = shape
            } else {
                // Defaults replace the incoming scroll state, shape, color, tonal elevation (3)
                // and matchWidth (true).
                currentScrollState = ScrollStates.remember(composerImpl)
                val menuPadding = MenuPaddings.DEFAULT
                currentShape = ShapeTokens.resolve(composerImpl, 3)
                color = ColorTokens.resolve(composerImpl, 37)
                defaultModifier = ModifierCompanion.INSTANCE
                tonalElevation = 3.0f
                matchWidth = true
            }
            composerImpl.endDefaults()
            currentModifier = defaultModifier
            val empty = Composer.Empty
            var rememberedScope = composerImpl.rememberedValue()
            if (rememberedScope === empty) {
                // NEVER_EQUAL makes every write notify readers, even though the stored value is
                // always Unit.
                rememberedScope = SnapshotStates.mutableStateOf(Unit, SnapshotPolicies.NEVER_EQUAL)
                composerImpl.updateRememberedValue(rememberedScope)
            }
            val scopeState = rememberedScope as MutableState
            val view = composerImpl.consume(LocalView) as View
            val density = composerImpl.consume(UiLocals.LOCAL_DENSITY) as Density
            val viewMap = InsetsHolder.viewMap
            val topInset = WindowInsetsAccess.current(composerImpl).barInsets.getInsets().top
            composerImpl.startReplaceGroup(321499814)
            // The keyboard listener exists only while enabled. The replace group keeps the
            // remembered slots below aligned when enabled flips.
            if (enabled) {
                var keyboardCallback = composerImpl.rememberedValue()
                if (keyboardCallback === empty) {
                    keyboardCallback = KeyboardChangeLambda(2, scopeState)
                    composerImpl.updateRememberedValue(keyboardCallback)
                }
                KeyboardListeners.listen(view, density, keyboardCallback as Function0<*>, composerImpl, 384)
            }
            composerImpl.end(false)
            var rememberedTransition = composerImpl.rememberedValue()
            if (rememberedTransition === empty) {
                rememberedTransition = MutableTransitionState<Boolean>(false)
                composerImpl.updateRememberedValue(rememberedTransition)
            }
            val transition = rememberedTransition as MutableTransitionState<Boolean>
            // The target follows enabled on every pass. The popup stays while either state is
            // true, so the exit transition can finish after enabled turns false.
            transition.targetState = enabled
            if (transition.currentState || transition.targetState) {
                var rememberedOrigin = composerImpl.rememberedValue()
                if (rememberedOrigin === empty) {
                    rememberedOrigin = SnapshotStates.mutableStateOf(
                        PackedOrigin(PackedOrigin.DEFAULT),
                        SnapshotPolicies.STRUCTURAL_EQUALITY
                    )
                    composerImpl.updateRememberedValue(rememberedOrigin)
                }
                val originState = rememberedOrigin as MutableState
                // Rebuilding the provider when density or the top bar inset changes keeps the menu
                // position tied to the current screen metrics.
                val providerChanged = composerImpl.changed(density) or composerImpl.changed(topInset)
                var rememberedProvider = composerImpl.rememberedValue()
                if (providerChanged || rememberedProvider === empty) {
                    rememberedProvider = MenuPositionProvider(density, topInset, scopeState, OriginChangeLambda(4, originState))
                    composerImpl.updateRememberedValue(rememberedProvider)
                }
                val positionProvider = rememberedProvider as MenuPositionProvider
                val defaults = DropdownDefaults.INSTANCE
                // Reads the anchor kind; the value itself is not used
                expandedState.value as MenuAnchorType
                val systemService = (composerImpl.consume(LocalContext) as Context)
                    .getSystemService(Context.ACCESSIBILITY_SERVICE)
                val accessibilityManager = systemService as AccessibilityManager
                val stateChanged = composerImpl.changed(true) or composerImpl.changed(true)
                var rememberedService = composerImpl.rememberedValue()
                if (stateChanged || rememberedService === empty) {
                    rememberedService = AccessibilityServiceState()
                    composerImpl.updateRememberedValue(rememberedService)
                }
                val serviceState = rememberedService as AccessibilityServiceState
                val lifecycleHost = composerImpl.consume(LifecycleLocals.LOCAL_OWNER) as LifecycleOwner
                // The event and dispose callbacks are rebuilt when the service state or the
                // manager instance changes, so the observer never holds a stale pair.
                val eventChanged = composerImpl.changed(serviceState) or composerImpl.changedInstance(accessibilityManager)
                var rememberedEvent = composerImpl.rememberedValue()
                if (eventChanged || rememberedEvent === empty) {
                    rememberedEvent = LifecycleEventLambda(serviceState, accessibilityManager, 0)
                    composerImpl.updateRememberedValue(rememberedEvent)
                }
                val onEvent = rememberedEvent as Function1<*, *>
                val disposeChanged = composerImpl.changed(serviceState) or composerImpl.changedInstance(accessibilityManager)
                var rememberedDispose = composerImpl.rememberedValue()
                if (disposeChanged || rememberedDispose === empty) {
                    rememberedDispose = DisposeListenerLambda(serviceState, accessibilityManager, 0)
                    composerImpl.updateRememberedValue(rememberedDispose)
                }
                // The observer receives both callbacks built above.
                LifecycleEffects.observe(lifecycleHost, onEvent, rememberedDispose as Function0<*>, composerImpl, 0)
                // Popup flags depend on whether accessibility services are running
                val baseFlags = if (!(serviceState.value as Boolean)) 393248 else 393216
                val popupFlags = if ("PrimaryNotEditable" == "PrimaryEditable" ||
                    "PrimaryNotEditable" == "SecondaryEditable" && !(serviceState.value as Boolean)
                ) baseFlags or 8 else baseFlags
                Popups.popup(
                    positionProvider,
                    onClick,
                    PopupProperties(popupFlags, true),
                    ComposableLambdas.remember(
                        -1082380263,
                        MenuPopupContent(
                            this, currentModifier, matchWidth, transition, originState,
                            currentScrollState, currentShape, color, tonalElevation, content
                        ),
                        composerImpl
                    ),
                    composerImpl,
                    3120,
                    0
                )
            }
        }
        // endRestartGroup returns null when nothing here needs recomposing. Otherwise the block
        // captures the resolved values, including any defaults applied above.
        val scope = composerImpl.endRestartGroup()
        if (scope != null) {
            scope.block = ComposeContentRestart(
                this, enabled, onClick, currentModifier, currentScrollState, matchWidth,
                currentShape, color, tonalElevation, content, changed, changed1
            )
        }
    }
}
