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
import org.junit.Assert.assertEquals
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
import java.time.LocalDateTime
import java.util.Locale

/** Sports and live TV as a signed-in user meets them, from the TV app (maria) and the phone app. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class LiveAndSportsTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val serverStart = LocalDateTime.now()
    private val server = ReplacementServer.start()
    private var started: ActivityController<*>? = null

    @After
    fun tearDown() {
        started?.pause()?.stop()?.destroy()
        server.stop()
    }

    /** Starts [activity] signed in as [user] with [token] (VIP bought unless given); the TV passes the profile choice to its home. */
    private fun start(
        activity: Class<out android.app.Activity>, user: String, profile: String = user.replaceFirstChar { it.uppercase() },
        token: String = TestServer.buyVip(server, user),
    ) {
        AuthPrefs(ApplicationProvider.getApplicationContext()).putString("tv_token", token)
        val intent = Intent(ApplicationProvider.getApplicationContext(), activity).setData(Uri.parse("telamax://home"))
        TestScreens.closeAll()
        rule.mainClock.autoAdvance = false
        started = Robolectric.buildActivity(activity, intent).setup()
        if (activity == TvMainActivity::class.java) click(profile)
        waitFor("Esportes")
    }

    private fun waitUntil(done: () -> Boolean) = rule.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rule.mainClock.advanceTimeBy(100)
        done()
    }

    private fun shown(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun route() = (started!!.get() as TvMainActivity).navigator?.currentBackStackEntry?.destination?.route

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
        // The server sets the kick-offs from its start: the live match 40 minutes before it, the upcoming one 60 minutes
        // after. The screen opens on today's matches: in the day's first 40 minutes the live one is yesterday's, in its
        // last hour the upcoming one is tomorrow's (the finished one is today's unless the day has just begun).
        val today = LocalDate.now()
        val liveDay = serverStart.minusMinutes(40).toLocalDate()
        val upcomingDay = serverStart.plusMinutes(60).toLocalDate()
        val live = listOf("AO VIVO", "Paulista FC", "Carioca EC")
        val upcoming = listOf("PRÓXIMOS", "Recife SC")
        val onToday = listOfNotNull(live.takeIf { liveDay == today }, upcoming.takeIf { upcomingDay == today }).flatten()
        waitUntil { onToday.all(::shown) }
        // A focused day card shows its day; a focused match card its details.
        keys()
        var ticks = 0
        waitUntil { ++ticks > 10 }
        if (upcomingDay != today) {
            focus("AMANHÃ")
            waitUntil { upcoming.all(::shown) }
        }
        focus(if (liveDay == today) "HOJE" else "ONTEM")
        // Live with its minute and score.
        waitUntil { live.all(::shown) }
        val liveMinute = SemanticsMatcher("a live minute") { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("\\d+'").matches(it.text) }
        }
        rule.onNode(liveMinute).assertExists()
        rule.onAllNodes(hasText("1"))[0].assertExists()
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

    /** Channel [id]'s titles and the minutes of its slots, by the server's data. */
    private fun schedule(id: Int) = when (id) {
        101 -> listOf("Jornal da Manhã", "Economia Hoje", "Jornal do Meio-Dia", "Entrevista", "Jornal da Noite") to 60
        103 -> listOf("Futebol ao Vivo", "Mesa Redonda", "Gols da Rodada") to 120
        else -> listOf("Bom Dia Região", "Trânsito e Tempo", "Cidade Agora") to 30
    }

    /**
     * What channel [id]'s guide has on air, and next (one title a slot, rotated by the day): no next while the day's last
     * programme is on air, as the guide holds one day.
     */
    private fun onAirAndNext(id: Int): Pair<String, String?> {
        val (titles, slot) = schedule(id)
        val now = LocalDateTime.now()
        val slotOfDay = (now.hour * 60 + now.minute) / slot
        val i = slotOfDay + now.dayOfYear
        return titles[i % titles.size] to titles[(i + 1) % titles.size].takeIf { slotOfDay < 24 * 60 / slot - 1 }
    }

    @Test
    fun tvLiveShowsEachChannelsProgrammeOnAirTheSelectedOnesScheduleAndPlaysOne() {
        start(TvMainActivity::class.java, "maria")
        click("TV ao Vivo")
        val (now, next) = onAirAndNext(102)
        waitFor("Notícias 24h", "Esporte Mais", onAirAndNext(101).first, now)
        keys()
        focus("Notícias Regionais")
        waitFor("Programação do Dia", "AGORA", *listOfNotNull(next).toTypedArray())
        click("Notícias Regionais")
        waitUntil { route()?.startsWith("tv_player") == true }
    }

    /** The stream the phone's player has taken, once it shows one. */
    private fun playing(): String? {
        fun find(v: android.view.View): androidx.media3.ui.PlayerView? = v as? androidx.media3.ui.PlayerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return (started!!.get() as android.app.Activity).window.decorView.let(::find)?.player?.currentMediaItem?.localConfiguration?.uri?.toString()
    }

    @Test
    fun phoneLiveShowsEachChannelsProgrammeOnAirAndNextAndPlaysOne() {
        start(PhoneActivity::class.java, "maria")
        click("TV ao Vivo")
        val (now, next) = onAirAndNext(103)
        waitFor("VIP", now, *listOfNotNull(next).toTypedArray())
        waitUntil { !shown("Recomendados") } // the home has gone
        click("Esporte Mais")
        waitUntil { playing()?.endsWith("media/live/103.mkv") == true }
    }

    @Test
    fun phoneGuideSetsAReminderForALaterProgrammeAndClearsIt() {
        start(PhoneActivity::class.java, "maria")
        click("Guia")
        val (now, next) = onAirAndNext(102)
        if (next == null) { // the day's last half hour: the guide has no later programme, so no reminder to set
            waitFor("Notícias Regionais", now)
            assertEquals(listOf(now), schedule(102).first.filter(::shown))
            return
        }
        waitFor("Notícias Regionais", next)
        rule.onAllNodes(hasText("Notícias"))[0].performClick() // the category, so that the reminders fit below its channels
        waitUntil { !shown("Esporte Mais") }
        click(next)
        waitFor("Lembretes", "Remover")
        click("Remover")
        waitUntil { !shown("Lembretes") }
    }

    /** joao's TV passed its start check on the plan's last day; once it has ended, a VIP channel's stream is refused, a free one plays. */
    @Test
    fun tvAccountWhosePlanEndedIsStoppedAtAVipChannel() {
        val day = java.time.LocalDate.parse("2024-01-31").atTime(12, 0).atZone(java.time.ZoneId.systemDefault())
        server.clock = { day.toInstant().toEpochMilli() }
        start(TvMainActivity::class.java, "joao", "João", TestServer.login(server, "joao"))
        click("Cancelar") // the guard's notice that the plan ends today
        server.clock = { day.plusDays(2).toInstant().toEpochMilli() }
        click("TV ao Vivo")
        click("Esporte Mais")
        waitFor("Tentar novamente")
        assertEquals(null, playing())
        click("Voltar")
        var ticks = 0
        waitUntil { route() == "tv_live" && ++ticks > 10 } // back on the list, its rows settled
        click("Notícias 24h")
        waitUntil { playing()?.endsWith("media/live/101.mkv") == true }
    }

    /** joao's plan ends while the app is open: the live list, read as it opens, stops him at a VIP channel. */
    @Test
    fun phoneAccountWhosePlanEndedIsStoppedAtAVipChannel() {
        val day = java.time.LocalDate.parse("2024-01-31").atTime(12, 0).atZone(java.time.ZoneId.systemDefault())
        server.clock = { day.toInstant().toEpochMilli() }
        start(PhoneActivity::class.java, "joao", token = TestServer.login(server, "joao"))
        server.clock = { day.plusDays(2).toInstant().toEpochMilli() }
        click("TV ao Vivo")
        waitFor("VIP")
        waitUntil { !shown("Recomendados") } // the home has gone
        click("Esporte Mais")
        waitFor("Ver Planos")
        assertEquals(null, playing())
        click("Depois")
        click("Notícias 24h")
        waitUntil { playing()?.endsWith("media/live/101.mkv") == true }
    }
}
