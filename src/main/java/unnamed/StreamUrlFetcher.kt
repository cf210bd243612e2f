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
    /**
     * Fetches the stream URL for channelId with the stored token, which may be null; any failure
     * ends up in errorMessage.
     */
    suspend operator fun invoke() {
        val self = owner
        try {
            try {
                val token = self.settings.prefs.getString("tv_token", null)
                val result = self.repository.fetchStreamUrl(channelId, token)
                if (result.isSuccess) {
                    val streamUrl: StreamUrl = result.getOrThrow()
                    self.streamUrl.value = streamUrl.url
                    self.drmType.value = streamUrl.drmType
                    self.drmLicenseUrl.value = streamUrl.drmLicenseUrl
                    // Launched only after the URL and DRM fields have been set.
                    self.viewModelScope.launch(block = StreamUrlLoadedTask(self, channelId, slug, quality, maxBitrate))
                }
                val error = result.exceptionOrNull()
                if (error != null) {
                    self.errorMessage.value = error.message
                }
            } catch (e: Exception) {
                self.errorMessage.value = e.message
            }
        } finally {
            // Runs after success, failure and thrown exceptions alike, so isLoading always ends
            // false.
            self.isLoading.value = false
        }
    }
}
