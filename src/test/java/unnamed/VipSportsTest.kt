/*
 * Builds the app's path by hand: SportsViewModel over SportsRepository, and a RestClient over an
 * OkHttp client with AuthInterceptor, against a server started before each test. It then stores a
 * token for ana. The test calls the view model and uses await to run the main looper until its
 * state stops loading. It checks which section each match falls in and the details of the live
 * one.
 */
package unnamed

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import flix.gratis.data.api.ApiService
import flix.gratis.data.api.AuthInterceptor
import flix.gratis.data.api.SportsApi
import flix.gratis.security.NativeSecurity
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
import java.time.LocalDate

/** Sports and the TV settings against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class VipSportsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var server: ReplacementServer
    private lateinit var api: ApiService
    private lateinit var tokens: AuthTokenSource
    private lateinit var sports: SportsViewModel

    @Before
    fun wire() {
        server = ReplacementServer.start()
        val context: Application = ApplicationProvider.getApplicationContext()
        val prefs = AuthPrefs(context)
        val reader = PreferenceReader(context)
        // The interceptor is given the same prefs and reader instances that AuthTokenSource
        // receives below.
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(context, reader, prefs)).build()
        val converters = listOf(DefaultConverterFactory(0), JsonConverterFactory(com.google.gson.Gson()))
        val rest = RestClient(client, NativeSecurity.getApiBaseUrl().toHttpUrl(), converters, emptyList(), Platforms.callbackExecutor)
        api = rest.create(ApiService::class.java)
        tokens = AuthTokenSource(api, reader, prefs, context)
        val config = ConfigRepository(api, tokens, DemoServerRepository(api, prefs, context))
        sports = SportsViewModel(SportsRepository(rest.create(SportsApi::class.java), tokens, context), tokens, config)
        // Stored last in wire, after every object is built but before any test calls the view
        // model.
        prefs.putString("tv_token", TestServer.login(server, "ana"))
    }

    private fun show(content: @Composable () -> Unit) =
        TestScreens.show(content)

    @After
    fun stop() = server.stop()

    /** Runs the main looper (where the view models' coroutines resume) until [done]. */
    private fun await(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        error("timed out")
    }

    @Test
    fun matchesOfADayFallInTheirSectionsAndAMatchShowsStatisticsAndEvents() {
        // Maps match id to section across the days; an id seen again on a later day overwrites its
        // earlier entry.
        val sections = mutableMapOf<Int, String>()
        val today = LocalDate.now()
        for (day in listOf(today.minusDays(1), today, today.plusDays(1))) {
            sports.loadMatches(day.toString())
            await { !sports.uiState.value.isLoading }
            val s = sports.uiState.value
            s.liveMatches.forEach { sections[it.id] = "live" }
            s.upcomingMatches.forEach { sections[it.id] = "upcoming" }
            s.finishedMatches.forEach { sections[it.id] = "finished" }
        }
        // Across yesterday, today and tomorrow, exactly three ids: match 1 live, 2 upcoming, 3
        // finished.
        assertEquals(mapOf(1 to "live", 2 to "upcoming", 3 to "finished"), sections)

        sports.loadMatches(LocalDate.now().plusDays(30).toString())
        await { !sports.uiState.value.isLoading }
        // A day 30 ahead must have no live or finished match; upcoming ones are not checked.
        assertTrue(sports.uiState.value.liveMatches.isEmpty() && sports.uiState.value.finishedMatches.isEmpty())

        // first stops at the first day whose load shows a live match, so the view model's state
        // and selected date are left on that day.
        val day = (-1..1).map { today.plusDays(it.toLong()).toString() }.first { d ->
            sports.loadMatches(d); await { !sports.uiState.value.isLoading }; sports.uiState.value.liveMatches.isNotEmpty()
        }
        assertEquals(day, sports.selectedDate.value)
        // single throws unless that day has exactly one live match.
        sports.selectMatch(sports.uiState.value.liveMatches.single())
        // Checked before await idles the looper, so the flag must already be set by selectMatch
        // itself.
        assertTrue(sports.uiState.value.isLoadingDetails)
        await { !sports.uiState.value.isLoadingDetails }
        val details = sports.uiState.value
        // Both teams' statistics, in this order.
        assertEquals(listOf("Paulista FC", "Carioca EC"), details.statistics!!.map { it!!.team.name })
        assertEquals("54%", details.statistics!![0]!!.statistics.first { it.type == "Posse de bola" }.value)
        // 40 minutes in: the goal at 12' and the card at 33', not the later ones.
        assertEquals(listOf("Gabriel Rocha (Gol)", "Diego Souza (Cartão)"),
            details.events!!.map { "${it!!.player.name} (${Translations.translate(it.type)})" })
    }
}
