/*
 * Renders one of three pieces of composable content, chosen by variant, each time the composer
 * calls it with a Composer and an integer of change flags. Every branch first checks whether it
 * may skip. Click and focus handlers are cached in the composer's remembered slots so the same
 * lambda objects carry over between recompositions. Variant 0 shows a single icon button, variant
 * 1 emits a row node holding two icon buttons, and any other value shows a button whose border
 * follows a remembered focus flag. The state field reaches only the created handlers, while
 * variant 1 also passes action straight to its second button.
 */
package unnamed

/**
 * Composable content with three variants: an icon button bound to a state action,
 * a row holding two icon buttons, and a button with a border that follows its focus.
 */
class ComposeContentLambda(
    /** Which content to render (0, 1, or anything else). */
    @JvmField val variant: Int,
    /** State shared with the created click handlers. */
    @JvmField val state: MutableState,
    /** Click callback. */
    @JvmField val action: Function0<*>
) : Function2<Any?, Any?, Any?> {

    /**
     * In every branch p1 is cast to Composer and p2 to Int, so an argument of another type throws
     * ClassCastException; the result is always Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val modifier = EmptyModifier.INSTANCE
        val action = this.action
        val empty = Composer.Empty
        val state = this.state
        when (variant) {
            0 -> {
                val composer = p1 as Composer
                // Nothing changed and the composer may skip: keep the previous content.
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The handler is rebuilt when action differs from the last composition or when
                    // the slot still holds Composer.Empty, as on first composition; otherwise the
                    // cached instance is reused and the icon button receives the same onClick
                    // object.
                    val changed = composer.changed(action)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === empty) {
                        onClick = ActionStateLambda(0, state, action)
                        composer.updateRememberedValue(onClick)
                    }
                    ComposeWidgets.iconButton(
                        onClick as Function0<*>, null, false, null, null, null,
                        ContentSingletons.iconButtonContent, composer, 805306368, 510
                    )
                }
            }
            1 -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The row node is configured in a fixed order: measure policy, then
                    // composition local map, then key hash, then the materialized modifier.
                    val rowPolicy = RowLayout.measurePolicy(Arrangements.start, Alignments.top, composer, 0)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposeWidgets.materializeModifier(composer, modifier)
                    val factory = NodeOps.factory
                    // Emit the row layout node.
                    composer.startReusableNode()
                    // inserting is true on first composition, when a fresh node is built from the
                    // factory; on later passes the existing node is reused instead.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposeSupport.update(composer, rowPolicy, NodeOps.setMeasurePolicy)
                    ComposeSupport.update(composer, localMap, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    // The key hash is applied when inserting, or when the remembered slot's value
                    // no longer equals the current compoundKeyHash.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposeSupport.update(composer, materialized, NodeOps.setModifier)
                    // Unlike the click handler, this toggle depends only on state, so it is
                    // created once and never replaced, even if action changes.
                    var onToggle = composer.rememberedValue()
                    if (onToggle === empty) {
                        onToggle = StateToggleLambda(21, state)
                        composer.updateRememberedValue(onToggle)
                    }
                    ComposeWidgets.iconButton(
                        onToggle as Function0<*>, null, false, null, null, null,
                        OverlayContent.firstButtonContent, composer, 805306374, 510
                    )
                    val secondContent = OverlayContent.secondButtonContent
                    // The second button gets action directly, without caching, so a new action
                    // reaches it on the next recomposition.
                    ComposeWidgets.iconButton(
                        this.action, null, false, null, null, null,
                        secondContent, composer, 805306368, 510
                    )
                    // Closes the row node opened by startReusableNode, making the two buttons
                    // above its children; it must pair with that call.
                    composer.end(true)
                }
            }
            else -> {
                val composer = p1 as Composer
                if (((p2 as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The focus flag is stored in a composer slot, so it starts false on first
                    // composition and keeps its value across later ones.
                    var focusState = composer.rememberedValue()
                    if (focusState === empty) {
                        focusState = StateFactory.mutableStateOf(false, StatePolicies.structural)
                        composer.updateRememberedValue(focusState)
                    }
                    val focused = focusState as MutableState
                    val surfaceDefaults = SurfaceDefaults.instance
                    val colors = SurfaceDefaults.colors(ThemeColors.surface, 0L, composer, 14)
                    var onFocus = composer.rememberedValue()
                    if (onFocus === empty) {
                        // The handler holds the remembered focus state; since that state object
                        // never changes, the handler is created only once.
                        onFocus = FocusStateLambda(20, focused)
                        composer.updateRememberedValue(onFocus)
                    }
                    // Border is drawn only while focused.
                    val borderModifier = BorderModifiers.border(
                        androidx.compose.ui.focus.a.c(modifier, onFocus as Function1<*, *>),
                        if (focused.value as Boolean) 2.0f else 0.0f,
                        if (focused.value as Boolean) BorderColors.focused else BorderColors.unfocused,
                        CornerShapes.rounded(8.0f)
                    )
                    // Same rebuild rule as variant 0, except that ActionStateLambda receives 2
                    // instead of 0 as its first argument.
                    val changed = composer.changed(action)
                    var onClick = composer.rememberedValue()
                    if (changed || onClick === empty) {
                        onClick = ActionStateLambda(2, state, action)
                        composer.updateRememberedValue(onClick)
                    }
                    ComposeWidgets.button(
                        onClick as Function0<*>, borderModifier, false, null, colors, null, null, null,
                        ContentSingletons.buttonContent, composer, 805306368, 492
                    )
                }
            }
        }
        return Unit
    }
}
