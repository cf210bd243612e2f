package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import flix.gratis.data.models.SportMatch
import flix.gratis.data.models.SportsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import java.util.Base64

/* The pieces SportsComposables' screens build (date strip, match card body, restart blocks), and the names its merged library part reads. */

/** A match card's body (kind 1, the only one built): ComposableLambdaHolder's match card (kind 4), its alert off. */
class MatchCardContent(private val match: SportMatch, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = composeWith(composer) { ComposableLambdaHolder(match, false) {}(Unit) }
}

/** SportsScreen's details pane: the match's statistics and events (showMatchDetails) over its lineups (ScreenActionLambda 7). */
object MatchDetailsPane {
    @JvmStatic
    fun show(match: SportMatch, state: SportsUiState, composer: Composer) = composeWith(composer) {
        Column(Modifier.fillMaxSize()) {
            Box(Modifier.weight(1f)) { SportsComposables.showMatchDetails(match, state, currentComposer, 0) }
            val teams = state.lineups.orEmpty()
            if (!state.isLoadingDetails && teams.isNotEmpty()) {
                LazyColumn(Modifier.weight(1f)) { ScreenActionLambda(teams.getOrNull(0), teams.getOrNull(1), teams, 7)(this) }
            }
        }
    }
}

/** The date strip's items (kind 11): one chip per date, the date branch of ComposeLambdaGroup. */
class RowContentLambda(
    private val kind: Int, private val dates: List<*>, private val selectedDate: String,
    private val onDateSelected: (String) -> Unit, private val focus: FocusRequester,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) = scope.items(
        dates.size,
        itemContent = ComposableContent<@Composable LazyItemScope.(Int) -> Unit>(
            -1757751542, ComposeLambdaGroup(dates, selectedDate, onDateSelected, focus, 7), true,
        ),
    )
}

/** The date strip's effect (kind 9): once the chips are laid out, today's chip takes the focus, once per strip. */
class EffectTask(private val focus: FocusRequester, private val done: FlagState, private val unused: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (done.value == true) return
        delay(100)
        // The lazy row may not hold today's chip yet (no focus target): then nothing takes the focus.
        runCatching { focus.requestFocus() }
        @Suppress("UNCHECKED_CAST")
        (done as MutableState<Any?>).value = true
    }
}

/** Restart block of SportsComposables.showDateStrip (kind 1). */
class TextCallbackRecomposer(
    private val selectedDate: String, private val changed: Int, private val kind: Int, private val onDateSelected: (String) -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        SportsComposables.showDateStrip(selectedDate, onDateSelected, composer, updateChangedFlags(changed or 1))
}

/** Restart block of showMatchCard (kind 5: match, onClick) or showMatchDetails (else: match, uiState). */
class PairRecomposer(private val match: SportMatch, private val second: Any, private val changed: Int, private val kind: Int) :
    (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, ignored: Int) = if (kind == 5) {
        SportsComposables.showMatchCard(match, second as () -> Unit, composer, updateChangedFlags(changed or 1))
    } else {
        SportsComposables.showMatchDetails(match, second as SportsUiState, composer, updateChangedFlags(changed or 1))
    }
}

/** Restart block of showSectionTitle. */
class ColorTextRecomposer(private val changed: Int, private val color: Long, private val title: String) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        SportsComposables.showSectionTitle(title, color, composer, updateChangedFlags(changed or 1))
}

/** Restart block of SportsScreen (kind 2). */
class ScreenRecomposer(
    private val navigator: ScreenNavigator, private val model: ViewModelHolder?, private val changed: Int, private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) =
        SportsComposables.SportsScreen(navigator, model, composer, updateChangedFlags(changed or 1))
}

/* SportsComposables' merged library part (no caller in the tree). */

/** The base SportsComposables implements; it asks nothing of it. */
interface Renderable

/** A SportsComposables that forwards to [delegate] (its toString is the delegate's). */
abstract class DelegatingComposables : SportsComposables() {
    abstract val delegate: Any
}

/** One row of `PRAGMA foreign_key_list` (Room's is internal): rows sort by key [id], then by [seq] within a key. */
class ForeignKeyRow(val id: Int, val seq: Int, val from: String, val to: String) : Comparable<ForeignKeyRow> {
    override fun compareTo(other: ForeignKeyRow) = compareValuesBy(this, other, { it.id }, { it.seq })
}

/** A query without arguments ([kind] is the merged class's case, 5 = a PRAGMA read). */
fun SqlQuery(sql: String, kind: Int) = androidx.sqlite.db.SimpleSQLiteQuery(sql)

/**
 * A base-64 text encoding: the standard alphabet or the URL-safe one, with or without a padding
 * character. A text that is not in the encoding decodes to an empty array.
 */
open class BinaryEncoding(val alphabet: String, val paddingChar: Char?) {
    fun decode(text: String): ByteArray = try {
        require(paddingChar != null || '=' !in text)
        (if (alphabet == URL_SAFE) Base64.getUrlDecoder() else Base64.getDecoder()).decode(text)
    } catch (e: IllegalArgumentException) {
        ByteArray(0)
    }

    companion object {
        const val STANDARD = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
        const val URL_SAFE = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_"

        @JvmField val defaultEncoding = BinaryEncoding(STANDARD, '=')
        @JvmField val alternateEncoding = BinaryEncoding(URL_SAFE, '=')
    }
}

typealias BinaryEncodingImpl = BinaryEncoding
