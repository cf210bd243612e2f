package unnamed

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.Player
import androidx.navigation.NavController
import flix.gratis.data.models.EpgItem
import flix.gratis.data.models.SportMatch
import flix.gratis.data.models.SportsUiState
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/*
 * What ComposeBlockLambda's list bodies and effects capture and emit (cases 0-21):
 * the screens' states under the names the blocks read, and their header and row contents.
 */

/** The profile list (case 0) reads the profiles' state as items + loading. */
typealias ItemsUiState = ProfileUiState

val ProfileUiState.items get() = profiles
val ProfileUiState.loading get() = isLoading

/** The devices (sessions) of the account (case 9). */
typealias SessionUiState = DevicesUiState

val DevicesUiState.items get() = devices

/** The sports list (case 4): every match of the day, live first. */
typealias TeamUiState = SportsUiState

val SportsUiState.items get() = liveMatches + upcomingMatches + finishedMatches

/** The channel lists (cases 5 and 11) read the guide's channels. */
typealias ChannelUiState = ChannelListState
typealias LiveUiState = ChannelListState

/** The main-thread handler a screen posts its delayed focus moves to; case 1 drops the pending one. */
class FocusHandler(val handler: Handler = Handler(Looper.getMainLooper()))

/**
 * A TV screen's first focus: [requester] asks for it once the screen is laid out (posted to the main handler), again
 * when [key] changes (the list it sits on came in); leaving first drops the pending request (case 1).
 */
@Composable
fun FirstFocus(requester: FocusRequester, key: Any? = null) {
    val focusHandler = remember { FocusHandler() }
    DisposableEffect(requester, key) {
        val callback = Runnable { runCatching { requester.requestFocus() } }
        focusHandler.handler.post(callback)
        onDispose { ComposeBlockLambda(focusHandler, callback, 1)(null) }
    }
}

/** A picker's entries (case 13). */
data class EntryListState(val entries: List<String>)

/**
 * The stdlib's `Sequence.minus(element)` filter (case 10): drops the first element equal to [element].
 * Its own name, `SequencesKt___SequencesKt$minus$1`, is the stdlib's anonymous sequence class and can't be shadowed.
 */
object SequenceMinusFilter {
    @JvmStatic
    fun keeps(removed: Ref.BooleanRef, element: Any?, item: Any?): Boolean {
        if (!removed.element && item == element) {
            removed.element = true
            return false
        }
        return true
    }
}

/** Lifecycle observers of the screens' DisposableEffects: 1 pauses the player, 5 refreshes the home's continue-watching. */
class LifecycleEventHandler(private val target: Any, private val kind: Int) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (kind == 1 && event == Lifecycle.Event.ON_PAUSE) (target as Player).pause()
        if (kind == 5 && event == Lifecycle.Event.ON_RESUME) (target as MainViewModel).loadContinueWatching()
    }
}

/** A list slot (`item { }`) written in source form. */
abstract class SlotContent : (LazyItemScope, Composer, Int) -> Unit {
    @Composable
    abstract fun Content()

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) = composeWith(composer) { Content() }
}

/** A list row (`items(n) { i -> }`) written in source form. */
abstract class RowContent : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Composable
    abstract fun Row(index: Int)

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) = composeWith(composer) { Row(index) }
}

@Composable
private fun SectionTitle(text: String, modifier: Modifier = Modifier) =
    Text(text, modifier.padding(16.dp, 12.dp), color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)

@Composable
private fun Hint(text: String) = Text(text, Modifier.fillMaxWidth().padding(32.dp), color = TextSecondary)

/** The profile list's top bar (managing the profiles): its title, a new profile, and its error with a retry. */
class TopBarContent(private val repository: ProfileRepository, private val state: State<Any?>) : SlotContent() {
    @Composable
    override fun Content() {
        val error = (state.value as ProfileUiState).error
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            SectionTitle("Gerenciar Perfis")
            AddProfileButton(repository)
            if (error != null) {
                Text(error, Modifier.weight(1f), color = AccentColor)
                TextButton(onClick = { repository.loadProfiles() }) { Text("Tentar novamente") }
            }
        }
    }
}

object ItemsListSlots {
    @JvmField val header: @Composable LazyItemScope.() -> Unit = { Hint("Escolha um perfil para editar") }
    @JvmField val empty: @Composable LazyItemScope.() -> Unit = { Hint("Nenhum perfil encontrado") }
}

/** A profile to manage: its avatar and name; a click opens "Editar Perfil" ([LocalProfileDialog]). */
class ItemRowContent(private val items: List<*>, private val kind: Int) : RowContent() {
    @Composable
    override fun Row(index: Int) {
        val profile = items[index] as flix.gratis.data.models.UserProfile
        val dialog = LocalProfileDialog.current
        Row(Modifier.fillMaxWidth().clickable { dialog.value = profile }.padding(16.dp, 8.dp), verticalAlignment = Alignment.CenterVertically) {
            coil.compose.AsyncImage(profile.avatarUrl, null, Modifier.size(40.dp).clip(CircleShape))
            Text(profile.name, Modifier.padding(start = 12.dp).weight(1f), color = TextPrimary)
            if (profile.hasPin) Text("PIN", color = TextSecondary)
        }
    }
}

/** The sports list's header: focusing it brings the list back to the top. */
class HeaderContent(private val scrollTarget: LazyListState, private val state: State<Any?>) : SlotContent() {
    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        val count = (state.value as SportsUiState).items.size
        SectionTitle("Partidas ($count)", Modifier.onFocusChanged { if (it.isFocused) scope.launch { scrollTarget.animateScrollToItem(0) } }.focusable())
    }
}

/**
 * Headers: 6 the channel list's (the screen moves focus to it through its requester), 11 the live list's
 * (focus brings the list back to the top), 22 the sports day strip (SportsComposables.showDateStrip).
 */
class IndexedContent(private val owner: Any, private val state: State<Any?>, private val kind: Int) : SlotContent() {
    @Composable
    override fun Content() {
        when (kind) {
            6 -> SectionTitle("Canais (${(state.value as ChannelListState).items.size})", Modifier.focusRequester(owner as FocusRequester).focusable())
            11 -> {
                val scope = rememberCoroutineScope()
                SectionTitle("Ao vivo", Modifier.onFocusChanged { if (it.isFocused) scope.launch { (owner as LazyListState).animateScrollToItem(0) } }.focusable())
            }
            else -> {
                val source = owner as SportsViewModel
                val selected by source.selectedDate.collectAsState()
                SportsComposables.showDateStrip(selected, remember(source) { { date: String -> source.loadMatches(date) } }, currentComposer, 0)
            }
        }
    }
}

/** One programme of a channel's EPG (its start and end hours, its title); [current] (the programme on now) is highlighted. */
class ChannelItemContent(private val programmes: List<*>, private val current: EpgItem, private val kind: Int) : RowContent() {
    @Composable
    override fun Row(index: Int) {
        val programme = programmes[index] as EpgItem
        val now = programme == current
        Row(Modifier.padding(16.dp, 6.dp)) {
            Text("${programme.start.takeLast(8).take(5)} - ${programme.end.takeLast(8).take(5)}", Modifier.padding(end = 12.dp), color = TextSecondary)
            Text(programme.title, color = if (now) AccentColor else TextPrimary, fontWeight = if (now) FontWeight.Bold else null)
        }
    }
}

class EntryItemContent(private val entries: List<*>, private val kind: Int, private val onSelect: (Any?) -> Any?) : RowContent() {
    @Composable
    override fun Row(index: Int) =
        Text(entries[index].toString(), Modifier.fillMaxWidth().clickable { onSelect(entries[index]) }.padding(16.dp, 12.dp), color = TextPrimary)
}

/** The profile page's sections: 0 the profiles, 1 the way to manage them. */
class ProfileRouteContent(private val repository: ProfileRepository, private val navigator: NavController, private val kind: Int) : SlotContent() {
    @Composable
    override fun Content() {
        if (kind == 0) {
            val state by repository.state.collectAsState()
            SectionTitle("Perfis")
            state.profiles.forEach { Text(it.name, Modifier.padding(16.dp, 6.dp), color = TextPrimary) }
        } else {
            TextButton(onClick = { navigator.navigate("profile_selection?manage=true") }) { Text("Gerenciar perfis") }
        }
    }
}

/** The sports list's slots: its title, the sections' titles (SportsComposables.showSectionTitle), empty and loading. */
object SportsListItems {
    @JvmField val header: @Composable LazyItemScope.() -> Unit = { SectionTitle("Esportes") }
    @JvmField val liveHeader: @Composable LazyItemScope.() -> Unit = { SportsComposables.showSectionTitle("AO VIVO", AppColors.accent, currentComposer, 0) }
    @JvmField val upcomingHeader: @Composable LazyItemScope.() -> Unit = { SportsComposables.showSectionTitle("PR\u00d3XIMOS", AppColors.highlight, currentComposer, 0) }
    @JvmField val finishedHeader: @Composable LazyItemScope.() -> Unit = { SportsComposables.showSectionTitle("ENCERRADOS", AppColors.mutedText, currentComposer, 0) }
    @JvmField val empty: @Composable LazyItemScope.() -> Unit = { Hint("Nenhuma partida encontrada") }
    @JvmField val loading: @Composable LazyItemScope.() -> Unit = {
        Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = AccentColor) }
    }
}

/** A match of a section (1 live, 2 upcoming, 0 finished): SportsComposables.showMatchCard; focusing it shows its details. */
class MatchItemContent(private val matches: List<SportMatch>, private val source: SportsViewModel, private val kind: Int) : RowContent() {
    @Composable
    override fun Row(index: Int) {
        val match = matches[index]
        SportsComposables.showMatchCard(match, remember(match) { { source.selectMatch(match) } }, currentComposer, 0)
    }
}

/*
 * ComposeContentLambda's buttons: a dialog's confirm (0, and the focus-bordered one) and its cancel/confirm pair (1).
 */

/** Confirm: closes ([state] false), then runs [action]. */
class ActionStateLambda(private val kind: Int, private val state: MutableValue, private val action: Function0<*>) : () -> Unit {
    override fun invoke() {
        state.value = false
        action()
    }
}

/** Flips the boolean [state] (case 21: the cancel button closes what is open). */
class StateToggleLambda(private val kind: Int, private val state: MutableValue) : () -> Unit {
    override fun invoke() {
        state.value = !(state.value as Boolean)
    }
}

/** Keeps [focused] in step with the focus (case 20). */
class FocusStateLambda(private val kind: Int, private val focused: MutableValue) : (FocusState) -> Unit {
    override fun invoke(focus: FocusState) {
        focused.value = focus.isFocused
    }
}

object ContentSingletons {
    @JvmField val iconButtonContent: @Composable RowScope.() -> Unit = { Text("OK", color = TextPrimary) }
    @JvmField val buttonContent: @Composable RowScope.() -> Unit = { Text("Confirmar", color = TextPrimary) }
}

object OverlayContent {
    @JvmField val firstButtonContent: @Composable RowScope.() -> Unit = { Text("Cancelar", color = TextSecondary) }
    @JvmField val secondButtonContent: @Composable RowScope.() -> Unit = { Text("Confirmar", color = AccentColor) }
}
