@file:JvmName("EpisodeViewsKt")
@file:JvmMultifileClass

package unnamed

import android.Manifest
import android.app.Activity
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Download
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import coil.compose.AsyncImage
import flix.gratis.data.models.Episode
import flix.gratis.data.models.SeriesInfo

/*
 * The series page (TV route `tv_series/{id}`, phone route `series_detail/{seriesId}`) and the TV
 * movie page (`tv_movie/{id}`).
 */

private val PageBackground = androidx.compose.ui.graphics.Color(0xFF0D0D0D)

/** The page's spinner, or its error text, while there is nothing to show. */
@Composable
private fun LoadingOrError(isLoading: Boolean, error: String?) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        if (isLoading) CircularProgressIndicator(color = AccentColor) else Text(error.orEmpty(), color = TextSecondary, fontSize = 16.sp)
    }
}

/** The player route of [episode] of [info], on TV or on the phone, starting at [position]. */
private fun episodeRoute(info: SeriesInfo, episode: Episode, isTv: Boolean, position: Long): String {
    val title = "${info.name} - S${episode.season}E${episode.episodeNum}"
    return if (isTv) Routes.buildRoute("series", episode.id, title, info.id, info.name, episode.season, info.poster, position.takeIf { it > 0 }, 0)
    else PlayerRoutes.create("series", episode.id, title, info.poster.orEmpty(), info.id, info.name, episode.season, position, 0)
}

/**
 * The series page: poster, plot and information card, the season chips and the selected season's
 * episodes; a click plays an episode. With [autoPlay] the player opens at once on episode
 * [episodeNumber] of season [seasonNumber] (the first of each when not given) at [position], or on
 * the episode [episodeId] when given (a TV deep link). On
 * the phone each episode can be downloaded ([downloads]).
 */
@Composable
fun SeriesPage(
    navigator: NavHostController, seriesId: Int, autoPlay: Boolean, seasonNumber: Int?, episodeNumber: Int?, position: Long,
    isTv: Boolean, viewModel: SeriesLoaderState, downloads: SeriesRepository?, episodeId: Int? = null,
) {
    LaunchedEffect(seriesId) { viewModel.load(seriesId) }
    val info by viewModel.seriesInfo.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    val seasons by viewModel.seasons.collectAsState()
    val selected by viewModel.uiState.collectAsState()
    val episodes by viewModel.seasonEpisodes.collectAsState()
    // Saved with the page, so an autoplay doesn't start again when the user comes back.
    val played = rememberSaveable { mutableStateOf<Int?>(null) }
    val series = info
    LaunchedEffect(series) {
        if (series == null || !(autoPlay || episodeId != null) || played.value != null) return@LaunchedEffect
        val linked = series.episodes.values.flatten().firstOrNull { it.id == episodeId }
        val season = linked?.season ?: seasonNumber?.takeIf { "$it" in series.episodes } ?: viewModel.seasons.value.firstOrNull() ?: return@LaunchedEffect
        viewModel.selectSeason(season)
        val list = series.episodes["$season"].orEmpty()
        val episode = linked ?: list.firstOrNull { it.episodeNum == episodeNumber } ?: list.firstOrNull() ?: return@LaunchedEffect
        played.value = episode.id
        navigator.navigate(episodeRoute(series, episode, isTv, position))
    }
    Box(Modifier.fillMaxSize().background(PageBackground)) {
        if (series == null) {
            LoadingOrError(isLoading, error)
            return@Box
        }
        (series.cover?.ifEmpty { null } ?: series.poster)?.let {
            AsyncImage(it, null, Modifier.fillMaxSize().alpha(0.3f), contentScale = ContentScale.Crop)
        }
        val header: @Composable () -> Unit = {
            Column(Modifier.padding(start = 16.dp, end = 16.dp, top = if (isTv) 48.dp else 160.dp)) {
                Text(series.name, color = TextPrimary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
                series.plot?.takeIf { it.isNotEmpty() }?.let {
                    Spacer(Modifier.height(8.dp))
                    Text(it, color = TextPrimary, fontSize = 14.sp)
                }
            }
            SeriesInfoContent(series)
            Spacer(Modifier.height(16.dp))
        }
        // The season shown, as the season rows and the episode clicks hold it (its number).
        val season = remember { mutableStateOf<Any?>(null) }
        LaunchedEffect(selected) { season.value = selected.selectedSeason?.seasonNumber }
        LaunchedEffect(season.value) { (season.value as? Int)?.let(viewModel::selectSeason) }
        if (isTv) {
            // The season chips (ScreenActionLambda 12), then the season's episodes as a grid (ComposeLambdaGroup 5,
            // whose click plays the episode in the TV player, PlaybackAction 3).
            val seasonList = remember { mutableStateOf<Any?>(seasons) }.apply { value = seasons }
            val uiState = remember { mutableStateOf<Any?>(selected) }.apply { value = selected }
            @Suppress("UNCHECKED_CAST")
            val chips = ScreenActionLambda(viewModel, uiState, seasonList, 12) as LazyListScope.() -> Unit
            // One read of the list for both the items and their count: the grid reads its content later than this.
            val shown = episodes
            @Suppress("UNCHECKED_CAST")
            val episode = ComposeLambdaGroup(shown, season, series, navigator, 5) as @Composable LazyGridItemScope.(Int) -> Unit
            LazyVerticalGrid(GridCells.Adaptive(300.dp), Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Column {
                        header()
                        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(horizontal = 16.dp), content = chips)
                    }
                }
                items(shown.size) { i -> Box(Modifier.padding(horizontal = 16.dp)) { episode(this@items, i) } }
            }
        } else {
            // The seasons, each with how many of its episodes are downloaded (ScreenActionLambda 5), then the
            // season's episodes: a tap plays one (PlaybackAction 2), the download button asks for the
            // permission first and the answer starts the download (ScreenActionLambda 6).
            val activity = LocalContext.current as? Activity
            val pending = remember { mutableStateOf<Any?>(null) }
            @Suppress("UNCHECKED_CAST")
            val permission = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
                ScreenActionLambda(LocalContext.current, downloads, pending, 6) as (Map<String, Boolean>) -> Unit)
            val seasonRows = downloads?.let { ScreenActionLambda(series, it, season, 5) }
            LazyColumn(Modifier.fillMaxSize(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                item { header() }
                seasonRows?.invoke(this)
                items(episodes, key = { it.id }) { e ->
                    Row(Modifier.padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.weight(1f)) { EpisodeRow(e, e.id == played.value, { PlaybackAction(2, activity, navigator, e, series).invoke() }, null, null) }
                        if (downloads != null) {
                            IconButton(onClick = {
                                pending.value = e
                                permission.launch(if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.POST_NOTIFICATIONS) else emptyArray())
                            }) {
                                Icon(Icons.Filled.Download, contentDescription = "Baixar", tint = TextPrimary)
                            }
                        }
                    }
                }
            }
        }
    }
}

/** TV route `tv_series/{id}` (RouteAction 27). */
@Composable
fun EpisodeScreen(
    id: Int, navigator: NavHostController, viewModel: SeriesLoaderState?, autoPlay: Boolean, seasonNumber: Int?,
    episodeNumber: Int?, position: Long, episodeId: Int?,
) = SeriesPage(navigator, id, autoPlay, seasonNumber, episodeNumber, position, true, viewModel ?: appViewModel(), null, episodeId)

/**
 * TV route `tv_movie/{id}`: the movie page, opening the player at once at [position] when
 * [autoPlay] (once: not again when the user comes back). [watchHistory] (the app's when null)
 * offers the resume button.
 */
@Composable
fun TvMovieScreen(
    navigator: NavHostController, movieId: Int, autoPlay: Boolean, position: Long?, viewModel: MovieLoaderState? = null,
    watchHistory: WatchHistoryStore = null,
) {
    val vm = viewModel ?: appViewModel()
    LaunchedEffect(movieId) { vm.load(movieId) }
    val state by vm.uiState.collectAsState()
    val info = state.movieInfo
    val focus = remember { mutableStateOf<Any?>(FocusRequester()) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val (history, favorites) = appStores()
    val message = remember { mutableStateOf<Any?>(null) }
    var started by rememberSaveable { mutableStateOf(false) }
    LaunchedEffect(info) {
        if (info == null || !autoPlay || started) return@LaunchedEffect
        started = true
        navigator.navigate(Routes.buildRoute("movie", movieId, info.name, null, null, null, info.poster, position?.takeIf { it > 0 }, 0))
    }
    Box(Modifier.fillMaxSize().background(PageBackground)) {
        if (info == null) {
            LoadingOrError(state.isLoading, state.error)
            return@Box
        }
        AsyncImage(info.cover.ifEmpty { info.poster }, null, Modifier.fillMaxSize().alpha(0.3f), contentScale = ContentScale.Crop)
        val content = remember(info, watchHistory) {
            val unused = mutableStateOf<Any?>(null)
            MovieDetailsContent(
                info, navigator, unused, context, null, movieId, true, unused, scope, { navigator.navigate(it) }, favorites, unused,
                vm, watchHistory ?: history, unused, message, focus
            )
        }
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 32.dp), content = content)
        MessageSnackbar(message, Modifier.align(Alignment.BottomCenter).padding(24.dp))
    }
}

/** The downloads list: each episode with its state; a finished or failed one can be removed. */
@Composable
fun DownloadsScreen(navigator: NavHostController, viewModel: DownloadsViewModel?) {
    val vm = viewModel ?: appViewModel()
    val state by vm.uiState.collectAsState()
    LaunchedEffect(vm) { vm.refresh() }
    Column(Modifier.fillMaxSize().background(PageBackground).padding(16.dp)) {
        Text("Downloads", color = TextPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        if (state.tasks.isEmpty()) Text("Nenhum download", color = TextSecondary, fontSize = 14.sp)
        LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            items(state.tasks, key = { it.id }) { d ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(d.title, color = TextPrimary, fontSize = 15.sp)
                        val status = when (d.status) {
                            DownloadStatus.PENDING -> "Na fila"
                            DownloadStatus.DOWNLOADING -> "Baixando ${d.progress}%"
                            DownloadStatus.COMPLETED -> "Concluído"
                            DownloadStatus.FAILED -> "Falhou"
                        }
                        Text(status, color = TextSecondary, fontSize = 12.sp)
                    }
                    Spacer(Modifier.width(8.dp))
                    // A finished download plays from its file (PlaybackScreen).
                    if (d.status == DownloadStatus.COMPLETED) Text("Assistir", color = AccentColor, fontSize = 13.sp, modifier = Modifier.clickable {
                        navigator.navigate(PlayerRoutes.create("series", d.episodeId, d.title, "", null, null, d.season, 0L, 0))
                    }.padding(8.dp))
                    Text("Remover", color = AccentColor, fontSize = 13.sp, modifier = Modifier.clickable { vm.remove(d) }.padding(8.dp))
                }
            }
        }
    }
}
