/*
 * Robolectric tests that drive the movie, series and downloads pages over a ReplacementServer
 * started for each test. wire builds an OkHttp client with AuthInterceptor behind a RestClient
 * ApiService, layers AuthTokenSource, DemoServerRepository and ConfigRepository on it, then stores
 * a bought token under "tv_token". Each test passes a loader or ViewModel, wrapped by cleared, to
 * a page hosted by show. show mounts the page beside empty player destinations, so a click or an
 * autoplay is checked by reading the back stack's arguments through arg.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import flix.gratis.data.api.ApiService
import flix.gratis.data.api.AuthInterceptor
import flix.gratis.data.models.Episode
import flix.gratis.security.NativeSecurity
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import replacement.server.ReplacementServer
import java.io.File

/** The movie and series pages and the episode downloads against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h1600dp")
class DetailPagesTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var server: ReplacementServer
    private lateinit var context: Context
    private lateinit var prefs: AuthPrefs
    private lateinit var config: ConfigRepository
    private lateinit var demo: DemoServerRepository
    private lateinit var tokens: AuthTokenSource
    private lateinit var nav: NavHostController

    @Before
    fun wire() {
        server = ReplacementServer.start()
        context = ApplicationProvider.getApplicationContext()
        prefs = AuthPrefs(context)
        val reader = PreferenceReader(context)
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(context, reader, prefs)).build()
        val converters = listOf(DefaultConverterFactory(0), JsonConverterFactory(com.google.gson.Gson()))
        val api = RestClient(client, NativeSecurity.getApiBaseUrl().toHttpUrl(), converters, emptyList(), Platforms.callbackExecutor)
            .create(ApiService::class.java)
        tokens = AuthTokenSource(api, reader, prefs, context)
        demo = DemoServerRepository(api, prefs, context)
        config = ConfigRepository(api, tokens, demo)
        // Written last, once the server and every repository exist; the demo test removes it again
        // to switch accounts.
        prefs.putString("tv_token", TestServer.buyVip(server, "maria"))
    }

    /**
     * Filled by cleared and run by stop, in the order the ViewModels were created.
     */
    private val cleanUp = mutableListOf<() -> Unit>()

    /** [vm], cleared when the test ends (its scope would otherwise outlive the test). */
    private fun <T : androidx.lifecycle.ViewModel> cleared(vm: T): T = vm.also { cleanUp += { ViewModelStore().apply { put("vm", it) }.clear() } }

    @After
    fun stop() {
        // ViewModels are cleared before the server stops, so coroutines still running in their
        // scopes are cancelled while it is still up.
        cleanUp.forEach { it() }
        server.stop()
    }

    /** Hosts [page] with the TV and phone player destinations, taking every query argument of their routes. */
    private fun show(page: @Composable (Navigator) -> Unit) {
        // The optional query arguments of both player routes; for "player" the pattern becomes
        // "player/{type}/{id}/{title}?poster={poster}&seriesId={seriesId}&…&position={position}".
        val query = listOf("poster", "seriesId", "seriesName", "seasonNumber", "posterUrl", "position")
        // Nullable strings, so a navigation that leaves some out still matches, and arg then reads
        // null, as the movie test expects for position.
        val args = query.map { navArgument(it) { type = NavType.StringType; nullable = true } }
        TestScreens.show {
            // remember keeps one Navigator across recompositions; copying it to nav lets the tests
            // read the back stack outside composition.
            val navigator = remember { Navigator(context) }
            nav = navigator
            NavHost(navigator, "page") {
                composable("page") { page(navigator) }
                for (player in listOf("tv_player", "player")) {
                    // Empty destinations: reaching one only changes the back stack, which is all
                    // the tests inspect.
                    composable("$player/{type}/{id}/{title}?" + query.joinToString("&") { "$it={$it}" }, args) {}
                }
            }
        }
    }

    /**
     * Null before any navigation or when the argument is absent; type, id and title are not
     * declared, so they are read as strings.
     */
    private fun arg(name: String) = nav.currentBackStackEntry?.arguments?.getString(name)

    /**
     * Waits up to 5 seconds; counting all matching nodes lets the wait end whether one or several
     * show the text.
     */
    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun phoneMoviePageHostsItsCoverSectionAndPlays() {
        val movie = cleared(MovieLoaderState(config, demo, context))
        show { MovieScreen(it, 201, movie, null) }
        waitForText("Perseguição Final")
        // No progress was saved for movie 201, so no resume button is expected.
        rule.onNodeWithText("Continuar", substring = true).assertDoesNotExist()
        rule.onNodeWithText("Assistir").performClick()
        rule.runOnIdle {
            // The query part is cut off so the check holds whichever optional arguments the route
            // carries.
            assertEquals("player/{type}/{id}/{title}", nav.currentDestination?.route?.substringBefore('?'))
            assertEquals("movie", arg("type"))
            assertEquals(null, arg("position"))
        }
    }

    @Test
    fun unknownIdShowsThePagesError() {
        val movie = cleared(MovieLoaderState(config, demo, context))
        show { TvMovieScreen(it, 999, false, 0, movie, null) }
        // waitForIdle inside each poll lets the loader's result reach composition before isLoading
        // is read again.
        rule.waitUntil(5_000) { rule.waitForIdle(); !movie.isLoading.value }
        rule.onNodeWithText(movie.error.value!!).assertExists()
        val series = cleared(SeriesLoaderState(config, demo, context))
        // The series loader runs directly, without a page, so its error text can be compared with
        // the movie's.
        runBlocking { LoaderCoroutine(series, 999, 8).invoke(null) }
        assertEquals(movie.error.value, series.error.value)
        assertFalse(series.isLoading.value)
        // The server's answer for the unknown id 999 surfaces as a message containing its status
        // code.
        assertTrue(movie.error.value!!.contains("404"))
    }

    @Test
    fun demoAccountTakesDetailsFromItsServer() {
        // With no "tv_token" and "is_demo" set, details are expected from the demo path under the
        // server's base URL, using these credentials.
        prefs.prefs.edit().remove("tv_token").putBoolean("is_demo", true).putString("demo_server_url", server.baseUrl + "demo/")
            .putString("demo_username", "demo").putString("demo_password", "demo123").apply()
        val vm = cleared(MovieLoaderState(config, demo, context))
        runBlocking { LoaderCoroutine(vm, 202, 6).invoke(null) }
        assertEquals("Resgate no Mar", vm.movieInfo.value?.name)
        // apply updates the in-memory preferences at once, so the next load already uses the wrong
        // password.
        prefs.prefs.edit().putString("demo_password", "errada").apply()
        runBlocking { LoaderCoroutine(vm, 202, 6).invoke(null) }
        assertTrue(vm.error.value!!.contains("401"))
    }

    @Test
    fun seriesAutoplayOpensTheGivenEpisodeAtItsPosition() {
        val series = cleared(SeriesLoaderState(config, demo, context))
        show { EpisodeScreen(301, it, series, true, 1, 3, 42_000, null) }
        // No click: with autoplay on, the page is expected to navigate by itself, so the wait ends
        // once an id argument appears.
        rule.waitUntil(5_000) { rule.waitForIdle(); arg("id") != null }
        rule.runOnIdle {
            // The episode named by the 1 and 3 arguments of series 301 is expected as 301103, and
            // 42_000 arrives as the string "42000".
            assertEquals("301103", arg("id"))
            assertEquals("42000", arg("position"))
        }
    }

    @Test
    fun linkedEpisodeIdPlaysThatEpisodeInItsSeason() {
        val series = cleared(SeriesLoaderState(config, demo, context))
        // Autoplay is off and no season or episode is given, so only the linked id 301202 can make
        // the page play; season 2 and position 900 are expected with it.
        show { EpisodeScreen(301, it, series, false, null, null, 900, 301202) }
        rule.waitUntil(5_000) { rule.waitForIdle(); arg("id") != null }
        rule.runOnIdle {
            assertEquals("301202", arg("id"))
            assertEquals("2", arg("seasonNumber"))
            assertEquals("900", arg("position"))
        }
    }

    @Test
    fun episodeIsDownloadedListedAndRemoved() {
        val store = EpisodeDownloadStore(context)
        val downloads = cleared(SeriesRepository(config, store, tokens, UserDataStore(context, tokens)))
        downloads.startDownload(Episode(301101, "Plantão", 1, 1))
        val end = System.currentTimeMillis() + 5_000
        // The download is registered asynchronously, so the main looper is idled every 20 ms for
        // up to 5 seconds until the store lists it.
        while (store.downloads.value.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // single fails if the loop ran out with no entry, or if more than one was stored.
        val entry = store.downloads.value.single()
        assertEquals(DownloadStatus.PENDING, entry.status)
        // The system's download service fetches the file and reports it done.
        val manager = context.getSystemService(DownloadManager::class.java)
        // Robolectric's DownloadManager only records enqueued requests, so the request's URI is
        // read back to fetch the file by hand.
        val request = shadowOf(manager).getRequest(entry.id)
        val file = File(entry.filePath).apply { parentFile?.mkdirs() }
        OkHttpClient().newCall(Request.Builder().url(shadowOf(request).uri.toString()).build()).execute().use {
            file.writeBytes(it.body!!.bytes())
        }
        // A successful status with matching sizes is what the store is expected to read back as a
        // finished download.
        shadowOf(request).apply { status = DownloadManager.STATUS_SUCCESSFUL; totalSize = file.length(); bytesSoFar = file.length() }

        val vm = cleared(DownloadsViewModel(store))
        show { DownloadsScreen(it, vm) }
        waitForText("Concluído")
        rule.onNodeWithText("S1E1 - Plantão").assertExists()
        rule.onNodeWithText("Remover").performClick()
        waitForText("Nenhum download")
        assertFalse(file.exists())
        // A fresh store built from the context finds nothing, so the removal was persisted and not
        // only held in memory.
        assertTrue(EpisodeDownloadStore(context).downloads.value.isEmpty())
    }
}
