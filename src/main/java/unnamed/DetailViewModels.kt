package unnamed

import android.content.Context
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.lifecycle.viewModelScope
import flix.gratis.data.models.Episode
import flix.gratis.data.models.MovieInfo
import flix.gratis.data.models.Season
import flix.gratis.data.models.SeriesInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/*
 * The view models of the movie and series pages and of the downloads (ProviderFactory ids 2, 11,
 * 12, 13, 20 and 25).
 */

/** What the movie page shows (MovieCoverSection). */
data class MovieUiState(val isLoading: Boolean, val movieInfo: MovieInfo?, val error: String?)

/**
 * The movie page: [load] runs LoaderCoroutine case 6, which takes a demo account's details from
 * its IPTV server and anyone else's from the app's server.
 */
class MovieLoaderState(
    val repository: ConfigRepository,
    val demoRepository: DemoServerRepository,
    val context: Context,
) : BaseViewModel() {
    val movieInfo = MutableStateFlow<MovieInfo?>(null)
    val error = MutableStateFlow<String?>(null)
    val isLoading = MutableStateFlow(true)

    val uiState: StateFlow<MovieUiState> = combine(isLoading, movieInfo, error, ::MovieUiState)
        .stateIn(viewModelScope, SharingStarted.Eagerly, MovieUiState(true, null, null))

    fun load(movieId: Int) {
        isLoading.value = true
        error.value = null
        viewModelScope.launch { LoaderCoroutine(this@MovieLoaderState, movieId, 6).invoke(this) }
    }
}

typealias MovieViewModel = MovieLoaderState

/** The season chips' state: the season whose episodes are listed. */
data class SeriesUiState(val selectedSeason: Season?)

/**
 * The series page: [load] runs LoaderCoroutine's series case (demo-aware like the movie page),
 * which fills [seriesInfo], [episodes] (by season number as text) and [seasons] (the numbers of
 * the seasons that have episodes) and selects the first season.
 */
class SeriesLoaderState(
    val repository: ConfigRepository,
    val demoRepository: DemoServerRepository,
    val context: Context,
) : BaseViewModel() {
    val seriesInfo = MutableStateFlow<SeriesInfo?>(null)
    val episodes = MutableStateFlow<Map<String, List<Episode>>>(emptyMap())
    val seasons = MutableStateFlow<List<Int>>(emptyList())
    val selectedSeason = MutableStateFlow<Int?>(null)
    val error = MutableStateFlow<String?>(null)
    val isLoading = MutableStateFlow(true)

    val uiState: StateFlow<SeriesUiState> = combine(seriesInfo, selectedSeason) { info, n ->
        n?.let { SeriesUiState(info?.seasons?.firstOrNull { s -> s.seasonNumber == it } ?: Season(it, null)) }
            ?: SeriesUiState(null)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, SeriesUiState(null))

    /** The episodes of the selected season. */
    val seasonEpisodes: StateFlow<List<Episode>> = combine(episodes, selectedSeason) { map, n -> map["$n"].orEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun load(seriesId: Int) {
        isLoading.value = true
        error.value = null
        viewModelScope.launch { LoaderCoroutine(this@SeriesLoaderState, seriesId, 8).invoke(this) }
    }

    fun selectSeason(number: Int) {
        selectedSeason.value = number
    }

    /** SeasonClick's form: the chip of season [number] of [series]. */
    fun selectSeason(series: SeriesInfo, number: Int) = selectSeason(number)
}

typealias SeriesModel = SeriesLoaderState
typealias SeriesViewModel = SeriesLoaderState

/** A season chip's click (ComposeLambdaGroup case 3). */
class SeasonClick(private val viewModel: SeriesLoaderState, private val number: Int, private val series: SeriesInfo) : () -> Unit {
    override fun invoke() = viewModel.selectSeason(series, number)
}

/**
 * The series page's downloads: [startDownload] asks the server for the episode's file and hands
 * it to [tracker]. Also the repository the start-up prune (AppBackgroundWorker 1) works on.
 */
class SeriesRepository(
    val repository: ConfigRepository,
    val tracker: EpisodeDownloadStore,
    private val authTokenSource: AuthTokenSource,
    private val userDataStore: UserDataStore,
) : BaseViewModel() {
    val downloads: StateFlow<List<EpisodeDownload>> get() = tracker.downloads

    init {
        // Downloads the system's service no longer knows are dropped as the view model starts.
        viewModelScope.launch { AppBackgroundWorker(1, this@SeriesRepository).invokeSuspend() }
    }

    /** Fails quietly when the file can't be had (no VIP, unknown episode): nothing is queued. */
    fun startDownload(episode: Episode) {
        viewModelScope.launch {
            repository.fetchStreamUrl(episode.id, "series").onSuccess { tracker.enqueue(episode, it) }
        }
    }
}

typealias DownloadRepository = SeriesRepository

/** The downloads list (phone route `downloads`). */
data class DownloadsUiState(val tasks: List<EpisodeDownload>)

class DownloadsViewModel(private val store: EpisodeDownloadStore) : BaseViewModel() {
    val uiState: StateFlow<DownloadsUiState> = store.downloads.map(::DownloadsUiState)
        .stateIn(viewModelScope, SharingStarted.Eagerly, DownloadsUiState(store.downloads.value))

    init {
        viewModelScope.launch { AppBackgroundWorker(4, this@DownloadsViewModel).invokeSuspend() }
    }

    /** Brings the entries still running up to date with the system's download service. */
    fun refresh() = store.downloads.value.filter { it.status == DownloadStatus.PENDING || it.status == DownloadStatus.DOWNLOADING }
        .forEach { store.refreshDownload(it.id) }

    fun remove(download: EpisodeDownload) = store.remove(download.id)
}

typealias DownloadManagerViewModel = DownloadsViewModel

/** AppBackgroundWorker's list loads: the plans (index 2, worker 9), else the downloads when empty (worker 4). */
class LoadListTask(private val owner: androidx.lifecycle.ViewModel, unused: Any?, private val index: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (index == 2) (owner as SubscriptionRepository).fetchPlans() else (owner as DownloadsViewModel).refresh()
    }
}

/** The catalogue feed owner of the graph (RemoteFetchLambda, ComposeBlockLambda 9). */
class FetchOwner(val repository: ConfigRepository) : BaseViewModel()

/**
 * The movie stream state of LoaderCoroutine case 2, and what ScreenStateUpdater keeps for the
 * selected item: its [download] and whether the selection has [loaded] (null until asked).
 */
data class VodUiState(
    val streamUrl: String?,
    val download: EpisodeDownload? = null,
    val loaded: Boolean? = null,
    val refreshing: Boolean = false,
)

/**
 * The movie page's stream and downloads (ProviderFactory id 6): [loadStreamUrl] runs LoaderCoroutine
 * case 2; ScreenStateUpdater selects an item ([selectedId]) and follows its download.
 */
class VodLoaderState(
    val repository: ConfigRepository,
    val dataSource: EpisodeDownloadStore,
    private val authTokenSource: AuthTokenSource,
    private val userDataStore: UserDataStore,
) : BaseViewModel() {
    val uiState = MutableStateFlow(VodUiState(null))
    var selectedId = 0

    fun loadStreamUrl(movieId: Int) {
        viewModelScope.launch { LoaderCoroutine(this@VodLoaderState, movieId, 2).invoke(this) }
    }
}

/** A live channel loader: LoaderCoroutine case 1 loads channel `id` through [loader]. */
interface ChannelLoaderState {
    val loader: Loader

    fun interface Loader {
        suspend fun load(id: Int)
    }
}

/** A playlist that LoaderCoroutine case 5 asks to play the item at an index (0-based). */
fun interface PlaybackCoordinator {
    suspend fun playIndexInternal(index: Int)
}

/** The EPG grid's horizontal scroll, shared by its rows; LoaderCoroutine case 4 scrolls it. */
class EpgSyncHolder(val scrollState: ScrollState)

/** How LoaderCoroutine case 4 animates the EPG scroll. */
val scrollAnimationSpec: AnimationSpec<Float> = tween()

/** ScreenStateUpdater 0: loads the stream of the selected item ([kind] 0, LoaderCoroutine case 2). */
class VodLoaderTask(private val owner: VodLoaderState, private val id: Int, private val kind: Int) {
    suspend fun run() = LoaderCoroutine(owner, id, 2).invoke(null)
}

/** ScreenStateUpdater 1: keeps [VodUiState.download] on the selected item's entry of the downloads list. */
class UpdateCollector(private val owner: VodLoaderState, private val kind: Int) : FlowCollector<List<EpisodeDownload>> {
    override suspend fun emit(value: List<EpisodeDownload>) =
        owner.uiState.update { it.copy(download = value.firstOrNull { d -> d.episodeId == owner.selectedId }) }
}
