/*
 * Loads the stream URL for a channel using the saved tv_token. It then publishes the URL and DRM
 * fields to the view model and launches StreamUrlLoadedTask in its scope. A failed result or a
 * caught exception puts its message into errorMessage, and isLoading is set to false in every
 * case.
 */
package unnamed

import androidx.lifecycle.viewModelScope
import flix.gratis.data.models.StreamUrl
import kotlinx.coroutines.launch

class StreamUrlFetcher(
    private val owner: TvPlayerViewModel,
    private val channelId: Int,
    private val slug: String,
    private val quality: Int,
    private val maxBitrate: Int
) {
    suspend operator fun invoke() {
        try {
            try {
                val token = owner.settings.prefs.getString("tv_token", null)
                val result = owner.repository.fetchStreamUrl(channelId, token)
                if (result.isSuccess) {
                    val streamUrl: StreamUrl = result.getOrThrow()
                    owner.streamUrl.value = streamUrl.url
                    owner.drmType.value = streamUrl.drmType
                    owner.drmLicenseUrl.value = streamUrl.drmLicenseUrl
                    owner.viewModelScope.launch(block = StreamUrlLoadedTask(owner, channelId, slug, quality, maxBitrate))
                }
                // On success exceptionOrNull is null, so errorMessage is left unchanged.
                val error = result.exceptionOrNull()
                if (error != null) {
                    owner.errorMessage.value = error.message
                }
            } catch (e: Exception) {
                owner.errorMessage.value = e.message
            }
        } finally {
            owner.isLoading.value = false
        }
    }
}
