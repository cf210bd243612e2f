/*
 * Before each test, wires a pinned OkHttp client, the REST API, the demo server repository and the
 * config repository against the replacement server. Each test then checks one data-layer service
 * through real HTTP calls: configuration, demo catalogue, token signing and refresh, subscription
 * errors, EPG filtering, the TV catalogue and watch progress. Tests that need a signed-in account
 * log in through TestServer and store the token under tv_token in the shared AuthPrefs.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import flix.gratis.data.api.ApiService
import flix.gratis.data.api.AuthInterceptor
import flix.gratis.data.api.EndpointInterceptor
import flix.gratis.data.api.TvGuideApi
import flix.gratis.data.watchprogress.WatchProgress
import flix.gratis.data.watchprogress.WatchProgressManager
import flix.gratis.security.NativeSecurity
import kotlinx.coroutines.runBlocking
import okhttp3.CertificatePinner
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import replacement.server.ReplacementServer
import retrofit2.HttpException

/** The data layer against the replacement server, wired as the singleton graph (ProviderFactory group 0) wires it. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private lateinit var server: ReplacementServer
    private lateinit var context: Context
    private lateinit var authPrefs: AuthPrefs
    private lateinit var reader: PreferenceReader
    private lateinit var rest: RestClient
    private lateinit var api: ApiService
    private lateinit var demo: DemoServerRepository
    private lateinit var config: ConfigRepository

    @Before
    fun wire() {
        server = ReplacementServer.start()
        context = ApplicationProvider.getApplicationContext()
        authPrefs = AuthPrefs(context)
        reader = PreferenceReader(context)
        val host = NativeSecurity.getCertPinningDomain()
        val pin = "sha256/Hb5gRQdAmA717E55BMfej1d+h8BtYcoU9xqiGTh/QA4="
        // The same pin is added for the pinning domain and its wildcard pattern. OkHttp checks
        // pins only on TLS connections to hosts matching these patterns.
        val client = OkHttpClient.Builder()
            .certificatePinner(CertificatePinner.Builder().add(host, pin).add(NativeSecurity.getCertPinningWildcard(), pin).build())
            .addInterceptor(EndpointInterceptor()).addInterceptor(RequestInterceptor())
            .addInterceptor(AuthInterceptor(context, reader, authPrefs)).build()
        val converters = listOf(DefaultConverterFactory(0), JsonConverterFactory(com.google.gson.Gson()))
        rest = RestClient(client, NativeSecurity.getApiBaseUrl().toHttpUrl(), converters, emptyList(), Platforms.callbackExecutor)
        api = rest.create(ApiService::class.java)
        demo = DemoServerRepository(api, authPrefs, context)
        config = ConfigRepository(api, AuthTokenSource(api, reader, authPrefs, context), demo)
    }

    @After
    fun stop() = server.stop()

    private fun login(user: String): String {
        return TestServer.login(server, user)
    }

    /**
     * Writes only the named demo credentials, so a test can leave one out. The URL points at the
     * server's demo/ path.
     */
    private fun storeDemoCredentials(vararg keys: String) =
        mapOf("demo_server_url" to server.baseUrl + "demo/", "demo_username" to "demo", "demo_password" to "demo123")
            .filterKeys { it in keys }.forEach { (k, v) -> authPrefs.putString(k, v) }

    @Test
    fun configIsFetchedFromTheServer() = runBlocking {
        val appConfig = config.fetchConfig().getOrThrow()
        assertFalse(appConfig.app.maintenanceMode)
        assertEquals(server.baseUrl + "store/tv", appConfig.tv!!.playStoreUrl)
        assertEquals("1.0.2", appConfig.apkUpdate!!.tv!!.versionName)
        // Config values are read by key and name: 10/epg holds a comma-separated list, and
        // 10/cps-1 is absent, so getString returns null.
        assertEquals("101,103", config.getString("10", "epg"))
        assertEquals(null, config.getString("10", "cps-1"))
    }

    @Test
    fun demoCatalogueIsLoadedWithTheStoredCredentials() = runBlocking {
        storeDemoCredentials("demo_server_url", "demo_username", "demo_password")
        assertEquals(listOf(1, 2, 3), demo.fetchLiveCategories().getOrThrow().map { it.id })
        assertEquals(listOf(101, 102), demo.fetchLiveStreams(1).getOrThrow().map { it.id })
        assertEquals(listOf(203), demo.fetchMovies(11).getOrThrow().map { it.id })
        assertEquals(203, demo.fetchMovieInfo(203).getOrThrow().id)
        val info = demo.fetchSeriesInfo(301).getOrThrow()
        // Episodes are keyed by the strings 1 and 2, matching the season numbers listed next.
        assertEquals(setOf("1", "2"), info.episodes.keys)
        assertEquals(listOf(1, 2), info.seasons.map { it.seasonNumber })
    }

    @Test
    fun demoCatalogueFailsWhenACredentialIsMissingOrWrong() = runBlocking {
        storeDemoCredentials("demo_username", "demo_password")
        // With demo_server_url missing, the repository fails with the message No demo credentials.
        assertEquals("No demo credentials", demo.fetchLiveCategories().exceptionOrNull()!!.message)
        storeDemoCredentials("demo_server_url")
        authPrefs.putString("demo_password", "errada")
        // Once the URL is present, a wrong password gets a 401 from the server, surfaced as a
        // retrofit HttpException.
        assertEquals(401, (demo.fetchAllMovies().exceptionOrNull() as HttpException).code())
        // The stored server URL is the fetches' base: one that serves no demo catalogue answers 404.
        authPrefs.putString("demo_server_url", server.baseUrl + "vod/")
        assertEquals(404, (demo.fetchAllMovies().exceptionOrNull() as HttpException).code())
    }

    @Test
    fun storedTokenSignsRequestsAndAnExplicitHeaderWins() = runBlocking {
        val guide = TvGuideRepository(rest.create(TvGuideApi::class.java), AuthTokenSource(api, reader, authPrefs, context))
        // With no stored token, the guide call fails with the app's HttpError and code 401. After
        // login, the same call returns four channels.
        assertEquals(401, (runCatching { guide.getChannels() }.exceptionOrNull() as HttpError).code)
        authPrefs.putString("tv_token", login("maria"))
        assertEquals(4, guide.getChannels().size)
        try {
            // The explicit Authorization argument is used even though a valid token is now stored,
            // so the unknown token yields a 401, raised as HttpStatusException.
            api.verifyTvDevice("Bearer desconhecido", "")
            fail()
        } catch (e: HttpStatusException) {
            assertEquals(401, e.code)
        }
    }

    @Test
    fun expiredSubscriptionReachesTheCallerAs403() = runBlocking {
        try {
            // This account's subscription is expired: the server answers 403, and the error body
            // carries the expiry message.
            api.verifyTvDevice("Bearer ${login("joao")}", "")
            fail()
        } catch (e: HttpException) {
            assertEquals(403, e.code())
            assertTrue(e.response()?.errorBody()?.string()!!.contains("assinatura expirou"))
        }
    }

    @Test
    fun streamUrlsNeedAnActiveSubscription() = runBlocking {
        // buyVip gives the account an active subscription and returns its token. The stream URL
        // then lies under the server's media/vod path, ending in the id and .mkv.
        authPrefs.putString("tv_token", TestServer.buyVip(server, "maria"))
        assertEquals(server.baseUrl + "media/vod/201.mkv", config.fetchStreamUrl(201, "vod").getOrThrow())
        val media = MediaCoordinator(MediaRepository(api, AuthTokenSource(api, reader, authPrefs, context), context))
        // Through MediaCoordinator, the same expired account's 403 arrives as HttpError, whose
        // body carries subscription_expired.
        val error = media.fetchStreamUrl(103, login("joao")).exceptionOrNull() as HttpError
        assertEquals(403, error.code)
        assertTrue(error.response?.errorBody?.string()!!.contains("subscription_expired"))
    }

    @Test
    fun refreshReplacesTheStoredTvToken() = runBlocking {
        val old = login("maria")
        authPrefs.putString("tv_token", old)
        val tokens = AuthTokenSource(api, reader, authPrefs, context)
        // refresh returns true and stores a new token; with an unknown token it returns false.
        assertTrue(tokens.refresh())
        assertNotEquals(old, authPrefs.getString("tv_token"))
        authPrefs.putString("tv_token", "desconhecido")
        assertFalse(tokens.refresh())
    }

    @Test
    fun epgNowKeepsOnlyProgrammesNotYetOver() = runBlocking {
        // EPG stop timestamps are compared in epoch seconds.
        val now = System.currentTimeMillis() / 1000
        val full = config.getFullEpg(101).getOrThrow()
        val current = config.getEpgNow(101)
        // getEpgNow must equal the full EPG in the same order, minus every programme whose stop is
        // not after now. Its first entry is flagged nowPlaying.
        assertEquals(full.filter { it.stopTimestamp > now }, current)
        assertTrue(current.first().nowPlaying)
    }

    @Test
    fun tvCatalogueOfADemoAccountGathersSeriesOfEveryCategory() = runBlocking {
        storeDemoCredentials("demo_server_url", "demo_username", "demo_password")
        // In demo mode, series come from the demo catalogue (ids 301 and 302). With demo mode off
        // and no tv_token stored, the same call fails with 401.
        authPrefs.setDemoMode(true)
        val contentState = ContentState()
        val catalog = TvCatalogRepository(RemoteDataSource(api), demo, authPrefs, contentState)
        assertEquals(listOf(301, 302), catalog.loadSeries(true).getOrThrow().map { it.id })
        authPrefs.setDemoMode(false)
        assertEquals(401, (catalog.loadSeries(true).exceptionOrNull() as HttpException).code())
    }

    @Test
    fun continueWatchingHoldsUnfinishedItemsAndTheLatestEpisodeOfEachSeries() {
        val manager = WatchProgressManager(context, AuthTokenSource(api, reader, authPrefs, context))
        // Every save passes 1000 after the position and the content id as its last value.
        fun save(id: Int, type: String, seriesId: Int?, position: Long) =
            manager.saveProgress(WatchProgress(id, type, "t$id", null, seriesId, null, null, null, position, 1000, id.toLong()))
        save(1, "movie", null, 500)
        save(2, "movie", null, 990)
        save(3, "series", 30, 100)
        save(4, "series", 30, 200)
        // Saving id 1 again replaces its earlier progress, so movie 1 appears once, at 600.
        save(1, "movie", null, 600)
        // Movie 2, saved at 990, is not listed; movie 1 at 600 is.
        assertEquals(listOf(1 to 600L), manager.getContinueWatchingMovies().map { it.contentId to it.position })
        // Episodes 3 and 4 share series 30, and only 4 is listed.
        assertEquals(listOf(4), manager.getContinueWatchingSeries().map { it.contentId })
    }
}
