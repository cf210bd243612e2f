/*
 * Loads the URL held in urlState into the ExoPlayer from playerState. It marks loading and tags
 * HLS URLs with the M3U8 MIME type. It attaches a Widevine DRM configuration when a license URI is
 * present, then sets the item, prepares the player and seeks to startPositionMs. Nothing happens
 * while urlState holds null.
 */
package unnamed

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class PlayerPrepareLambda(
    private val urlState: MutableState<String?>,
    private val startPositionMs: Long,
    private val loadingState: MutableStateHolder,
    private val drmLicenseState: MutableState<String?>,
    private val playerState: MutableStateHolder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        urlState.value?.let { url ->
            loadingState.value = true
            // HLS is detected by substring, so a query such as ext=m3u8 also matches.
            val isHls = url.contains(".m3u8") || url.contains("ext=m3u8")
            val mediaItemBuilder = MediaItem.Builder().setUri(url)
            if (isHls) mediaItemBuilder.setMimeType(MimeTypes.APPLICATION_M3U8)
            if (!drmLicenseState.value.isNullOrEmpty()) {
                val drmConfig = MediaItem.DrmConfiguration.Builder(C.WIDEVINE_UUID)
                    .setLicenseUri(drmLicenseState.value)
                    .build()
                mediaItemBuilder.setDrmConfiguration(drmConfig)
                drmLicenseState.value
            }
            val mediaItem = mediaItemBuilder.build()
            (playerState.value as ExoPlayer).setMediaItem(mediaItem)
            (playerState.value as ExoPlayer).prepare()
            // A start position of zero or less leaves playback at the default start.
            if (startPositionMs > 0L) {
                (playerState.value as ExoPlayer).seekTo(startPositionMs)
            }
        }
    }
}
