package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import flix.gratis.data.models.Episode
import kotlinx.coroutines.CoroutineScope

/*
 * The pieces EpisodesPanel builds: key and focus handlers, the focus and scroll effects and the
 * season-tab and episode-list contents. The trailing `null` and number some of them take are the
 * compiled lambda's continuation and merge index.
 */

/** A focus request that is dropped while its target is not laid out yet. */
private fun FocusRequester?.tryFocus() {
    try {
        this?.requestFocus()
    } catch (e: IllegalStateException) {
    }
}

/** On TV, Back or a released center/Enter closes the panel; any pending tab focus is dropped. */
class CloseKeyHandler(
    private val isTV: Boolean,
    private val onClose: () -> Unit,
    private val pendingFocus: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (!isTV || event.type != KeyEventType.KeyUp) return false
        if (event.key != Key.Back && event.key != Key.DirectionCenter && event.key != Key.Enter) return false
        pendingFocus.value = false
        onClose()
        return true
    }
}

/** On TV, Down from the close button goes to the episodes. */
class FocusPropertiesSetter(private val isTV: Boolean, private val episodes: FocusRequester, kind: Int) : (FocusProperties) -> Unit {
    override fun invoke(properties: FocusProperties) {
        if (isTV) properties.down = episodes
    }
}

/** When the panel is shown and loaded: the selected season's tab scrolled into view and focused. */
class SeasonFocusEffect(
    private val isVisible: Boolean,
    private val isLoading: Boolean,
    private val requesters: Map<String?, FocusRequester>,
    private val selectedSeason: String?,
    private val seasons: List<String?>,
    private val listState: LazyListState,
    continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val index = seasons.indexOf(selectedSeason)
        if (!isVisible || isLoading || index < 0) return
        listState.scrollToItem(index)
        withFrameNanos { }
        requesters[selectedSeason].tryFocus()
    }
}

/** A season picked while a tab focus is pending moves the focus to its tab. */
class SeasonSelectionEffect(
    private val requesters: Map<String?, FocusRequester>,
    private val selectedSeason: String?,
    private val pendingFocus: MutableState<Boolean>,
    continuation: Any?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!pendingFocus.value) return
        withFrameNanos { }
        requesters[selectedSeason].tryFocus()
        pendingFocus.value = false
    }
}

/** Scrolls the episode list to the focused (playing) episode while the panel is shown. */
class EpisodeScrollEffect(
    private val isVisible: Boolean,
    private val focusedIndex: Int?,
    private val episodes: List<Episode>,
    private val listState: LazyListState,
    continuation: Any?,
    kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (isVisible && focusedIndex != null && focusedIndex in episodes.indices) listState.scrollToItem(focusedIndex)
    }
}

@Composable
private fun PanelChip(text: String, selected: Boolean, onClick: () -> Unit, modifier: Modifier) {
    var focused by remember { mutableStateOf(false) }
    Surface(
        onClick = onClick,
        modifier = modifier.onFocusChanged { focused = it.isFocused },
        shape = RoundedCornerShape(8.dp),
        color = if (selected) AccentColor.copy(alpha = 0.4f) else Color.White.copy(alpha = 0.08f),
        border = BorderStroke(if (focused) 2.dp else 0.dp, if (focused) Color.White else Color.Transparent),
    ) {
        Text(
            text, color = Color.White, fontSize = 16.sp,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
        )
    }
}

/** The season tabs ("Temporada n"); Up goes to the close button, Down to the episodes. */
class SeasonTabsContent(
    private val seasons: List<String?>,
    private val requesters: Map<String?, FocusRequester>,
    private val selectedSeason: String?,
    private val onSeasonSelected: (String?) -> Unit,
    private val episodesFocus: FocusRequester,
    private val closeFocus: FocusRequester,
    private val listState: LazyListState,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.itemsIndexed(seasons) { _, season ->
            PanelChip(
                "Temporada ${season ?: "-"}", season == selectedSeason, { onSeasonSelected(season) },
                Modifier.focusRequester(requesters.getValue(season)).focusProperties {
                    up = closeFocus
                    down = episodesFocus
                },
            )
        }
    }
}

/**
 * The panel's episodes, each an EpisodeListItemLambda card, the one at [focusedIndex] marked; the first takes
 * [firstFocus] and Up from it goes to [upFocus] (the lambda's leading and trailing content).
 */
private fun LazyListScope.episodeItems(
    episodes: List<Episode>, focusedIndex: Int?, onEpisodeClick: (Episode) -> Unit, firstFocus: FocusRequester, upFocus: FocusRequester?,
) {
    @Suppress("UNCHECKED_CAST")
    val item = EpisodeListItemLambda(episodes, episodes, focusedIndex?.let(episodes::getOrNull)?.id, onEpisodeClick, firstFocus, upFocus)
        as @Composable LazyItemScope.(Int) -> Unit
    items(episodes.size, itemContent = item)
}

/** TV: the selected season's episodes; the first takes the focus coming down from the tabs and Up goes back to them. */
class EpisodeItemsContent(
    private val episodes: List<Episode>,
    private val selectedSeason: String?,
    private val focusedIndex: Int?,
    private val onEpisodeClick: (Episode) -> Unit,
    private val firstFocus: FocusRequester,
    private val requesters: Map<String?, FocusRequester>,
    kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.episodeItems(episodes, focusedIndex, onEpisodeClick, firstFocus, requesters[selectedSeason])
    }
}

/** Other devices: the selected season's episodes; Up from the first goes to the close button. */
class EpisodeListContent(
    private val episodes: List<Episode>,
    private val focusedIndex: Int?,
    private val onEpisodeClick: (Episode) -> Unit,
    private val firstFocus: FocusRequester,
    private val closeFocus: FocusRequester,
    kind: Int,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.episodeItems(episodes, focusedIndex, onEpisodeClick, firstFocus, closeFocus)
    }
}
