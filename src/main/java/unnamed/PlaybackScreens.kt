/*
 * Renders the phone player. PlaybackScreen builds one ExoPlayer per composition and loads the item
 * through PlayerViewModel. It prefers a fully downloaded episode file over the streamed URL and
 * prepares the player again whenever that source changes. Effects tie playback to the lifecycle
 * and run a sleep timer; on leaving, the position is saved and the player released. Below the 16:9
 * video it lists the channel guide and the series' episodes; choosing an episode replaces this
 * player entry with a new one.
 */
@file:JvmName("PlaybackScreens")

package unnamed

import android.app.Activity
import android.content.Context
import android.net.Uri
import java.io.File
import kotlinx.coroutines.delay
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Forward10
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay10
import androidx.compose.material.icons.filled.Timer
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.navigation.NavHostController

/**
 * The phone player (`player/{type}/{id}/{title}?…`, RouteAction 1): the video over the channel's
 * guide or the series' episodes. Starts at [position] or where the item was left; saves on leaving.
 */
@Composable
fun PlaybackScreen(
    navigator: NavHostController,
    type: String,
    id: Int,
    title: String,
    poster: String,
    seriesId: Int?,
    seriesName: String?,
    seasonNumber: Int?,
    position: Long,
    viewModel: PlayerViewModel?,
) {
    // A view model passed in takes precedence; otherwise appViewModel supplies one.
    val vm = viewModel ?: appViewModel<PlayerViewModel>()
    val state by vm.state.collectAsState()
    val context = LocalContext.current
    // Keyed on type and id, so a new item is built only when the content changes; an empty poster
    // becomes null.
    val item = remember(type, id) { PlaybackItem(type, id, title, poster.ifEmpty { null }, seriesId, seriesName, seasonNumber) }
    // Created once per composition and released in the DisposableEffect below; playWhenReady makes
    // it start as soon as it is prepared.
    val player = remember { ExoPlayer.Builder(context).build().apply { playWhenReady = true } }
    val playerState = remember { mutableStateOf<Any?>(player) }
    val preparing = remember { mutableStateOf<Any?>(false) }
    val urlState = remember { mutableStateOf<String?>(null) }
    val drmState = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(type, id) { vm.load(type, id, seriesId) }
    // An episode downloaded to the end plays from its file.
    val downloaded = remember(type, id) {
        (context.appComponent.episodeDownloadStoreProvider.get() as EpisodeDownloadStore).downloads.value
            .firstOrNull { type == "series" && it.episodeId == id && it.status == DownloadStatus.COMPLETED && File(it.filePath).exists() }
            ?.let { Uri.fromFile(File(it.filePath)).toString() }
    }
    // Keyed on the chosen source, the local file when present and else the stream URL. A new
    // stream URL prepares the player again, while a downloaded episode ignores it.
    LaunchedEffect(downloaded ?: state.streamUrl) {
        // A local file gets no DRM licence; a stream uses the one the view model holds.
        drmState.value = state.drmLicenseUrl.takeIf { downloaded == null }
        // An empty stream URL becomes null.
        urlState.value = downloaded ?: state.streamUrl.ifEmpty { null }
        // The resume position comes from vm.resumePosition with the passed position, and it is
        // recomputed each time the source changes.
        PlayerPrepareLambda(urlState, vm.resumePosition(item, position), preparing, drmState, playerState)(this)
    }
    // Playback pauses when the app goes to the background (ComposeBlockLambda 2).
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner and player, so the effect runs again if either changes.
    DisposableEffect(lifecycleOwner, player) { ComposeBlockLambda(lifecycleOwner, player, 2).invoke(this) as DisposableEffectResult }
    // The screen stays on while the player is open (ScreenActionLambda 3).
    DisposableEffect(vm) { ScreenActionLambda(context as Activity, 0L, "", 0, vm, playerState).invoke(this) as DisposableEffectResult }
    // The sleep timer (ScreenActionLambda 2 sets its end): playback pauses when it runs out.
    val sleepMinutes = remember { mutableIntStateOf(0) }
    val sleepEnd = remember { mutableLongStateOf(0L) }
    val sleepMenu = remember { mutableStateOf<Any?>(false) }
    // Keyed on the end time, so a new pick cancels the pending wait and starts another; 0 means
    // off. The wait is the end minus now: an end 60000 ms ahead waits 60000 ms.
    LaunchedEffect(sleepEnd.longValue) {
        if (sleepEnd.longValue <= 0) return@LaunchedEffect
        delay(sleepEnd.longValue - System.currentTimeMillis())
        player.pause()
        // Both values reset after the pause, so the timer icon turns white again and the effect,
        // now keyed on 0, returns at once.
        sleepMinutes.intValue = 0
        sleepEnd.longValue = 0
    }
    // onDispose saves the progress before release, because the position and duration are read from
    // the player while it is still alive.
    DisposableEffect(player) {
        onDispose {
            vm.saveProgress(item, player.currentPosition, player.duration)
            player.release()
        }
    }

    Column(Modifier.fillMaxSize().background(Color.Black)) {
        // The video area is 16:9 of the width: 360 dp wide gives 202.5 dp high.
        Box(Modifier.fillMaxWidth().aspectRatio(16f / 9f)) {
            @Suppress("UNCHECKED_CAST")
            // A tap on the video shows or hides the pause and seek buttons.
            val controls = remember { mutableStateOf(false) }
            // Mirrors playWhenReady for the icon and starts true to match the new player.
            val playing = remember { mutableStateOf(true) }
            // Remembered, so AndroidView gets one factory and builds the PlayerView once; the
            // resize mode starts at fit.
            val factory = remember { ScreenActionLambda(player, mutableIntStateOf(AspectRatioFrameLayout.RESIZE_MODE_FIT), { controls.value = !controls.value }, 10) as (Context) -> PlayerView }
            AndroidView(factory, Modifier.fillMaxSize())
            if (controls.value) {
                Row(Modifier.align(Alignment.BottomCenter)) {
                    // Seeks back 10 s, clamped at 0: from 4000 ms it goes to 0, not -6000.
                    IconButton(onClick = { player.seekTo((player.currentPosition - 10_000).coerceAtLeast(0)) }) {
                        Icon(Icons.Filled.Replay10, contentDescription = "Retroceder 10s", tint = Color.White)
                    }
                    // Toggles playWhenReady and copies it into playing, since nothing here
                    // observes the player's own state.
                    IconButton(onClick = { player.playWhenReady = !player.playWhenReady; playing.value = player.playWhenReady }) {
                        Icon(
                            if (playing.value) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                            contentDescription = if (playing.value) "Pausar" else "Reproduzir", tint = Color.White,
                        )
                    }
                    // Seeks 10 s forward from the current position.
                    IconButton(onClick = { player.seekTo(player.currentPosition + 10_000) }) {
                        Icon(Icons.Filled.Forward10, contentDescription = "Avançar 10s", tint = Color.White)
                    }
                }
            }
            if (state.isLoading) CircularProgressIndicator(Modifier.align(Alignment.Center), color = AccentColor)
            // The back icon is ComposeSectionRenderer 10.
            IconButton(onClick = { navigator.popBackStack() }) { ComposeSectionRenderer(10)(currentComposer, 0) }
            Box(Modifier.align(Alignment.TopEnd)) {
                IconButton(onClick = { sleepMenu.value = true }) {
                    // The icon is accent-coloured while a timer is set.
                    Icon(Icons.Filled.Timer, contentDescription = "Timer", tint = if (sleepMinutes.intValue > 0) AccentColor else Color.White)
                }
                DropdownMenu(sleepMenu.value == true, { sleepMenu.value = false }) {
                    val pick = ScreenActionLambda(sleepMinutes, sleepEnd, sleepMenu, 2)
                    // 0 turns the timer off; every other entry is a number of minutes.
                    for (minutes in listOf(0, 15, 30, 60, 90)) {
                        DropdownMenuItem({ Text(if (minutes == 0) "Desligado" else "$minutes minutos") }, { pick(minutes) })
                    }
                }
            }
        }
        // A channel name from the state takes precedence over the route title.
        Text(
            state.channelName ?: title, color = TextPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(16.dp),
        )
        state.error?.let { Text(it, color = AccentColor, fontSize = 14.sp, modifier = Modifier.padding(horizontal = 16.dp)) }
        LazyColumn(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            // A channel's programmes, the one on air highlighted (ComposeBlockLambda 7).
            state.currentEpgIndex?.let { ComposeBlockLambda(state.epgItems, state.epgItems[it], 7)(this) }
            // Episodes of all seasons are flattened and ordered by season, then episode number;
            // the one playing is highlighted by its id.
            items(state.seriesEpisodes.values.flatten().sortedWith(compareBy({ it.season }, { it.episodeNum }))) { e ->
                Text(
                    "T${e.season}:E${e.episodeNum} - ${e.title}",
                    color = if (e.id == id) AccentColor else TextPrimary,
                    fontSize = 14.sp,
                    modifier = Modifier.fillMaxWidth().clickable {
                        // The new route starts at position 0 and names the episode from the series
                        // name and its numbers, e.g. "Show - S1E3".
                        val route = PlayerRoutes.create("series", e.id, "${seriesName.orEmpty()} - S${e.season}E${e.episodeNum}", poster, seriesId, seriesName, e.season, 0L, 0)
                        // Pops the current destination inclusively, so moving between episodes
                        // replaces this player rather than stacking players; 0 is used when there
                        // is no current destination.
                        navigator.navigate(route) { popUpTo(navigator.currentDestination?.id ?: 0) { inclusive = true } }
                    }.padding(vertical = 10.dp),
                )
            }
        }
    }
}
