package unnamed

import android.content.BroadcastReceiver
import flix.gratis.tv.channels.TvBootReceiver
import flix.gratis.tv.channels.TvChannelReceiver
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The receivers' jobs, run after goAsync: 26 is the boot check of the home-screen channel
 * (TvBootReceiver), any other kind the channel sync TvChannelReceiver starts. The broadcast's
 * [pendingResult] is finished however the job ends.
 */
class ContinuationCallback(
    private val receiver: BroadcastReceiver,
    private val pendingResult: BroadcastReceiver.PendingResult,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (kind == 26) AppBackgroundWorker(12, (receiver as TvBootReceiver).channelsInitializer).invokeSuspend()
            else (receiver as TvChannelReceiver).channelsInitializer.syncChannels()
        } finally {
            pendingResult.finish()
        }
    }
}
