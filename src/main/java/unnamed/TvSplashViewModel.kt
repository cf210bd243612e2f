package unnamed

import android.content.Context
import androidx.lifecycle.viewModelScope
import flix.gratis.data.api.ApiService
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * The TV splash (vm 26): [start] runs [loadTvSplash] (config, maintenance, updates, VIP, catalogue).
 * The job writes [uiState], [progress], [message], [loadError] and the counts; the screen
 * (AppStateScreen) reads them as [state], [loadingProgress], [loadingMessage], [statusDetail],
 * [loadedChannelCount], [loadedMovieCount] and [loadedSeriesCount].
 */
class TvSplashViewModel(
    val configRepository: ConfigRepository,
    demoServerRepository: DemoServerRepository,
    remoteDataSource: RemoteDataSource,
    val authTokenSource: AuthTokenSource,
    val contentState: ContentState,
    val authPrefs: AuthPrefs,
    val apiService: ApiService,
    context: Context,
) : BaseViewModel() {
    val uiState = MutableStateFlow<TvSplashUiState>(LoadingState)
    val state: StateFlow<TvSplashUiState> get() = uiState
    val progress = MutableStateFlow(0f)
    val loadingProgress: StateFlow<Float> get() = progress
    val message = MutableStateFlow("")
    val loadingMessage: StateFlow<String> get() = message
    val loadError = MutableStateFlow<String?>(null)
    val statusDetail: StateFlow<String?> get() = loadError
    val channelCount = MutableStateFlow(0)
    val movieCount = MutableStateFlow(0)
    val seriesCount = MutableStateFlow(0)
    val loadedChannelCount: StateFlow<Int> get() = channelCount
    val loadedMovieCount: StateFlow<Int> get() = movieCount
    val loadedSeriesCount: StateFlow<Int> get() = seriesCount

    /** Lottie animations for the logo, from the configuration once it is loaded; without any the logo is drawn. */
    val animationUrls: StateFlow<List<String>> = configRepository.current
        .map { it?.splashAnimations.orEmpty() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The catalogue (a demo account's or the account's) under the three names the job uses. */
    val tvChannelRepository = TvCatalogRepository(remoteDataSource, demoServerRepository, authPrefs, contentState)
    val tvMovieRepository get() = tvChannelRepository
    val tvSeriesRepository get() = tvChannelRepository

    /** True until a run has ended: the first run reloads the catalogue, a retry keeps what it has. */
    var isFirstRun = true
        private set
    private var job: Job? = null

    fun start() {
        if (job == null) retry()
    }

    /** Runs the sequence again unless it is still running. */
    fun retry() {
        if (job?.isActive == true) return
        job = viewModelScope.launch {
            loadTvSplash(this@TvSplashViewModel)
            isFirstRun = false
        }
    }

    /** "Mais tarde" on an APK update that isn't forced: the splash ends; the VIP guard still checks each route. */
    fun skipUpdate() {
        uiState.value = ReadyState
    }

    /** Hands over to the host once the splash is ready; the error screen retries through [retry]. */
    fun onStateChanged(state: TvSplashUiState, onFinished: () -> Unit, onRetry: () -> Unit) {
        if (state is ReadyState) onFinished()
    }
}
