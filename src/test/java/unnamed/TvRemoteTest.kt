/*
 * Drives the TV activity under Robolectric by key events alone, against a server made for each
 * test. startAtHome stores a paired token, builds the activity with the Compose clock held, and
 * walks from the profile chooser to the home route. The tests then alternate press, which sends
 * keys and moves the looper and the Compose clock forward together, with focusedIs and waitUntil,
 * which poll until the focused texts or the navigator's route match.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import flix.gratis.tv.TvMainActivity
import org.junit.After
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

/** The TV app used with its remote alone: key presses sent to the activity out of touch mode. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class TvRemoteTest {
    /**
     * An empty rule launches no activity of its own; it finds the Compose content of the one
     * startAtHome builds with Robolectric.
     */
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * JUnit makes a new instance for each test, so each test starts its own server here and
     * tearDown stops it.
     */
    private val server = ReplacementServer.start()

    @After
    fun tearDown() = server.stop()

    private lateinit var tv: TvMainActivity
    /**
     * Empty until the navigator has a current entry, so route checks keep failing, and polling,
     * until then.
     */
    private val route get() = tv.navigator?.currentBackStackEntry?.destination?.route.orEmpty()

    /** Starts the TV app paired with maria, out of touch mode (as a TV starts), and opens the first profile with OK. */
    private fun startAtHome(): ActivityController<TvMainActivity> {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        AuthPrefs(context).putString("tv_token", TestServer.buyVip(server, "maria"))
        TestScreens.closeAll()
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        // With auto-advance off, frames move only when press and waitUntil advance the clock, in
        // step with the looper's 100 ms idles.
        rule.mainClock.autoAdvance = false
        val started = Robolectric.buildActivity(TvMainActivity::class.java, Intent(context, TvMainActivity::class.java)).setup()
        tv = started.get()
        // "Quem está assistindo?": the first profile has the focus; OK opens it.
        focusedIs("Maria")
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil("home") { route == "tv_home" }
        focusedIs("Início")
        return started
    }

    /**
     * Each poll idles the main looper and advances the Compose clock by 100 ms, then checks done.
     * rule.waitUntil gives up after 20 000 ms, and any failure is rethrown as an AssertionError
     * naming what, the route and the focused texts.
     */
    private fun waitUntil(what: String, done: () -> Boolean) = try {
        rule.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            rule.mainClock.advanceTimeBy(100)
            done()
        }
    } catch (e: Throwable) { throw AssertionError("$what; on $route, focused: ${focused()}", e) }

    /**
     * Each key is a down then an up, followed by five 100 ms steps. So press(RIGHT, RIGHT, CENTER)
     * moves 1.5 s of looper and frame time, and each focus move settles before the next key.
     */
    private fun press(vararg keys: Int) = keys.forEach { code ->
        tv.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        tv.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
        repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); rule.mainClock.advanceTimeBy(100) }
    }

    /**
     * A substring match on any text under any focused node, so a longer label that merely contains
     * text also passes.
     */
    private fun focusedIs(text: String) = waitUntil("$text focused") { focused().any { it.contains(text) } }

    @Test
    fun aPairedTvIsUsedWithTheRemoteFromProfilesToThePlayerAndBack() {
        val started = startAtHome()
        // The home: the tabs first, then down to the rows and along them; OK opens the movie's page.
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        focusedIs("TV ao Vivo")
        press(KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        focusedIs("Casamento Trocado")
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        focusedIs("Hospital Central")
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        focusedIs("Perseguição Final")
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        focusedIs("Resgate no Mar")
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil("movie page") { route.startsWith("tv_movie/") }
        focusedIs("Assistir")
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil("player") { route.startsWith("tv_player/") }
        press(KeyEvent.KEYCODE_BACK)
        waitUntil("back on the movie page") { route.startsWith("tv_movie/") }
        press(KeyEvent.KEYCODE_BACK)
        waitUntil("back home") { route == "tv_home" }
        started.pause().stop().destroy()
    }

    @Test
    fun aTabOpensWithItsOwnFirstFocusAndTheLiveGuidePlaysItsFocusedChannel() {
        val started = startAtHome()
        // Two rights from Início, then OK, open the tab after TV ao Vivo, whose route is
        // tv_movies.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil("movies") { route == "tv_movies" }
        focusedIs("Filmes")
        press(KeyEvent.KEYCODE_BACK)
        waitUntil("back home") { route == "tv_home" }
        focusedIs("Início")
        // One right from Início lands on TV ao Vivo, as in the first test, and OK opens its route.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil("live") { route == "tv_live" }
        // TV ao Vivo: the first channel's row has the focus; down moves to the next, OK plays it.
        focusedIs("Notícias 24h")
        press(KeyEvent.KEYCODE_DPAD_DOWN)
        focusedIs("Notícias Regionais")
        press(KeyEvent.KEYCODE_DPAD_CENTER)
        waitUntil("live player") { route.startsWith("tv_player/") }
        started.pause().stop().destroy()
    }

    /** The texts under the focused node. */
    private fun focused(): List<String> = rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Focused, true), useUnmergedTree = true)
        .fetchSemanticsNodes().flatMap { node ->
            generateSequence(listOf(node)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        }
}
