@file:JvmName("EpisodeViewsKt")
@file:JvmMultifileClass

package unnamed

import android.app.AlertDialog
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.produceState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import flix.gratis.data.models.Channel
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.compose.runtime.mutableFloatStateOf
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController
import flix.gratis.data.models.Episode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/*
 * The TV player (`tv_player/{type}/{id}/{title}?…`, RouteAction 29) and the player's pieces.
 */

/** What the options selector offers: the tracks, and whether the picture fills the screen. */
class PlayerOptions(
    val audioTracks: List<TrackOption>,
    val subtitleTracks: List<TrackOption>,
    val zoomed: Boolean,
    val onAudioSelected: (TrackOption) -> Unit,
    /** null turns subtitles off. */
    val onSubtitleSelected: (TrackOption?) -> Unit,
)

/** Plays [track] of [type] (`C.TRACK_TYPE_AUDIO`/`TEXT`); a null track turns that type off. */
fun ExoPlayer.selectTrack(type: Int, track: TrackOption?) {
    val builder = trackSelectionParameters.buildUpon().setTrackTypeDisabled(type, track == null)
    if (track != null) {
        builder.setOverrideForType(TrackSelectionOverride(currentTracks.groups[track.groupIndex].mediaTrackGroup, track.trackIndex))
    }
    trackSelectionParameters = builder.build()
}

/**
 * The first decoder failure: asks whether to try again. Trying again prepares the same item once
 * more (a second failure of the kind gets its message from the listener); giving up shows the
 * unsupported-format message.
 */
class ErrorDialogJob(
    private val context: Context,
    private val playerState: MutableState<Any?>,
    private val errorMessage: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AlertDialog.Builder(context)
            .setTitle("Erro de reprodução")
            .setMessage("Este dispositivo não conseguiu decodificar o vídeo.")
            .setPositiveButton("Tentar novamente") { _, _ ->
                errorMessage.value = null
                (playerState.value as ExoPlayer).prepare()
            }
            .setNegativeButton("Fechar") { _, _ ->
                errorMessage.value = "Formato de vídeo não suportado por este dispositivo."
            }
            .show()
    }
}

/**
 * The TV player of a live channel, a movie or an episode ([type] "live", "movie" or "series").
 * Starts at [position] or, when 0, where the item was left; saves the position on leaving.
 */
@Composable
fun EpisodePlayerScreen(
    type: String,
    id: Int,
    title: String,
    navigator: NavHostController,
    viewModel: TvPlayerViewModel?,
    seriesId: Int?,
    seriesName: String?,
    seasonNumber: Int?,
    posterUrl: String?,
    position: Long,
) {
    val vm = viewModel ?: appViewModel<TvPlayerViewModel>()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val item = remember(type, id) { PlaybackItem(type, id, title, posterUrl, seriesId, seriesName, seasonNumber) }
    val player = remember { ExoPlayer.Builder(context).build().apply { playWhenReady = true } }
    val playerState = remember { mutableStateOf<Any?>(player) }
    val isBuffering = remember { mutableStateOf<Any?>(true) }
    val playbackError = remember { mutableStateOf<Any?>(null) }
    val isPlaying = remember { mutableStateOf<Any?>(false) }
    val showNextEpisode = remember { mutableStateOf<Any?>(false) }
    val hasError = remember { mutableStateOf<Any?>(false) }
    val isFormatSupported = remember { mutableStateOf<Any?>(false) }
    val urlState = remember { mutableStateOf<String?>(null) }
    val drmState = remember { mutableStateOf<String?>(null) }
    val progress = remember { ProgressTracker() }
    val overlayVisible = remember { mutableStateOf(true) }
    val optionsVisible = remember { mutableStateOf(false) }
    val episodesVisible = remember { mutableStateOf(false) }
    val zoomed = remember { mutableStateOf(false) }
    val episodes = vm.seriesEpisodes.collectAsState()
    val url by vm.streamUrl.collectAsState()
    val loadError by vm.errorMessage.collectAsState()
    val audioTracks by vm.audioTracks.collectAsState()
    val subtitleTracks by vm.subtitleTracks.collectAsState()

    LaunchedEffect(type, id) { vm.load(type, id, seriesId) }
    // The licence URL is set together with the stream URL, so it is read when the URL arrives.
    LaunchedEffect(url) {
        drmState.value = vm.drmLicenseUrl.value
        urlState.value = url
        PlayerPrepareLambda(urlState, vm.resumePosition(item, position), isBuffering, drmState, playerState)(this)
    }
    DisposableEffect(player) {
        val listener = PlayerStateListener(
            type, playerState, progress, isBuffering, playbackError, isPlaying, episodes, showNextEpisode, scope,
            hasError, isFormatSupported, context, vm,
        )
        player.addListener(listener)
        onDispose {
            vm.saveProgress(item, player.currentPosition, player.duration)
            player.removeListener(listener)
            player.release()
        }
    }
    // Playback pauses when the app goes to the background (ComposeBlockLambda 2).
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, player) { ComposeBlockLambda(lifecycleOwner, player, 2).invoke(this) as DisposableEffectResult }
    // While playing: the position for the progress bar every second, and saved every 30 s.
    LaunchedEffect(isPlaying.value) {
        var ticks = 0
        while (isPlaying.value == true) {
            progress.positionMs.floatValue = player.currentPosition.toFloat()
            if (++ticks % 30 == 0) vm.saveProgress(item, player.currentPosition, player.duration)
            delay(1000)
        }
    }

    val next = if (type == "live") null else vm.nextEpisode(id)
    val previous = if (type == "live") null else vm.previousEpisode(id)
    val play = { e: Episode ->
        val route = Routes.buildRoute("series", e.id, "${seriesName.orEmpty()} - S${e.season}E${e.episodeNum}", seriesId, seriesName, e.season, posterUrl, null, 0)
        navigator.navigate(route) { popUpTo(navigator.currentDestination?.id ?: 0) { inclusive = true } }
    }

    // A live channel: the remote's channel keys open the channel list, which switches channel here.
    val channelList = remember { mutableStateOf<Any?>(false) }
    val switching = remember { mutableStateOf(false) }
    val switcher = if (switching.value) appViewModel<PlaybackViewModel>() else null
    val switched = switcher?.state?.collectAsState()?.value
    Box(Modifier.fillMaxSize().background(Color.Black).onKeyEvent { e ->
        (type == "live" && e.type == KeyEventType.KeyDown && (e.key == Key.ChannelUp || e.key == Key.ChannelDown))
            .also { if (it) { channelList.value = true; switching.value = true } }
    }) {
        val resize = remember { mutableIntStateOf(AspectRatioFrameLayout.RESIZE_MODE_FIT) }
        resize.intValue = if (zoomed.value) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
        @Suppress("UNCHECKED_CAST")
        val factory = remember { ScreenActionLambda(player, resize, { overlayVisible.value = !overlayVisible.value }, 10) as (Context) -> PlayerView }
        AndroidView(factory, Modifier.fillMaxSize()) { it.resizeMode = resize.intValue }
        if (isBuffering.value == true && loadError == null && playbackError == null) {
            CircularProgressIndicator(Modifier.align(Alignment.Center), color = AccentColor)
        }
        if (overlayVisible.value) {
            PlayerControls(
                contentType = type,
                duration = progress.durationMs.floatValue.toLong(),
                position = progress.positionMs.floatValue.toLong(),
                onSeek = { player.seekTo(it); progress.positionMs.floatValue = it.toFloat() },
                label = PlayerOptions(
                    audioTracks, subtitleTracks, zoomed.value,
                    { player.selectTrack(C.TRACK_TYPE_AUDIO, it) },
                    { player.selectTrack(C.TRACK_TYPE_TEXT, it) },
                ),
                onControlsVisibleChange = { zoomed.value = it },
                onBack = { navigator.popBackStack() },
                // The two flags are shown as "has a previous" and "has a next" episode.
                isFirstItem = previous != null,
                isLastItem = next != null,
                onPreviousEpisode = { previous?.let(play) },
                onNextEpisode = { next?.let(play) },
                onEpisodeSelect = { episodesVisible.value = true },
                title = switched?.channelName ?: title,
                controlsVisible = optionsVisible,
                onRewind = { player.seekTo((player.currentPosition - 10_000).coerceAtLeast(0)) },
                isPlaying = isPlaying.value == true,
                isLoading = isBuffering.value == true,
                onPlayPause = { if (player.isPlaying) player.pause() else player.play() },
                onForward = { player.seekTo(player.currentPosition + 10_000) },
            )
            ConnectionSpeed(player, Modifier.align(Alignment.TopEnd).padding(top = 96.dp, end = 32.dp))
        }
        val message = loadError ?: playbackError.value as String?
        if (message != null) {
            Column(
                Modifier.align(Alignment.Center).background(CardBackground, RoundedCornerShape(12.dp)).padding(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(message, color = TextPrimary, fontSize = 18.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.padding(top = 16.dp)) {
                    Button(onClick = { playbackError.value = null; vm.load(type, id, seriesId) }) { Text("Tentar novamente") }
                    TextButton(onClick = { navigator.popBackStack() }) { Text("Voltar", color = TextSecondary) }
                }
            }
        }
        if (showNextEpisode.value == true && next != null) {
            // The next episode starts by itself when the countdown (LoaderCoroutine 7) reaches zero.
            val countdown = remember { mutableStateOf(10) }
            LaunchedEffect(next.id) { LoaderCoroutine(10, countdown).invoke(this); play(next) }
            Surface(
                color = CardBackground,
                shape = RoundedCornerShape(12.dp),
                modifier = Modifier.align(Alignment.BottomEnd).padding(32.dp),
            ) {
                Column(Modifier.padding(20.dp)) {
                    Text("Próximo episódio", color = TextSecondary, fontSize = 14.sp)
                    Text("T${next.season}:E${next.episodeNum} - ${next.title}", color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    Text("Começa em ${countdown.value}s", color = TextSecondary, fontSize = 14.sp)
                    Button(onClick = { play(next) }, modifier = Modifier.padding(top = 12.dp)) { Text("Assistir") }
                }
            }
        }
        if (switcher != null) ChannelSwitchList(switcher, playerState, channelList, id, isBuffering, drmState, urlState)
        if (episodesVisible.value) {
            val all = episodes.value.toMap<String?, List<Episode>?>()
            val season = remember { mutableStateOf(episodes.value.values.flatten().firstOrNull { it.id == id }?.season?.toString()) }
            EpisodesPanel(
                onClose = { episodesVisible.value = false }, isTV = true, allEpisodes = all, isVisible = true,
                isLoading = all.isEmpty(), selectedSeason = season.value, episodesListState = rememberLazyListState(),
                focusedEpisodeIndex = all[season.value]?.indexOfFirst { it.id == id }?.takeIf { it >= 0 },
                onEpisodeClick = { episodesVisible.value = false; play(it) }, closeFocusRequester = remember { FocusRequester() },
                showTitle = seriesName.orEmpty(), pendingFocusState = remember { mutableStateOf(true) },
                episodesFocusRequester = remember { FocusRequester() }, onSeasonSelected = { season.value = it },
            )
        }
    }
}

/**
 * The TV player's channel list: the stream that ScreenActionLambda 1 loads into [switcher] for the
 * channel chosen plays in [playerState]. On a row the remote's Up moves to the row above and OK
 * switches (KeyEventHandler); Back closes the list.
 */
@Composable
private fun ChannelSwitchList(
    switcher: PlaybackViewModel, playerState: MutableStateHolder, visible: MutableStateHolder, id: Int,
    isBuffering: MutableStateHolder, drmState: MutableState<String?>, urlState: MutableState<String?>,
) {
    val state by switcher.state.collectAsState()
    LaunchedEffect(state.streamUrl) {
        if (state.streamUrl.isEmpty()) return@LaunchedEffect
        drmState.value = state.drmLicenseUrl
        urlState.value = state.streamUrl
        PlayerPrepareLambda(urlState, 0, isBuffering, drmState, playerState)(this)
    }
    if (visible.value != true) return
    BackHandler { visible.value = false }
    val channels by produceState(emptyList<Channel>(), switcher) { switcher.configRepository.fetchChannels().onSuccess { value = it } }
    val current = rememberSaveable { mutableIntStateOf(id) }
    val rows = remember(channels) { channels.map { FocusRequester() } }
    val switch = remember(switcher) { ScreenActionLambda(playerState, switcher, visible, 1) }
    Column(Modifier.width(320.dp).fillMaxHeight().background(CardBackground).verticalScroll(rememberScrollState()).padding(16.dp)) {
        channels.forEachIndexed { i, channel ->
            var focused by remember { mutableStateOf(false) }
            val select = KeyEventHandler(rows[maxOf(i - 1, 0)], rows[i], { current.intValue = channel.id; switch(channel) }, 0)
            Text(
                channel.name, color = if (focused) AccentColor else TextPrimary, fontSize = 18.sp,
                modifier = Modifier.fillMaxWidth().focusRequester(rows[i]).onFocusChanged { focused = it.isFocused }
                    .onKeyEvent { select(it) as Boolean }.focusable().padding(vertical = 10.dp),
            )
        }
    }
    LaunchedEffect(rows) { rows.getOrNull(channels.indexOfFirst { it.id == current.intValue })?.requestFocus() }
}

/**
 * The connection's speed as the player's bandwidth meter estimates it, with its quality (SpeedIndicator): from
 * 10 Mbps "Excelente", from 5 Mbps "Boa", from 2 Mbps "Regular", below that "Fraca".
 */
@Composable
private fun ConnectionSpeed(player: ExoPlayer, modifier: Modifier) {
    val context = LocalContext.current
    val kbps = remember { mutableFloatStateOf(DefaultBandwidthMeter.getSingletonInstance(context).bitrateEstimate / 1000f) }
    DisposableEffect(player) {
        val listener = object : AnalyticsListener {
            override fun onBandwidthEstimate(eventTime: AnalyticsListener.EventTime, loadMs: Int, bytes: Long, bitrateEstimate: Long) {
                kbps.floatValue = bitrateEstimate / 1000f
            }
        }
        player.addAnalyticsListener(listener)
        onDispose { player.removeAnalyticsListener(listener) }
    }
    val (label, color) = when {
        kbps.floatValue >= 10_000 -> "Excelente" to 0xFF4CAF50
        kbps.floatValue >= 5_000 -> "Boa" to 0xFF8BC34A
        kbps.floatValue >= 2_000 -> "Regular" to 0xFFFFC107
        else -> "Fraca" to 0xFFF44336
    }
    Box(modifier.background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(16.dp))) {
        SpeedIndicator(label, Color(color).value.toLong(), kbps.floatValue)(currentComposer, 0)
    }
}

/** The big play/pause button of the player controls; a spinner while loading. */
@Composable
fun PlayPauseButton(isPlaying: Boolean, isLoading: Boolean, onClick: () -> Unit, focusRequester: FocusRequester) {
    Box(
        modifier = Modifier
            .size(72.dp)
            .background(AccentColor, CircleShape)
            .focusRequester(focusRequester)
            .focusable()
            .clickable { onClick() },
        contentAlignment = Alignment.Center,
    ) {
        if (isLoading) {
            CircularProgressIndicator(Modifier.size(36.dp), color = Color.White)
        } else {
            Icon(
                if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                contentDescription = if (isPlaying) "Pausar" else "Reproduzir",
                tint = Color.White,
                modifier = Modifier.size(44.dp),
            )
        }
    }
}

private fun clock(ms: Long): String {
    val s = ms / 1000
    return if (s >= 3600) "%d:%02d:%02d".format(s / 3600, s / 60 % 60, s % 60) else "%02d:%02d".format(s / 60, s % 60)
}

/** Elapsed and total time around a bar; tapping the bar seeks to that share of [duration]. */
@Composable
fun TimeProgressBar(position: Long, duration: Long, onSeek: (Long) -> Unit, modifier: Modifier) {
    Row(modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(clock(position), color = Color.White, fontSize = 14.sp)
        LinearProgressIndicator(
            progress = { if (duration > 0) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f },
            color = AccentColor,
            trackColor = Color.White.copy(alpha = 0.3f),
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
        )
        Text(clock(duration), color = Color.White, fontSize = 14.sp)
    }
}

/** The player's options: audio track, subtitles and the fill-screen switch ([onZoomChange]). */
@Composable
fun PlayerOptionsPanel(options: PlayerOptions, onZoomChange: (Boolean) -> Unit, onDismiss: () -> Unit) {
    @Composable
    fun Choice(text: String, selected: Boolean, onClick: () -> Unit) {
        Text(
            (if (selected) "● " else "○ ") + text,
            color = if (selected) AccentColor else TextPrimary,
            fontSize = 16.sp,
            modifier = Modifier.fillMaxWidth().clickable { onClick(); onDismiss() }.padding(vertical = 8.dp),
        )
    }
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)).clickable { onDismiss() }, contentAlignment = Alignment.CenterEnd) {
        LazyColumn(
            state = rememberLazyListState(),
            modifier = Modifier.width(360.dp).background(CardBackground).padding(24.dp),
        ) {
            // The section headers are ComposeSectionRenderer 23 (Áudio) and 24 (Legendas).
            item { ComposeSectionRenderer(23)(currentComposer, 0) }
            if (options.audioTracks.isEmpty()) item { Text("Padrão", color = TextMuted, fontSize = 16.sp) }
            items(options.audioTracks) { Choice(it.name, it.isSelected) { options.onAudioSelected(it) } }
            item { ComposeSectionRenderer(24)(currentComposer, 0) }
            item { Choice("Desativadas", options.subtitleTracks.none { it.isSelected }) { options.onSubtitleSelected(null) } }
            items(options.subtitleTracks) { Choice(it.name, it.isSelected) { options.onSubtitleSelected(it) } }
            item { Text("Tela", color = TextSecondary, fontSize = 14.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(top = 16.dp)) }
            item { Choice("Preencher a tela", options.zoomed) { onZoomChange(!options.zoomed) } }
        }
    }
}
