/*
 * Drives the TV and phone player screens under Robolectric against a ReplacementServer that wire()
 * starts before each test, with one client and one token source behind every repository. Tests
 * build view models through viewModel() or cleared(), which registers them so stop() can clear
 * them. show() composes once per activity, then swaps the screen by writing the snapshot state
 * shown. The compose clock never advances by itself, so until() steps the main looper and the
 * clock 50 ms per poll while player and server replies arrive. playerOrNull() finds the ExoPlayer
 * through the PlayerView among the window's views.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import flix.gratis.data.api.ApiService
import flix.gratis.data.api.AuthInterceptor
import flix.gratis.data.api.StreamApi
import flix.gratis.data.watchprogress.WatchProgressManager
import flix.gratis.security.NativeSecurity
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.time.Duration
import org.robolectric.annotation.Config
import replacement.server.ReplacementServer

/** The TV player against the replacement server: streams, resume, next episode, errors and the VIP gate. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp")
class PlayerTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var server: ReplacementServer
    private lateinit var context: Context
    private lateinit var rest: RestClient
    private lateinit var api: ApiService
    private lateinit var prefs: AuthPrefs
    private lateinit var tokens: AuthTokenSource
    /**
     * Set once, by the first show() or directly by the phone test, and searched by playerOrNull();
     * later show() calls reuse it.
     */
    private lateinit var activity: Activity

    /**
     * Runs before each test: a new server, then the client, the ApiService and the token source
     * that every repository below shares.
     */
    @Before
    fun wire() {
        server = ReplacementServer.start()
        context = ApplicationProvider.getApplicationContext()
        prefs = AuthPrefs(context)
        val reader = PreferenceReader(context)
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(context, reader, prefs)).build()
        val converters = listOf(DefaultConverterFactory(0), JsonConverterFactory(com.google.gson.Gson()))
        rest = RestClient(client, NativeSecurity.getApiBaseUrl().toHttpUrl(), converters, emptyList(), Platforms.callbackExecutor)
        api = rest.create(ApiService::class.java)
        tokens = AuthTokenSource(api, reader, prefs, context)
    }

    private val activities = ArrayList<ActivityController<ComponentActivity>>()

    /** A new activity, destroyed after the test so that no player or spinner outlives it. */
    private fun newActivity(): ComponentActivity {
        // The spinners animate for ever: the test moves the clock itself.
        rule.mainClock.autoAdvance = false
        return Robolectric.buildActivity(ComponentActivity::class.java).setup().also { activities += it }.get()
    }

    @After
    fun stop() {
        // A destroyed activity keeps its composition: its screen is emptied first.
        activities.forEach { it.get().setContent {}; it.pause().stop().destroy() }
        // View models are cleared after the activities that used them, and the server is stopped
        // last, once nothing is left to call it.
        stores.forEach { it.clear() }
        server.stop()
    }

    /** Signs the TV in as [user], VIP bought. */
    private fun vipLogin(user: String) {
        // TestServer.buyVip returns a token for the user after the purchase; the tests expect the
        // TV to be signed in once that token is stored under tv_token.
        prefs.putString("tv_token", TestServer.buyVip(server, user))
    }

    private fun config() = ConfigRepository(api, tokens, DemoServerRepository(api, prefs, context))
    private fun updater() = RetryingUpdater(context, rest.create(StreamApi::class.java), tokens)
    private fun media() = MediaRepository(api, tokens, context)

    private fun viewModel() = cleared(TvPlayerViewModel(
        config(), tokens, WatchProgressManager(context, tokens), updater(), MediaCoordinator(media()), prefs, context,
    ))

    /** View models are cleared after the test, so none of their jobs outlives it. */
    private val stores = ArrayList<androidx.lifecycle.ViewModelStore>()

    /**
     * Each model gets its own ViewModelStore under the key "vm"; clearing the store in stop()
     * clears the model and so cancels its viewModelScope.
     */
    private fun <T : androidx.lifecycle.ViewModel> cleared(vm: T): T = vm.also { stores += androidx.lifecycle.ViewModelStore().apply { put("vm", it) } }

    /**
     * Type, id and start position of what is shown; being snapshot state, each write recomposes
     * the content set in show().
     */
    private var shown by mutableStateOf<Triple<String, Int, Long>?>(null)
    private lateinit var current: TvPlayerViewModel

    /** Shows [type] [id] in the TV player (series 301's episodes for "series") with [vm]. */
    private fun show(vm: TvPlayerViewModel, type: String, id: Int, position: Long = 0) {
        // Only the first call builds the activity and sets its content; later calls only change
        // current and shown.
        if (!::activity.isInitialized) {
            activity = newActivity()
            (activity as ComponentActivity).setContent {
                val nav = rememberNavController()
                // A null shown composes nothing, which is how a test leaves the player screen.
                shown?.let { (t, i, p) ->
                    val series = if (t == "series") 301 else null
                    // For "series" the screen gets series 301 and its title, and for any other
                    // type null for both; p is the resume position.
                    EpisodePlayerScreen(t, i, "Título", nav, current, series, series?.let { "Hospital Central" }, null, null, p)
                }
            }
        }
        // Set before shown, so the recomposition that shown triggers reads the new model.
        current = vm
        shown = Triple(type, id, position)
        // Publishes the writes made outside composition at once, so the recomposer sees the new
        // screen without waiting for the next global apply.
        Snapshot.sendApplyNotifications()
        // until { true } makes exactly one poll: one 50 ms step of looper and clock.
        until { true }
    }

    /** Waits for [done], letting time pass for the player's and the server's replies. */
    private fun until(done: () -> Boolean) = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        rule.mainClock.advanceTimeBy(50)
        done()
    }

    private fun playerOrNull(): ExoPlayer? {
        fun find(v: View): PlayerView? = v as? PlayerView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(activity.window.decorView)?.player as ExoPlayer?
    }

    private fun player() = playerOrNull()!!

    private fun prepared(): ExoPlayer {
        // Polls until the player has a current media item, that is, until a stream has been set on
        // it.
        until { playerOrNull()?.currentMediaItem != null }
        return player()
    }

    @Test
    fun liveChannelMovieAndEpisodeArePreparedWithTheirStreamAndDrm() {
        vipLogin("maria")
        // One live channel, one movie and one episode; the episode is shown as series 301.
        for ((type, id) in listOf("live" to 104, "movie" to 201, "series" to 301101)) {
            val vm = viewModel()
            show(vm, type, id)
            val item = prepared().currentMediaItem!!.localConfiguration!!
            // The stream URL expected is media/<type>/<id>.mkv under the server's base URL.
            assertEquals("${server.baseUrl}media/$type/$id.mkv", item.uri.toString())
            // Channel 104 is the one the server protects with Widevine.
            assertEquals(if (id == 104) "${server.baseUrl}drm/widevine/104" else null, item.drmConfiguration?.licenseUri?.toString())
            // Clearing shown takes the player screen out of composition before the next pass.
            shown = null
            Snapshot.sendApplyNotifications()
            until { true }
        }
    }

    @Test
    fun positionIsSavedOnLeavingAndResumedNextTime() {
        vipLogin("maria")
        show(viewModel(), "movie", 202)
        // Waits until the stream's duration is known, so the seek lands in loaded media.
        until { (playerOrNull()?.duration ?: 0) > 0 }
        player().pause()
        player().seekTo(3000)
        // Leaving the screen is what saves the position, both locally and to the server.
        shown = null
        Snapshot.sendApplyNotifications()
        until { true }
        assertEquals(3000L, WatchProgressManager(context, tokens).getProgress("movie", 202)!!.position)
        val request = Request.Builder().url(server.baseUrl + "progress").header("Authorization", "Bearer " + prefs.getString("tv_token")).build()
        // The server copy can arrive after the local one, so GET progress is polled with the same
        // bearer token until an entry for movie 202 appears.
        until { OkHttpClient().newCall(request).execute().use { it.body!!.string() }.contains(""""contentId":202,"type":"movie"""") }
        // A new view model, so the resume position comes from the saved progress and not from the
        // old model.
        show(viewModel(), "movie", 202)
        // Held paused before its stream arrives, so the time the test waits doesn't move the position.
        player().playWhenReady = false
        assertEquals(3000L, prepared().currentPosition)
    }

    @Test
    fun episodesButtonOpensThePanelOnTheSeasonPlaying() {
        vipLogin("maria")
        show(viewModel(), "series", 301102)
        until { rule.onAllNodes(androidx.compose.ui.test.hasContentDescription("Episódios")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Episódios").performClick()
        until { rule.onAllNodes(androidx.compose.ui.test.hasText("Emergência", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Two titles are expected in the panel, and the third must not appear at all.
        rule.onNodeWithText("Plantão", substring = true).assertExists()
        rule.onAllNodes(androidx.compose.ui.test.hasText("Diagnóstico", substring = true)).assertCountEquals(0)
    }

    @Test
    fun vipChannelRefusedToAnExpiredAccountShowsTheError() {
        // A login without a VIP purchase; the server refuses this account channel 103 with HTTP
        // 403.
        prefs.putString("tv_token", TestServer.login(server, "joao"))
        val vm = viewModel()
        show(vm, "live", 103)
        until { vm.errorMessage.value != null }
        val message = vm.errorMessage.value!!
        // The message itself is the failure text, so a wrong prefix shows what came instead.
        assertTrue(message, message.startsWith("HTTP 403"))
        rule.onNodeWithText(message).assertExists()
        assertNull(vm.streamUrl.value)
    }

    @Test
    fun phonePlayerPlaysAChannelBesideItsGuide() {
        vipLogin("maria")
        val vm = cleared(PlayerViewModel(
            config(), tokens, PlaybackStore(context), updater(), WatchProgressManager(context, tokens), media(), MediaCoordinator(media()),
        ))
        activity = newActivity()
        (activity as ComponentActivity).setContent { PlaybackScreen(rememberNavController(), "live", 101, "Notícias 24h", "", null, null, null, 0, vm) }
        // Both the stream and the guide entry on air must be in before the checks.
        until { playerOrNull()?.currentMediaItem != null && vm.state.value.currentEpgIndex != null }
        assertEquals("${server.baseUrl}media/live/101.mkv", player().currentMediaItem!!.localConfiguration!!.uri.toString())
        // The title of the programme at currentEpgIndex must be on screen.
        val onAir = vm.state.value.epgItems[vm.state.value.currentEpgIndex!!].title
        assertTrue(rule.onAllNodes(androidx.compose.ui.test.hasText(onAir)).fetchSemanticsNodes().isNotEmpty())
        assertTrue(activity.window.attributes.flags and android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        // The sleep timer pauses playback when it runs out.
        rule.onNodeWithContentDescription("Timer").performClick()
        until { rule.onAllNodes(androidx.compose.ui.test.hasText("15 minutos")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("15 minutos").performClick()
        assertTrue(player().playWhenReady)
        // Fifteen minutes plus one second of compose time, just past the timer's end.
        rule.mainClock.advanceTimeBy(15 * 60_000L + 1_000)
        until { !player().playWhenReady }
        // Leaving the app pauses it too.
        player().play()
        // Pausing the activity controller, as happens on leaving the app, must pause the player.
        activities.last().pause()
        assertFalse(player().playWhenReady)
    }

    @Test
    fun decoderErrorAsksOnceThenTellsTheFormatIsUnsupported() {
        val activity = newActivity()
        val player = ExoPlayer.Builder(activity).build()
        fun state(v: Any?) = mutableStateOf(v)
        val error = state(null)
        // Built from loose state objects; error is the one it writes its messages into, and the
        // others only fill its parameters.
        val listener = PlayerStateListener(
            "movie", state(player), ProgressTracker(), state(true), error, state(false), state(emptyMap<String, Any>()),
            state(false), CoroutineScope(Dispatchers.Main), state(false), state(false), activity, viewModel(),
        )
        // On the first unsupported-format error a dialog asks, and no message is set yet.
        listener.onPlayerError(PlaybackException("decoder", null, PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertNull(error.value)
        // The same error a second time sets the unsupported-format message instead of asking
        // again.
        listener.onPlayerError(PlaybackException("decoder", null, PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED))
        assertEquals("Formato de vídeo não suportado por este dispositivo.", error.value)
        listener.onPlayerError(PlaybackException("net", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED))
        assertEquals("Falha na conexão de rede. Verifique sua internet.", error.value)
        ShadowAlertDialog.getLatestAlertDialog().dismiss()
        player.release()
    }
}
