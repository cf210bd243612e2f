/*
 * Renders a two-pane sports screen with Jetpack Compose, and also holds unrelated static helpers
 * for text offsets, vector icons, ripple sizing, Room schema reading, reflection, name lookups,
 * message formatting, MediaFormat setup, map equality and text decoding. Each composable follows
 * the same protocol: it opens a restart group and folds argument changes into a dirty bit mask.
 * When nothing changed it skips; otherwise it keeps values across compositions through
 * rememberedValue/updateRememberedValue, with Composer.Empty marking a slot not yet filled, and
 * emits layout nodes. Finally it registers a restart block holding its arguments. SportsScreen
 * drives the rest: it obtains the view model, collects its UI state, lists matches on the left and
 * shows the selected match on the right. The icon getters share the companion's cache fields, and
 * suppressLayoutCompat shares its resolved method with UiStatics.
 */
package unnamed

import android.database.Cursor
import android.media.MediaFormat
import android.text.TextUtils
import android.view.ViewGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.navigation.NavController
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import flix.gratis.data.models.SportMatch
import flix.gratis.data.models.SportsUiState

import java.lang.reflect.InvocationTargetException
import java.nio.ByteBuffer
import java.time.LocalDate
import java.util.Objects
import java.util.TreeMap
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.reflect.KProperty0

abstract class SportsComposables : Renderable {

    /**
     * A final JVM field set by its initializer, so its value is 19 for every instance and the else
     * branch of toString is not reached.
     */
    @JvmField
    val kind: Int = 19

    /**
     * Returns the delegate's text instead of the default class@hash form; this requires the
     * concrete instance to be a DelegatingComposables, or the cast throws ClassCastException.
     */
    override fun toString(): String {
        return when (kind) {
            19 -> (this as DelegatingComposables).delegate.toString()
            else -> super.toString()
        }
    }

    companion object {
        /**
         * Each icon cache stays null until its getter first runs. After that the same ImageVector
         * instance is returned on every call.
         */
        @JvmField
        var cachedPlayCircleIcon: ImageVector? = null

        @JvmField
        var cachedIcon2: ImageVector? = null

        @JvmField
        var cachedSearchOffIcon: ImageVector? = null

        @JvmField
        var cachedIcon3: ImageVector? = null

        @JvmField
        var cachedIcon4: ImageVector? = null

        const val flagsDefault = 0

        const val countDefault = 0

        /**
         * Shows a horizontal strip of seven dates. The date list, the focus handle, a boolean
         * state and a focus task are remembered once per call site. The item content is rebuilt
         * only when selectedDate, onDateSelected or the date list changes, and it receives
         * selectedDate and onDateSelected.
         */
        @JvmStatic
        fun showDateStrip(selectedDate: String, onDateSelected: (String) -> Unit, composer: Composer?, changed: Int): Unit {
            val composer2 = composer as Composer
            composer2.startRestartGroup(331157544)
            // The 0x6 bits describe selectedDate (4 changed, 2 same) and the 0x30 bits describe
            // onDateSelected (32 changed, 16 same), ORed over the caller's mask. Example: both
            // unchanged with changed = 0 gives 2 or 16 = 18.
            val dirty = changed or (if (composer2.changed(selectedDate)) 4 else 2) or (if (composer2.changedInstance(onDateSelected)) 32 else 16)
            // Masking with 0x13 keeps bit 0 plus the "same" bit of each argument; only 18 lets a
            // skipping composer reuse the previous output. Example: a new selectedDate gives 4 or
            // 16 = 20, and 20 and 0x13 = 16, so the body runs.
            if ((dirty and 0x13) == 18 && composer2.skipping) {
                composer2.skipToGroupEnd()
            } else {
                // Each rememberedValue call reads the next remembered slot, so the reads in this
                // branch must happen in the same order on every composition.
                val rememberedFocus = composer2.rememberedValue()
                val empty = Composer.Empty
                // When the slot is still empty the handle comes from
                // RememberHelpers.createFocusHandle; otherwise the slot's value is cast to
                // FocusRequester.
                val focusHandle = (if (rememberedFocus === empty) RememberHelpers.createFocusHandle(composer2) else rememberedFocus) as FocusRequester
                var rememberedFlag = composer2.rememberedValue()
                if (rememberedFlag === empty) {
                    // Starts as false and survives recompositions; the same State object is handed
                    // to the focus task below.
                    rememberedFlag = UiStatics.stateOf(false, StatePolicies.defaultPolicy)
                    composer2.updateRememberedValue(rememberedFlag)
                }
                val scrolledFlag = rememberedFlag as State<Any?>
                var rememberedDates = composer2.rememberedValue()
                if (rememberedDates === empty) {
                    // Yesterday through five days ahead
                    val dates = (-1..5).map { LocalDate.now().plusDays(it.toLong()) }
                    // LocalDate.now() is read only while the slot is empty, so the seven dates
                    // stay those of the first composition even if the day changes while the strip
                    // is on screen. Example: first shown on the 10th gives the 9th through the
                    // 15th.
                    composer2.updateRememberedValue(dates)
                    rememberedDates = dates
                }
                val dates = rememberedDates as List<*>
                var rememberedEffect = composer2.rememberedValue()
                if (rememberedEffect === empty) {
                    // Created only while the slot is empty, so the same task object, holding this
                    // focus handle and flag, is reused on later compositions.
                    rememberedEffect = DateStripFocusTask(focusHandle, scrolledFlag, null, 9)
                    composer2.updateRememberedValue(rememberedEffect)
                }
                // Unit is passed as the effect key, a value that is the same on every composition.
                Effects.launchEffect(composer2, Unit, rememberedEffect as Function2<*, *, *>)
                val contentPadding = EdgePadding(32.0f, 8.0f, 32.0f, 8.0f)
                val arrangement = SpacedArrangement(12.0f, true, LayoutLambdas.spacingAlignment)
                // The row spans the full width at a fixed 100dp height before the focus-related
                // modifiers are chained on.
                val modifier = androidx.compose.ui.focus.a.a(
                    EmptyModifier.INSTANCE.fillMaxWidth(1.0f).height(100.dp).then(androidx.compose.foundation.d.a),
                    FocusDefaults.fallback
                ).then(FocusTargetElement)
                // Kotlin's Boolean or evaluates every operand, so changedInstance(dates) is called
                // on each composition and the slots line up the same way every time. (dirty and
                // 0xe) == 4 means selectedDate changed; (dirty and 0x70) == 32 means
                // onDateSelected changed.
                val itemsChanged = ((dirty and 0xe) == 4) or composer2.changedInstance(dates) or ((dirty and 0x70) == 32)
                var rememberedContent = composer2.rememberedValue()
                if (itemsChanged || rememberedContent === empty) {
                    // The content captures the dates, the selected date and the callback, so it is
                    // rebuilt whenever one of them differs; otherwise the stored instance is
                    // reused and the row sees stale values.
                    val content = DateStripItems(11, dates, selectedDate, onDateSelected, focusHandle)
                    composer2.updateRememberedValue(content)
                    rememberedContent = content
                }
                LazyLists.lazyRow(modifier, null, contentPadding, arrangement, null, null, false, rememberedContent as Function1<*, *>, composer2, 24966, 234)
            }

            // endRestartGroup returns null when nothing read inside the group can trigger a
            // recomposition, and then there is no restart block to install.
            val scope = composer2.endRestartGroup()
            if (scope != null) {
                // Holds the original selectedDate, the caller's changed mask and the callback, so
                // a restart sees the same inputs.
                scope.restartBlock = DateStripRecomposer(selectedDate, changed, 1, onDateSelected)
            }
        }

        /**
         * Shows one match as a focusable card whose content comes from MatchCardContent. The
         * card's action is a fixed remembered lambda, while onClick reaches the card only through
         * the focus callback, which is rebuilt when onClick changes.
         */
        @JvmStatic
        fun showMatchCard(match: SportMatch, onClick: () -> Unit, composer: Composer?, changed: Int) {
            val composer2 = composer as Composer
            composer2.startRestartGroup(746668127)
            // Same mask layout as showDateStrip: 4 or 2 for match, 32 or 16 for onClick. Example:
            // a new match with the same onClick and changed = 0 gives 4 or 16 = 20, which fails
            // the skip test.
            val dirty = (if (composer2.changed(match)) 4 else 2) or changed or (if (composer2.changedInstance(onClick)) 32 else 16)
            if ((dirty and 0x13) == 18 && composer2.skipping) {
                composer2.skipToGroupEnd()
            } else {
                var rememberedAction = composer2.rememberedValue()
                val empty = Composer.Empty
                if (rememberedAction === empty) {
                    // Remembered with no key, so the same ActionLambda instance serves as the
                    // card's action on every composition regardless of match or onClick.
                    rememberedAction = ActionLambda(25)
                    composer2.updateRememberedValue(rememberedAction)
                }
                val cardAction = rememberedAction as Function0<*>
                val modifier = EmptyModifier.INSTANCE.fillMaxWidth(1.0f).padding(32.dp, 4.dp)
                val onClickChanged = (dirty and 0x70) == 32
                var rememberedFocusCallback = composer2.rememberedValue()
                if (onClickChanged || rememberedFocusCallback === empty) {
                    // The callback runs when the card's focus changes
                    rememberedFocusCallback = FocusLambda(onClick, 18)
                    composer2.updateRememberedValue(rememberedFocusCallback)
                }
                // The content lambda is wrapped by rememberLambda under a fixed key, and the
                // MatchCardContent passed in holds the current match.
                CardComposables.focusableCard(
                    cardAction as () -> Unit,
                    androidx.compose.ui.focus.a.c(modifier, rememberedFocusCallback as Function1<*, *>),
                    400.0f,
                    120.0f,
                    null,
                    ComposableLambdas.rememberLambda(-1067422634, MatchCardContent(match, 1), composer2),
                    composer2,
                    200070,
                    16
                )
            }

            val scope = composer2.endRestartGroup()
            if (scope != null) {
                // Stores match, onClick and the caller's changed mask so the card can be
                // recomposed with the same inputs.
                scope.restartBlock = MatchRecomposer(match, onClick, changed, 5)
            }
        }

        /**
         * Shows the statistics column for a match: a header, then one of three branches chosen
         * from uiState. It shows a spinner while details load, stat rows and events when
         * statistics exist, or a fixed message otherwise. Only uiState and bit 0 of changed take
         * part in the skip test; match is not compared and is only handed to the restart block.
         */
        @JvmStatic
        fun showMatchDetails(match: SportMatch, uiState: SportsUiState, composer: Composer?, changed: Int) {
            val columnAlignment = Alignments.columnAlignment
            val composer2 = composer as Composer
            composer2.startRestartGroup(-2047822228)
            // uiState contributes 32 when changed and 16 when not, and the 0x11 mask keeps bit 0
            // and the 16 bit. Example: changed = 0 with uiState unchanged gives 16, so a skipping
            // composer skips; a changed uiState gives 32, and 32 and 0x11 = 0.
            if (((changed or (if (composer2.changedInstance(uiState)) 32 else 16)) and 0x11) == 16 && composer2.skipping) {
                composer2.skipToGroupEnd()
            } else {
                // Opens the outer column node. Every node in this file follows the same order:
                // compute the policy, key hash, locals and materialized modifier, create the node
                // on first insertion or reuse the existing one, then write policy, locals, key
                // hash and modifier into it.
                val fillMaxSize = Modifier.fillMaxSize()
                val columnArrangement = Arrangements.columnArrangement
                val columnPolicy = ColumnPolicies.columnPolicy(columnArrangement, columnAlignment, composer2, 0)
                val keyHash = composer2.compoundKeyHash
                val locals = composer2.currentCompositionLocalMap
                val materialized = ModifierMaterializer.materialize(composer2, fillMaxSize)
                val factory = NodeOps.constructor
                composer2.startReusableNode()
                if (composer2.inserting) {
                    composer2.createNode(factory)
                } else {
                    composer2.useNode()
                }
                Updaters.set(composer2, columnPolicy, NodeOps.setMeasurePolicy)
                Updaters.set(composer2, locals, NodeOps.setLocals)
                val setKeyHash = NodeOps.setKeyHash
                // The key hash is written only on insertion or when the remembered hash differs,
                // so an unchanged node gets no extra write.
                if (composer2.inserting || composer2.rememberedValue() != keyHash) {
                    ComposeSupport.applyKeyHash(keyHash, composer2, keyHash, setKeyHash)
                }
                Updaters.set(composer2, materialized, NodeOps.setModifier)

                // Header
                val accent = SportsColors.accent
                // Header in the accent color at 14sp with the title weight; the same accent is
                // reused by the spinner, the bars and the event times.
                Texts.text("ESTATÍSTICAS AO VIVO", null, accent, TextUnits.sp(14), null, FontWeights.titleWeight, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 200070, 0, 131026)
                val modifierRoot = EmptyModifier.INSTANCE
                Spacers.spacer(composer2, modifierRoot.height(24.dp))

                // Each branch opens a replace group with its own key, so switching between
                // loading, statistics and the message replaces the previous branch's content
                // instead of reusing its slots.
                if (uiState.isLoadingDetails) {
                    composer2.startReplaceGroup(-1757138720)
                    ProgressIndicators.circular(HorizontalAlignElement(Alignments.progressAlignment), accent, 0.0f, 0L, 0, composer2, 48, 28)
                    composer2.end(false)
                } else if (!uiState.statistics.isNullOrEmpty()) {
                    composer2.startReplaceGroup(-1756790063)
                    // Entry 0 supplies the home values and entry 1 the away values; a missing
                    // entry, or a null list inside it, becomes an empty list rather than an error.
                    val homeStats = uiState.statistics!!.getOrNull(0)?.statistics ?: emptyList()
                    val awayStats = uiState.statistics!!.getOrNull(1)?.statistics ?: emptyList()

                    // Statistics: home value, stat name, away value, then a bar
                    composer2.startReplaceGroup(220430789)
                    // At most eight rows are drawn, driven by the home list, and away values are
                    // matched by position. Example: ten home stats and six away stats give rows 0
                    // to 7, and rows 6 and 7 show "0" on the away side. An empty home list draws
                    // no rows even when away stats exist.
                    homeStats.take(8).forEachIndexed { index, stat ->
                        val awayValue = awayStats.getOrNull(index)?.value?.toString() ?: "0"
                        val cellModifier = modifierRoot.padding(vertical = 8.dp)
                        // Each stat gets a column with 8dp vertical padding that holds the value
                        // row and then the bar.
                        val cellPolicy = ColumnPolicies.columnPolicy(columnArrangement, columnAlignment, composer2, 0)
                        val cellKeyHash = composer2.compoundKeyHash
                        val cellLocals = composer2.currentCompositionLocalMap
                        val cellMaterialized = ModifierMaterializer.materialize(composer2, cellModifier)
                        val cellFactory = NodeOps.constructor
                        composer2.startReusableNode()
                        if (composer2.inserting) {
                            composer2.createNode(cellFactory)
                        } else {
                            composer2.useNode()
                        }
                        val setMeasurePolicy = NodeOps.setMeasurePolicy
                        Updaters.set(composer2, cellPolicy, setMeasurePolicy)
                        val setLocals = NodeOps.setLocals
                        Updaters.set(composer2, cellLocals, setLocals)
                        val setCellKeyHash = NodeOps.setKeyHash
                        if (composer2.inserting || composer2.rememberedValue() != cellKeyHash) {
                            ComposeSupport.applyKeyHash(cellKeyHash, composer2, cellKeyHash, setCellKeyHash)
                        }
                        val setModifier = NodeOps.setModifier
                        Updaters.set(composer2, cellMaterialized, setModifier)

                        val rowModifier = modifierRoot.fillMaxWidth(1.0f)
                        // The inner row spans the width and uses statRowArrangement for home
                        // value, stat name and away value.
                        val rowPolicy = RowPolicies.rowPolicy(Arrangements.statRowArrangement, Alignments.rowAlignment, composer2, 6)
                        val rowKeyHash = composer2.compoundKeyHash
                        val rowLocals = composer2.currentCompositionLocalMap
                        val rowMaterialized = ModifierMaterializer.materialize(composer2, rowModifier)
                        composer2.startReusableNode()
                        if (composer2.inserting) {
                            // The row node is created with the column's constructor; both come
                            // from NodeOps.constructor.
                            composer2.createNode(cellFactory)
                        } else {
                            composer2.useNode()
                        }
                        Updaters.set(composer2, rowPolicy, setMeasurePolicy)
                        Updaters.set(composer2, rowLocals, setLocals)
                        if (composer2.inserting || composer2.rememberedValue() != rowKeyHash) {
                            ComposeSupport.applyKeyHash(rowKeyHash, composer2, rowKeyHash, setCellKeyHash)
                        }
                        Updaters.set(composer2, rowMaterialized, setModifier)

                        // A null value is shown as "0", matching the away side's fallback.
                        val homeValue = stat.value?.toString() ?: "0"
                        val valueColor = SportsColors.primaryText
                        val valueWeight = FontWeights.valueWeight
                        Texts.text(homeValue, null, valueColor, 0L, null, valueWeight, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 196992, 0, 131034)
                        // The type is translated first and then upper-cased, so the uppercase
                        // applies to the translated text.
                        val statName = Translations.translate(stat.type).uppercase()
                        Texts.text(statName, null, SportsColors.secondaryText, TextUnits.sp(10), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 3456, 0, 131058)
                        Texts.text(awayValue, null, valueColor, 0L, null, valueWeight, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 196992, 0, 131034)
                        // Closes the row node; the bar that follows is emitted inside the same
                        // column, under the row.
                        composer2.end(true)
                        // A full-width 4dp-high bar with 4dp top padding, drawn in the accent
                        // color over the track color.
                        ProgressIndicators.linear(
                            modifierRoot.fillMaxWidth(1.0f).height(4.dp).padding(top = 4.dp),
                            SportsColors.accent,
                            SportsColors.track,
                            0,
                            composer2,
                            3510
                        )
                        // Closes the stat's column node, balancing its startReusableNode.
                        composer2.end(true)
                    }
                    // Closes the replace group opened before the loop; 24 is passed along with the
                    // root modifier before the events section.
                    LayoutSupport.endGroupWithSpacer(composer2, false, modifierRoot, 24.0f, composer2)

                    // Events
                    Texts.text("ÚLTIMOS EVENTOS", null, SportsColors.accent, TextUnits.sp(14), null, FontWeights.titleWeight, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 200070, 0, 131026)
                    Spacers.spacer(composer2, modifierRoot.height(16.dp))

                    // Null entries are dropped and the order is reversed, so the last event in
                    // uiState.events is drawn first. Example: a goal at 10 then a card at 30 is
                    // shown as the card, then the goal.
                    val events = uiState.events?.filterNotNull()?.reversed()
                    if (events == null) {
                        // An empty group under its own key is still opened and closed when events
                        // is null, so the null and non-null cases keep distinct group structures.
                        composer2.startReplaceGroup(-1755368094)
                        composer2.end(false)
                    } else {
                        composer2.startReplaceGroup(-1755368093)
                        // Every event is drawn; there is no cap like the eight-row limit on stats.
                        for (event in events) {
                            val eventRowAlignment = Alignments.itemRowAlignment
                            val eventModifier = modifierRoot.padding(vertical = 4.dp)
                            val eventPolicy = RowPolicies.rowPolicy(Arrangements.rowArrangement, eventRowAlignment, composer2, 48)
                            val eventKeyHash = composer2.compoundKeyHash
                            val eventLocals = composer2.currentCompositionLocalMap
                            val eventMaterialized = ModifierMaterializer.materialize(composer2, eventModifier)
                            val eventFactory = NodeOps.constructor
                            composer2.startReusableNode()
                            if (composer2.inserting) {
                                composer2.createNode(eventFactory)
                            } else {
                                composer2.useNode()
                            }
                            Updaters.set(composer2, eventPolicy, NodeOps.setMeasurePolicy)
                            Updaters.set(composer2, eventLocals, NodeOps.setLocals)
                            val setEventKeyHash = NodeOps.setKeyHash
                            if (composer2.inserting || composer2.rememberedValue() != eventKeyHash) {
                                ComposeSupport.applyKeyHash(eventKeyHash, composer2, eventKeyHash, setEventKeyHash)
                            }
                            Updaters.set(composer2, eventMaterialized, NodeOps.setModifier)

                            // The elapsed time gets a trailing apostrophe, so 45 becomes "45'",
                            // and it is drawn in a fixed 36dp-wide slot.
                            val elapsed = "${event.time.elapsed}'"
                            Texts.text(elapsed, modifierRoot.width(36.dp), SportsColors.accent, TextUnits.sp(12), null, FontWeights.valueWeight, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 200112, 0, 131024)

                            val translatedType = Translations.translate(event.type)
                            // Shows the player's name followed by the translated event type in
                            // parentheses.
                            Texts.text("${event.player.name} (${translatedType})", null, SportsColors.primaryText, TextUnits.sp(12), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 3456, 0, 131058)
                            composer2.end(true)
                        }
                        // Closes the events replace group.
                        composer2.end(false)
                    }
                    // Closes the statistics branch's replace group.
                    composer2.end(false)
                } else {
                    composer2.startReplaceGroup(-1756966577)
                    // Reached when not loading and statistics are null or empty; shown in the
                    // muted color at 14sp.
                    Texts.text("Detalhes não disponíveis para esta partida", null, SportsColors.mutedText, TextUnits.sp(14), null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer2, 3462, 0, 131058)
                    composer2.end(false)
                }
                // Closes the outer column node opened at the start of the body.
                composer2.end(true)
            }

            val scope = composer2.endRestartGroup()
            if (scope != null) {
                // Stores match, uiState and changed so the details view can be recomposed with the
                // same inputs.
                scope.restartBlock = MatchRecomposer(match, uiState, changed, 6)
            }
        }

        /**
         * Draws a title row: a 10dp circle filled with color, a 12dp gap, then the title at 18sp
         * in the same color. It never calls changed() on its own arguments, so the skip test
         * depends only on the bits the caller puts in changed.
         */
        @JvmStatic
        fun showSectionTitle(title: String, color: Long, composer: Composer?, changed: Int) {
            val composer2 = composer as Composer
            composer2.startRestartGroup(217838989)
            // Example: a caller passing changed = 18 marks both arguments unchanged and allows a
            // skip; changed = 0 gives 0 and 0x13 = 0, so the row is rebuilt on every composition.
            if ((changed and 0x13) == 18 && composer2.skipping) {
                composer2.skipToGroupEnd()
            } else {
                val modifierRoot = EmptyModifier.INSTANCE
                // 32dp horizontal and 16dp vertical padding around the dot and the title.
                val rowModifier = modifierRoot.padding(32.dp, 16.dp)
                val rowPolicy = RowPolicies.rowPolicy(Arrangements.rowArrangement, Alignments.itemRowAlignment, composer2, 48)
                val keyHash = composer2.compoundKeyHash
                val locals = composer2.currentCompositionLocalMap
                val materialized = ModifierMaterializer.materialize(composer2, rowModifier)
                val factory = NodeOps.constructor
                composer2.startReusableNode()
                if (composer2.inserting) {
                    composer2.createNode(factory)
                } else {
                    composer2.useNode()
                }
                Updaters.set(composer2, rowPolicy, NodeOps.setMeasurePolicy)
                Updaters.set(composer2, locals, NodeOps.setLocals)
                val setKeyHash = NodeOps.setKeyHash
                if (composer2.inserting || composer2.rememberedValue() != keyHash) {
                    ComposeSupport.applyKeyHash(keyHash, composer2, keyHash, setKeyHash)
                }
                Updaters.set(composer2, materialized, NodeOps.setModifier)

                // Colored dot before the title
                Boxes.box(
                    androidx.compose.foundation.a.b(
                        ComposeExtras.clip(modifierRoot.size(10.dp), Shapes.circle),
                        color,
                        ShapeDefaults.rectangle
                    ),
                    composer2,
                    0
                )
                Spacers.spacer(composer2, modifierRoot.width(12.dp))
                Texts.text(title, null, color, TextUnits.sp(18), null, FontWeights.titleWeight, TextUnits.sp(2), null, null, 0L, 0, false, 0, 0, null, composer2, 12782982, 0, 130898)
                composer2.end(true)
            }

            val scope = composer2.endRestartGroup()
            if (scope != null) {
                // Captures changed, color and title so the row can be recomposed with the same
                // inputs.
                scope.restartBlock = SectionTitleRecomposer(changed, color, title)
            }
        }

        /**
         * Entry composable for the sports screen. It resolves the view model, collects its uiState
         * and starts an effect tied to the model. It then lays out a full-size box whose row holds
         * a 0.6-weight match list and a 0.4-weight details panel. The panel shows the selected
         * match's details or a centered placeholder.
         */
        @JvmStatic
        fun SportsScreen(navigator: NavController, viewModel: SportsViewModel?, composer: Composer?, changed: Int) {
            val composer2 = composer as Composer
            composer2.startRestartGroup(-1360681462)
            val model: SportsViewModel?
            if (((changed or 0x10) and 0x11) == 16 && composer2.skipping) {
                composer2.skipToGroupEnd()
                model = viewModel
            } else {
                // startDefaults and endDefaults bracket the default-argument resolution, so the
                // view model lookup sits in its own region of the slot table.
                composer2.startDefaults()
                // With bit 0 of changed set and A false, the passed viewModel is kept. On every
                // other path the argument is ignored and a SportsViewModel is obtained from the
                // current store owner.
                if ((changed and 1) != 0 && !composer2.defaultsInvalid) {
                    composer2.skipToGroupEnd()
                    model = viewModel
                } else {
                    composer2.startReplaceableGroup(1890788296)
                    val owner = LocalStoreOwner.current(composer2)
                    // A missing store owner is reported through Failures.fail and no view model is
                    // created.
                    if (owner == null) {
                        Failures.fail("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                        return
                    }
                    val factory = ComposeExtras.viewModelFactory(owner, composer2)
                    composer2.startReplaceableGroup(1729797275)
                    // Owners that supply a default factory also supply their creation extras; any
                    // other owner gets the empty extras.
                    val extras = if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras else EmptyExtras.INSTANCE
                    val created = ModelProviders.get(SportsViewModel::class.java, owner, factory, extras, composer2)
                    // Closes the two replaceable groups opened for the lookup, innermost first.
                    composer2.end(false)
                    composer2.end(false)
                    model = created as SportsViewModel
                }
                composer2.endDefaults()
                // When bit 0 of changed is set the caller's viewModel is used as is, so that
                // caller must pass a non-null model for the !! to hold.
                val state = UiStatics.collectState(model!!.uiState, composer2)
                val modelChanged = composer2.changedInstance(model)
                var rememberedEffect = composer2.rememberedValue()
                val empty = Composer.Empty
                // The effect is rebuilt whenever the model instance changes, so it captures the
                // current model; Unit is still the key passed to launchEffect.
                if (modelChanged || rememberedEffect === empty) {
                    rememberedEffect = ModelEffect(2, model, null)
                    composer2.updateRememberedValue(rememberedEffect)
                }
                Effects.launchEffect(composer2, Unit, rememberedEffect as Function2<*, *, *>)

                val fillMaxSize = Modifier.fillMaxSize()
                val screenBackground = SportsColors.background
                val rectangle = ShapeDefaults.rectangle
                // Full-size background in SportsColors.background with a rectangle shape, behind
                // both panes.
                val screenModifier = androidx.compose.foundation.a.b(fillMaxSize, screenBackground, rectangle)
                val boxPolicy = Boxes.boxPolicy(Alignments.screenBoxAlignment, false)
                val boxKeyHash = composer2.compoundKeyHash
                val boxLocals = composer2.currentCompositionLocalMap
                val boxMaterialized = ModifierMaterializer.materialize(composer2, screenModifier)
                val nodeFactory = NodeOps.constructor
                composer2.startReusableNode()
                if (composer2.inserting) {
                    composer2.createNode(nodeFactory)
                } else {
                    composer2.useNode()
                }
                val setMeasurePolicy = NodeOps.setMeasurePolicy
                Updaters.set(composer2, boxPolicy, setMeasurePolicy)
                val setLocals = NodeOps.setLocals
                Updaters.set(composer2, boxLocals, setLocals)
                val setKeyHash = NodeOps.setKeyHash
                if (composer2.inserting || composer2.rememberedValue() != boxKeyHash) {
                    ComposeSupport.applyKeyHash(boxKeyHash, composer2, boxKeyHash, setKeyHash)
                }
                val setModifier = NodeOps.setModifier
                Updaters.set(composer2, boxMaterialized, setModifier)

                // The row fills the box and holds the two panes side by side.
                val rowPolicy = RowPolicies.rowPolicy(Arrangements.rowArrangement, Alignments.rowAlignment, composer2, 0)
                val rowKeyHash = composer2.compoundKeyHash
                val rowLocals = composer2.currentCompositionLocalMap
                val rowMaterialized = ModifierMaterializer.materialize(composer2, fillMaxSize)
                composer2.startReusableNode()
                if (composer2.inserting) {
                    composer2.createNode(nodeFactory)
                } else {
                    composer2.useNode()
                }
                Updaters.set(composer2, rowPolicy, setMeasurePolicy)
                Updaters.set(composer2, rowLocals, setLocals)
                if (composer2.inserting || composer2.rememberedValue() != rowKeyHash) {
                    ComposeSupport.applyKeyHash(rowKeyHash, composer2, rowKeyHash, setKeyHash)
                }
                Updaters.set(composer2, rowMaterialized, setModifier)

                // Left pane: match list
                val rowScope = RowScopeImpl.INSTANCE
                val modifierRoot = EmptyModifier.INSTANCE
                // The weights split the row's width 0.6 to 0.4. Example: a 1000px-wide row gives
                // the list 600px and the details 400px.
                val listPaneModifier = RowScopeImpl.weight(rowScope, modifierRoot, 0.6f)
                val columnAlignment = Alignments.columnAlignment
                val columnArrangement = Arrangements.columnArrangement
                val listPanePolicy = ColumnPolicies.columnPolicy(columnArrangement, columnAlignment, composer2, 0)
                val listPaneKeyHash = composer2.compoundKeyHash
                val listPaneLocals = composer2.currentCompositionLocalMap
                val listPaneMaterialized = ModifierMaterializer.materialize(composer2, listPaneModifier)
                composer2.startReusableNode()
                if (composer2.inserting) {
                    composer2.createNode(nodeFactory)
                } else {
                    composer2.useNode()
                }
                Updaters.set(composer2, listPanePolicy, setMeasurePolicy)
                Updaters.set(composer2, listPaneLocals, setLocals)
                if (composer2.inserting || composer2.rememberedValue() != listPaneKeyHash) {
                    ComposeSupport.applyKeyHash(listPaneKeyHash, composer2, listPaneKeyHash, setKeyHash)
                }
                Updaters.set(composer2, listPaneMaterialized, setModifier)
                val listPadding = PaddingValues(bottom = 32.dp)
                // The list content is rebuilt when the collected state or the model changes; the
                // non-short-circuit or keeps both checks running every time.
                val listChanged = composer2.changed(state) or composer2.changedInstance(model)
                var rememberedList = composer2.rememberedValue()
                if (listChanged || rememberedList === empty) {
                    rememberedList = ComposeBlockLambda(model, state, 21)
                    composer2.updateRememberedValue(rememberedList)
                }
                // Adds 32dp below the last item of the match list.
                LazyLists.lazyColumn(fillMaxSize, null, listPadding, null, null, null, false, rememberedList as Function1<*, *>, composer2, 390, 250)
                // Closes the list pane's column node.
                composer2.end(true)

                // Right pane: details of the selected match
                val detailsModifier = androidx.compose.foundation.a.b(
                        RowScopeImpl.weight(rowScope, modifierRoot, 0.4f).then(Modifier.fillMaxHeight()),
                        SportsColors.panel,
                        rectangle
                    ).padding(24.dp)
                // The details modifier applies the background before the 24dp padding, so the
                // panel color also covers the padded area.
                val detailsPolicy = ColumnPolicies.columnPolicy(columnArrangement, columnAlignment, composer2, 0)
                val detailsKeyHash = composer2.compoundKeyHash
                val detailsLocals = composer2.currentCompositionLocalMap
                val detailsMaterialized = ModifierMaterializer.materialize(composer2, detailsModifier)
                composer2.startReusableNode()
                if (composer2.inserting) {
                    composer2.createNode(nodeFactory)
                } else {
                    composer2.useNode()
                }
                Updaters.set(composer2, detailsPolicy, setMeasurePolicy)
                Updaters.set(composer2, detailsLocals, setLocals)
                if (composer2.inserting || composer2.rememberedValue() != detailsKeyHash) {
                    ComposeSupport.applyKeyHash(detailsKeyHash, composer2, detailsKeyHash, setKeyHash)
                }
                Updaters.set(composer2, detailsMaterialized, setModifier)
                // The two branch keys differ, so switching between a selected match and none
                // replaces the panel's content.
                if ((state.value as SportsUiState).selectedMatch != null) {
                    composer2.startReplaceGroup(2055526995)
                    val selectedMatch = (state.value as SportsUiState).selectedMatch!!
                    // showMatchDetails works out its own parameter bits; its lineups go under it.
                    MatchDetailsPane.show(selectedMatch, state.value as SportsUiState, composer2)
                    composer2.end(false)
                } else {
                    composer2.startReplaceGroup(2055629140)
                    val placeholderPolicy = Boxes.boxPolicy(Alignments.placeholderAlignment, false)
                    val placeholderKeyHash = composer2.compoundKeyHash
                    val placeholderLocals = composer2.currentCompositionLocalMap
                    val placeholderMaterialized = ModifierMaterializer.materialize(composer2, fillMaxSize)
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(nodeFactory)
                    } else {
                        composer2.useNode()
                    }
                    Updaters.set(composer2, placeholderPolicy, setMeasurePolicy)
                    Updaters.set(composer2, placeholderLocals, setLocals)
                    if (composer2.inserting || composer2.rememberedValue() != placeholderKeyHash) {
                        ComposeSupport.applyKeyHash(placeholderKeyHash, composer2, placeholderKeyHash, setKeyHash)
                    }
                    Updaters.set(composer2, placeholderMaterialized, setModifier)
                    // Placeholder text in the muted color, aligned inside a full-size box.
                    Texts.text("Selecione uma partida para ver detalhes", null, SportsColors.mutedText, 0L, null, null, 0L, null, TextAlignment(3), 0L, 0, false, 0, 0, null, composer2, 390, 0, 130554)
                    composer2.end(true)
                    // Closes the placeholder replace group after its box node.
                    composer2.end(false)
                }
                // Closes the remaining open nodes: the details column, the row and the outer box.
                ComposeSupport.endNodes(composer2, true, true, true)
            }

            val endRestartGroup = composer2.endRestartGroup()
            if (endRestartGroup != null) {
                // Passes the resolved model, not the original argument, together with navigator
                // and changed to the restart block.
                endRestartGroup.restartBlock = SportsScreenRecomposer(navigator, model, changed, 2)
            }
        }

        @JvmStatic
        fun findLineEnd(offset: Int, text: CharSequence): Int {
            // Returns the index of the first '\n' at or after offset, or text.length if none
            // follows. Example: in "ab\ncd" offset 0 gives 2 and offset 3 gives 5. An offset at or
            // past the end returns text.length; offset must not be negative.
            val length = text.length
            for (index in offset until length) {
                if (text[index] == '\n') {
                    return index
                }
            }
            return text.length
        }

        @JvmStatic
        fun findLineStart(offset: Int, text: CharSequence): Int {
            // Returns the index just after the nearest '\n' before offset, or 0 when there is
            // none. Example: in "ab\ncd" offset 4 gives 3 and offset 2 gives 0. Offset 0 returns 0
            // without reading; offset must not exceed text.length.
            var index = offset
            while (index > 0) {
                if (text[index - 1] == '\n') {
                    return index
                }
                index--
            }
            return 0
        }

        @JvmStatic
        fun getPlayCircleOutlineIcon(): ImageVector {
            // Builds the icon on first use and stores it in cachedPlayCircleIcon; later calls
            // return that same instance. The 24 by 24 viewport holds three closed subpaths filled
            // black: a triangle, an outer circle of radius 10 and an inner circle of radius 8,
            // both centered at (12, 12).
            val cached = cachedPlayCircleIcon
            if (cached != null) {
                return cached
            }
            val builder = IconVectorBuilder("Filled.PlayCircleOutline", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = SolidColor(BaseColors.black)
            val path = PathCommands(16)
            path.moveTo(10.0f, 16.5f)
            path.lineToRelative(6.0f, -4.5f)
            path.lineToRelative(-6.0f, -4.5f)
            path.verticalLineToRelative(9.0f)
            path.close()
            path.moveTo(12.0f, 2.0f)
            path.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f)
            path.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f)
            path.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f)
            path.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f)
            path.close()
            path.moveTo(12.0f, 20.0f)
            path.curveToRelative(-4.41f, 0.0f, -8.0f, -3.59f, -8.0f, -8.0f)
            path.reflectiveCurveToRelative(3.59f, -8.0f, 8.0f, -8.0f)
            path.reflectiveCurveToRelative(8.0f, 3.59f, 8.0f, 8.0f)
            path.reflectiveCurveToRelative(-3.59f, 8.0f, -8.0f, 8.0f)
            path.close()
            IconVectorBuilder.addPath(builder, path.nodes as ArrayList<*>, fill)
            val icon = builder.build()
            cachedPlayCircleIcon = icon
            return icon
        }

        @JvmStatic
        fun rippleEndRadius(density: Density, bounded: Boolean, size: Long): Float {
            // Returns half the diagonal of size; a bounded ripple adds 10dp converted to pixels
            // with density. Example: a 300 by 400 size has a 500 diagonal, so 250; bounded at
            // density 2 gives 250 + 20 = 270.
            val radius = OffsetMath.distance(Packing.packFloats(SizeMath.width(size), SizeMath.height(size))) / 2.0f
            if (bounded) {
                return density.dpToPx(10.0f) + radius
            }
            return radius
        }

        @JvmStatic
        fun getSearchOffIcon(): ImageVector {
            // Cached like the play icon. The first path is added through addPathWithNextFill,
            // which returns the fill used for the second path. The second path traces a small X
            // centered near (4, 13.29).
            val cached = cachedSearchOffIcon
            if (cached != null) {
                return cached
            }
            val builder = IconVectorBuilder("Filled.SearchOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val black = BaseColors.black
            val fill = SolidColor(black)
            val path = PathCommands(16)
            path.moveTo(15.5f, 14.0f)
            path.horizontalLineToRelative(-0.79f)
            path.lineToRelative(-0.28f, -0.27f)
            path.curveTo(15.41f, 12.59f, 16.0f, 11.11f, 16.0f, 9.5f)
            path.curveTo(16.0f, 5.91f, 13.09f, 3.0f, 9.5f, 3.0f)
            path.curveTo(6.08f, 3.0f, 3.28f, 5.64f, 3.03f, 9.0f)
            path.horizontalLineToRelative(2.02f)
            path.curveTo(5.3f, 6.75f, 7.18f, 5.0f, 9.5f, 5.0f)
            path.curveTo(11.99f, 5.0f, 14.0f, 7.01f, 14.0f, 9.5f)
            path.reflectiveCurveTo(11.99f, 14.0f, 9.5f, 14.0f)
            path.curveToRelative(-0.17f, 0.0f, -0.33f, -0.03f, -0.5f, -0.05f)
            path.verticalLineToRelative(2.02f)
            path.curveTo(9.17f, 15.99f, 9.33f, 16.0f, 9.5f, 16.0f)
            path.curveToRelative(1.61f, 0.0f, 3.09f, -0.59f, 4.23f, -1.57f)
            path.lineTo(14.0f, 14.71f)
            path.verticalLineToRelative(0.79f)
            path.lineToRelative(5.0f, 4.99f)
            path.lineTo(20.49f, 19.0f)
            path.lineTo(15.5f, 14.0f)
            path.close()
            val crossFill = ComposeSupport.addPathWithNextFill(builder, path.nodes as ArrayList<*>, fill, black)
            val crossPath = PathCommands(16)
            crossPath.moveTo(6.47f, 10.82f)
            crossPath.lineToRelative(-2.47f, 2.47f)
            crossPath.lineToRelative(-2.47f, -2.47f)
            crossPath.lineToRelative(-0.71f, 0.71f)
            crossPath.lineToRelative(2.47f, 2.47f)
            crossPath.lineToRelative(-2.47f, 2.47f)
            crossPath.lineToRelative(0.71f, 0.71f)
            crossPath.lineToRelative(2.47f, -2.47f)
            crossPath.lineToRelative(2.47f, 2.47f)
            crossPath.lineToRelative(0.71f, -0.71f)
            crossPath.lineToRelative(-2.47f, -2.47f)
            crossPath.lineToRelative(2.47f, -2.47f)
            crossPath.close()
            IconVectorBuilder.addPath(builder, crossPath.nodes as ArrayList<*>, crossFill)
            val icon = builder.build()
            cachedSearchOffIcon = icon
            return icon
        }

        @JvmStatic
        fun ofValue(value: Long): PackedValue {
            return PackedValue(value)
        }

        @JvmStatic
        fun readForeignKeyRows(cursor: Cursor): List<ForeignKeyRow> {
            // Reads the rows from the cursor's current position to its end and returns them in
            // ForeignKeyRow's natural order, so the result does not depend on the order the
            // database returns. The cursor is left open for its owner. A null "from" or "to" value
            // makes requireNonNull throw NullPointerException.
            val idColumn = cursor.getColumnIndex("id")
            val seqColumn = cursor.getColumnIndex("seq")
            val fromColumn = cursor.getColumnIndex("from")
            val toColumn = cursor.getColumnIndex("to")
            val rows = buildList {
                while (cursor.moveToNext()) {
                    add(
                        ForeignKeyRow(
                            cursor.getInt(idColumn),
                            cursor.getInt(seqColumn),
                            Objects.requireNonNull(cursor.getString(fromColumn)),
                            Objects.requireNonNull(cursor.getString(toColumn))
                        )
                    )
                }
            }
            return rows.sorted()
        }

        @JvmStatic
        fun readIndex(database: SupportSQLiteDatabase, name: String, unique: Boolean): TableInfo.Index? {
            val cursor = database.query(SqlQuery("PRAGMA index_xinfo(`$name`)", 5))
            cursor.use {
                val seqnoColumn = cursor.getColumnIndex("seqno")
                val cidColumn = cursor.getColumnIndex("cid")
                val nameColumn = cursor.getColumnIndex("name")
                val descColumn = cursor.getColumnIndex("desc")
                // Returns null when the result lacks any of the four expected columns.
                if (seqnoColumn == -1 || cidColumn == -1 || nameColumn == -1 || descColumn == -1) {
                    return null
                }
                // Both maps are keyed by seqno, so columns and orders come out in index position
                // order and stay paired. Example: an index on (b DESC, a) yields columns [b, a]
                // and orders [DESC, ASC].
                val columns = TreeMap<Int, String>()
                val orders = TreeMap<Int, String>()
                while (cursor.moveToNext()) {
                    // Skip entries that do not refer to a table column
                    if (cursor.getInt(cidColumn) < 0) {
                        continue
                    }
                    val seqno = cursor.getInt(seqnoColumn)
                    val columnName: String = cursor.getString(nameColumn)
                    // Any positive desc value counts as descending; 0 means ascending.
                    val order = if (cursor.getInt(descColumn) > 0) "DESC" else "ASC"
                    columns[seqno] = columnName
                    orders[seqno] = order
                }
                return TableInfo.Index(name, unique, columns.values.toList(), orders.values.toList())
            }
        }

        // Calls the hidden ViewGroup.suppressLayout through reflection, resolving it only once
        @JvmStatic
        fun suppressLayoutCompat(group: ViewGroup, suppress: Boolean) {
            // The resolved flag is set even when the lookup fails, so the lookup runs once and
            // later calls then do nothing. Lookup and invocation failures are swallowed without
            // logging. The flag and the method live in UiStatics and are shared by every caller.
            if (!UiStatics.suppressLayoutResolved) {
                try {
                    // Looked up with the primitive boolean parameter type, matching a
                    // suppressLayout(boolean) signature.
                    val method = ViewGroup::class.java.getDeclaredMethod("suppressLayout", Boolean::class.javaPrimitiveType)
                    UiStatics.suppressLayoutMethod = method
                    method.isAccessible = true
                } catch (e: NoSuchMethodException) {
                }
                UiStatics.suppressLayoutResolved = true
            }
            val method = UiStatics.suppressLayoutMethod
            if (method != null) {
                try {
                    method.invoke(group, suppress)
                } catch (e: IllegalAccessException) {
                } catch (e: InvocationTargetException) {
                }
            }
        }

        @JvmStatic
        fun tileModeName(mode: Int): String {
            // Maps codes 0 to 3 to Clamp, Repeated, Mirror and Decal; any other value, negative or
            // above 3, gives "Unknown".
            if (mode == 0) {
                return "Clamp"
            }
            if (mode == 1) {
                return "Repeated"
            }
            if (mode == 2) {
                return "Mirror"
            }
            if (mode == 3) {
                return "Decal"
            }
            return "Unknown"
        }

        @JvmStatic
        fun tokenName(token: Int): String {
            // Maps codes 1 to 9 to token names; every other value, including 0, negatives and 10,
            // falls through to "END_DOCUMENT".
            return when (token) {
                1 -> "BEGIN_ARRAY"
                2 -> "END_ARRAY"
                3 -> "BEGIN_OBJECT"
                4 -> "END_OBJECT"
                5 -> "NAME"
                6 -> "STRING"
                7 -> "NUMBER"
                8 -> "BOOLEAN"
                9 -> "NULL"
                else -> "END_DOCUMENT"
            }
        }

        // Builds the fixed null-reference message; arguments without a placeholder are appended in brackets
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun lenientFormat(vararg args: Any?): String {
            // Each argument is first replaced in place by its string form. A null becomes "null",
            // and a toString that throws becomes "<class@hash threw ExceptionClass>" after a
            // warning is logged. The template holds no %s, so the loop stops at once and every
            // argument goes into the bracket list. Example: ("x", null) gives "expected a non-null
            // reference [x, null]", and no arguments give the bare template.
            val values = args as Array<Any?>
            for (index in values.indices) {
                val arg = values[index]
                val text: String
                if (arg == null) {
                    text = "null"
                } else {
                    text = try {
                        arg.toString()
                    } catch (e: Exception) {
                        // identityHashCode does not call the object's own hashCode, which could
                        // throw as its toString did.
                        val objectName = "${arg.javaClass.name}@${Integer.toHexString(System.identityHashCode(arg))}"
                        Logger.getLogger("com.google.common.base.Strings")
                            .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                                "Exception during lenientFormat for $objectName", e)
                        "<$objectName threw ${e.javaClass.name}>"
                    }
                }
                values[index] = text
            }
            val template = "expected a non-null reference"
            // Initial capacity: 16 characters per argument plus the 29-character template.
            val builder = StringBuilder(values.size * 16 + 29)
            var templateStart = 0
            var argIndex = 0
            while (argIndex < values.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(values[argIndex])
                argIndex++
                templateStart = placeholderStart + 2
            }
            // 29 is the template's length, so this appends the rest of the template after the last
            // placeholder used.
            builder.append(template, templateStart, 29)
            if (argIndex < values.size) {
                builder.append(" [")
                builder.append(values[argIndex])
                for (rest in argIndex + 1 until values.size) {
                    builder.append(", ")
                    builder.append(values[rest])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun setCodecSpecificData(format: MediaFormat, buffers: List<*>) {
            // Stores the buffers as csd-0, csd-1 and so on in list order. Every element must be a
            // ByteArray or the cast throws, and ByteBuffer.wrap shares the array, so later changes
            // to it show through the buffer.
            for (index in buffers.indices) {
                format.setByteBuffer("csd-$index", ByteBuffer.wrap(buffers[index] as ByteArray))
            }
        }

        @JvmStatic
        fun setIntegerIfSet(format: MediaFormat, key: String, value: Int) {
            // -1 means "not set", so the key is left out of the format; any other value, including
            // 0, is written.
            if (value != -1) {
                format.setInteger(key, value)
            }
        }

        @JvmStatic
        fun mapEquals(map: Map<*, *>, other: Any?): Boolean {
            // Identical references are equal at once; another Map is equal when its entry set is
            // equal, whatever its Map class; anything else, including null, is not.
            if (map === other) {
                return true
            }
            if (other is Map<*, *>) {
                return map.entries == other.entries
            }
            return false
        }

        @JvmStatic
        fun decodeText(text: String, alternate: Boolean): ByteArray? {
            // Uses the alternate encoding rebuilt without its padding character, or the default
            // encoding. Empty input returns the empty result, but an empty result for non-empty
            // input counts as failure: it is reported and null is returned.
            var encoding: BinaryEncoding
            if (alternate) {
                encoding = BinaryEncoding.alternateEncoding
                if (encoding.paddingChar != null) {
                    encoding = BinaryEncoding(encoding.alphabet, null)
                }
            } else {
                encoding = BinaryEncoding.defaultEncoding
            }
            val bytes = encoding.decode(text)
            if (bytes.size == 0 && text.length > 0) {
                Failures.report("Unable to decode $text")
                return null
            }
            return bytes
        }

        @JvmStatic
        fun addIfNotEmpty(list: ArrayList<String?>, source: KProperty0<*>) {
            // Adds the value only when it is neither null nor empty; the property must hold a
            // String or null, or the cast throws ClassCastException.
            val value = source.get() as String?
            if (!TextUtils.isEmpty(value)) {
                list.add(value)
            }
        }
    }
}
