package unnamed

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import flix.gratis.data.models.Channel
import flix.gratis.data.models.FeaturedContentResponse
import flix.gratis.data.models.Movie
import flix.gratis.security.NativeSecurity
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

/*
 * The jobs AppBackgroundWorker starts and the catalogue feeds of RemoteFetchLambda.
 */

/** A singleton that is no view model (a repository, the ad manager) works in the app process's scope. */
fun CoroutineScopes.scopeOf(owner: Any): CoroutineScope = ProcessLifecycleOwner.get().lifecycleScope

/** AppBackgroundWorker 0: renews the session's token (kind 19). */
class RepositoryTask(private val repo: AuthRepository, unused: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repo.refresh()
    }
}

/** The app's API server (AppBackgroundWorker 2): [connect] checks that its base URL answers. */
class ApiServerManager(private val baseUrl: String = NativeSecurity.getApiBaseUrl()) {
    var isConnected = false
        private set

    fun connect() {
        isConnected = try {
            val connection = URL(baseUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = 5000
            connection.responseCode
            connection.disconnect()
            true
        } catch (e: IOException) {
            false
        }
    }
}

/** The remote settings are the configuration ConfigRepository fetches. */
typealias SettingsRepository = ConfigRepository

/** AppBackgroundWorker 3: fetches the remote configuration. */
class SettingsTask(private val repo: SettingsRepository, unused: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repo.fetchConfig()
    }
}

/** AppBackgroundWorker 5: keeps the phone player's on-air programme current, once a minute (kind 4). */
class PlayerTask(private val viewModel: PlayerViewModel, unused: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            viewModel.state.update { it.copy(currentEpgIndex = PlayerViewModel.findCurrentEpg(it.epgItems)) }
            delay(60_000)
        }
    }
}

/** Whether the system lets the app post notifications (AppBackgroundWorker 7 checks it). */
class NotificationsViewModel(private val context: Context) : BaseViewModel() {
    val enabled = MutableStateFlow(false)

    fun check() {
        enabled.value = NotificationManagerCompat.from(context).areNotificationsEnabled()
    }
}

class NotificationsTask(private val viewModel: NotificationsViewModel, unused: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = viewModel.check()
}

/** AppBackgroundWorker 8's answer: [code] is NativeSecurity's (0 is clean). */
data class SecurityCheckResult(val message: String, val code: Int, val valid: Boolean)

/** AppBackgroundWorker 11: asks for the next interstitial ahead of playback (kind 6). */
class AdTask(private val manager: AdManager, unused: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = manager.preload()
}

/* The catalogue feeds of RemoteFetchLambda (FetchOwner's repository). */
suspend fun ConfigRepository.fetchTitles(): Result<List<Movie>> = runCatching { api.getMovies() }

suspend fun ConfigRepository.fetchChannels(): Result<List<Channel>> = runCatching { api.getChannels() }

suspend fun ConfigRepository.fetchFeed(): Result<FeaturedContentResponse> = runCatching { api.getFeatured() }

suspend fun ConfigRepository.fetchSecondaryFeed(): Result<List<Channel>> = runCatching { api.getRecentChannels() }
