/*
 * End-to-end tests under Robolectric that drive the phone and TV activities against a local
 * replacement server, reading results from Compose semantics, the player view and the TV
 * navigator's back stack. Each test signs the test user in with a token got from the server,
 * closes earlier screens, and builds the activity with the Compose clock under manual control.
 * From then on waitUntil polls, advancing the main looper and that clock by 100 ms each round,
 * until a condition holds. Watch progress and downloads are written into the app component's
 * stores before the activity starts, so the pages open with that state. tearDown destroys the
 * activity and stops the server.
 */
package unnamed

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsProperties.ContentDescription
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import flix.gratis.data.models.Episode
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import flix.gratis.data.watchprogress.WatchProgress
import flix.gratis.data.watchprogress.WatchProgressManager
import flix.gratis.tv.TvMainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import replacement.server.ReplacementServer
import java.time.Duration

/** The movie and series pages, the player and the downloads, reached as a user reaches them in both apps (maria). */
@RunWith(RobolectricTestRunner::class)
class MediaPagesTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * JUnit makes a new instance for each test, so each test starts and stops its own server.
     */
    private val server = ReplacementServer.start()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * Kept so that tearDown can destroy the activity and the helpers can reach the running one.
     */
    private var started: ActivityController<*>? = null

    @After
    fun tearDown() {
        started?.pause()?.stop()?.destroy()
        server.stop()
    }

    /** Starts [activity] signed in as maria, VIP bought, on [link]; on TV Maria's profile is picked. */
    private fun start(activity: Class<out android.app.Activity>, link: String? = null) {
        // The token comes from buying VIP on the server, so VIP content is open to the test user.
        AuthPrefs(context).putString("tv_token", TestServer.buyVip(server, "maria"))
        val intent = Intent(context, activity)
        // With no link the intent carries no data, and the app opens on its home.
        link?.let { intent.data = Uri.parse(it) }
        TestScreens.closeAll()
        // Auto-advance is off, so Compose frames move only when waitUntil advances the clock.
        rule.mainClock.autoAdvance = false
        started = Robolectric.buildActivity(activity, intent).setup()
        // The TV app first shows a profile picker; picking the profile is what leads on to the
        // requested page.
        if (activity == TvMainActivity::class.java) {
            waitFor("Maria")
            rule.onNodeWithText("Maria").performClick()
        }
    }

    /**
     * Each poll runs 100 ms of main-looper tasks and 100 ms of Compose frames before checking;
     * rule.waitUntil fails once 20 000 ms of real time have passed.
     */
    private fun waitUntil(done: () -> Boolean) = rule.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rule.mainClock.advanceTimeBy(100)
        done()
    }

    private fun waitFor(text: String) = waitUntil { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun waitForIcon(label: String) = waitUntil { rule.onAllNodes(hasContentDescription(label)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Null while there is no navigator or no back-stack entry yet, which is why callers compare
     * with == true.
     */
    private val tvRoute get() = (started!!.get() as TvMainActivity).navigator?.currentBackStackEntry?.destination?.route

    private fun watched(type: String, id: Int, position: Long) {
        val history = context.appComponent.watchProgressManagerProvider.get() as WatchProgressManager
        // The position is in milliseconds; 600 000 appears on a page as 10:00.
        history.saveProgress(WatchProgress(id, type, "x", null, null, null, null, null, position, 6_720_000, 1))
    }

    /** Removing, then adding again, the page's movie (maria has 201 among her favourites). */
    private fun toggleFavourite() {
        // The movie starts among the favourites, so the remove icon shows first.
        waitForIcon("Remover dos favoritos")
        rule.onNodeWithContentDescription("Remover dos favoritos").performClick()
        waitFor("Removido dos favoritos")
        // The next message waits for this one to go (a short snackbar, 4 s of the Compose clock).
        rule.mainClock.advanceTimeBy(5_000)
        // After the removal the icon's label switches to the add action.
        rule.onNodeWithContentDescription("Adicionar aos favoritos").performClick()
        waitFor("Adicionado aos favoritos")
    }

    @Test
    fun tvMoviePageResumesAndKeepsFavourites() {
        watched("movie", 201, 600_000)
        start(TvMainActivity::class.java, "telamax://movie/201")
        waitFor("Continuar de 10:00")
        // Genre, running time and rating are joined by two spaces, a bullet and two spaces.
        rule.onNodeWithText("Ação  •  1h 52min  •  ★ 3.9").assertExists()
        toggleFavourite()
        rule.onNodeWithText("Continuar de 10:00").performClick()
        waitUntil { tvRoute?.startsWith("tv_player") == true }
    }

    /** The phone's page of movie 201, part watched, opened by its continue-watching card. */
    private fun phoneMoviePage(positionMs: Long = 600_000, resume: String = "Continuar de 10:00") {
        watched("movie", 201, positionMs)
        start(PhoneActivity::class.java)
        waitForIcon("Continuar")
        // Several cards may carry this description; the first one is opened.
        rule.onAllNodes(hasContentDescription("Continuar")).onFirst().performClick()
        waitFor(resume)
    }

    @Test
    fun phoneMoviePageResumesAndKeepsFavourites() {
        phoneMoviePage()
        toggleFavourite()
    }

    private fun view(): PlayerView? {
        // Depth-first search of the view tree for the first PlayerView; it returns null once the
        // player screen has gone.
        fun find(v: android.view.View): PlayerView? = v as? PlayerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return (started!!.get() as android.app.Activity).window.decorView.let(::find)
    }

    @Test
    fun phonePlayerIsPausedAndSoughtByItsButtons() {
        phoneMoviePage(7_000, "Continuar de 00:07") // the file is 8 s long: the seek goes back
        rule.onNodeWithText("Continuar de 00:07").performClick()
        waitUntil { view()?.player?.currentMediaItem != null }
        val player = view()!!.player!!
        rule.onNodeWithContentDescription("Timer").assertExists() // the phone's player screen
        // A tap on the player view brings up its controls, among them the pause button.
        view()!!.performClick()
        waitForIcon("Pausar")
        rule.onNodeWithContentDescription("Pausar").performClick()
        rule.onNodeWithContentDescription("Retroceder 10s").performClick()
        waitForIcon("Reproduzir")
        // The pause is checked on the player itself, not only on the icon's label.
        assertEquals(false, player.playWhenReady)
        waitUntil { player.currentPosition < 1_000 } // the seek is applied on the player's thread
        rule.onNodeWithContentDescription("Voltar").performClick() // the back icon: the movie's page again
        waitUntil { view() == null }
        rule.onAllNodes(hasText("Perseguição Final")).onFirst().assertExists()
    }

    @Test
    fun tvEpisodePlaysToItsEndAndTheNextOneStarts() {
        // The link opens an episode with its id and a start position of 1000 ms.
        start(TvMainActivity::class.java, "telamax://series/301?episodeId=301103&position=1000")
        // The last episode of season 1 (8 s), resumed at 1 s, plays to its end; the next one starts when the countdown runs out.
        waitFor("Próximo episódio")
        rule.onNodeWithText("T2:E1", substring = true).assertExists()
        waitFor("Começa em 10s")
        val entry = { (started!!.get() as TvMainActivity).navigator?.currentBackStackEntry }
        // The next episode is recognised by the id argument of the current back-stack entry.
        waitUntil { entry()?.arguments?.getInt("id") == 301201 }
        assertEquals(true, tvRoute?.startsWith("tv_player"))
    }

    @Test @Config(qualifiers = "pt-rBR")
    fun tvPlayerListsTheAudioAndSubtitleTracks() {
        start(TvMainActivity::class.java, "telamax://movie/201?position=1000")
        waitUntil { tvRoute?.startsWith("tv_player") == true }
        // The tracks button: the top row's one clickable without a label (a movie has no episode buttons).
        val tracks = hasClickAction() and SemanticsMatcher("unlabelled, in the top row") { it.boundsInRoot.top < 200 && ContentDescription !in it.config }
        waitUntil { rule.onAllNodes(tracks).fetchSemanticsNodes().isNotEmpty() }
        // Several nodes may match the matcher; the first one is opened.
        rule.onAllNodes(tracks).onFirst().performClick()
        // The stream's audio and subtitle tracks, both in Portuguese: the audio plays, the subtitles are off until chosen.
        waitFor("● português")
        rule.onNodeWithText("Legendas").assertExists()
        rule.onNodeWithText("● Desativadas").assertExists()
        // Choosing the open entry turns the Portuguese subtitles on.
        rule.onNodeWithText("○ português").performClick()
        view()!!.player!!.run { pause(); seekTo(500) } // held within the first line: the 8-s file may have ended meanwhile
        waitUntil { view()?.player?.currentCues?.cues?.firstOrNull()?.text?.contains("♪") == true } // the chosen subtitles show
    }

    @Test
    fun tvPlayerShowsTheConnectionsQualityAndSpeed() {
        start(TvMainActivity::class.java, "telamax://movie/201?position=1000")
        waitUntil { rule.onAllNodes(hasText("bps", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // The speed readout shows bps; exactly one of the four quality labels must be on screen.
        val quality = listOf("Excelente", "Boa", "Regular", "Fraca").filter { rule.onAllNodes(hasText(it)).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(1, quality.size)
    }

    @Test
    fun tvLivePlayerSwitchesChannelWithTheRemotesKeys() {
        start(TvMainActivity::class.java, "telamax://live/101")
        // The last path segment of the current item's URI names the channel's file.
        val playing = { view()?.player?.currentMediaItem?.localConfiguration?.uri?.lastPathSegment }
        waitUntil { playing() == "101.mkv" }
        // Each key is sent to the activity as a down and then an up event, followed by one poll so
        // the UI can catch up.
        fun press(vararg codes: Int) = codes.forEach {
            started!!.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, it))
            started!!.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, it))
            waitUntil { true }
        }
        // The channel key opens the list on the channel playing; Down, then OK, switches to the next one.
        press(KeyEvent.KEYCODE_CHANNEL_DOWN)
        waitFor("Notícias Regionais")
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil { playing() == "102.mkv" }
        rule.onAllNodes(hasText("Notícias Regionais")).assertCountEquals(1) // the list closed; the title is the new channel's
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi") // the TV's screen: the episodes below the page's information
    fun tvSeriesPageSwitchesSeasonsAndPlaysAnEpisode() {
        start(TvMainActivity::class.java, "telamax://series/301")
        waitFor("Plantão")
        rule.onNodeWithText("Temporada 2").performClick()
        waitFor("Diagnóstico")
        // Choosing season 2 replaces season 1's episodes on the page.
        rule.onNodeWithText("Plantão").assertDoesNotExist()
        rule.onNodeWithText("Diagnóstico").performClick()
        waitUntil { tvRoute?.startsWith("tv_player") == true }
        val args = (started!!.get() as TvMainActivity).navigator?.currentBackStackEntry?.arguments!!
        assertEquals(301202, args.getInt("id"))
        // The title travels URL-encoded in the route's arguments, so it is decoded before the
        // comparison.
        assertEquals("Hospital Central - S2E2", java.net.URLDecoder.decode(args.getString("title"), "UTF-8"))
    }

    @Test
    @Config(qualifiers = "h1400dp") // the seasons and their episodes below the page's information
    fun phoneSeriesPageDownloadsAnEpisodeOfTheSeasonChosenAndPlaysIt() {
        // The app is granted POST_NOTIFICATIONS before it starts.
        shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS)
        PreferenceReader(context).prefs.edit().putString("auth_token", TestServer.login(server, "maria")).commit() // the phone's session
        start(PhoneActivity::class.java)
        waitFor("Séries")
        // Scrolled into view first, because only a node on screen takes the click.
        rule.onNodeWithText("Séries").performScrollTo().performClick()
        waitFor("Categoria: Todos")
        repeat(10) { waitUntil { true } } // the catalogue's page settled
        rule.onAllNodes(hasText("Hospital Central")).onFirst().performClick()
        waitFor("Plantão")
        // The season's label counts its downloaded episodes, 0 before the download and 1 after it.
        rule.onNodeWithText("Temporada 2 (0 baixados)").performClick()
        waitFor("Diagnóstico")
        rule.onAllNodes(hasContentDescription("Baixar")).onFirst().performClick()
        waitFor("Temporada 2 (1 baixados)")
        assertEquals("Download iniciado!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        val store = context.appComponent.episodeDownloadStoreProvider.get() as EpisodeDownloadStore
        // The first download button on the page belongs to season 2's first episode, 301201, which
        // is the store's only download.
        assertEquals(301201, store.downloads.value.single().episodeId)
        rule.onNodeWithText("Diagnóstico").performClick()
        waitUntil { view()?.player?.currentMediaItem?.localConfiguration?.uri?.lastPathSegment == "301202.mkv" }
    }

    @Test
    @Config(qualifiers = "h1400dp") // the account menu whole, down to Downloads
    fun phoneDownloadFinishedIsPlayedFromItsFile() {
        val store = context.appComponent.episodeDownloadStoreProvider.get() as EpisodeDownloadStore
        // Enqueued before the app starts; the returned id finds the request in the shadow
        // DownloadManager.
        val id = store.enqueue(Episode(301101, "Plantão", 1, 1), server.baseUrl + "media/series/301101.mkv")!!
        // The system's download service fetches the file and reports it done.
        val request = shadowOf(context.getSystemService(DownloadManager::class.java)).getRequest(id)
        // The store chooses the file's path; its parent folders are created before the write.
        val file = File(store.downloads.value.single().filePath).apply { parentFile?.mkdirs() }
        OkHttpClient().newCall(Request.Builder().url(shadowOf(request).uri.toString()).build()).execute().use { file.writeBytes(it.body!!.bytes()) }
        // Marking the request as successful, with its total and downloaded sizes equal to the
        // file's length, lets the app list it as finished.
        shadowOf(request).apply { status = DownloadManager.STATUS_SUCCESSFUL; totalSize = file.length(); bytesSoFar = file.length() }
        PreferenceReader(context).prefs.edit().putString("auth_token", TestServer.login(server, "maria")).commit() // the phone's session
        start(PhoneActivity::class.java)
        waitFor("Perfil")
        rule.onNodeWithText("Perfil").performScrollTo().performClick()
        waitFor("Downloads")
        rule.onNodeWithText("Downloads").performScrollTo().performClick()
        waitFor("Concluído")
        rule.onNodeWithText("Assistir").performClick()
        // The player must be playing the local file's URI rather than the server's.
        waitUntil { view()?.player?.currentMediaItem?.localConfiguration?.uri == android.net.Uri.fromFile(file) }
        // A positive duration shows that the file was actually read.
        waitUntil { (view()?.player?.duration ?: 0) > 0 }
    }

    @Test
    fun backFromAnAutoStartedPlayerStaysOnThePage() {
        // The link starts episode 301202 at 900 ms, and the player opens on its own.
        start(TvMainActivity::class.java, "telamax://series/301?episodeId=301202&position=900")
        waitUntil { tvRoute?.startsWith("tv_player") == true }
        (started!!.get() as TvMainActivity).onBackPressedDispatcher.onBackPressed()
        waitFor("Hospital Central")
        // Twenty more rounds of 100 ms give any delayed navigation time to happen before the route
        // is checked.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); rule.mainClock.advanceTimeBy(100) }
        assertEquals(true, tvRoute?.startsWith("tv_series/"))
    }
}
