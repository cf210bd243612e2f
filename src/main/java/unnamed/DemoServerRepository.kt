/*
 * Fetches account, live, movie and series data from a demo server whose URL and login are kept in
 * shared preferences. Each suspend fetch switches to the IO dispatcher and reads the three stored
 * values through the companion's loadDemoCredentials. It then gets an API client for the stored
 * URL, calls one endpoint with the username and password, and wraps the outcome in a Result. The
 * client is built lazily and cached together with its URL, so consecutive fetches against the same
 * server share one client. fetch lets callers that hold a raw Continuation run the account-info
 * fetch.
 */
package unnamed

import android.content.Context
import flix.gratis.data.api.ApiService
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient

/**
 * Preference keys for the three demo values; loadDemoCredentials needs all three present before
 * any fetch can reach the network.
 */
private const val KEY_DEMO_SERVER_URL = "demo_server_url"

private const val KEY_DEMO_USERNAME = "demo_username"

private const val KEY_DEMO_PASSWORD = "demo_password"

class DemoServerRepository(
    private val apiService: ApiService,
    @JvmField val prefsStore: AuthPrefs,
    context: Context,
) {
    /**
     * Returns the same object as prefsStore, not a separate store.
     */
    val settings: AuthPrefs get() = prefsStore

    /**
     * Holds only the client built last, paired with the URL it was built for, and stays null until
     * the first fetch. Example: fetches with URL A build a client and store (A, client); later
     * fetches with A reuse it; a fetch with URL B builds a new client and replaces the pair.
     */
    private var demoApi: Pair<String, ApiService>? = null

    /** The demo server's API: the stored server URL is the base of every fetch. */
    private fun demoApi(serverUrl: String): ApiService = demoApi?.takeIf { it.first == serverUrl }?.second
        ?: RestClient(OkHttpClient(), serverUrl.toHttpUrl(), listOf(JsonConverterFactory(com.google.gson.Gson())), emptyList(), Platforms.callbackExecutor)
            .create(ApiService::class.java).also { demoApi = serverUrl to it }

    /** Runs fetch number [label] (0: the account info) on an explicit [continuation], as compiled callers do. */
    fun fetch(label: Int, continuation: Continuation<Any?>): Any? {
        // Any other label throws IllegalArgumentException before a coroutine is started.
        require(label == 0) { "fetch $label" }
        // Starts the account-info fetch directly on the caller's continuation with no dispatcher
        // hop. The return value is either the suspension marker, with the result delivered later
        // to the continuation, or the finished result when nothing suspended.
        return suspend { fetchAccountInfo() }.startCoroutineUninterceptedOrReturn(continuation)
    }

    /**
     * Never throws for ordinary errors: missing credentials, a URL that toHttpUrl rejects, or any
     * exception from the endpoint all come back as a failed Result.
     */
    suspend fun fetchAccountInfo()
         = withContext(Dispatchers.IO) {
        try {
            // Because credentials are read on each call, values newly saved to the preferences
            // take effect on the next fetch without rebuilding the repository.
            val credentials = loadDemoCredentials(this@DemoServerRepository)
                ?: throw IllegalStateException("No demo credentials")
            // Passing the URL lets demoApi reuse the cached client or build a new one when the
            // stored URL has changed.
            Result.success(demoApi(credentials.serverUrl).getAccountInfo(credentials.username, credentials.password))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Follows the same steps as fetchAccountInfo for the live category list.
     */
    suspend fun fetchLiveCategories()
         = withContext(Dispatchers.IO) {
        try {
            val credentials = loadDemoCredentials(this@DemoServerRepository)
                ?: throw IllegalStateException("No demo credentials")
            Result.success(demoApi(credentials.serverUrl).getLiveCategories(credentials.username, credentials.password))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * categoryId is passed unchanged as the third endpoint argument; no range check is done here.
     */
    suspend fun fetchLiveStreams(categoryId: Int)
         = withContext(Dispatchers.IO) {
        try {
            val credentials = loadDemoCredentials(this@DemoServerRepository)
                ?: throw IllegalStateException("No demo credentials")
            Result.success(demoApi(credentials.serverUrl).getLiveStreams(credentials.username, credentials.password, categoryId))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches the movies of one category with the same failure handling.
     */
    suspend fun fetchMovies(categoryId: Int)
         = withContext(Dispatchers.IO) {
        try {
            val credentials = loadDemoCredentials(this@DemoServerRepository)
                ?: throw IllegalStateException("No demo credentials")
            Result.success(demoApi(credentials.serverUrl).getMovies(credentials.username, credentials.password, categoryId))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches the movie category list, with failures wrapped as in the other fetches.
     */
    suspend fun fetchMovieCategories()
         = withContext(Dispatchers.IO) {
        try {
            val credentials = loadDemoCredentials(this@DemoServerRepository)
                ?: throw IllegalStateException("No demo credentials")
            Result.success(demoApi(credentials.serverUrl).getMovieCategories(credentials.username, credentials.password))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches the series category list, with failures wrapped as in the other fetches.
     */
    suspend fun fetchSeriesCategories()
         = withContext(Dispatchers.IO) {
        try {
            val credentials = loadDemoCredentials(this@DemoServerRepository)
                ?: throw IllegalStateException("No demo credentials")
            Result.success(demoApi(credentials.serverUrl).getSeriesCategories(credentials.username, credentials.password))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches live streams without a category argument.
     */
    suspend fun fetchAllLiveStreams()
         = withContext(Dispatchers.IO) {
        try {
            val credentials = loadDemoCredentials(this@DemoServerRepository)
                ?: throw IllegalStateException("No demo credentials")
            Result.success(demoApi(credentials.serverUrl).getAllLiveStreams(credentials.username, credentials.password))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * categoryId is passed unchanged as the third endpoint argument.
     */
    suspend fun fetchSeries(categoryId: Int)
         = withContext(Dispatchers.IO) {
        try {
            val credentials = loadDemoCredentials(this@DemoServerRepository)
                ?: throw IllegalStateException("No demo credentials")
            Result.success(demoApi(credentials.serverUrl).getSeries(credentials.username, credentials.password, categoryId))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * seriesId is passed unchanged as the third endpoint argument.
     */
    suspend fun fetchSeriesInfo(seriesId: Int)
         = withContext(Dispatchers.IO) {
        try {
            val credentials = loadDemoCredentials(this@DemoServerRepository)
                ?: throw IllegalStateException("No demo credentials")
            Result.success(demoApi(credentials.serverUrl).getSeriesInfo(credentials.username, credentials.password, seriesId))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Fetches movies without a category argument.
     */
    suspend fun fetchAllMovies()
         = withContext(Dispatchers.IO) {
        try {
            val credentials = loadDemoCredentials(this@DemoServerRepository)
                ?: throw IllegalStateException("No demo credentials")
            Result.success(demoApi(credentials.serverUrl).getAllMovies(credentials.username, credentials.password))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * movieId is passed unchanged as the third endpoint argument.
     */
    suspend fun fetchMovieInfo(movieId: Int)
         = withContext(Dispatchers.IO) {
        try {
            val credentials = loadDemoCredentials(this@DemoServerRepository)
                ?: throw IllegalStateException("No demo credentials")
            Result.success(demoApi(credentials.serverUrl).getMovieInfo(credentials.username, credentials.password, movieId))
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    companion object {
        /**
         * Reads the stored demo server credentials from the preferences.
         *
         * Returns null when any of the three values is missing.
         */
        @JvmStatic
        fun loadDemoCredentials(repository: DemoServerRepository): DemoCredentials? {
            // A null default makes getString return null when the key is absent.
            val serverUrl = repository.prefsStore.preferences.getString(KEY_DEMO_SERVER_URL, null)
            val username = repository.prefsStore.preferences.getString(KEY_DEMO_USERNAME, null)
            val password = repository.prefsStore.preferences.getString(KEY_DEMO_PASSWORD, null)
            // Only absent keys count as missing. A stored empty string passes this check and is
            // sent unchanged. The server URL is the base of every fetch, so a missing URL makes
            // every fetch fail.
            return if (serverUrl != null && username != null && password != null) {
                DemoCredentials(serverUrl, username, password)
            } else {
                null
            }
        }
    }
}
