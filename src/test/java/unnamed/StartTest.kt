package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import flix.gratis.tv.TvMainActivity
import com.google.android.play.core.review.testing.FakeReviewManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import androidx.compose.ui.test.onFirst
import replacement.server.ReplacementServer
import java.time.Duration

/** Both apps started as the manifest starts them, on the replacement server. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val server = ReplacementServer.start()
    private var started: ActivityController<*>? = null

    @After
    fun tearDown() {
        started?.pause()?.stop()?.destroy()
        server.stop()
    }

    private fun start(activity: Class<out android.app.Activity>, link: String? = null) {
        val intent = Intent(ApplicationProvider.getApplicationContext(), activity)
        link?.let { intent.data = Uri.parse(it) }
        TestScreens.closeAll()
        // The clock moves only in waitUntil, so the screens' endless animations don't keep Compose from idling.
        rule.mainClock.autoAdvance = false
        started = Robolectric.buildActivity(activity, intent).setup()
    }

    /** Lets the app's clock run (its delays and animations) until [done]. */
    private fun waitUntil(done: () -> Boolean) = rule.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rule.mainClock.advanceTimeBy(100)
        done()
    }

    private fun waitFor(text: String) = waitUntil { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun tvOpensOnTheSplashAndSendsAnUnpairedTvToPairing() {
        start(TvMainActivity::class.java, "telamax://movie/201")
        waitFor("Conectar TV")
    }

    @Test
    fun pairedTvPassesProfilesToHomeAndFollowsEachLink() {
        AuthPrefs(ApplicationProvider.getApplicationContext()).putString("tv_token", TestServer.buyVip(server, "maria"))
        start(TvMainActivity::class.java, "telamax://home")
        waitFor("Pedro")
        rule.onNodeWithText("Maria").performClick()
        val tv = started!!.get() as TvMainActivity
        val entry = { tv.navigator?.currentBackStackEntry }
        val player = "tv_player/{type}/{id}/{title}?seriesId={seriesId}&seriesName={seriesName}&seasonNumber={seasonNumber}&posterUrl={posterUrl}&position={position}"
        fun follow(link: String?, route: String, vararg args: Pair<String, String>) {
            link?.let { started!!.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(it))) }
            waitUntil { entry()?.destination?.route == route && args.all { (k, v) -> entry()?.arguments?.get(k)?.toString() == v } }
        }
        follow(null, "tv_home")
        follow("telamax://live/104", player, "type" to "live", "id" to "104")
        follow("telamax://movie/202", "tv_movie/{id}?autoPlay={autoPlay}&position={position}", "id" to "202")
        follow("telamax://movie/202?position=1500", player, "type" to "movie", "id" to "202", "position" to "1500")
        // The series page opens the linked episode at its position.
        follow("telamax://series/301?episodeId=301202&position=900", player, "type" to "series", "id" to "301202", "position" to "900")
    }

    /**
     * The splash draws the configuration's animation; home takes Back (the app closes there); after the player
     * the next resume asks Play for a review, once.
     */
    @Test
    fun tvSplashAnimatesHomeClosesOnBackAndAReviewFollowsWatching() {
        AuthPrefs(ApplicationProvider.getApplicationContext()).putString("tv_token", TestServer.buyVip(server, "maria"))
        start(TvMainActivity::class.java)
        waitUntil { "GET anim/splash.json" in server.requests }
        waitFor("Pedro")
        rule.onNodeWithText("Maria").performClick()
        val tv = started!!.get() as TvMainActivity
        val route = { tv.navigator?.currentBackStackEntry?.destination?.route.orEmpty() }
        waitUntil { route() == "tv_home" }
        assertTrue(BackPressCallback.of(tv)!!.isEnabled)
        started!!.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("telamax://live/104")))
        waitUntil { route().startsWith("tv_player") }
        assertFalse(BackPressCallback.of(tv)!!.isEnabled)
        tv.onBackPressedDispatcher.onBackPressed()
        waitUntil { route() == "tv_home" }
        var asked = 0
        val play = FakeReviewManager(tv)
        val counting = object : com.google.android.play.core.review.ReviewManager by play {
            override fun requestReviewFlow() = play.requestReviewFlow().also { asked++ }
        }
        TvMainActivity::class.java.getDeclaredField("reviewManagerLazy").apply { isAccessible = true }
            .set(tv, lazyOf(ReviewManager(counting)))
        assertTrue(tv.reviewRequested)
        repeat(2) { started!!.pause().resume(); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(1, asked)
        assertFalse(tv.reviewRequested)
        assertFalse(tv.isFinishing)
        tv.onBackPressedDispatcher.onBackPressed()
        assertTrue(tv.isFinishing)
    }

    /** From the TV's settings a report opens a ticket, the Telegram banner opens the configured link and the plan's button pairs again. */
    @Test
    fun tvSettingsSendAReportAndOpenTelegram() {
        AuthPrefs(ApplicationProvider.getApplicationContext()).putString("tv_token", TestServer.buyVip(server, "maria"))
        start(TvMainActivity::class.java)
        waitFor("Pedro")
        rule.onNodeWithText("Maria").performClick()
        val tv = started!!.get() as TvMainActivity
        waitUntil { tv.navigator != null }
        tv.navigator!!.navigate("tv_settings")
        waitFor("Enviar Report")
        waitFor("Assinatura VIP: ")
        rule.onNodeWithText("Enviar Report").performClick()
        waitFor("Mensagem")
        rule.onNodeWithText("Mensagem").performTextInput("A TV trava no canal 104")
        rule.onNodeWithText("Enviar").performClick()
        waitFor("Report enviado!")
        val tickets = tickets("maria")
        assertEquals("Report da TV" to "open", tickets.last().let { it.getString("subject") to it.getString("status") })
        // The banner sits below the fold of this small screen: its click is sent as the remote's select would.
        rule.onNodeWithText("Siga nosso Grupo no Telegram").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals("https://t.me/grupo_exemplo", shadowOf(tv).nextStartedActivity.dataString)
        rule.onNodeWithText("Renovar / Trocar Plano").performClick()
        // The stored token still holds: the TV shows a new session's code instead of going back to the profiles.
        waitFor("pair?session=")
        assertEquals("tv_pairing", tv.navigator?.currentBackStackEntry?.destination?.route)
    }

    /** A plan ending in two days is told over the TV's screens; "Ver Planos" opens the settings. */
    @Test
    fun tvTellsAPlanEndingInTwoDays() {
        AuthPrefs(ApplicationProvider.getApplicationContext()).putString("tv_token", TestServer.buyVip(server, "maria"))
        val bought = server.clock() // the month's plan runs 30 days, the day of purchase the first
        server.clock = { bought + 27 * 86_400_000L }
        start(TvMainActivity::class.java)
        waitFor("Sua assinatura VIP expira em 2 dia(s)")
        rule.onNodeWithText("Seja VIP e desbloqueie recursos exclusivos!").assertExists()
        rule.onNodeWithText("Ver Planos").performClick()
        waitFor("Enviar Report")
    }

    private fun tickets(user: String) = okhttp3.OkHttpClient().newCall(
        okhttp3.Request.Builder().url(server.baseUrl + "tickets").header("Authorization", "Bearer " + TestServer.login(server, user)).build()
    ).execute().use { org.json.JSONObject(it.body!!.string()).getJSONArray("data") }.let { a -> List(a.length()) { a.getJSONObject(it) } }

    /** The phone signed in as [user], VIP bought, on the account page. */
    private fun startPhoneSignedIn(user: String) {
        PreferenceReader(ApplicationProvider.getApplicationContext()).prefs.edit()
            .putString("auth_token", TestServer.buyVip(server, user)).commit()
        start(PhoneActivity::class.java)
        waitFor("Início")
        rule.onNodeWithText("Perfil").performClick()
    }

    /** The phone's support opens a ticket and answers it. */
    @Test
    @Config(qualifiers = "w1280dp-h900dp")
    fun phoneSupportOpensATicketAndAnswersIt() {
        startPhoneSignedIn("maria")
        waitFor("Maria Souza")
        waitUntil { rule.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() } // the page's list, below its header
        rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText("Suporte"))
        rule.onNodeWithText("Suporte").performClick()
        waitFor("Canal sem áudio")
        rule.onNodeWithText("Novo ticket").performClick()
        waitFor("Assunto")
        rule.onNodeWithText("Assunto").performTextInput("Legendas fora de sincronia")
        rule.onNodeWithText("Mensagem").performTextInput("No filme 201 as legendas atrasam.")
        rule.onNodeWithText("Enviar").performClick()
        waitFor("No filme 201 as legendas atrasam.")
        rule.onNodeWithText("Mensagem").performTextInput("Continua atrasando.")
        rule.onNodeWithText("Enviar").performClick()
        waitFor("Continua atrasando.")
        assertEquals("Legendas fora de sincronia", tickets("maria").last().getString("subject"))
    }

    /** A discount coupon lowers the PIX charge of the plan chosen from the account page. */
    @Test
    @Config(qualifiers = "w1280dp-h900dp")
    fun phonePixChargeIsLoweredByADiscountCoupon() {
        startPhoneSignedIn("maria")
        waitFor("Renovar / Trocar Plano")
        rule.onNodeWithText("Renovar / Trocar Plano").performClick()
        waitFor("VIP Mensal")
        rule.onAllNodesWithText("Assinar")[0].performClick()
        waitFor("Código PIX")
        // The plans page, sliding out, shows the same price until the transition ends.
        waitUntil { rule.onAllNodesWithText("R$ 19,90").fetchSemanticsNodes().size == 1 }
        rule.onNodeWithText("Cupom de desconto").performTextInput("DESCONTO20")
        rule.onNodeWithText("Aplicar cupom").performClick()
        waitFor("R$ 15,92")
    }

    /** A channel opened from the phone's home sets up the interstitial, and the ad manager's start asks the ad network for one ahead. */
    @Test
    @Config(qualifiers = "h2400dp") // the whole home on screen, down to the favourite channels
    fun phoneChannelPreloadsAnInterstitial() {
        PreferenceReader(ApplicationProvider.getApplicationContext()).prefs.edit()
            .putString("auth_token", TestServer.buyVip(server, "maria")).commit()
        start(PhoneActivity::class.java)
        waitFor("Notícias 24h")
        // A tap while the home's rows are still arriving may land beside the card: tapped again until the channel opened.
        waitUntil { AdManager.interstitial != null || runCatching { rule.onAllNodesWithText("Notícias 24h")[0].performClick() }.let { false } }
        assertTrue(AdManager.interstitial!!.loadRequests > 0)
    }

    @Test
    fun phoneOpensOnTheSplashAndGoesHome() {
        start(PhoneActivity::class.java)
        waitFor("Início")
    }
}
