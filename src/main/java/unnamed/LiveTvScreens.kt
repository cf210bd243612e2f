package unnamed

import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import flix.gratis.data.api.ChannelGuide
import flix.gratis.data.api.EpgReminder
import flix.gratis.data.api.TvProgram
import flix.gratis.data.models.Episode
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/*
 * The live TV screens: the TV route `tv_live` (channel list beside the selected channel's guide) and the
 * pieces of the guide.
 */

private val hourFormat get() = SimpleDateFormat("HH:mm", Locale("pt", "BR"))

/** "HH:mm - HH:mm" of a programme whose times are epoch seconds. */
internal fun TvProgram.timeRange(): String =
    hourFormat.let { "${it.format(Date(start * 1000))} - ${it.format(Date(stop * 1000))}" }

/** The programme on air at [nowSeconds], if any. */
internal fun List<TvProgram>.onAir(nowSeconds: Long): TvProgram? = firstOrNull { nowSeconds >= it.start && nowSeconds < it.stop }

/** The `tv_player` route of a live channel; the title is encoded twice, as the player decodes it once more. */
internal fun liveChannelRoute(id: Int, name: String): String =
    "tv_player/live/$id/${Uri.encode(URLEncoder.encode(name, "UTF-8"))}"

/** The live programme of the selected channel, inside its highlighted surface. */
@Composable
internal fun LiveProgramCard(program: TvProgram) {
    Column(modifier = Modifier.fillMaxWidth().padding(14.dp)) {
        Text("AGORA", color = AccentColor, fontSize = 11.sp, fontWeight = FontWeight.Bold)
        Text(
            program.programTitle, color = TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold,
            maxLines = 1, overflow = TextOverflow.Ellipsis
        )
        Text(program.timeRange(), color = TextSecondary, fontSize = 12.sp)
        program.description?.let { Text(it, color = TextMuted, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis) }
    }
}

/** The label of the guide's watch button. */
@Composable
internal fun WatchButtonLabel() {
    Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
        Icon(Icons.Filled.PlayArrow, contentDescription = null, tint = Color.White)
        Spacer(Modifier.width(8.dp))
        Text("Assistir", color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.Bold)
    }
}

/** One programme of the schedule row; the one on air at [timeMillis] is highlighted. */
@Composable
internal fun ProgramItem(program: TvProgram, timeMillis: Long) {
    val onAir = timeMillis / 1000 in program.start until program.stop
    Column(
        modifier = Modifier
            .width(180.dp)
            .fillMaxHeight()
            .clip(RoundedCornerShape(8.dp))
            .background(if (onAir) AccentColor.copy(alpha = 0.15f) else CardBackground)
            .padding(10.dp)
    ) {
        Text(program.timeRange(), color = if (onAir) AccentColor else TextSecondary, fontSize = 11.sp)
        Text(program.programTitle, color = TextPrimary, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * A row of the channel list: [ChannelGuideItem] with the programme on air at [currentTime] (epoch
 * seconds), its length and how far it has run, in a card that selects on focus and plays on click.
 */
@Composable
fun GuideItem(guide: ChannelGuide, isSelected: Boolean, currentTime: Long, onSelect: () -> Unit, onPlay: () -> Unit) {
    val program = guide.programsList.onAir(currentTime)
    val length = program?.let { it.stop - it.start } ?: 0L
    val progress = if (program != null && length > 0) (currentTime - program.start).toFloat() / length else 0f
    var focused by remember { mutableStateOf(false) }
    val content = remember(program, guide, progress) {
        ChannelGuideItem(program, (length / 60).toInt(), guide, progress)
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (isSelected) AccentColor.copy(alpha = 0.15f) else CardBackground)
            .border(if (focused) BorderStroke(2.dp, Color.White) else BorderStroke(0.dp, Color.Transparent), RoundedCornerShape(10.dp))
            .onFocusChanged {
                focused = it.isFocused
                if (it.isFocused) onSelect()
            }
            .clickable(onClick = onPlay)
    ) {
        content(currentComposer, 0)
    }
}

/** The compiled-form entry of [GuideItem] (ComposeLambdaGroup case 4). */
object ListItemComposables {
    @JvmStatic
    fun guideItem(
        guide: ChannelGuide, isSelected: Boolean, currentTime: Long, onSelect: () -> Unit, onPlay: () -> Unit,
        composer: Composer, changed: Int,
    ) = callComposable(composer) { GuideItem(guide, isSelected, currentTime, onSelect, onPlay) }

    /** An episode of the series page's grid (ComposeLambdaGroup case 5). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun episodeItem(episode: Episode, seriesName: String, onClick: () -> Unit, composer: Composer, changed: Int) =
        callComposable(composer) { EpisodeRow(episode, false, onClick, null, null) }
}

/** ComposeLambdaGroup's clicks: 12 selects a guide's channel, 13 plays it, 14 picks a date (as yyyy-MM-dd). */
class SelectAction(private val target: Any, private val value: Any, private val kind: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            12 -> (target as ChannelGuideViewModel).selectChannel((value as ChannelGuide).channelIdInt)
            13 -> (value as ChannelGuide).let { (target as NavController).navigate(liveChannelRoute(it.channelIdInt, it.channelNameStr)) }
            else -> (target as (Any?) -> Any?)(value.toString())
        }
    }
}

/**
 * TV route `tv_live`: the channels (custom and favourite ones first, as the view model orders them)
 * beside the selected channel's guide. Focusing a row selects its channel; a click or the watch button
 * opens the live player. The guide's programmes are judged against the view model's clock, so the one
 * on air moves on as a programme ends.
 */
@Composable
fun TvLiveScreen(navigator: Navigator, viewModel: ChannelGuideViewModel) {
    val state by viewModel.state.collectAsState()
    val guideState = remember { mutableStateOf<Any?>(state) }
    SideEffect { guideState.value = state }
    val play = { id: Int, name: String -> navigator.navigate(liveChannelRoute(id, name)) }
    val now = state.currentTime
    val selected = state.items.firstOrNull { it.channelIdInt == state.selectedChannelId }
        ?.let { guide -> guide.copy(programs = guide.programs.map { it.copy(is_live = now >= it.start && now < it.stop) }) }
    val scheduleState = rememberLazyListState()
    val firstRow = remember { FocusRequester() }
    FirstFocus(firstRow, state.items.isNotEmpty())
    Row(modifier = Modifier.fillMaxSize().background(Color(0xFF0D0D0D))) {
        Column(modifier = Modifier.width(360.dp).fillMaxHeight().padding(16.dp)) {
            Text("TV ao Vivo", color = TextPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.size(12.dp))
            if (state.loading && state.items.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator(color = AccentColor) }
            } else if (state.items.isEmpty()) {
                Text(state.error ?: "Nenhum canal dispon\u00edvel", color = TextMuted, fontSize = 14.sp)
            } else {
                // The rows are ScreenActionLambda 13's (ComposeLambdaGroup 4); the list hands the first focus to its first row.
                LazyColumn(Modifier.focusRequester(firstRow), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    ScreenActionLambda(guideState, viewModel, navigator, 13)(this)
                }
            }
        }
        Surface(modifier = Modifier.weight(1f).fillMaxHeight(), color = Color(0xFF121212)) {
            ChannelGuideContent(selected, play, state.programs, state.loading, scheduleState, now * 1000)
        }
    }
}

/** Merged `() -> Float` lambdas; the one used (3, ChannelGuideItem's progress bar) gives the captured progress. */
class ProgressLambda(private val progress: Float, private val variant: Int) : () -> Float {
    override fun invoke(): Float = progress
}

/**
 * A programme cell of the EPG grid (see [TvVideoCard]): times and title; [selected] marks a programme
 * with a reminder, [isFocused] the cell under the cursor.
 */
@Composable
fun EpgProgramCell(program: TvProgram, channelIndex: Int, channelId: String, isFocused: Boolean, selected: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .width(200.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (program.is_live) AccentColor.copy(alpha = 0.15f) else CardBackground)
            .border(BorderStroke(if (isFocused) 2.dp else 1.dp, if (isFocused) Color.White else if (selected) AccentColor else Color.Transparent), RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(10.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(program.timeRange(), color = if (program.is_live) AccentColor else TextSecondary, fontSize = 11.sp)
            if (program.is_live) Text("  AO VIVO", color = AccentColor, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            if (selected) Text("  Lembrete", color = AccentColor, fontSize = 10.sp)
        }
        Text(program.programTitle, color = TextPrimary, fontSize = 13.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
    }
}

/** A reminder of the reminders list: day and hour of the programme, watch and remove buttons. */
@Composable
fun ReminderItem(reminder: EpgReminder, dayFormat: SimpleDateFormat, hourFormat: SimpleDateFormat, onWatch: () -> Unit, onRemove: () -> Unit) {
    val at = Date(reminder.start * 1000)
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(CardBackground).padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(reminder.programTitle, color = TextPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text("${reminder.channelName} \u2022 ${dayFormat.format(at)} \u00e0s ${hourFormat.format(at)}", color = TextSecondary, fontSize = 12.sp)
        }
        Text("Assistir", color = AccentColor, fontSize = 13.sp, modifier = Modifier.clickable(onClick = onWatch).padding(8.dp))
        Text("Remover", color = TextMuted, fontSize = 13.sp, modifier = Modifier.clickable(onClick = onRemove).padding(8.dp))
    }
}

/** Compiled-form entries of the guide screens (CarouselItemLambda case 0). */
object GuideScreens {
    @JvmStatic
    fun reminderCard(
        reminder: EpgReminder, dayFormat: SimpleDateFormat, hourFormat: SimpleDateFormat,
        onWatch: Function0<*>, onRemove: Function0<*>, composer: Composer, changed: Int,
    ) = callComposable(composer) { ReminderItem(reminder, dayFormat, hourFormat, { onWatch() }, { onRemove() }) }
}

/**
 * The reminder buttons of CarouselItemLambda case 0: tag 0 (watch) passes the reminder's channel id and
 * name, tag 1 (remove) its channel id and start.
 */
class ReminderClickHandler(private val action: Function2<*, *, *>, private val reminder: EpgReminder, private val tag: Int) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        val f = action as (Any?, Any?) -> Any?
        if (tag == 0) f(reminder.channelId, reminder.channelName) else f(reminder.channelId, reminder.start)
    }
}
