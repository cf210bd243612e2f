package unnamed

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.test.core.app.ApplicationProvider
import flix.gratis.data.api.ApiService
import flix.gratis.data.api.AuthInterceptor
import flix.gratis.data.api.EndpointInterceptor
import flix.gratis.data.models.Channel
import flix.gratis.data.models.Movie
import flix.gratis.data.watchprogress.WatchProgress
import flix.gratis.data.watchprogress.WatchProgressManager
import flix.gratis.security.NativeSecurity
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** The TV home, its catalogues and the search against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h900dp")
class HomeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var server: ReplacementServer
    private lateinit var context: Context
    private lateinit var authPrefs: AuthPrefs
    private lateinit var api: ApiService
    private lateinit var auth: AuthTokenSource
    private lateinit var progress: WatchProgressManager
    private lateinit var nav: NavHostController

    @Before
    fun wire() {
        server = ReplacementServer.start()
        context = ApplicationProvider.getApplicationContext()
        authPrefs = AuthPrefs(context)
        val reader = PreferenceReader(context)
        val client = OkHttpClient.Builder().addInterceptor(EndpointInterceptor()).addInterceptor(RequestInterceptor())
            .addInterceptor(AuthInterceptor(context, reader, authPrefs)).build()
        val converters = listOf(DefaultConverterFactory(0), JsonConverterFactory(com.google.gson.a()))
        api = RestClient(client, NativeSecurity.getApiBaseUrl().toHttpUrl(), converters, emptyList(), Platforms.callbackExecutor)
            .create(ApiService::class.java)
        auth = AuthTokenSource(api, reader, authPrefs, context)
        progress = WatchProgressManager(context, auth)
        authPrefs.putString("tv_token", TestServer.login(server, "maria"))
    }

    @After
    fun stop() {
        runCatching { server.stop() }
    }

    private fun until(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    private fun home(): HomeViewModel {
        val demo = DemoServerRepository(api, authPrefs, context)
        val vm = HomeViewModel(ConfigRepository(api, auth, demo), demo, progress, TvChannelManager(context), authPrefs, context)
        until { vm.isLoading.value == false }
        return vm
    }

    private fun movieProgress() = WatchProgress(202, "movie", "Resgate no Mar", null, null, null, null, null, 600_000, 6_000_000, 1)

    /** Shows [screen] at [start] in a TV (or phone) graph whose other routes only record that they were reached. */
    private fun show(start: String, tv: Boolean = true, screen: @androidx.compose.runtime.Composable (NavHostController) -> Unit) {
        TestScreens.show {
            nav = rememberNavController()
            val id = navArgument("id") { type = NavType.IntType }
            val optional = { name: String -> navArgument(name) { type = NavType.StringType; nullable = true } }
            NavHost(nav, startDestination = start) {
                composable(start) { screen(nav) }
                if (tv) {
                    if (start != "tv_home") composable("tv_home") {}
                    composable("tv_movie/{id}?autoPlay={autoPlay}&position={position}",
                        listOf(id, optional("autoPlay"), optional("position"))) {}
                    composable("tv_series/{id}", listOf(id)) {}
                    composable("tv_player/{type}/{id}/{title}", listOf(id)) {}
                } else {
                    composable("movie_detail/{id}", listOf(id)) {}
                    composable("series_detail/{id}", listOf(id)) {}
                    composable("player/{type}/{id}/{title}?poster={poster}", listOf(id, optional("poster"))) {}
                }
            }
        }
        rule.waitForIdle()
    }

    private fun route() = nav.currentBackStackEntry!!.let { e ->
        e.destination.route!!.substringBefore('/') + "/" + e.arguments!!.getInt("id").takeIf { it != 0 }?.toString().orEmpty() +
            (e.arguments!!.getString("position")?.let { "@$it" } ?: "")
    }

    @Test
    fun homeFillsItsSectionsFromTheServerAndRestoresTheLastChoice() {
        progress.saveProgress(movieProgress())
        runBlocking { api.getStreamUrl("live", 102) }
        context.getSharedPreferences("tv_navigation", Context.MODE_PRIVATE).edit()
            .putString("last_movie_category", "Comédia").putInt("last_opened_movie_id", 203).commit()
        val vm = home()
        assertEquals(listOf(203, 301), vm.searchResults.value.map { it.id })
        assertEquals(listOf("Resgate no Mar"), (vm.continueWatchingMovies.value as List<*>).map { (it as WatchProgress).title })
        assertEquals(listOf(102), (vm.recentChannels.value as List<*>).map { (it as Channel).id })
        assertEquals(listOf(101), (vm.favoriteChannels.value as List<*>).map { (it as Channel).id })
        assertEquals(listOf("Todos", "Ação", "Comédia"), vm.movieCategoryNames.value)
        assertEquals(listOf("Todos", "Drama", "Humor"), vm.seriesCategoryNames.value)
        assertEquals(listOf("Todos", "Esportes", "Filmes", "Notícias"), vm.channelCategoryNames.value)
        assertEquals("Comédia" to 203, vm.selectedMovieCategory.value to vm.selectedMovieId.value)
        assertEquals("Todos", vm.selectedSeriesCategory.value)
        // Newest first: the comedy (added last), the series updated last, then the rest.
        assertEquals(listOf(203, 301, 201, 302, 202),
            (vm.mixedRecommendations.value as List<*>).map { (it as? Movie)?.id ?: (it as flix.gratis.data.models.Series).id })
    }

    @Test
    fun moviesFilterByCategoryAndCardsOpenTheirRoutes() {
        val vm = home()
        show("tv_movies") { TvMoviesScreen(it, vm) }
        rule.onNodeWithText("Perseguição Final").assertExists()
        rule.onNodeWithText("Comédia").performClick()
        rule.onNodeWithText("Perseguição Final").assertDoesNotExist()
        rule.onNodeWithText("Casamento Trocado").performClick()
        rule.runOnIdle { assertEquals("tv_movie/203", route()) }
        assertEquals(203, vm.navigationPrefs.getInt("last_opened_movie_id", -1))
        assertEquals("Comédia", vm.navigationPrefs.getString("last_movie_category", null))
    }

    @Test
    fun homeResumesAndClearsTheHistory() {
        progress.saveProgress(movieProgress())
        val vm = home()
        show("tv_home") { TvHomeScreen(it, vm) }
        rule.onAllNodesWithText("Resgate no Mar")[0].performClick()
        rule.runOnIdle { assertEquals("tv_movie/202@600000", route()) }
        rule.runOnIdle { nav.popBackStack() }
        rule.onNodeWithText("Limpar").performClick()
        rule.onNodeWithText("Tem certeza que deseja limpar todo o histórico de continuar assistindo?").assertExists()
        rule.onAllNodesWithText("Limpar").onLast().performClick()
        rule.waitForIdle()
        assertTrue((vm.continueWatchingMovies.value as List<*>).isEmpty())
        rule.onNodeWithText("Continuar Assistindo").assertDoesNotExist()
    }

    @Test
    fun searchFindsMatchesOrSaysThereAreNone() {
        val handler = QueryHandler(auth)
        show("tv_search") { SearchScreen(it, handler, showMenu = true) }
        handler.submit("notícias")
        until { handler.state.value.results != null }
        assertEquals(listOf(101, 102), handler.state.value.results!!.channels.map { it.id })
        rule.onNodeWithText("Notícias 24h").performClick()
        rule.runOnIdle { assertEquals("tv_player/101", route()) }
        rule.runOnIdle { nav.popBackStack() }
        handler.submit("hospital")
        until { handler.state.value.results != null }
        rule.onNodeWithText("Hospital Central").performClick()
        rule.runOnIdle { assertEquals("tv_series/301", route()) }
        rule.runOnIdle { nav.popBackStack() }
        handler.submit("xyz")
        until { handler.state.value.results != null }
        rule.onNodeWithText("Nenhum resultado para \"xyz\"").assertExists()
    }

    @Test
    fun phoneFavouritesAreTheAccountsAndOpenPhoneRoutes() {
        val vm = LibraryViewModel(ConfigRepository(api, auth, DemoServerRepository(api, authPrefs, context)), UserDataStore(context, auth))
        until { !vm.state.value.isLoading }
        assertEquals(listOf(201), vm.state.value.results!!.movies.map { it.id })
        show("favorites", tv = false) { FavoritesScreen(it, vm) }
        rule.onNodeWithText("Perseguição Final").performClick()
        rule.runOnIdle { assertEquals("movie_detail/201", route()) }
        rule.runOnIdle { nav.popBackStack() }
        rule.onNodeWithText("Notícias 24h").performClick()
        rule.runOnIdle { assertEquals("player/101", route()) }
    }
}
