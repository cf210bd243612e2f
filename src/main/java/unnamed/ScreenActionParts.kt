package unnamed

import android.app.Activity
import android.view.View
import android.view.WindowManager
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import flix.gratis.data.models.LineupEntry
import flix.gratis.data.models.TeamLineup
import kotlinx.coroutines.CoroutineScope
import java.text.Normalizer

/* The pieces ScreenActionLambda's cases build. */

/** Case 0: the search field's keyboard action. */
object SoftKeyboards {
    @JvmStatic fun dismiss(controller: SoftwareKeyboardController?) = controller?.hide()
}

/** Case 1, kind 1: the previous channel's guide refresh stops (AppBackgroundWorker 5 starts the next one). */
class GuideRefreshStopTask(private val kind: Int, private val viewModel: PlaybackViewModel, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.pollJob?.cancel()
    }
}

/** Case 1: the stream and guide of the channel switched to. */
class ChannelLoadTask(private val viewModel: PlaybackViewModel, private val channelId: Int, unused: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.load("live", channelId, null)
}

/** Case 2: when the sleep timer stops playback, in epoch milliseconds (0 = off). */
fun MutableLongState.setEndTime(time: Long) {
    longValue = time
}

/**
 * Case 3: what the player screen undoes when it leaves: the screen may sleep again, the activity
 * gets back the [orientation] it had, and the guide refresh stops.
 */
class OrientationRestoreEffect(
    private val viewModel: PlaybackViewModel,
    private val orientation: Int,
    private val activity: Activity,
    state: MutableStateHolder,
) : DisposableEffectResult {
    override fun dispose() {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        activity.requestedOrientation = orientation
        viewModel.pollJob?.cancel()
    }
}

/** Case 10: the player view's resize mode (AspectRatioFrameLayout.RESIZE_MODE_*) as the screen holds it. */
val IntState.resizeMode: Int get() = intValue

class ClickListenerAdapter(private val onClick: Function0<*>, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        onClick()
    }
}

/** Case 4: an avatar style's tab label as DiceBear names it ("Pixel Art" → "pixel-art"). */
object AvatarStyles {
    @JvmStatic fun normalize(label: String): String =
        Normalizer.normalize(label.trim(), Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase().replace(Regex("\\s+"), "-")
}

/** Case 7: the two formations side by side. */
class LineupHeader(private val home: TeamLineup, private val away: TeamLineup, private val kind: Int) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) = composeWith(composer) {
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            TeamLogo(home.team.name, home.team.logo, Modifier.weight(1f))
            Text("${home.formation.orEmpty()} x ${away.formation.orEmpty()}", color = AppColors.TextPrimary, fontSize = 14.sp)
            TeamLogo(away.team.name, away.team.logo, Modifier.weight(1f))
        }
    }
}

/** Case 7: a team's name and formation over its starting eleven. */
class TeamHeaderContent(private val lineup: TeamLineup, private val kind: Int) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) = composeWith(composer) {
        Column(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            Text("${lineup.team.name} ${lineup.formation.orEmpty()}", color = AppColors.TextPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            lineup.startXI.forEach { Text(it.player.name, color = AppColors.TextPrimary, fontSize = 14.sp) }
            Text("Reservas", color = AppColors.TextSecondary, fontSize = 13.sp, modifier = Modifier.padding(top = 8.dp))
        }
    }
}

/** Case 7: one substitute's row. */
class SubstituteRows(private val substitutes: List<LineupEntry>, private val kind: Int) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) = composeWith(composer) {
        Text(substitutes[index].player.name, color = AppColors.TextSecondary, fontSize = 14.sp, modifier = Modifier.padding(horizontal = 16.dp, vertical = 2.dp))
    }
}

object LineupItems {
    @JvmField val spacer: (LazyItemScope, Composer, Int) -> Unit = { _, composer, _ -> composeWith(composer) { Spacer(Modifier.height(16.dp)) } }
}
