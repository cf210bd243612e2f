package unnamed

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.Continuation

/**
 * The phone splash (vm 14): [load] runs [StartupLoader] (config, maintenance, updates, catalogue)
 * and ends in [navigation] or [error].
 */
class StartupViewModel(
    val configRepository: ConfigRepository,
    val remoteDataSource: RemoteDataSource,
    authTokenSource: AuthTokenSource,
    val contentState: ContentState,
) : BaseViewModel() {
    val error = MutableStateFlow<String?>(null)
    val progress = MutableStateFlow(0f)
    val stateLabel = MutableStateFlow("")
    val appConfig = MutableStateFlow<AppConfig?>(null)
    val navigation = MutableStateFlow<NavigationTarget?>(null)
    val proceed = MutableStateFlow(false)

    /** Set once Play's in-app update was offered, so the next [load] doesn't offer it again. */
    var inappShown = false
    private var job: Job? = null

    init {
        load()
    }

    /** Runs the sequence again (after an error or the in-app update) unless it is still running. */
    fun load() {
        if (job?.isActive == true) return
        navigation.value = null
        job = viewModelScope.launch { StartupLoader(this@StartupViewModel).load(this) }
    }
}

/** One catalogue of the phone splash: 0 channels, 1 movies, 2 series of the signed-in account. */
class LoadCatalogCoroutine(
    private val viewModel: StartupViewModel,
    continuation: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Result<List<Any>> {
    override suspend fun invoke(scope: CoroutineScope): Result<List<Any>> = when (kind) {
        0 -> viewModel.remoteDataSource.getChannels()
        1 -> viewModel.remoteDataSource.getMovies()
        else -> viewModel.remoteDataSource.getSeries()
    }
}
