package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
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
import java.time.LocalDate
import java.util.Locale

/** Sports and live TV as a signed-in user meets them, from the TV app (maria) and the phone app. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class LiveAndSportsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val server = ReplacementServer.start()
    private var started: ActivityController<*>? = null

    @After
    fun tearDown() {
        started?.pause()?.stop()?.destroy()
        server.stop()
    }

    /** Starts [activity] signed in as [user]; the TV passes the profile choice to its home. */
    private fun start(activity: Class<out android.app.Activity>, user: String) {
        AuthPrefs(ApplicationProvider.getApplicationContext()).putString("tv_token", TestServer.login(server, user))
        val intent = Intent(ApplicationProvider.getApplicationContext(), activity).setData(Uri.parse("telamax://home"))
        TestScreens.closeAll()
        rule.mainClock.autoAdvance = false
        started = Robolectric.buildActivity(activity, intent).setup()
        if (activity == TvMainActivity::class.java) click(user.replaceFirstChar { it.uppercase() })
        waitFor("Esportes")
    }

    private fun waitUntil(done: () -> Boolean) = rule.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rule.mainClock.advanceTimeBy(100)
        done()
    }

    private fun shown(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun waitFor(vararg texts: String) = waitUntil { texts.all(::shown) }

    private fun click(text: String) {
        waitFor(text)
        rule.onAllNodes(hasText(text, substring = true))[0].performClick()
    }

    /** Leaves touch mode as a remote's first key does (Robolectric's setInTouchMode doesn't reach the window); the screen takes the focus. */
    private fun keys() {
        val decor = (started!!.get() as android.app.Activity).window.decorView
        val root = android.view.View::class.java.getMethod("getViewRootImpl").invoke(decor)
        root.javaClass.getDeclaredMethod("ensureTouchMode", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(root, false)
        decor.requestFocus()
    }

    /** Focuses the card that shows [text], as the remote's D-pad does. */
    private fun focus(text: String) =
        rule.onAllNodes(hasClickAction() and hasText(text, substring = true))[0].performSemanticsAction(SemanticsActions.RequestFocus)

    private fun sportsDayByDay() {
        click("Esportes")
        // Live with its minute and score, then the upcoming one; the finished one is today's unless the day has just begun.
        waitFor("AO VIVO", "Paulista FC", "Carioca EC", "PRÓXIMOS", "Recife SC")
        val liveMinute = SemanticsMatcher("a live minute") { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("\\d+'").matches(it.text) }
        }
        rule.onNode(liveMinute).assertExists()
        rule.onAllNodes(hasText("1"))[0].assertExists()
        // A focused day card shows its day; a focused match card its details.
        keys()
        var ticks = 0
        waitUntil { ++ticks > 10 }
        focus("HOJE")
        waitFor("Campeonato Brasileiro")
        focus("Campeonato Brasileiro")
        waitFor("ESTATÍSTICAS AO VIVO", "POSSE DE BOLA", "54%", "Gabriel Rocha (Gol)", "Diego Souza (Cartão)", "4-3-3 x 4-4-2", "Rafael")
        val later = LocalDate.now().plusDays(3).format(DateHelpers.dateFormatter(Locale("pt", "BR"))).uppercase(Locale.ROOT)
        focus(later)
        waitFor("Nenhuma partida encontrada")
    }

    @Test
    fun tvSportsShowsTheDaysMatchesAMatchsDetailsAndAnotherDay() {
        start(TvMainActivity::class.java, "maria")
        sportsDayByDay()
    }

    @Test
    fun phoneSportsShowsTheDaysMatchesAMatchsDetailsAndAnotherDay() {
        start(PhoneActivity::class.java, "maria")
        sportsDayByDay()
    }
}
