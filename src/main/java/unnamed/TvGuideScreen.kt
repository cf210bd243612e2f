/*
 * Renders the phone EPG screen from the guide view model's two flows, the guide state and the
 * reminders, and sends taps back as loads, reminder changes or navigation. loadGuide starts
 * loadChannelGuides in the view model's scope, and the screen calls it on first show and on every
 * category chip. The screen shows only programmes that have not ended by the server clock,
 * lastUpdated. That same clock decides whether a tap plays the channel or toggles a reminder.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Locale

/** Loads the guide of [categoryId] (every channel when null) into [TvGuideViewModel.uiState]. */
fun TvGuideViewModel.loadGuide(categoryId: Int?) {
    // The launched coroutine's own scope goes in as the third argument, so the load ends with the
    // view model's scope.
    viewModelScope.launch { loadChannelGuides(this@loadGuide, categoryId, this) }
}

/**
 * Phone route `tv_guide`: category chips ("Todos" first), each channel with its programmes, and the
 * reminders. Tapping a programme on air plays its channel; tapping a later one sets or removes its
 * reminder. [viewModel] is null when the route's factory leaves it to the screen's owner.
 */
@Composable
fun TvGuideScreen(host: NavHostController, viewModel: TvGuideViewModel?) {
    // The view model passed by the route wins; only a null one makes the screen resolve its own.
    val vm = viewModel ?: appViewModel()
    val state by vm.uiState.collectAsState()
    val reminders by vm.reminders.collectAsState()
    // Keyed on vm, so this runs once per view model instance, and only when no guide has loaded
    // yet; going back to an already loaded guide keeps its last category.
    LaunchedEffect(vm) { if (vm.uiState.value.guides.isEmpty()) vm.loadGuide(null) }
    // Both formats are remembered so recomposition does not rebuild them; they go to each reminder
    // row.
    val dayFormat = remember { SimpleDateFormat("dd/MM", Locale("pt", "BR")) }
    val hourFormat = remember { SimpleDateFormat("HH:mm", Locale("pt", "BR")) }
    // Server time in epoch seconds. It stays 0 until a load sets it, and then the filter below
    // keeps every programme with a positive stop.
    val now = state.lastUpdated
    LazyColumn(
        modifier = Modifier.fillMaxSize().background(Color(0xFF0D0D0D)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        item { Text("Guia de Programa\u00e7\u00e3o", color = TextPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold) }
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                item { CategoryChip("Todos", state.selectedCategory == null) { vm.loadGuide(null) } }
                items(state.categories) { c ->
                    CategoryChip(c.name, state.selectedCategory == c.id.toIntOrNull()) { vm.loadGuide(c.id.toIntOrNull()) }
                }
            }
        }
        // The spinner sits above whatever guides are already listed, so they stay visible while a
        // reload runs.
        if (state.isLoading) item { CircularProgressIndicator(color = AccentColor) }
        state.error?.let { item { Text(it, color = TextMuted, fontSize = 14.sp) } }
        // Channel ids serve as lazy-list keys, so each id must appear only once in guides.
        itemsIndexed(state.guides, key = { _, g -> g.channelIdInt }) { index, guide ->
            Column {
                Text(guide.channelNameStr, color = TextPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(6.dp))
                val programs = guide.programsList.filter { it.stop > now }
                if (programs.isEmpty()) {
                    Text("Programa\u00e7\u00e3o indispon\u00edvel", color = TextMuted, fontSize = 13.sp)
                } else {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // isFocused marks only the first remaining programme of the channel the
                        // guide opens on. For example, with selectedChannelId 7, only i == 0 of
                        // channel 7 is focused.
                        items(programs.size) { i ->
                            TvVideoCard(
                                programs, i, index, guide.channelIdInt.toString(),
                                isFocused = guide.channelIdInt == state.selectedChannelId && i == 0,
                                isProgramSelected = { _, programId ->
                                    programs.firstOrNull { it.programId == programId }
                                        ?.let { p -> reminders.any { it.channelId == guide.channelIdInt && it.start == p.start } } == true
                                },
                                onItemClick = { _, _, program ->
                                    if (program.start <= now) host.navigate(phoneChannelRoute(guide.channelIdInt, guide.channelNameStr))
                                    else if (vm.hasReminder(guide.channelIdInt, program.start)) vm.removeReminder(guide.channelIdInt, program.start)
                                    else vm.setReminder(guide, program)
                                }
                            )
                        }
                    }
                }
            }
        }
        // The header and rows appear only once at least one reminder exists.
        if (reminders.isNotEmpty()) {
            item { Text("Lembretes", color = TextPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold) }
            // Each reminder is CarouselItemLambda 0's row: watch (channel id, name) and remove (channel id, start).
            val onWatch = { id: Int, name: String -> host.navigate(phoneChannelRoute(id, name)) }
            val onRemove = { id: Int, start: Long -> vm.removeReminder(id, start) }
            // The row lambda is called directly with the item scope, the index and the current
            // composer, in the way compiled code calls a composable lambda.
            items(reminders.size) { i -> CarouselItemLambda(reminders, dayFormat, hourFormat, onWatch, onRemove, 0)(this, i, currentComposer, 0) }
        }
    }
}

/** The phone's player route for live channel [id]. */
private fun phoneChannelRoute(id: Int, name: String) = PlayerRoutes.create("live", id, name, null, null, null, null, 0L, 240)

@Composable
private fun CategoryChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // clip comes before background so the fill is rounded, and clickable comes before padding so
    // the padded area also takes taps.
    Text(
        label, color = if (selected) Color.White else TextSecondary, fontSize = 13.sp,
        modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(if (selected) AccentColor else CardBackground)
            .clickable(onClick = onClick).padding(horizontal = 14.dp, vertical = 6.dp)
    )
}
