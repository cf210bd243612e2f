/*
 * Supplies one composable body for three screens, picked by the branch given at construction.
 * Branches 0 and 1 each emit a scrollable column with a title, a select-all row shown only when
 * expanded is true, one surface per option and a done control. Branch 1 also keeps remembered
 * focus flags, and these drive each control's highlight and border. The remaining branch shows a
 * circular progress indicator while the load state reports loading with no user. Otherwise it
 * shows a lazy list followed by up to three dialogs, each gated by a remembered boolean state.
 * Every branch first checks its changed mask against the composer's skipping flag and skips its
 * whole group when nothing it reads has changed.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import flix.gratis.data.models.User

/**
 * Renders one of three bodies chosen by branch. The untyped fields are cast per branch: 0 and 1
 * expect a String label, a List<SelectableItem>, two () -> Unit and a (SelectableItem) -> Unit;
 * any other branch expects User?, UserViewModel, NavHostController, MutableState and ActionLauncher. A
 * mismatched argument throws ClassCastException.
 */
class ChipGroupContent(
    val branch: Int,
    val label: Any?,
    val items: Any?,
    val onPrimaryClick: Any?,
    val onSecondaryClick: Any?,
    val onSelect: Any?,
    val expanded: Boolean
) : Function3<Any, Any, Any, Unit> {
    /**
     * p2 is the composer and p3 the changed bitmask in every branch; p1 is read only by the
     * profile branch, as its PaddingValues.
     */
    override fun invoke(p1: Any, p2: Any, p3: Any) {
        // These three values are read in every branch; Composer.Empty is the marker
        // rememberedValue returns for a slot not yet filled, and each === empty check below uses
        // it to fill a slot once.
        val top = Arrangements.top
        val modifierRoot = ModifierRoot.EMPTY
        val empty = Composer.Empty
        when (branch) {
            0 -> {
                // Selection list with a select-all row and a text button
                val title = label as String
                val options = items as List<SelectableItem>
                val onSelectAll = onPrimaryClick as () -> Unit
                val onDone = onSecondaryClick as () -> Unit
                val select = onSelect as (SelectableItem) -> Unit
                val composer = p2 as Composer
                val changed = p3 as Int
                // 0x11 keeps bits 1 and 16; a mask of 16 gives 16 and allows skipping, while 17
                // gives 17 and forces recomposition even when the composer could skip.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val scrollModifier = ScrollSupport.verticalScroll(
                        modifierRoot.padding(24.dp),
                        ScrollSupport.rememberScrollState(composer)
                    )
                    val measurePolicy = ColumnLayouts.columnMeasurePolicy(top, Alignments.start, composer, 0)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = UiBuilders.materialize(composer, scrollModifier)
                    val factory = NodeSetters.factory
                    // Emit the column layout node
                    composer.startReusableNode()
                    // Inserting means this position is being composed for the first time, so a new
                    // node is built from the factory; on later passes the existing node is reused
                    // and only updated.
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                    NodeUpdater.set(composer, localMap, NodeSetters.setLocalMap)
                    val keySetter = NodeSetters.setKeyHash
                    // The key hash is written only on first insertion or when the stored value
                    // differs, so an unchanged hash costs no node update on recomposition.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.updateKeyHash(keyHash, composer, keyHash, keySetter)
                    }
                    NodeUpdater.set(composer, materialized, NodeSetters.setModifier)
                    TextViews.text(
                        title, null, AppColors.textColor, Units.sp(20), null, FontWeights.strong, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 200064, 0, 131026
                    )
                    Spacers.spacer(composer, modifierRoot.height(16.dp))
                    if (expanded) {
                        // The two sides of the expanded check open replace groups under different
                        // keys, and the end below closes whichever one opened. Both sides
                        // must stay paired with it, or the group structure goes out of step.
                        composer.startReplaceGroup(-1256018212)
                        // none returns true for an empty list, so with no options the select-all
                        // row is drawn with the highlighted background.
                        val noneSelected = options.none { it.selected }
                        val rowModifier = ClipSupport.clip(
                            modifierRoot.fillMaxWidth(1.0f).padding(vertical = 4.dp),
                            Shapes.rounded(12.0f)
                        )
                        // The click lambda is rebuilt only when onSelectAll differs from the
                        // stored value or the slot is still empty; otherwise the same remembered
                        // instance is passed on, and the row gets no new lambda.
                        val selectAllChanged = composer.changed(onSelectAll)
                        var onClick = composer.rememberedValue()
                        if (selectAllChanged || onClick === empty) {
                            onClick = ActionLambda(onSelectAll, 7)
                            composer.updateRememberedValue(onClick)
                        }
                        val clickableRow = androidx.compose.foundation.c.c(rowModifier, false, null, onClick as () -> Unit, 7)
                        // A fully unselected list tints the select-all row with the accent at 0.2
                        // alpha; any selected option makes it transparent.
                        val background = if (noneSelected) {
                            Colors.withAlpha(AppColors.accent, 0.2f)
                        } else {
                            Colors.transparent
                        }
                        Surfaces.surface(
                            clickableRow, Shapes.rounded(12.0f), background, 0L, 0.0f, 0.0f, null,
                            ComposeHelpers.composableLambda(
                                498409975, ToggleRowContent(noneSelected, onSelectAll, 1), composer
                            ),
                            composer, 12582912, 120
                        )
                    } else {
                        composer.startReplaceGroup(-1403669631)
                    }
                    composer.end(false)
                    // Every option is composed under this one group key with no per-item key, so
                    // remembered slots inside the loop belong to a position in options rather than
                    // to a particular item.
                    composer.startReplaceGroup(-1564480651)
                    for (item in options) {
                        val itemModifier = ClipSupport.clip(
                            modifierRoot.fillMaxWidth(1.0f).padding(vertical = 4.dp),
                            Shapes.rounded(12.0f)
                        )
                        // Kotlin's or evaluates both sides, so both changed checks run on every
                        // pass and consume their slots in the same order; with || a true first
                        // result would skip the second check.
                        val itemChanged = composer.changed(select) or composer.changed(item)
                        var onItemClick = composer.rememberedValue()
                        if (itemChanged || onItemClick === empty) {
                            // The closure captures this item and select, which is why a change to
                            // either forces a new instance.
                            onItemClick = ItemClick(0, item, select)
                            composer.updateRememberedValue(onItemClick)
                        }
                        val clickableItem =
                            androidx.compose.foundation.c.c(itemModifier, false, null, onItemClick as () -> Unit, 7)
                        val itemBackground = if (item.selected) Colors.withAlpha(AppColors.accent, 0.2f) else Colors.transparent
                        Surfaces.surface(
                            clickableItem, Shapes.rounded(12.0f), itemBackground, 0L, 0.0f, 0.0f, null,
                            ComposeHelpers.composableLambda(-2140308450, ItemContent(0, item, select), composer),
                            composer, 12582912, 120
                        )
                    }
                    // Unlike branch 1, no end(false) follows the loop here, so this call is the
                    // only one between the loop and the final end(true), and it takes the 16.0f
                    // spacing that branch 1 emits as a separate spacer.
                    LayoutHelpers.endGroupWithSpacer(composer, false, modifierRoot, 16.0f, composer)
                    val centered = Alignments.centerHorizontally
                    UiBuilders.textButton(
                        onDone, HorizontalAlignElement(centered), false, null, null, null,
                        StaticContents.textButtonLabel, composer, 805306368, 508
                    )
                    // end(true) closes the column node opened by startReusableNode above, which
                    // keeps the node start and end balanced.
                    composer.end(true)
                }
            }
            1 -> {
                // Focusable selection list with a select-all row and a done surface
                val structural = EqualityPolicies.structural
                val title = label as String
                val options = items as List<SelectableItem>
                val onSelectAll = onPrimaryClick as () -> Unit
                val onDone = onSecondaryClick as () -> Unit
                val select = onSelect as (SelectableItem) -> Unit
                val composer = p2 as Composer
                val changed = p3 as Int
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val scrollModifier = ScrollSupport.verticalScroll(
                        modifierRoot.padding(24.dp),
                        ScrollSupport.rememberScrollState(composer)
                    )
                    val measurePolicy = ColumnLayouts.columnMeasurePolicy(top, Alignments.start, composer, 0)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = UiBuilders.materialize(composer, scrollModifier)
                    val factory = NodeSetters.factory
                    // Emit the column layout node
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, measurePolicy, NodeSetters.setMeasurePolicy)
                    NodeUpdater.set(composer, localMap, NodeSetters.setLocalMap)
                    val keySetter = NodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.updateKeyHash(keyHash, composer, keyHash, keySetter)
                    }
                    NodeUpdater.set(composer, materialized, NodeSetters.setModifier)
                    TextViews.text(
                        title, null, Colors.contrast, Units.sp(22), null, FontWeights.strong, 0L, null, null, 0L,
                        0, false, 0, 0, null, composer, 200064, 0, 131026
                    )
                    Spacers.spacer(composer, modifierRoot.height(16.dp))
                    if (expanded) {
                        // As in branch 0, both sides of the expanded check open a replace group,
                        // and the single end(false) after the if/else closes whichever one opened.
                        composer.startReplaceGroup(-787684611)
                        val noneSelected = options.none { it.selected }
                        // The focus flag starts false and uses structural equality, so writing the
                        // value it already holds does not count as a state change.
                        var focusState = composer.rememberedValue()
                        if (focusState === empty) {
                            focusState = States.mutableStateOf(false, structural)
                            composer.updateRememberedValue(focusState)
                        }
                        val focused = focusState as MutableState
                        val rowModifier = modifierRoot.fillMaxWidth(1.0f)
                        var focusListener = composer.rememberedValue()
                        if (focusListener === empty) {
                            // The listener is created once and never rebuilt, because it only
                            // captures the remembered focus state, and that object keeps its
                            // identity for as long as the slot lives.
                            focusListener = FocusLambda(11, focused)
                            composer.updateRememberedValue(focusListener)
                        }
                        val focusableRow = androidx.compose.ui.focus.a.c(rowModifier, focusListener as (Any?) -> Unit)
                        // Focus wins over selection: a focused row with nothing selected still
                        // gets primary at 0.4 alpha, an unfocused row with nothing selected gets
                        // 0.2, and any selection makes an unfocused row transparent.
                        val background = if (focused.getValue() as Boolean) {
                            Colors.withAlpha(Palette.primary, 0.4f)
                        } else {
                            if (noneSelected) Colors.withAlpha(Palette.primary, 0.2f) else Colors.transparent
                        }
                        val shape = Shapes.rounded(8.0f)
                        // Only the focused control gets a visible border: 2.0 in the contrast
                        // color, otherwise width 0 and transparent.
                        val borderWidth = if (focused.getValue() as Boolean) 2.0f else 0.0f
                        val border = ComposeHelpers.borderStroke(
                            if (focused.getValue() as Boolean) Colors.contrast else Colors.transparent, borderWidth
                        )
                        // As in branch 0, the select-all click is rebuilt only when onSelectAll
                        // changes, so the surface otherwise keeps the same remembered lambda.
                        val selectAllChanged = composer.changed(onSelectAll)
                        var onClick = composer.rememberedValue()
                        if (selectAllChanged || onClick === empty) {
                            onClick = ActionLambda(onSelectAll, 0)
                            composer.updateRememberedValue(onClick)
                        }
                        Surfaces.clickableSurface(
                            onClick as () -> Unit, focusableRow, false, shape, background, 0L, 0.0f, 0.0f, border, null,
                            ComposeHelpers.composableLambda(
                                -2009842995, ToggleRowContent(noneSelected, onSelectAll, 2), composer
                            ),
                            composer, 0, 740
                        )
                    } else {
                        composer.startReplaceGroup(-1060347281)
                    }
                    composer.end(false)
                    composer.startReplaceGroup(-2103549688)
                    // Each iteration remembers its own focus state and listener; because the loop
                    // has no item keys, reordering options leaves a focus flag with the index, not
                    // with the option that was focused.
                    for (item in options) {
                        var itemFocusState = composer.rememberedValue()
                        if (itemFocusState === empty) {
                            itemFocusState = States.mutableStateOf(false, structural)
                            composer.updateRememberedValue(itemFocusState)
                        }
                        val itemFocused = itemFocusState as MutableState
                        val itemModifier = modifierRoot.fillMaxWidth(1.0f).padding(vertical = 2.dp)
                        var itemFocusListener = composer.rememberedValue()
                        if (itemFocusListener === empty) {
                            itemFocusListener = FocusLambda(12, itemFocused)
                            composer.updateRememberedValue(itemFocusListener)
                        }
                        val focusableItem =
                            androidx.compose.ui.focus.a.c(itemModifier, itemFocusListener as (Any?) -> Unit)
                        // Same precedence as the select-all row: focused gives 0.4 alpha,
                        // otherwise item.selected gives 0.2, otherwise transparent.
                        val itemBackground = if (itemFocused.getValue() as Boolean) {
                            Colors.withAlpha(Palette.primary, 0.4f)
                        } else if (item.selected) {
                            Colors.withAlpha(Palette.primary, 0.2f)
                        } else {
                            Colors.transparent
                        }
                        val shape = Shapes.rounded(8.0f)
                        val borderWidth = if (itemFocused.getValue() as Boolean) 2.0f else 0.0f
                        val border = ComposeHelpers.borderStroke(
                            if (itemFocused.getValue() as Boolean) Colors.contrast else Colors.transparent, borderWidth
                        )
                        // Both checks always run, for the same slot-order reason as in branch 0.
                        val itemChanged = composer.changed(select) or composer.changed(item)
                        var onItemClick = composer.rememberedValue()
                        if (itemChanged || onItemClick === empty) {
                            onItemClick = ItemClick(2, item, select)
                            composer.updateRememberedValue(onItemClick)
                        }
                        Surfaces.clickableSurface(
                            onItemClick as () -> Unit, focusableItem, false, shape, itemBackground, 0L, 0.0f, 0.0f,
                            border, null,
                            ComposeHelpers.composableLambda(-1451312826, ItemContent(1, item, select), composer),
                            composer, 0, 740
                        )
                    }
                    // Closes the loop group opened before the for loop; the spacer after it sits
                    // outside that group.
                    composer.end(false)
                    Spacers.spacer(composer, modifierRoot.height(16.dp))
                    // The done control's focus state is remembered after the loop, so it sits in
                    // the parent group and does not depend on how many options were composed.
                    var doneFocusState = composer.rememberedValue()
                    if (doneFocusState === empty) {
                        doneFocusState = States.mutableStateOf(false, structural)
                        composer.updateRememberedValue(doneFocusState)
                    }
                    val doneFocused = doneFocusState as MutableState
                    val centered = Alignments.centerHorizontally
                    val alignElement = HorizontalAlignElement(centered)
                    var doneFocusListener = composer.rememberedValue()
                    if (doneFocusListener === empty) {
                        doneFocusListener = FocusLambda(13, doneFocused)
                        composer.updateRememberedValue(doneFocusListener)
                    }
                    val focusableDone = androidx.compose.ui.focus.a.c(alignElement, doneFocusListener as (Any?) -> Unit)
                    // The done surface only tints on focus, at 0.3 alpha, and has no border,
                    // unlike the option rows.
                    val doneBackground = if (doneFocused.getValue() as Boolean) {
                        Colors.withAlpha(Palette.primary, 0.3f)
                    } else {
                        Colors.transparent
                    }
                    // onDone is passed directly, without a remembered wrapper, so the surface
                    // receives whatever lambda the caller supplied on this pass.
                    Surfaces.clickableSurface(
                        onDone, focusableDone, false, Shapes.rounded(8.0f), doneBackground, 0L, 0.0f, 0.0f, null, null,
                        ButtonLabels.focusableLabel, composer, 0, 996
                    )
                    // Closes the column node started by startReusableNode for this branch.
                    composer.end(true)
                }
            }
            else -> {
                // Profile list, or a progress indicator while loading without a user
                val structural = EqualityPolicies.structural
                val user = label as User?
                val store = items as UserViewModel
                val controller = onPrimaryClick as NavHostController
                val loadState = onSecondaryClick as MutableState
                val launcher = onSelect as ActionLauncher
                val padding = p1 as PaddingValues
                val composer = p2 as Composer
                val changed = p3 as Int
                // Bits 1 and 2 of the mask describe padding; when neither is set, the composer is
                // asked, and 4 marks it changed while 2 marks it unchanged.
                var dirty = changed
                if ((changed and 6) == 0) {
                    dirty = changed or (if (composer.changed(padding)) 4 else 2)
                }
                // 0x13 keeps bits 1, 2 and 16; with changed 16 and an unchanged padding the dirty
                // mask is 18 and the group may be skipped, while a changed padding gives 20,
                // masked to 16, and forces recomposition.
                if ((dirty and 0x13) == 18 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if ((loadState.getValue() as UserState).loading && user == null) {
                    composer.startReplaceGroup(-1968243702)
                    // The box fills the screen inside the scaffold padding and centers its single
                    // child.
                    val boxModifier = Modifier.fillMaxSize().padding(padding)
                    val boxPolicy = BoxLayouts.measurePolicy(Alignments.center, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = UiBuilders.materialize(composer, boxModifier)
                    val factory = NodeSetters.factory
                    // Emit the box layout node
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    NodeUpdater.set(composer, boxPolicy, NodeSetters.setMeasurePolicy)
                    NodeUpdater.set(composer, localMap, NodeSetters.setLocalMap)
                    val keySetter = NodeSetters.setKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        CompositeKeys.updateKeyHash(keyHash, composer, keyHash, keySetter)
                    }
                    NodeUpdater.set(composer, materialized, NodeSetters.setModifier)
                    ProgressIndicators.circular(null, AppColors.accent, 0.0f, 0L, 0, composer, 48, 29)
                    // The first end closes the box node and the second closes the replace
                    // group opened for this case.
                    composer.end(true)
                    composer.end(false)
                } else {
                    // This replace group stays open until the final end(false) below, and the
                    // dialogs are composed inside it.
                    composer.startReplaceGroup(-1967839369)
                    // The details, confirmation and info flags each live in their own slot and
                    // start false, so no dialog is shown on first composition.
                    var detailsState = composer.rememberedValue()
                    if (detailsState === empty) {
                        detailsState = States.mutableStateOf(false, structural)
                        composer.updateRememberedValue(detailsState)
                    }
                    val detailsVisible = detailsState as MutableState
                    var confirmState = composer.rememberedValue()
                    if (confirmState === empty) {
                        confirmState = States.mutableStateOf(false, structural)
                        composer.updateRememberedValue(confirmState)
                    }
                    val confirmVisible = confirmState as MutableState
                    var infoState = composer.rememberedValue()
                    if (infoState === empty) {
                        infoState = States.mutableStateOf(false, structural)
                        composer.updateRememberedValue(infoState)
                    }
                    val infoVisible = infoState as MutableState
                    // The current Android context is read from the composition local and passed
                    // both to the list content and to the confirm action.
                    val context = composer.consume(LocalContext) as Context
                    val listModifier = Modifier.fillMaxSize().padding(padding)
                    val contentPadding = Insets(16.0f, 16.0f, 16.0f, 16.0f)
                    val spacing = SpacedArrangement(16.0f, true, ComposeCallbacks.defaultAlignment)
                    // Every operand is evaluated, so all seven checks run on each pass; the list
                    // content is rebuilt when any input differs, which keeps its captured values
                    // current.
                    val contentChanged = composer.changed(expanded) or composer.changedInstance(user) or
                        composer.changedInstance(store) or composer.changedInstance(controller) or
                        composer.changed(loadState) or composer.changedInstance(launcher) or
                        composer.changedInstance(context)
                    var listContent = composer.rememberedValue()
                    if (contentChanged || listContent === empty) {
                        // The list content is given the three dialog flags together with the
                        // controller, store, load state, launcher and context, so code inside the
                        // list can reach the same state objects that gate the dialogs below.
                        listContent = ProfileListContent(
                            controller, expanded, user, store, loadState, detailsVisible, confirmVisible, infoVisible,
                            launcher, context
                        )
                        composer.updateRememberedValue(listContent)
                    }
                    // The list fills the padded screen area with 16 on each inner side and a 16
                    // gap between items.
                    LazyLists.lazyColumn(
                        listModifier, null, contentPadding, spacing, null, null, false,
                        listContent as (Any?) -> Unit, composer, 24960, 234
                    )
                    // Dialogs are composed in a fixed order: confirmation, info, then details.
                    // Each is shown only while its flag is true, and each if/else pair ends with
                    // end(false).
                    if (confirmVisible.getValue() as Boolean) {
                        composer.startReplaceGroup(-1964976085)
                        var dismiss = composer.rememberedValue()
                        if (dismiss === empty) {
                            // The dismiss lambda only holds the remembered flag, so it is built
                            // once and reused for as long as that slot exists.
                            dismiss = DismissLambda(14, confirmVisible)
                            composer.updateRememberedValue(dismiss)
                        }
                        // The confirm lambda captures launcher and context, so it is rebuilt
                        // whenever either instance changes.
                        val confirmChanged = composer.changedInstance(launcher) or composer.changedInstance(context)
                        var confirm = composer.rememberedValue()
                        if (confirmChanged || confirm === empty) {
                            confirm = ConfirmLambda(6, confirmVisible, launcher, context)
                            composer.updateRememberedValue(confirm)
                        }
                        ProfileDialogs.confirmationDialog(dismiss as () -> Unit, confirm as () -> Unit, composer, 6)
                    } else {
                        // All three hidden sides use the same group key; each still gets its own
                        // end(false), so the keys need not differ for the groups to stay balanced.
                        composer.startReplaceGroup(-1976012860)
                    }
                    composer.end(false)
                    if (infoVisible.getValue() as Boolean) {
                        composer.startReplaceGroup(-1964291667)
                        var dismiss = composer.rememberedValue()
                        if (dismiss === empty) {
                            dismiss = DismissLambda(15, infoVisible)
                            composer.updateRememberedValue(dismiss)
                        }
                        // The info dialog receives the nav controller alongside its dismiss
                        // lambda.
                        ProfileDialogs.infoDialog(controller, dismiss as () -> Unit, composer, 48)
                    } else {
                        composer.startReplaceGroup(-1976012860)
                    }
                    composer.end(false)
                    if (detailsVisible.getValue() as Boolean) {
                        composer.startReplaceGroup(-1964073520)
                        var dismiss = composer.rememberedValue()
                        if (dismiss === empty) {
                            dismiss = DismissLambda(16, detailsVisible)
                            composer.updateRememberedValue(dismiss)
                        }
                        // The details dialog is composed last, after the confirmation and info
                        // dialogs.
                        ProfileDialogs.detailsDialog(controller, dismiss as () -> Unit, composer, 48)
                    } else {
                        composer.startReplaceGroup(-1976012860)
                    }
                    composer.end(false)
                    // Closes the replace group opened when the list case was chosen, after all
                    // three dialog pairs have closed their own groups.
                    composer.end(false)
                }
            }
        }
    }
}
