package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import flix.gratis.data.models.Channel
import flix.gratis.data.models.UserDevice
import flix.gratis.data.models.UserProfile
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/*
 * The item pieces ComposeLambdaGroup's branches call: rows and tiles (compiled-form entries over
 * source-form composables) and their small actions.
 */

/** A device's remove button: [pending] gets the device and [confirm] opens the "Desvincular TV?" dialog. */
class DeviceAction(private val kind: Int, private val pending: MutableStateHolder, private val device: UserDevice, private val confirm: MutableStateHolder) : () -> Unit {
    override fun invoke() {
        pending.value = device
        confirm.value = true
    }
}

/** An avatar picked: stored in [selected], and the picker ([picker]) closes. */
class AvatarSelect(private val selected: MutableStateHolder, private val picker: MutableStateHolder, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(url: Any?) {
        selected.value = url
        picker.value = false
    }
}

/** The sports date strip: a card gaining focus selects its day (as yyyy-MM-dd) unless it is the selected one. */
class DateFocus(private val date: LocalDate, private val selected: String, private val onDateSelected: (Any?) -> Unit) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        if ((state as FocusState).isFocused && date.toString() != selected) onDateSelected(date.toString())
    }
}

object DateHelpers {
    @JvmStatic fun previousDay(date: LocalDate): LocalDate = date.minusDays(1)
    @JvmStatic fun nextDay(date: LocalDate): LocalDate = date.plusDays(1)

    /** A date card's text for days other than yesterday, today and tomorrow, e.g. "qua 16/12". */
    @JvmStatic fun dateFormatter(locale: Locale): DateTimeFormatter = DateTimeFormatter.ofPattern("EEE dd/MM", locale)
}

/** A date card's content: its [label] over the day of the month, bright when [selected]. */
class DateLabel(private val selected: Boolean, private val label: String, private val date: LocalDate) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = callComposable(composer) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
            Text(label, color = if (selected) Color.White else TextSecondary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text("${date.dayOfMonth}", color = if (selected) Color.White else TextMuted, fontSize = 20.sp)
        }
    }
}

object CardComposables {
    /** A fixed-size ([width]×[height] dp) card that shows focus with a white border; [content] is a composable lambda. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun focusableCard(
        onClick: () -> Unit, modifier: Modifier, width: Float, height: Float, shape: Shape?, content: Any,
        composer: Composer, changed: Int, default: Int,
    ) = callComposable(composer) {
        var focused by remember { mutableStateOf(false) }
        val cardShape = shape ?: RoundedCornerShape(12.dp)
        Card(
            onClick = onClick,
            modifier = modifier.size(width.dp, height.dp).onFocusChanged { focused = it.isFocused },
            shape = cardShape,
            colors = CardDefaults.cardColors(containerColor = if (focused) AccentColor else CardBackground),
            border = if (focused) BorderStroke(2.dp, Color.White) else null,
        ) { (content as @Composable () -> Unit)() }
    }
}

object DeviceComposables {
    /** A device of the account (ComposableLambdaHolder kind 0); this device ([currentId]) can't be removed. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun deviceItem(device: UserDevice, currentId: String, onRemove: () -> Unit, composer: Composer, changed: Int) =
        callComposable(composer) {
            Card(Modifier.fillMaxWidth(), colors = CardDefaults.cardColors(containerColor = CardBackground)) {
                ComposableLambdaHolder(device.id == currentId, onRemove, device, 0)(Unit)
            }
        }
}

object AvatarComposables {
    /** One avatar of the picker: a round image, ringed when [selected]; a click hands its [url] on. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun avatarOption(url: String, selected: Boolean, onSelect: (String) -> Unit, composer: Composer, changed: Int) =
        callComposable(composer) {
            AsyncImage(
                model = url, contentDescription = null, contentScale = ContentScale.Crop,
                modifier = Modifier.size(72.dp).clip(CircleShape)
                    .border(3.dp, if (selected) AccentColor else Color.Transparent, CircleShape)
                    .clickable { onSelect(url) },
            )
        }
}

object ChannelComposables {
    /** A live channel row: logo and name, "VIP" when the channel needs the plan. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun channelItem(channel: Channel, onClick: () -> Unit, composer: Composer, changed: Int) = callComposable(composer) {
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(CardBackground).clickable(onClick = onClick).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AsyncImage(
                model = channel.icon, contentDescription = channel.name, modifier = Modifier.size(48.dp),
                error = rememberVectorPainter(Icons.Filled.Tv), fallback = rememberVectorPainter(Icons.Filled.Tv),
            )
            Spacer(Modifier.width(12.dp))
            Text(channel.name, color = TextPrimary, fontSize = 16.sp, modifier = Modifier.weight(1f))
            if (channel.isVip) Text("VIP", color = AccentColor, fontSize = 12.sp, fontWeight = FontWeight.Bold)
        }
    }
}

object ProfileComposables {
    /** A profile tile: avatar (or a person icon), name, a lock when it has a PIN; focus rings it on TV. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun profileItem(profile: UserProfile, onClick: () -> Unit, composer: Composer, changed: Int) = callComposable(composer) {
        var focused by remember { mutableStateOf(false) }
        Row(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(if (focused) AccentColor.copy(alpha = 0.3f) else CardBackground)
                .onFocusChanged { focused = it.isFocused }.clickable(onClick = onClick).padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.size(56.dp).clip(CircleShape).background(AccentColor.copy(alpha = 0.2f)), contentAlignment = Alignment.Center) {
                if (profile.avatarUrl.isNullOrEmpty()) Icon(Icons.Filled.Person, null, tint = TextPrimary)
                else AsyncImage(profile.avatarUrl, profile.name, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
            }
            Spacer(Modifier.width(16.dp))
            Text(profile.name, color = TextPrimary, fontSize = 18.sp, modifier = Modifier.weight(1f))
            if (profile.hasPin) Icon(Icons.Filled.Lock, "PIN", tint = TextMuted)
        }
    }
}

/** What a channel click before playing (PlaybackAction kind 0) reads of its screen: the ad settings. */
data class ChannelScreenState(@JvmField val adConfig: AdConfig?)
