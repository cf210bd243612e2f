/*
 * Draws a dropdown-style menu popup whose presence follows the `enabled` flag through a remembered
 * transition. composeContent first decides whether it can skip. If not, it fills in a default
 * scroll state, shape, color, elevation, modifier and width matching. It then builds a remembered
 * trigger state that keyboard changes and the popup positioner share, and it tracks accessibility
 * services through a lifecycle observer. Only after that does it emit the popup. The restart block
 * stores the resolved values, so a later recomposition replays them rather than the raw arguments.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Density
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.LifecycleOwner

class AccessiblePanel(
    val focusRequester: FocusRequester?,
    val enabled: Boolean,
    val title: String?,
    val label: String?,
    val description: String?,
    val colorScheme: ColorScheme?,
    val anchorTypeState: MutableState,
    val onToggle: Function1<*, *>?,
    val enterTransition: Function<*>?,
    val exitTransition: Function<*>?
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
        content: (@Composable ColumnScope.() -> Unit)?,
        composer: Composer,
        changed: Int,
        changed1: Int
    ) {
        composer.startRestartGroup(720925481)
        // Adds to the caller's flags whether `enabled` differs from the last composition (4 if
        // changed, 2 if not), so the skip test below can see it.
        val dirty = changed or (if (composer.changed(enabled)) 4 else 2) or 0x36c96580
        // The content bits are computed here only when the caller left them zero; otherwise the
        // caller's value is kept as given.
        var dirty1 = if ((changed1 and 6) == 0) {
            changed1 or (if (composer.changedInstance(content)) 4 else 2)
        } else {
            changed1
        }
        // The same rule holds for the bits that track this panel instance.
        if ((changed1 and 0x30) == 0) {
            dirty1 = dirty1 or (if (composer.changed(this)) 32 else 16)
        }
        var matchWidth = isVisible
        var color = containerColor
        var tonalElevation = elevation
        val currentModifier: Modifier?
        val currentScrollState: ScrollState?
        val currentShape: Shape?
        if ((dirty and 0x12492493) == 306783378 && (dirty1 and 0x13) == 18 && composer.skipping) {
            composer.skipToGroupEnd()
            currentModifier = modifier
            currentScrollState = scrollState
            currentShape = shape
        } else {
            composer.startDefaults()
            val defaultModifier: Modifier?
            if ((changed and 1) != 0 && !composer.defaultsInvalid) {
                composer.skipToGroupEnd()
                defaultModifier = modifier
                currentScrollState = scrollState
                currentShape = shape
            } else {
                // Otherwise all styling inputs are replaced by defaults: a remembered scroll
                // state, shape token 3, color token 37, elevation 3.0f and width matching on.
                currentScrollState = ScrollStates.remember(composer)
                val menuPadding = MenuPaddings.DEFAULT
                currentShape = ShapeTokens.resolve(composer, 3)
                color = ColorTokens.resolve(composer, 37)
                defaultModifier = ModifierCompanion.INSTANCE
                tonalElevation = 3.0f
                matchWidth = true
            }
            composer.endDefaults()
            currentModifier = defaultModifier
            val empty = Composer.Empty
            var rememberedScope = composer.rememberedValue()
            if (rememberedScope === empty) {
                // NEVER_EQUAL means writing Unit again still counts as a change, so this state
                // works as a pure invalidation trigger for whoever reads it.
                rememberedScope = SnapshotStates.mutableStateOf(Unit, SnapshotPolicies.NEVER_EQUAL)
                composer.updateRememberedValue(rememberedScope)
            }
            val scopeState = rememberedScope as MutableState
            val view = composer.consume(LocalView) as View
            val density = composer.consume(UiLocals.LOCAL_DENSITY) as Density
            val viewMap = InsetsHolder.viewMap
            val topInset = WindowInsetsAccess.current(composer).barInsets.getInsets().top
            composer.startReplaceGroup(321499814)
            // The keyboard listener is registered only while enabled; the surrounding replace
            // group keeps the slot layout the same whether or not it runs.
            if (enabled) {
                var keyboardCallback = composer.rememberedValue()
                if (keyboardCallback === empty) {
                    // The callback is remembered once and writes to the trigger state, so keyboard
                    // changes can force the positioner to run again.
                    keyboardCallback = KeyboardChangeLambda(2, scopeState)
                    composer.updateRememberedValue(keyboardCallback)
                }
                KeyboardListeners.listen(view, density, keyboardCallback as Function0<*>, composer, 384)
            }
            composer.end(false)
            var rememberedTransition = composer.rememberedValue()
            if (rememberedTransition === empty) {
                // Starts at false, so the first composition with enabled set to true animates in
                // instead of appearing already shown.
                rememberedTransition = MutableTransitionState(false)
                composer.updateRememberedValue(rememberedTransition)
            }
            val transition = rememberedTransition as MutableTransitionState<Boolean>
            transition.targetState = enabled
            // Stays composed while either side is true; after enabled turns false, the popup
            // remains until the transition's current state also reaches false, which lets the exit
            // run.
            if (transition.currentState || transition.targetState) {
                var rememberedOrigin = composer.rememberedValue()
                if (rememberedOrigin === empty) {
                    rememberedOrigin = SnapshotStates.mutableStateOf(
                        PackedOrigin(PackedOrigin.DEFAULT),
                        SnapshotPolicies.STRUCTURAL_EQUALITY
                    )
                    composer.updateRememberedValue(rememberedOrigin)
                }
                val originState = rememberedOrigin as MutableState
                // The provider is rebuilt only when density or the top bar inset changes, so
                // placement keeps up with rotation or changes to the system bar.
                val providerChanged = composer.changed(density) or composer.changed(topInset)
                var rememberedProvider = composer.rememberedValue()
                if (providerChanged || rememberedProvider === empty) {
                    rememberedProvider = MenuPositionProvider(density, topInset, scopeState, OriginChangeLambda(4, originState))
                    composer.updateRememberedValue(rememberedProvider)
                }
                val positionProvider = rememberedProvider as PopupPositionProvider
                val defaults = DropdownDefaults.INSTANCE
                // Reads the anchor kind; the value itself is not used
                anchorTypeState.value as MenuAnchorType
                val systemService = (composer.consume(LocalContext) as Context)
                    .getSystemService(Context.ACCESSIBILITY_SERVICE)
                val accessibilityManager = systemService as AccessibilityManager
                // A new service-state holder is created whenever this check reports a change, or
                // on first use.
                val stateChanged = composer.changed(true) or composer.changed(true)
                var rememberedService = composer.rememberedValue()
                if (stateChanged || rememberedService === empty) {
                    rememberedService = AccessibilityServiceState()
                    composer.updateRememberedValue(rememberedService)
                }
                val serviceState = rememberedService as AccessibilityServiceState
                val lifecycleOwner = composer.consume(LifecycleLocals.LOCAL_OWNER) as LifecycleOwner
                // The event and dispose callbacks are rebuilt only when the holder or the manager
                // instance changes, so the observer always reports to the current holder.
                val eventChanged = composer.changed(serviceState) or composer.changedInstance(accessibilityManager)
                var rememberedEvent = composer.rememberedValue()
                if (eventChanged || rememberedEvent === empty) {
                    rememberedEvent = LifecycleEventLambda(serviceState, accessibilityManager, 0)
                    composer.updateRememberedValue(rememberedEvent)
                }
                val onEvent = rememberedEvent as Function1<*, *>
                val disposeChanged = composer.changed(serviceState) or composer.changedInstance(accessibilityManager)
                var rememberedDispose = composer.rememberedValue()
                if (disposeChanged || rememberedDispose === empty) {
                    rememberedDispose = DisposeListenerLambda(serviceState, accessibilityManager, 0)
                    composer.updateRememberedValue(rememberedDispose)
                }
                LifecycleEffects.observe(lifecycleOwner, onEvent, rememberedDispose as Function0<*>, composer, 0)
                // Popup flags depend on whether accessibility services are running
                val baseFlags = if (!(serviceState.value as Boolean)) 393248 else 393216
                val popupFlags = if ("PrimaryNotEditable" == "PrimaryEditable" ||
                    "PrimaryNotEditable" == "SecondaryEditable" && !(serviceState.value as Boolean)
                ) baseFlags or 8 else baseFlags
                // `onClick` is given as the dismiss request, and the content lambda captures the
                // resolved defaults instead of the raw parameters.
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
                        composer
                    ),
                    composer,
                    3120,
                    0
                )
            }
        }
        val scope = composer.endRestartGroup()
        // A null scope means nothing can restart this group, so no block is stored.
        if (scope != null) {
            scope.block = ComposeContentRestart(
                this, enabled, onClick, currentModifier, currentScrollState, matchWidth,
                currentShape, color, tonalElevation, content, changed, changed1
            )
        }
    }
}
