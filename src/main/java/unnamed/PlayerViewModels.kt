package unnamed

import android.content.Context
import androidx.compose.runtime.mutableFloatStateOf
import androidx.lifecycle.viewModelScope
import flix.gratis.data.models.EpgItem
import flix.gratis.data.models.Episode
import flix.gratis.data.models.SeriesInfo
import flix.gratis.data.models.StreamUrl
import flix.gratis.data.watchprogress.WatchProgress
import flix.gratis.data.watchprogress.WatchProgressManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** An audio or subtitle track; [groupIndex] and [trackIndex] locate it in the player's `Tracks`. */
data class TrackOption(
    val name: String,
    val index: Int,
    val language: String,
    val groupIndex: Int,
    val trackIndex: Int,
    val isSelected: Boolean,
)

/** Position and duration of the playing item, in milliseconds, as Compose state. */
class ProgressTracker {
    val positionMs = mutableFloatStateOf(0f)
    val durationMs = mutableFloatStateOf(0f)

    /** An unknown duration (`C.TIME_UNSET`, negative) counts as 0. */
    fun setDuration(duration: Long) {
        durationMs.floatValue = duration.coerceAtLeast(0).toFloat()
    }
}

/** What the player screens save and resume from: the item and where it is in its series. */
data class PlaybackItem(
    val type: String,
    val id: Int,
    val title: String,
    val posterUrl: String?,
    val seriesId: Int?,
    val seriesName: String?,
    val seasonNumber: Int?,
)

/** The parts both player view models share: stream loading results, series episodes and progress. */
abstract class PlayerSession(
    private val watchProgressManager: WatchProgressManager,
    private val updater: RetryingUpdater,
) : BaseViewModel() {
    /** Episodes of the playing series by season number (as text); empty for channels and movies. */
    val seriesEpisodes = MutableStateFlow<Map<String, List<Episode>>>(emptyMap())

    /** The episode after [episodeId] in season then episode order; null for the last one. */
    fun nextEpisode(episodeId: Int): Episode? {
        val all = seriesEpisodes.value.values.flatten().sortedWith(compareBy({ it.season }, { it.episodeNum }))
        val at = all.indexOfFirst { it.id == episodeId }
        return if (at < 0) null else all.getOrNull(at + 1)
    }

    fun previousEpisode(episodeId: Int): Episode? {
        val all = seriesEpisodes.value.values.flatten().sortedWith(compareBy({ it.season }, { it.episodeNum }))
        return all.getOrNull(all.indexOfFirst { it.id == episodeId } - 1)
    }

    /** Where to start [item]: [requested] when given, else the saved position of an unfinished viewing. */
    fun resumePosition(item: PlaybackItem, requested: Long): Long =
        if (requested > 0) requested
        else watchProgressManager.getProgress(item.type, item.id)?.takeIf { it.progress < 0.95f }?.position ?: 0L

    /** Stores how far [item] was watched here and on the server; live channels have no position. */
    fun saveProgress(item: PlaybackItem, position: Long, duration: Long) {
        if (item.type == "live" || position <= 0 || duration <= 0) return
        val episode = seriesEpisodes.value.values.flatten().firstOrNull { it.id == item.id }
        val progress = WatchProgress(
            item.id, item.type, item.title, item.posterUrl, item.seriesId, item.seriesName,
            item.seasonNumber ?: episode?.season, episode?.episodeNum, position, duration, System.currentTimeMillis()
        )
        watchProgressManager.saveProgress(progress)
        viewModelScope.launch { updater.send { saveProgress(progress) } }
    }
}

/**
 * The TV player (`tv_player`): the stream of a live channel ([StreamUrlFetcher], with the TV's token)
 * or of a movie or an episode, its tracks, and the series episodes for "next episode".
 */
class TvPlayerViewModel(
    private val configRepository: ConfigRepository,
    private val authTokenSource: AuthTokenSource,
    watchProgressManager: WatchProgressManager,
    val updater: RetryingUpdater,
    val repository: MediaCoordinator,
    val settings: AuthPrefs,
    private val context: Context,
) : PlayerSession(watchProgressManager, updater) {
    val streamUrl = MutableStateFlow<String?>(null)
    val drmType = MutableStateFlow<String?>(null)
    val drmLicenseUrl = MutableStateFlow<String?>(null)
    val errorMessage = MutableStateFlow<String?>(null)
    val isLoading = MutableStateFlow(false)
    val audioTracks = MutableStateFlow<List<TrackOption>>(emptyList())
    val subtitleTracks = MutableStateFlow<List<TrackOption>>(emptyList())
    val hasMultipleAudioTracks = MutableStateFlow(false)
    val hasSubtitles = MutableStateFlow(false)

    /** Loads the stream of [type] ("live", "movie" or "series") [id]; for an episode also its series' episodes. */
    fun load(type: String, id: Int, seriesId: Int?) {
        streamUrl.value = null
        drmType.value = null
        drmLicenseUrl.value = null
        errorMessage.value = null
        isLoading.value = true
        viewModelScope.launch {
            if (type == "live") {
                StreamUrlFetcher(this@TvPlayerViewModel, id, "", 0, 0)()
            } else {
                configRepository.fetchStreamUrl(id, type)
                    .onSuccess { streamUrl.value = it }
                    .onFailure { errorMessage.value = it.message }
                isLoading.value = false
            }
        }
        if (seriesId != null && seriesEpisodes.value.isEmpty()) viewModelScope.launch {
            configRepository.fetchSeriesInfo(seriesId).onSuccess { seriesEpisodes.value = it.episodes }
        }
    }
}

/** After a live stream's URL is known: tells the server which channel is being watched and at what quality. */
class StreamUrlLoadedTask(
    private val owner: TvPlayerViewModel,
    private val channelId: Int,
    private val slug: String,
    private val quality: Int,
    private val maxBitrate: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.updater.send { reportView("live", channelId, mapOf("slug" to slug, "quality" to quality, "maxBitrate" to maxBitrate)) }
    }
}

/** The phone player's screen state. */
data class PlayerUiState(
    val isLoading: Boolean = true,
    val streamUrl: String = "",
    val drmLicenseUrl: String? = null,
    val error: String? = null,
    val channelName: String? = null,
    val epgItems: List<EpgItem> = emptyList(),
    val currentEpgIndex: Int? = null,
    val isEpgAvailable: Boolean = false,
    val seriesInfo: SeriesInfo? = null,
    val seriesEpisodes: Map<String, List<Episode>> = emptyMap(),
    val isLoadingEpisodes: Boolean = false,
)

/** The phone player (`player`): stream, the channel's guide, the series' episodes and the watch history. */
class PlayerViewModel(
    val configRepository: ConfigRepository,
    private val authTokenSource: AuthTokenSource,
    private val playbackStore: PlaybackStore,
    updater: RetryingUpdater,
    watchProgressManager: WatchProgressManager,
    private val mediaRepository: MediaRepository,
    private val mediaCoordinator: MediaCoordinator,
) : PlayerSession(watchProgressManager, updater) {
    val state = MutableStateFlow(PlayerUiState())
    val uiState get() = state

    /** The guide refresh of the playing channel, started once per screen. */
    var pollJob: Job? = null

    private var channelId: Int? = null

    fun selectChannel(id: Int) {
        channelId = id
        playbackStore.lastChannelId = id
    }

    fun addToHistory(id: Int, type: String, name: String, icon: String?) = playbackStore.addToHistory(id, type, name, icon)

    /** Loads the stream of [type] [id]; a channel also gets its guide, an episode its series' episodes. */
    fun load(type: String, id: Int, seriesId: Int?) {
        state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            val stream = if (type == "live") mediaCoordinator.fetchStreamUrl(id, null)
            else configRepository.fetchStreamUrl(id, type).map { StreamUrl(it, null, null) }
            state.update { s ->
                stream.fold({ s.copy(streamUrl = it.url, drmLicenseUrl = it.drmLicenseUrl, isLoading = false) }, { s.copy(error = it.message, isLoading = false) })
            }
        }
        if (type == "live") {
            selectChannel(id)
            viewModelScope.launch {
                loadEpgItems(this@PlayerViewModel, id)
                // The programme on air is kept current while the channel plays.
                AppBackgroundWorker(5, this@PlayerViewModel).invokeSuspend()
            }
        }
        if (seriesId != null) {
            state.update { it.copy(isLoadingEpisodes = true) }
            viewModelScope.launch {
                loadSeriesInfo(this@PlayerViewModel, seriesId)
                seriesEpisodes.value = state.value.seriesEpisodes
            }
        }
    }

    companion object {
        /** Index of the programme on air now (start ≤ now < end), or null. */
        fun findCurrentEpg(items: List<EpgItem>): Int? {
            val now = System.currentTimeMillis() / 1000
            return items.indexOfFirst { now >= it.startTimestamp && now < it.stopTimestamp }.takeIf { it >= 0 }
        }
    }
}

typealias PlaybackViewModel = PlayerViewModel
