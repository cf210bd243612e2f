/*
 * Before each test, builds the API, token source, guide repository and config repository by hand
 * against the replacement server, and stores a logged-in token last. The tests then drive these
 * objects through a composed guide row, ChannelGuideViewModel and TvGuideViewModel. Programme data
 * is read from the server's answers rather than fixed in the test, so the assertions follow
 * whatever schedule the server produces.
 */
package unnamed

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.setValue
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
import flix.gratis.data.api.TvGuideApi
import flix.gratis.security.NativeSecurity
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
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

/** The live TV guide (`tv_live`) and the EPG reminders against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class ChannelGuideTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var server: ReplacementServer
    private lateinit var guides: TvGuideRepository
    private lateinit var tokens: AuthTokenSource
    private lateinit var config: ConfigRepository

    @Before
    fun wire() {
        server = ReplacementServer.start()
        val context: Context = ApplicationProvider.getApplicationContext()
        val prefs = AuthPrefs(context)
        val reader = PreferenceReader(context)
        // Only AuthInterceptor is installed, and it is handed the same prefs that receive the
        // login token at the end of wire.
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(context, reader, prefs)).build()
        val converters = listOf(DefaultConverterFactory(0), JsonConverterFactory(com.google.gson.Gson()))
        val rest = RestClient(client, NativeSecurity.getApiBaseUrl().toHttpUrl(), converters, emptyList(), Platforms.callbackExecutor)
        val api = rest.create(ApiService::class.java)
        tokens = AuthTokenSource(api, reader, prefs, context)
        guides = TvGuideRepository(rest.create(TvGuideApi::class.java), tokens)
        config = ConfigRepository(api, tokens, DemoServerRepository(api, prefs, context))
        prefs.putString("tv_token", TestServer.login(server, "maria"))
    }

    @After
    fun stop() = server.stop()

    @Test
    fun rowFollowsTheClockPastAProgrammesEnd() {
        // The test relies on programme 11 of channel 102 being the one on air at programme 10's
        // stop. The row is first shown one second before that boundary.
        val guide = runBlocking { guides.getChannels() }.first { it.channelIdInt == 102 }
        val first = guide.programs[10]
        val next = guide.programs[11]
        // The clock is Compose state, so assigning it below recomposes the row with no other
        // input.
        var clock by mutableLongStateOf(first.stop - 1)
        TestScreens.show {
            GuideItem(guide, true, clock, {}, {})
        }
        rule.onNodeWithText(first.programTitle).assertExists()
        rule.onNodeWithText("30min").assertExists()
        // At exactly first.stop the row must switch to next, so a programme's stop time counts as
        // past.
        clock = first.stop
        rule.onNodeWithText(next.programTitle).assertExists()
    }

    /** The settings' channels (ids -1 to -4) can be chosen, and a fetch given up for a newer choice shows no error. */
    @Test
    fun guideLoadsTheLastChosenChannel() {
        // Adds a cps-1 value under config key 21 on the server before the fetch. After the fetch,
        // the first channel in the view model's list has id -1.
        server.config.getAsJsonObject("values").add("21", com.google.gson.JsonObject().apply { addProperty("cps-1", "Canal Extra") })
        runBlocking { config.fetchConfig() }
        val vm = ChannelGuideViewModel(guides, config)
        // Idles the main looper every 20 ms until done holds or 20 seconds pass, then asserts once
        // more so that a timeout fails the test.
        fun waitUntil(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 20_000
            while (!done() && System.currentTimeMillis() < deadline) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
            assertTrue(done())
        }
        waitUntil { !vm.state.value.loading }
        assertEquals(-1, vm.state.value.channels.first().channelIdInt)
        assertEquals(null, vm.state.value.selectedChannel)
        // Choosing a channel starts its fetch at once, so loading is true right after the call.
        vm.selectChannel(-1)
        assertTrue(vm.state.value.loading)
        Thread.sleep(500) // the server's answer for -1 (it has no guide) waits on the main looper while 102 is chosen
        // Two quick choices supersede the pending -1 fetch. Only 101's programmes should land, and
        // the abandoned fetches must leave error null.
        vm.selectChannel(102)
        vm.selectChannel(101)
        waitUntil { !vm.state.value.loading }
        assertEquals(null, vm.state.value.error)
        // The shown programmes must match a direct getProgram(101) fetch, compared by title and
        // order.
        assertEquals(runBlocking { guides.getProgram(101) }.map { it.programTitle }, vm.state.value.programs.map { it.programTitle })
    }

    @Test
    fun reminderIsSetOnlyForAProgrammeNotYetStarted() {
        val vm = TvGuideViewModel(guides, tokens)
        val guide = runBlocking { guides.getChannels() }.first { it.channelIdInt == 101 }
        // Programme start and stop are in epoch seconds, so milliseconds are divided by 1000.
        val now = System.currentTimeMillis() / 1000
        // single also asserts that exactly one programme of channel 101 is on air now.
        val onAir = guide.programs.single { now >= it.start && now < it.stop }
        // A copy with its own id, starting when the on-air programme ends, stands for a programme
        // not yet started.
        val later = onAir.copy(programId = "depois", start = onAir.stop, stop = onAir.stop + 3600)
        assertFalse(vm.setReminder(guide, onAir))
        assertTrue(vm.setReminder(guide, later))
        // A second reminder for the same programme is refused, so the list keeps one entry.
        assertFalse(vm.setReminder(guide, later))
        assertEquals(listOf(later.programTitle), vm.reminders.value.map { it.programTitle })
        // Reminders are removed by channel id and start time.
        vm.removeReminder(101, later.start)
        assertTrue(vm.reminders.value.isEmpty())
    }
}
