/*
 * Robolectric tests of the home catalogues, the TV app's home, movie list and search, and the
 * phone favourites, all against a ReplacementServer started per test with a bought token stored
 * under "tv_token". There are two ways to host a screen: show mounts one phone screen beside empty
 * destinations, while startTvHome launches TvMainActivity itself and takes its navigator.
 * Compose's clock does not advance on its own here, so waitUntil moves the main looper and the
 * Compose clock together in 100 ms steps. route reduces the current back stack entry to a short
 * string the tests compare. stop empties and destroys any started activity, then stops the server.
 */
package unnamed

import android.content.Context
import android.os.Looper
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import flix.gratis.tv.TvMainActivity
import org.robolectric.android.controller.ActivityController
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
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
@Config(qualifiers = "w1280dp-h3000dp")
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
    /**
     * Set only by startTvHome; stop tears the activity down when it is present.
     */
    private var started: ActivityController<*>? = null

    @Before
    fun wire() {
        server = ReplacementServer.start()
        context = ApplicationProvider.getApplicationContext()
        authPrefs = AuthPrefs(context)
        val reader = PreferenceReader(context)
        // OkHttp runs these interceptors in the order added, EndpointInterceptor first and
        // AuthInterceptor last.
        val client = OkHttpClient.Builder().addInterceptor(EndpointInterceptor()).addInterceptor(RequestInterceptor())
            .addInterceptor(AuthInterceptor(context, reader, authPrefs)).build()
        val converters = listOf(DefaultConverterFactory(0), JsonConverterFactory(com.google.gson.Gson()))
        api = RestClient(client, NativeSecurity.getApiBaseUrl().toHttpUrl(), converters, emptyList(), Platforms.callbackExecutor)
            .create(ApiService::class.java)
        auth = AuthTokenSource(api, reader, authPrefs, context)
        progress = WatchProgressManager(context, auth)
        // Stored once the server has started and the auth objects exist, so each test begins with
        // this account signed in.
        authPrefs.putString("tv_token", TestServer.buyVip(server, "maria"))
    }

    @After
    fun stop() {
        // A destroyed activity keeps its composition (its endless animations): it is emptied first.
        started?.let { rule.runOnUiThread { (it.get() as ComponentActivity).setContent {} }; it.pause().stop().destroy() }
        // runCatching keeps a failing stop from hiding the test's own result.
        runCatching { server.stop() }
    }

    /**
     * Polls without Compose: each round idles the main looper through 100 ms of its time, and
     * after 20 seconds of real time check throws "timed out".
     */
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
        // Compared with false, so a null value keeps the wait going.
        until { vm.isLoading.value == false }
        return vm
    }

    /**
     * A saved progress entry for movie 202, the title the continue-watching assertions expect.
     */
    private fun movieProgress() = WatchProgress(202, "movie", "Resgate no Mar", null, null, null, null, null, 600_000, 6_000_000, 1)

    /** Shows [screen] at [start] in a phone graph whose other routes only record that they were reached. */
    private fun show(start: String, screen: @androidx.compose.runtime.Composable (Navigator) -> Unit) {
        // From here on the Compose clock moves only when a test advances it.
        rule.mainClock.autoAdvance = false
        TestScreens.show {
            nav = androidx.compose.runtime.remember { Navigator(context) }
            // Int-typed, matching the getInt in route.
            val id = navArgument("id") { type = NavType.IntType }
            val optional = { name: String -> navArgument(name) { type = NavType.StringType; nullable = true } }
            NavHost(nav, startDestination = start) {
                composable(start) { screen(nav as Navigator) }
                composable("movie_detail/{id}", listOf(id)) {}
                composable("series_detail/{id}", listOf(id)) {}
                // Only poster is declared besides the path arguments, so route shows a channel as
                // "player/101", with no position suffix.
                composable("player/{type}/{id}/{title}?poster={poster}", listOf(id, optional("poster"))) {}
            }
        }
        rule.waitForIdle()
    }

    /** Starts the TV app as its launcher does (paired with maria) and opens Maria's profile: the home. */
    private fun startTvHome() {
        // Called before launching, so no earlier screen stays open.
        TestScreens.closeAll()
        // The clock moves only in waitUntil, so the screens' endless animations don't keep Compose from idling.
        rule.mainClock.autoAdvance = false
        // setup takes the activity through create, start and resume with an explicit intent.
        started = Robolectric.buildActivity(TvMainActivity::class.java, Intent(context, TvMainActivity::class.java)).setup()
        // A profile name appearing means the picker has loaded; the click opens the home, which is
        // confirmed by its top 10 series row.
        waitFor("Pedro")
        rule.onNodeWithText("Maria").performClick()
        waitFor("Top 10 Séries")
        // Read only once the home shows, so nav refers to the navigator that drives the TV routes.
        nav = (started!!.get() as TvMainActivity).navigator!!
    }

    /** Lets the app's clock run (its delays and animations) until [done]. */
    private fun waitUntil(done: () -> Boolean) = rule.waitUntil(20_000) {
        // Each poll advances both clocks by 100 ms: the looper for the app's posted delays, and
        // the Compose clock for frames and animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rule.mainClock.advanceTimeBy(100)
        done()
    }

    private fun waitFor(text: String) = waitUntil { rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * runCatching turns route's !! failures, raised while no entry or arguments exist yet, into
     * null so the wait continues.
     */
    private fun waitForRoute(route: String) = waitUntil { runCatching { route() }.getOrNull() == route }

    /** Back to the screen before, as the back key would, once the page left has faded out. */
    private fun back() {
        rule.runOnUiThread { nav.popBackStack() }
        var frames = 0
        // The condition passes on the eleventh poll, so about 1100 ms of app time pass for the
        // fade.
        waitUntil { ++frames > 10 }
    }

    private fun route() = nav.currentBackStackEntry!!.let { e ->
        e.destination.route!!.substringBefore('/') + "/" + e.arguments!!.getInt("id").takeIf { it != 0 }?.toString().orEmpty() +
            (e.arguments!!.getString("position")?.let { "@$it" } ?: "")
    }

    @Test
    fun homeFillsItsSectionsFromTheServerAndRestoresTheLastChoice() {
        progress.saveProgress(movieProgress())
        // Requesting a stream for channel 102 is expected to make it the only recent channel.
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
    fun tvHomeShowsItsRowsAndTop10AndItsCardsOpenTheirPages() {
        progress.saveProgress(movieProgress())
        startTvHome()
        listOf("Continuar Assistindo", "Recomendados para Você", "Séries em Destaque", "TV ao Vivo", "AO VIVO", "Assistir", "Mais Informações")
            .forEach { waitFor(it) } // the rows load one by one
        // Top 10: the best rated series first, each under its rank.
        rule.onNode(hasText("República de Amigos") and hasAnySibling(hasText("2"))).assertExists()
        rule.onNode(hasText("Hospital Central") and hasAnySibling(hasText("1"))).performClick()
        waitForRoute("tv_series/301")
        back()
        // The title may appear in several rows, so the first clickable match is used.
        rule.onAllNodes(hasText("Casamento Trocado") and hasClickAction()).onFirst().performClick()
        waitForRoute("tv_movie/203")
        back()
        // Limpar first asks for confirmation; only after Confirmar is the row gone and the saved
        // progress empty.
        rule.onNodeWithText("Limpar").performClick()
        waitFor("Tem certeza que deseja limpar todo o histórico de continuar assistindo?")
        rule.onNodeWithText("Confirmar").performClick()
        waitUntil { rule.onAllNodesWithText("Continuar Assistindo").fetchSemanticsNodes().isEmpty() }
        assertTrue(progress.getContinueWatchingMovies().isEmpty())
    }

    @Test
    fun tvMoviesShowTheChosenCategory() {
        startTvHome()
        rule.onNodeWithText("Filmes").performClick()
        // The movies list carries no id, so route ends in a bare slash.
        waitForRoute("tv_movies/")
        waitFor("Perseguição Final")
        rule.onNodeWithText("Categoria: Todos").performClick()
        waitFor("Concluir")
        rule.onNodeWithText("Comédia").performClick()
        rule.onNodeWithText("Concluir").performClick()
        // The action movie disappearing shows that the list was filtered to the chosen category.
        waitUntil { rule.onAllNodesWithText("Perseguição Final").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Categoria: Comédia").assertExists()
        rule.onNodeWithText("Casamento Trocado").performClick()
        waitForRoute("tv_movie/203")
        val navigation = context.getSharedPreferences("tv_navigation", Context.MODE_PRIVATE)
        // Opening a movie stores its category and id in the same preferences that the first test
        // seeds for the home to restore.
        assertEquals("Comédia" to 203, navigation.getString("last_movie_category", null) to navigation.getInt("last_opened_movie_id", -1))
    }

    @Test
    fun tvSearchFindsMatchesOrSaysThereAreNone() {
        startTvHome()
        rule.onNodeWithText("Buscar").performClick()
        waitFor("Dica de pesquisa")
        rule.onNode(hasSetTextAction()).performTextInput("hospital")
        // The IME action submits the query; typing alone is not relied on.
        rule.onNode(hasSetTextAction()).performImeAction()
        waitFor("Hospital Central")
        rule.onNodeWithText("Hospital Central").performClick()
        waitForRoute("tv_series/301")
        back()
        // Cleared so the next query does not append to the earlier text.
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("xyz")
        rule.onNode(hasSetTextAction()).performImeAction()
        waitFor("Nenhum resultado para \"xyz\"")
        // The "Início" tab goes back to the home.
        rule.onNodeWithText("Início").performClick()
        // Compared with the raw route, because tv_home takes no id.
        waitUntil { nav.currentBackStackEntry?.destination?.route == "tv_home" }
    }

    @Test
    fun phoneFavouritesAreTheAccountsAndOpenPhoneRoutes() {
        val vm = LibraryViewModel(ConfigRepository(api, auth, DemoServerRepository(api, authPrefs, context)), UserDataStore(context, auth))
        until { !vm.state.value.isLoading }
        // Only movie 201 is expected among the account's favourite movies.
        assertEquals(listOf(201), vm.state.value.results!!.movies.map { it.id })
        show("favorites") { FavoritesScreen(it, vm) }
        rule.onNodeWithText("Perseguição Final").performClick()
        // runOnIdle reads the route only after the click's navigation has settled.
        rule.runOnIdle { assertEquals("movie_detail/201", route()) }
        rule.runOnIdle { nav.popBackStack() }
        rule.onNodeWithText("Notícias 24h").performClick()
        // A channel opens the player directly, with its id and no position.
        rule.runOnIdle { assertEquals("player/101", route()) }
    }
}
