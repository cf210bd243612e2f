package unnamed

import android.content.Context
import flix.gratis.data.api.ApiService
import flix.gratis.data.api.ChannelGuide
import flix.gratis.data.api.SportsApi
import flix.gratis.data.api.StreamApi
import flix.gratis.data.api.TvGuideApi
import flix.gratis.data.api.TvGuideResponse
import flix.gratis.data.api.TvProgram
import flix.gratis.data.models.Category
import flix.gratis.data.models.Channel
import flix.gratis.data.models.EpgItem
import flix.gratis.data.models.MovieInfo
import flix.gratis.data.models.Movie
import flix.gratis.data.models.MatchEvent
import flix.gratis.data.models.Series
import flix.gratis.data.models.SeriesInfo
import flix.gratis.data.models.SportMatches
import flix.gratis.data.models.StreamUrl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import flix.gratis.data.models.TeamLineup
import flix.gratis.data.models.TeamStatistics
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONArray
import org.json.JSONObject

/*
 * The repositories and stores of the singleton graph (ProviderFactory group 0), with the members
 * the app calls.
 */

class ApiRepository(private val apiService: ApiService)

/** The remote configuration and the catalogue calls of a signed-in account. */
class ConfigRepository(
    val api: ApiService,
    val authTokenSource: AuthTokenSource,
    private val demoRepository: DemoServerRepository,
) {
    /** The last configuration fetched. */
    private var config: AppConfig? = null

    /** The last configuration fetched, for the screens that follow it. */
    val current = MutableStateFlow<AppConfig?>(null)

    init {
        // The remote configuration is fetched as the repository starts.
        CoroutineScopes.scopeOf(this).launch { AppBackgroundWorker(3, this@ConfigRepository).invokeSuspend() }
    }

    suspend fun fetchConfig(): Result<AppConfig> =
        runCatching { api.getConfig() }.onSuccess { config = it; current.value = it }

    suspend fun loadConfig(): Result<AppConfig> = fetchConfig()

    /** Value [key] of section [section] of the configuration; null when absent or not fetched yet. */
    fun getString(section: String, key: String): String? = config?.values?.get(section)?.get(key)

    suspend fun fetchStreamUrl(id: Int, type: String): Result<String> = runCatching { api.getStreamUrl(type, id).url }

    suspend fun fetchMovieInfo(id: Int): Result<MovieInfo> = runCatching { api.getMovieInfo(id) }

    suspend fun fetchSeriesInfo(id: Int): Result<SeriesInfo> = runCatching { api.getSeriesInfo(id) }

    suspend fun getSeriesInfo(id: Int): Result<SeriesInfo> = fetchSeriesInfo(id)

    /** The day's programmes of [channelId] (LoaderCoroutine case 0); empty when the guide can't be had. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun epg(channelId: Int): List<EpgItem> = LoaderCoroutine(this, channelId, 0).invoke(null) as List<EpgItem>

    /** The programmes of [channelId] not yet over. */
    suspend fun getEpgNow(channelId: Int): List<EpgItem> {
        val now = System.currentTimeMillis() / 1000
        return epg(channelId).filter { it.stopTimestamp > now }
    }

    suspend fun getFullEpg(channelId: Int): Result<List<EpgItem>> = runCatching { epg(channelId) }
}

/** The catalogue the splash loads and the screens share. */
class ContentState {
    val channels = MutableStateFlow<List<Channel>>(emptyList())
    val movies = MutableStateFlow<List<Movie>>(emptyList())
    val series = MutableStateFlow<List<Series>>(emptyList())
    val ready = MutableStateFlow(false)
}

/** The account's favourites, as "type:id" keys; changed on the server, nothing while signed out. */
class UserDataStore(private val context: Context, private val authTokenSource: AuthTokenSource) {
    val favorites = MutableStateFlow<Set<String>>(emptySet())
    private val api get() = context.appComponent.apiServiceProvider.get() as ApiService

    suspend fun load() {
        if (authTokenSource.getAuthToken() == null) return
        runCatching { api.getFavorites() }.onSuccess { r ->
            favorites.value = (r.channels.map { "channel:${it.id}" } + r.movies.map { "movie:${it.id}" } + r.series.map { "series:${it.id}" }).toSet()
        }
    }

    /** Adds or removes [type] [id]; true when it is a favourite afterwards, null when the server refused. */
    suspend fun toggle(type: String, id: Int): Boolean? {
        if (authTokenSource.getAuthToken() == null) return null
        val key = "$type:$id"
        val adding = key !in favorites.value
        val ok = runCatching { (if (adding) api.addFavorite(type, id) else api.removeFavorite(type, id)).success }.getOrDefault(false)
        if (!ok) return null
        favorites.value = if (adding) favorites.value + key else favorites.value - key
        return adding
    }
}

/** The phone player's last channel and watch history (newest first, 50 at most). */
class PlaybackStore(private val context: Context) {
    private val prefs = context.getSharedPreferences("playback", Context.MODE_PRIVATE)

    /** Kept where the home reads it back (HomeViewModel: `tv_navigation`, `last_watched_channel_id`). */
    private val navigation = context.getSharedPreferences("tv_navigation", Context.MODE_PRIVATE)

    var lastChannelId: Int
        get() = navigation.getInt("last_watched_channel_id", -1)
        set(value) = navigation.edit().putInt("last_watched_channel_id", value).apply()

    fun addToHistory(id: Int, type: String, name: String, icon: String?) {
        val old = JSONArray(prefs.getString("history", "[]"))
        val items = JSONArray().put(JSONObject().put("id", id).put("type", type).put("name", name).put("icon", icon ?: ""))
        for (i in 0 until old.length()) {
            val o = old.getJSONObject(i)
            if (items.length() < 50 && !(o.getInt("id") == id && o.getString("type") == type)) items.put(o)
        }
        prefs.edit().putString("history", items.toString()).apply()
    }
}

/** Sends the player's reports (progress, views) to the server, retrying a failed call. */
class RetryingUpdater(private val context: Context, private val streamApi: StreamApi, private val authTokenSource: AuthTokenSource) {
    /** Runs [call] up to three times, 2 s apart; nothing is sent while signed out. True once it went through. */
    suspend fun send(call: suspend StreamApi.() -> Unit): Boolean {
        if (authTokenSource.getAuthToken() == null) return false
        repeat(3) { attempt ->
            try {
                streamApi.call()
                return true
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                if (attempt < 2) delay(2000)
            }
        }
        return false
    }
}

class MediaRepository(private val apiService: ApiService, private val authTokenSource: AuthTokenSource, context: Context) {
    /** Stream of live channel [channelId]; [token] (a TV token) replaces the stored one when given. */
    suspend fun fetchStreamUrl(channelId: Int, token: String?): Result<StreamUrl> =
        runCatching { apiService.getStreamUrl("live", channelId, token?.let { "Bearer $it" }) }
}

class MediaCoordinator(private val mediaRepository: MediaRepository) {
    suspend fun fetchStreamUrl(channelId: Int, token: String?): Result<StreamUrl> =
        mediaRepository.fetchStreamUrl(channelId, token)
}

/** The whole catalogue of a signed-in account. */
class RemoteDataSource(private val apiService: ApiService) {
    suspend fun getChannels(): Result<List<Channel>> = runCatching { apiService.getChannels() }

    suspend fun getMovies(): Result<List<Movie>> = runCatching { apiService.getMovies() }

    suspend fun getSeries(): Result<List<Series>> = runCatching { apiService.getSeries() }
}

class SportsRepository(private val sportsApi: SportsApi, private val authTokenSource: AuthTokenSource, context: Context) {
    /** The matches of [date] ("yyyy-MM-dd", today when null). */
    suspend fun getMatches(date: String?): Result<SportMatches> = runCatching { sportsApi.getMatches(date) }

    suspend fun getStatistics(matchId: Int): Result<List<TeamStatistics>> = runCatching { sportsApi.getStatistics(matchId) }

    suspend fun getEvents(matchId: Int): Result<List<MatchEvent>> = runCatching { sportsApi.getEvents(matchId) }

    suspend fun getLineups(matchId: Int): Result<List<TeamLineup>> = runCatching { sportsApi.getLineups(matchId) }
}

class TvGuideRepository(private val api: TvGuideApi, private val authTokenSource: AuthTokenSource) {
    suspend fun getChannels(): List<ChannelGuide> = api.getChannels()

    suspend fun getProgram(channelId: Int): List<TvProgram> = api.getPrograms(channelId)

    suspend fun getCategories(): Result<List<Category>> = runCatching { api.getCategories() }

    suspend fun getLiveChannels(): Result<List<Channel>> = runCatching { api.getLiveChannels() }

    /** The guide of [categoryId] (every channel when null). */
    suspend fun getGuide(categoryId: Int?): Result<TvGuideResponse> = runCatching { api.getGuide(categoryId) }
}

/**
 * The TV splash's catalogue: a demo account's from its IPTV server, else the account's. Without
 * [forceSync] a catalogue already in [contentState] is kept.
 */
class TvCatalogRepository(
    private val remote: RemoteDataSource,
    private val demo: DemoServerRepository,
    private val authPrefs: AuthPrefs,
    private val contentState: ContentState,
) {
    private val isDemo get() = authPrefs.prefs.getBoolean("is_demo", false)

    suspend fun loadChannels(forceSync: Boolean): Result<List<Channel>> =
        contentState.channels.value.takeIf { !forceSync && it.isNotEmpty() }?.let { Result.success(it) }
            ?: if (isDemo) demo.fetchAllLiveStreams() else remote.getChannels()

    suspend fun loadMovies(forceSync: Boolean): Result<List<Movie>> =
        contentState.movies.value.takeIf { !forceSync && it.isNotEmpty() }?.let { Result.success(it) }
            ?: if (isDemo) demo.fetchAllMovies() else remote.getMovies()

    /** A demo server lists series by category only. */
    suspend fun loadSeries(forceSync: Boolean): Result<List<Series>> =
        contentState.series.value.takeIf { !forceSync && it.isNotEmpty() }?.let { Result.success(it) }
            ?: if (isDemo) {
                demo.fetchSeriesCategories().mapCatching { categories ->
                    categories.flatMap { demo.fetchSeries(it.id).getOrThrow() }
                }
            } else {
                remote.getSeries()
            }
}

/** A demo account's IPTV server and login, as stored at pairing. */
data class DemoCredentials(val serverUrl: String, val username: String, val password: String)
