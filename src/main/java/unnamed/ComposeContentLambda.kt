package unnamed

/**
 * Composable content with three variants: an icon button bound to a state action,
 * a row holding two icon buttons, and a button with a border that follows its focus.
 */
class ComposeContentLambda(
    /** Which content to render (0, 1, or anything else). */
    @JvmField val variant: Int,
    /** State shared with the created click handlers. */
    @JvmField val state: MutableValue,
    /** Click callback. */
    @JvmField val action: Function0<*>
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val modifier = EmptyModifier.INSTANCE
        val action = this.action
        val empty = Composer.Empty
        val state = this.state
        when (variant) {
            0 -> {
                val composer = p1 as UiComposer
                // Nothing changed and the composer may skip: keep the previous content.
                if (((p2 as Int) and 3) == 2 && (composer as UiComposerImpl).canSkip()) {
                    (composer as UiComposerImpl).skipToGroupEnd()
                } else {
                    val impl = composer as UiComposerImpl
                    val changed = impl.changed(action)
                    var onClick = impl.rememberedValue()
                    // The handler captures action, so it is rebuilt whenever action changes.
                    // Otherwise the remembered handler is reused across recompositions.
                    if (changed || onClick === empty) {
                        onClick = ActionStateLambda(0, state, action)
                        impl.updateRememberedValue(onClick)
                    }
                    ComposeWidgets.iconButton(
                        onClick as Function0<*>, null, false, null, null, null,
                        ContentSingletons.iconButtonContent, impl, 805306368, 510
                    )
                }
            }
            1 -> {
                val composer = p1 as UiComposer
                if (((p2 as Int) and 3) == 2 && (composer as UiComposerImpl).canSkip()) {
                    (composer as UiComposerImpl).skipToGroupEnd()
                } else {
                    val rowPolicy = RowLayout.measurePolicy(Arrangements.start, Alignments.top, composer, 0)
                    val impl = composer as UiComposerImpl
                    val keyHash = impl.compoundKeyHash
                    val localMap = impl.currentLocalMap()
                    val materialized = ComposeWidgets.materializeModifier(composer, modifier)
                    val factory = NodeOps.factory
                    // Emit the row layout node.
                    impl.startReusableNode()
                    if (impl.inserting) {
                        impl.createNode(factory)
                    } else {
                        impl.useNode()
                    }
                    ComposeSupport.update(composer, rowPolicy, NodeOps.setMeasurePolicy)
                    ComposeSupport.update(composer, localMap, NodeOps.setLocalMap)
                    val setKeyHash = NodeOps.setCompositeKeyHash
                    // The composite key hash is written only for a new node or when the remembered
                    // hash differs, which avoids a node update on every recomposition.
                    if (impl.inserting || impl.rememberedValue() != keyHash) {
                        KeyHashHelper.applyCompositeKeyHash(keyHash, impl, keyHash, setKeyHash)
                    }
                    ComposeSupport.update(composer, materialized, NodeOps.setModifier)
                    // This handler captures only state, so it is created once and never rebuilt. A
                    // change of action leaves it untouched, unlike the handlers in the other
                    // variants.
                    var onToggle = impl.rememberedValue()
                    if (onToggle === empty) {
                        onToggle = StateToggleLambda(21, state)
                        impl.updateRememberedValue(onToggle)
                    }
                    ComposeWidgets.iconButton(
                        onToggle as Function0<*>, null, false, null, null, null,
                        OverlayContent.firstButtonContent, composer, 805306374, 510
                    )
                    val secondContent = OverlayContent.secondButtonContent
                    // The second button takes action directly, so it always calls the current
                    // callback and needs no remembered wrapper.
                    ComposeWidgets.iconButton(
                        this.action, null, false, null, null, null,
                        secondContent, composer, 805306368, 510
                    )
                    // This closes the row node opened by startReusableNode. Both buttons must be
                    // emitted before it so they become children of the row.
                    impl.end(true)
                }
            }
            else -> {
                val composer = p1 as UiComposer
                if (((p2 as Int) and 3) == 2 && (composer as UiComposerImpl).canSkip()) {
                    (composer as UiComposerImpl).skipToGroupEnd()
                } else {
                    val impl = composer as UiComposerImpl
                    // Remembered values are read by position. The focus state, the focus handler
                    // and the click handler occupy successive slots, so reordering these reads
                    // would give each one another's stored value.
                    var focusState = impl.rememberedValue()
                    if (focusState === empty) {
                        focusState = StateFactory.mutableStateOf(false, StatePolicies.structural)
                        impl.updateRememberedValue(focusState)
                    }
                    val focused = focusState as MutableValue
                    val surfaceDefaults = SurfaceDefaults.instance
                    val colors = SurfaceDefaults.colors(ThemeColors.surface, 0L, impl, 14)
                    var onFocus = impl.rememberedValue()
                    if (onFocus === empty) {
                        // This handler is remembered once because it only writes into focused,
                        // which is itself remembered for the life of this content.
                        onFocus = FocusStateLambda(20, focused)
                        impl.updateRememberedValue(onFocus)
                    }
                    // Border is drawn only while focused.
                    val borderModifier = BorderModifiers.border(
                        androidx.compose.ui.focus.a.c(modifier, onFocus as Function1<*, *>),
                        if (focused.value as Boolean) 2.0f else 0.0f,
                        if (focused.value as Boolean) BorderColors.focused else BorderColors.unfocused,
                        CornerShapes.rounded(8.0f)
                    )
                    val changed = impl.changed(action)
                    var onClick = impl.rememberedValue()
                    if (changed || onClick === empty) {
                        onClick = ActionStateLambda(2, state, action)
                        impl.updateRememberedValue(onClick)
                    }
                    ComposeWidgets.button(
                        onClick as Function0<*>, borderModifier, false, null, colors, null, null, null,
                        ContentSingletons.buttonContent, impl, 805306368, 492
                    )
                }
            }
        }
        return Unit
    }
}
