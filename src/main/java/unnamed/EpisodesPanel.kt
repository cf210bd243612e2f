/*
 * Draws a side panel of episodes over the screen: a dimmed strip on the left closes it when
 * tapped, and the right part holds a header with a close button followed by the episodes of
 * selectedSeason. On TV the list is preceded by a row of season tabs and is driven by focus: each
 * season gets its own FocusRequester, and several LaunchedEffects move focus and scroll when
 * visibility, loading, the chosen season or the focused index change. pendingFocusState is shared
 * between the close button's key handler and the season selection effect. Off TV there are no tabs
 * and no loading indicator, only the chosen season's list or an empty message. The caller owns
 * every piece of state here and hears back through onClose, onEpisodeClick and onSeasonSelected.
 */
package unnamed

import flix.gratis.data.models.Episode
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * allEpisodes maps a season key, which may be null, to that season's episodes, which may also be
 * null; both the TV and touch branches treat a missing key or a null list as an empty season.
 */
@Composable
fun EpisodesPanel(
        onClose: () -> Unit,
        isTV: Boolean,
        allEpisodes: Map<String?, List<Episode>?>,
        isVisible: Boolean,
        isLoading: Boolean,
        selectedSeason: String?,
        episodesListState: LazyListState,
        focusedEpisodeIndex: Int?,
        onEpisodeClick: (Episode) -> Unit,
        closeFocusRequester: FocusRequester,
        showTitle: String,
        pendingFocusState: MutableState<Boolean>,
        episodesFocusRequester: FocusRequester,
        onSeasonSelected: (String?) -> Unit
) {
    // Weights 0.3 and 0.7 split the full width between the dimmed strip and the panel; on a 1920px
    // wide screen that is 576px dimmed and 1344px of panel.
    Row(modifier = Modifier.fillMaxSize()) {
        // Dimmed area beside the panel; tapping it closes the panel
        Box(
                modifier =
                        Modifier.weight(0.3f)
                                .fillMaxHeight()
                                .background(Color.Black.copy(alpha = 0.6f))
                                .clickable { onClose() }
        )
        // Panel body with a near-black horizontal gradient; the column inside is padded by 24dp on
        // every side, so all content sits inside that margin.
        Box(
                modifier =
                        Modifier.weight(0.7f)
                                .fillMaxHeight()
                                .background(
                                        brush =
                                                Brush.horizontalGradient(
                                                        colors =
                                                                listOf(
                                                                        Color(0xFF141414),
                                                                        Color(0xFF1A1A1A)
                                                                )
                                                )
                                )
        ) {
            Column(modifier = Modifier.fillMaxSize().padding(24.dp)) {
                // Header row: SpaceBetween pushes the title block to the left edge and the close
                // button to the right edge.
                Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        // The visible texts in this panel (heading, close label, empty message)
                        // are written in Portuguese.
                        Text(
                                "Episódios",
                                color = Color.White,
                                fontSize = 28.sp,
                                fontWeight = FontWeight.Bold
                        )
                        // The show title is held to one ellipsized line so a long name cannot grow
                        // the header or crowd out the close button.
                        Text(
                                showTitle,
                                color = Color.White.copy(alpha = 0.7f),
                                fontSize = 16.sp,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis
                        )
                    }
                    // Focus flag local to the close button, kept across recompositions by
                    // remember; it switches the fill from 10% to 20% white and adds a 2dp white
                    // ring.
                    var isCloseFocused by remember { mutableStateOf(false) }
                    // focusRequester and onFocusChanged come before focusable in the chain, so
                    // closeFocusRequester can move focus onto this box and the flag above follows
                    // its focus state.
                    Box(
                            modifier =
                                    Modifier.size(44.dp)
                                            .clip(CircleShape)
                                            .background(
                                                    if (isCloseFocused)
                                                            Color.White.copy(alpha = 0.2f)
                                                    else Color.White.copy(alpha = 0.1f)
                                            )
                                            .border(
                                                    if (isCloseFocused) 2.dp else 0.dp,
                                                    if (isCloseFocused) Color.White
                                                    else Color.Transparent,
                                                    CircleShape
                                            )
                                            .focusRequester(closeFocusRequester)
                                            .onFocusChanged { isCloseFocused = it.isFocused }
                                            .onKeyEvent(
                                                    remember(isTV, onClose) {
                                                        // The key handler is built once per isTV and onClose
                                                        // pair and also gets pendingFocusState, the same
                                                        // flag handed to the season selection effect further
                                                        // down.
                                                        CloseKeyHandler(
                                                                isTV,
                                                                onClose,
                                                                pendingFocusState
                                                        )
                                                    }
                                            )
                                            .focusProperties(
                                                    remember(isTV) {
                                                        // Focus properties are built from isTV,
                                                        // episodesFocusRequester and a fixed 1, and rebuilt
                                                        // only when isTV changes.
                                                        FocusPropertiesSetter(
                                                                isTV,
                                                                episodesFocusRequester,
                                                                1
                                                        )
                                                    }
                                            )
                                            .focusable()
                                            .clickable { onClose() },
                            contentAlignment = Alignment.Center
                    ) {
                        // contentDescription gives accessibility services a label for this
                        // icon-only button.
                        Icon(
                                imageVector = Icons.Default.Close,
                                contentDescription = "Fechar",
                                modifier = Modifier.size(24.dp),
                                tint = Color.White
                        )
                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
                // TV layout with season tabs, a loading spinner and focus effects; the else branch
                // below is the touch layout.
                if (isTV) {
                    val seasons =
                            remember(allEpisodes) {
                                // Season keys are sorted with SeasonComparator(9) once per
                                // allEpisodes map; a null key is kept in the list like any other.
                                allEpisodes.keys.toList().sortedWith(SeasonComparator(9))
                            }
                    val seasonFocusRequesters =
                            remember(seasons) { seasons.associateWith { FocusRequester() } }
                    // Scroll state of the tab row, shared by the season focus effect and the tab
                    // content.
                    val seasonListState = rememberLazyListState()
                    // Only isVisible and isLoading key this effect, so it restarts when either
                    // changes; the remembered block is rebuilt when the requesters, season, season
                    // list or tab scroll state change, but a new block alone does not restart an
                    // effect that is already running.
                    LaunchedEffect(
                            isVisible,
                            isLoading,
                            remember(
                                    isVisible,
                                    isLoading,
                                    seasonFocusRequesters,
                                    selectedSeason,
                                    seasons,
                                    seasonListState
                            ) {
                                SeasonFocusEffect(
                                        isVisible,
                                        isLoading,
                                        seasonFocusRequesters,
                                        selectedSeason,
                                        seasons,
                                        seasonListState,
                                        null
                                )
                            }
                    )
                    // Restarts whenever selectedSeason or the requester map changes; the block
                    // also receives pendingFocusState, the flag the close button's key handler
                    // gets as well.
                    LaunchedEffect(
                            selectedSeason,
                            seasonFocusRequesters,
                            remember(seasonFocusRequesters, selectedSeason) {
                                SeasonSelectionEffect(
                                        seasonFocusRequesters,
                                        selectedSeason,
                                        pendingFocusState,
                                        null,
                                        8
                                )
                            }
                    )
                    // Remembered with no keys, so it stays one object for the panel's lifetime; it
                    // is passed both to the tab content and to the TV episode items.
                    val tabFocusRequester = remember { FocusRequester() }
                    // The block is remembered with no keys and stays the same object, so only
                    // selectedSeason and the requester map restart this effect. It captures
                    // nothing, so it has nothing to act on.
                    LaunchedEffect(
                            selectedSeason,
                            seasonFocusRequesters,
                            remember { {} }
                    )
                    // Season tabs
                    Box(modifier = Modifier.fillMaxWidth()) {
                        // focusGroup groups the tabs for focus traversal; tabFocusRequester and
                        // closeFocusRequester are captured without being remember keys, and
                        // tabFocusRequester never changes.
                        LazyRow(
                                modifier =
                                        Modifier.fillMaxWidth()
                                                .padding(vertical = 8.dp)
                                                .focusGroup(),
                                state = seasonListState,
                                horizontalArrangement = Arrangement.spacedBy(10.dp),
                                content =
                                        remember(
                                                seasons,
                                                seasonFocusRequesters,
                                                selectedSeason,
                                                onSeasonSelected,
                                                seasonListState
                                        ) {
                                            SeasonTabsContent(
                                                    seasons,
                                                    seasonFocusRequesters,
                                                    selectedSeason,
                                                    onSeasonSelected,
                                                    tabFocusRequester,
                                                    closeFocusRequester,
                                                    seasonListState
                                            )
                                        }
                        )
                    }
                    Spacer(modifier = Modifier.height(20.dp))
                    // While loading, only a centered spinner in ProgressColor is shown, so the
                    // episode list and its scroll effect leave composition until loading ends.
                    if (isLoading) {
                        Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                        ) { CircularProgressIndicator(color = ProgressColor) }
                    } else {
                        // The lookup uses selectedSeason as is, so null is a valid key; with
                        // allEpisodes = {"1" to list, null to null} and selectedSeason null, this
                        // yields an empty list and the message below.
                        val episodes = allEpisodes[selectedSeason] ?: emptyList()
                        if (episodes.isEmpty()) {
                            // Shown when the chosen season has no episodes, is missing from the
                            // map or maps to null.
                            Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center
                            ) {
                                Text(
                                        "Nenhum episódio disponível",
                                        color = Color.White.copy(alpha = 0.5f),
                                        fontSize = 16.sp
                                )
                            }
                        } else {
                            // focusable(enabled = false) makes the list container itself not a
                            // focus target; the item content is rebuilt when the episodes, season,
                            // focused index, click callback or requester map change.
                            LazyColumn(
                                    modifier = Modifier.fillMaxSize().focusable(enabled = false),
                                    state = episodesListState,
                                    verticalArrangement = Arrangement.spacedBy(12.dp),
                                    content =
                                            remember(
                                                    episodes,
                                                    selectedSeason,
                                                    focusedEpisodeIndex,
                                                    onEpisodeClick,
                                                    seasonFocusRequesters
                                            ) {
                                                // The TV items get tabFocusRequester and the
                                                // per-season requesters, plus a fixed 1.
                                                EpisodeItemsContent(
                                                        episodes,
                                                        selectedSeason,
                                                        focusedEpisodeIndex,
                                                        onEpisodeClick,
                                                        tabFocusRequester,
                                                        seasonFocusRequesters,
                                                        1
                                                )
                                            }
                            )
                            // Restarts when visibility, the focused index or the episode list
                            // change; the block is also rebuilt for a new episodesListState and
                            // passes 1 as its last argument, where the touch branch passes 0.
                            LaunchedEffect(
                                    isVisible,
                                    focusedEpisodeIndex,
                                    episodes,
                                    remember(
                                            isVisible,
                                            focusedEpisodeIndex,
                                            episodes,
                                            episodesListState
                                    ) {
                                        EpisodeScrollEffect(
                                                isVisible,
                                                focusedEpisodeIndex,
                                                episodes,
                                                episodesListState,
                                                null,
                                                1
                                        )
                                    }
                            )
                        }
                    }
                } else {
                    // Touch layout: no season tabs and no isLoading check, so during loading the
                    // current season's list or the empty message stays on screen.
                    val episodes = allEpisodes[selectedSeason] ?: emptyList()
                    if (episodes.isEmpty()) {
                        // Same empty-season message as the TV branch, for a missing key, a null
                        // list or an empty list.
                        Box(
                                modifier = Modifier.fillMaxSize(),
                                contentAlignment = Alignment.Center
                        ) {
                            Text(
                                    "Nenhum episódio disponível",
                                    color = Color.White.copy(alpha = 0.5f),
                                    fontSize = 16.sp
                            )
                        }
                    } else {
                        // Unlike the TV list, these items get episodesFocusRequester and
                        // closeFocusRequester instead of the tab and season requesters, with a
                        // fixed 4; the content is remembered only on the episodes, focused index
                        // and click callback.
                        LazyColumn(
                                modifier = Modifier.fillMaxSize().focusable(enabled = false),
                                state = episodesListState,
                                verticalArrangement = Arrangement.spacedBy(12.dp),
                                content =
                                        remember(episodes, focusedEpisodeIndex, onEpisodeClick) {
                                            EpisodeListContent(
                                                    episodes,
                                                    focusedEpisodeIndex,
                                                    onEpisodeClick,
                                                    episodesFocusRequester,
                                                    closeFocusRequester,
                                                    4
                                            )
                                        }
                        )
                        // Same scroll effect as the TV branch, keyed on visibility, focused index
                        // and episodes, with 0 as its last argument instead of 1.
                        LaunchedEffect(
                                isVisible,
                                focusedEpisodeIndex,
                                episodes,
                                remember(
                                        isVisible,
                                        focusedEpisodeIndex,
                                        episodes,
                                        episodesListState
                                ) {
                                    EpisodeScrollEffect(
                                            isVisible,
                                            focusedEpisodeIndex,
                                            episodes,
                                            episodesListState,
                                            null,
                                            0
                                    )
                                }
                        )
                    }
                }
            }
        }
    }
}
