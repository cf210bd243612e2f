package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import flix.gratis.data.api.ChannelGuide
import flix.gratis.data.models.Season
import flix.gratis.data.models.SportMatch
import flix.gratis.data.models.UserDevice
import kotlinx.coroutines.launch

/**
 * One lazy-list row content (`items(n) { i -> }`) shared by several lists; [kind] picks the row:
 * 2 a match (sports list), 3 and 10 a guide channel (channel and live lists), 6 an avatar of the
 * style [a], 8 a TV of the account, 9 a season with its downloads, 12 a day of the sports
 * strip, 13 a season chip of the series page. [a] and [b] are what the row needs (see each case).
 */
class ListItemRenderer(private val items: List<*>, private val a: Any?, private val b: Any?, private val kind: Int) :
    (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) = composeWith(composer) {
        val item = items[index]
        when (kind) {
            2 -> {
                // a: the list's scroll state. A match is showMatchCard's card (ComposableLambdaHolder 4), kept in view as it takes the focus.
                val scrollScope = rememberCoroutineScope()
                Box(Modifier.onFocusChanged { if (it.hasFocus) scrollScope.launch { (a as LazyListState).animateScrollToItem(index) } }) {
                    SportsComposables.showMatchCard(item as SportMatch, {}, currentComposer, 0)
                }
            }
            3, 10 -> {
                // b: the guide state; its selected channel is highlighted.
                val guide = item as ChannelGuide
                val on = ((b as State<Any?>).value as ChannelListState).selectedChannelId == guide.channelIdInt
                Text(
                    guide.channelNameStr, color = if (on) AccentColor else TextPrimary, fontSize = 16.sp,
                    fontWeight = if (on) FontWeight.Bold else FontWeight.Normal, modifier = Modifier.padding(16.dp, 10.dp),
                )
            }
            6 -> {
                // a: the DiceBear style, b: the chosen avatar's address.
                val url = "https://api.dicebear.com/7.x/${a as String}/png?seed=$item"
                val selected = b as MutableStateHolder
                AvatarComposables.avatarOption(url, selected.value == url, { selected.value = it }, currentComposer, 0)
            }
            8 -> {
                // A TV of the account: its name ("TV Android" when it has none, ComposeSectionRenderer 7) and its
                // remove icon (9), which asks "Desvincular TV?" first; the devices' view model unlinks it.
                val device = item as UserDevice
                val asking = remember { mutableStateOf(false) }
                val devices: DeviceViewModel = appViewModel()
                Row(Modifier.fillMaxWidth().padding(16.dp, 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Box(Modifier.weight(1f)) {
                        device.deviceName?.let { Text(it, color = TextPrimary, fontSize = 15.sp) } ?: ComposeSectionRenderer(7)(currentComposer, 0)
                    }
                    IconButton(onClick = { asking.value = true }) { ComposeSectionRenderer(9)(currentComposer, 0) }
                }
                if (asking.value) UnlinkDialog(device, { asking.value = false }, devices::remove)
            }
            9 -> {
                // a: the downloads, b: the open season; a row shows how many of its episodes are on the device.
                val season = item as Season
                val open = b as MutableStateHolder
                val stored = (a as SeriesRepository).downloads.collectAsState().value.count { it.season == season.seasonNumber }
                Text(
                    "${season.name ?: "Temporada ${season.seasonNumber}"} ($stored baixados)",
                    color = if (open.value == season.seasonNumber) AccentColor else TextPrimary, fontSize = 16.sp,
                    modifier = Modifier.fillMaxWidth().clickable { open.value = season.seasonNumber }.padding(16.dp, 12.dp),
                )
            }
            // a: the selected day (yyyy-MM-dd), b: told the day picked; the day is ComposeLambdaGroup's date card.
            12 -> ComposeLambdaGroup(items, a, b, remember { FocusRequester() }, 7).invoke(scope, index, currentComposer, 0)
            else -> {
                // a: the series page's view model, b: its season state; the chip is ComposeLambdaGroup 3.
                val loader = a as SeriesLoaderState
                ComposeLambdaGroup(items, b, loader, loader.seriesInfo.value, 3).invoke(scope, index, currentComposer, 0)
            }
        }
    }
}

/** ScreenActionLambda 4: an avatar of the library tab ([items] are their addresses); [selected] holds the chosen one. */
class LibraryAvatarRenderer(private val kind: Int, private val selected: MutableStateHolder, private val items: List<*>) :
    (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val url = items[index] as String
        AvatarComposables.avatarOption(url, selected.value == url, { selected.value = it }, composer, 0)
    }
}
