/*
 * Drives PhoneActivity end to end on a 400×800 dp screen against a ReplacementServer created with
 * each test instance. It covers sign-up and sign-in from the Perfil tab, series filtering, search,
 * the account page, the guide's live player, TV pairing through a link, PIX payment and coupons.
 * start() launches the activity, optionally through a VIEW intent carrying a link, with the
 * Compose clock frozen, and waitUntil() moves the main looper and the Compose clock 100 ms per
 * round so the app's delays and animations advance. signIn, signedInHome and
 * plansOfAnExpiredAccount chain the text-based helpers into paths several tests share; tearDown
 * takes the activity down before the server stops.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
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

/** The phone app at a phone's size, started as its launcher (or a link) starts it, on the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class PhoneTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val server = ReplacementServer.start()
    /**
     * Set by start(), so tearDown can pause, stop and destroy the activity; null if a test never
     * started it.
     */
    private var started: ActivityController<PhoneActivity>? = null

    @After
    fun tearDown() {
        started?.pause()?.stop()?.destroy()
        server.stop()
    }

    private fun start(link: String? = null): PhoneActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), PhoneActivity::class.java)
        // With a link the intent becomes ACTION_VIEW on that URI, as a browser or another app
        // would open it.
        link?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        // Screens left open through TestScreens are closed first, and the Compose clock is frozen
        // before the activity is set up.
        TestScreens.closeAll()
        rule.mainClock.autoAdvance = false
        // setup() takes the activity through create, start and resume; the controller is kept for
        // tearDown.
        return Robolectric.buildActivity(PhoneActivity::class.java, intent).setup().also { started = it }.get()
    }

    /** Lets the app's clock run (its delays and animations) until [done]. */
    private fun waitUntil(done: () -> Boolean) = rule.waitUntil(20_000) {
        // Each round runs what the looper has due within 100 ms of its time and moves the Compose
        // clock 100 ms; rule.waitUntil gives up after 20 000 ms of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rule.mainClock.advanceTimeBy(100)
        done()
    }

    /**
     * Substring match, so text inside a longer label counts.
     */
    private fun waitFor(text: String) = waitUntil { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun seen(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    /**
     * Exact-text match; fails if no node or more than one node carries that text.
     */
    private fun tap(text: String) = rule.onNodeWithText(text).performClick()

    /** Taps the home's top tab [label], scrolling the tabs to it first. */
    private fun tab(label: String) = rule.onNodeWithText(label).performScrollTo().performClick()

    /**
     * Picks the editable node that also carries field as text and replaces its whole content, so
     * earlier input is dropped.
     */
    private fun type(field: String, value: String) = rule.onNode(hasSetTextAction() and hasText(field)).performTextReplacement(value)

    /** Signs [user] in from the home's "Perfil" tab, as a user does; ends on the profile choice. */
    private fun signIn(user: String, password: String = "senha123") {
        waitFor("Perfil")
        tab("Perfil")
        waitFor("Fazer Login")
        tap("Fazer Login")
        waitFor("ENTRAR")
        type("Email", user)
        type("Senha", password)
        // Ends right after tapping ENTRAR; callers wait for what the next screen shows.
        tap("ENTRAR")
    }

    @Test
    fun signedOutTheProfileTabCreatesAnAccountWhichThenSignsIn() {
        start()
        waitFor("Perfil")
        tab("Perfil")
        waitFor("Criar Conta")
        tap("Criar Conta")
        waitFor("Nome de usuário")
        type("Nome de usuário", "bia_2")
        type("Email", "bia@exemplo.com")
        type("Senha", "senha123")
        // More than one node reads "Criar Conta"; the last one found is clicked.
        rule.onAllNodes(hasText("Criar Conta")).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        waitFor("Sua conta foi criada com sucesso!")
        // Back on the account page (once the form has gone), which offers the sign-in.
        tap("Fazer Login")
        // Waits until the success message is gone before looking for the sign-in again.
        waitUntil { !seen("Sua conta foi criada") }
        waitFor("Fazer Login")
        tap("Fazer Login")
        waitFor("ENTRAR")
        type("Email", "bia@exemplo.com")
        type("Senha", "senha123")
        tap("ENTRAR")
        // The new account's sign-in is expected to end on the profile choice offering Adicionar
        // Perfil.
        waitFor("Adicionar Perfil")
    }

    @Test
    fun signedOutTheProfileTabOffersSignInWhichChecksItsFieldsAndLeadsThroughProfilesHome() {
        start()
        waitFor("Perfil")
        tab("Perfil")
        waitFor("Fazer Login")
        // Signed out, the tab must show neither a token error nor a retry.
        assertTrue(!seen("invalid_token") && !seen("Tentar Novamente"))
        tap("Fazer Login")
        waitFor("ENTRAR")
        // ENTRAR with empty fields must show the fill-in message.
        tap("ENTRAR")
        waitFor("Preencha email e senha")
        // The username goes into the Email field and is expected to sign in as maria.
        type("Email", "maria")
        type("Senha", "errada")
        tap("ENTRAR")
        waitFor("Usuário ou senha incorretos")
        // Only the password is replaced; the Email field keeps "maria".
        type("Senha", "senha123")
        tap("ENTRAR")
        // The profile choice shows Pedro; picking Maria leads to the home.
        waitFor("Pedro")
        tap("Maria")
        waitFor("Recomendados para Você")
    }

    /** maria, VIP bought, signed in as her profile Maria, on the home. */
    private fun signedInHome() {
        // VIP is bought on the server before the app starts, so maria's account has an active plan
        // from the first screen on.
        TestServer.buyVip(server, "maria")
        start()
        signIn("maria")
        waitFor("Pedro")
        tap("Maria")
        waitFor("Recomendados para Você")
    }

    @Test
    fun thePhonesSeriesShowOnlyTheCategoryChosenInThePicker() {
        signedInHome()
        tab("Séries")
        waitFor("Hospital Central")
        waitFor("República de Amigos")
        tap("Categoria: Todos")
        waitFor("Concluir")
        tap("Humor")
        tap("Concluir")
        // Choosing Humor must remove Hospital Central and keep República de Amigos, with the
        // picker's label showing the chosen category.
        waitUntil { !seen("Hospital Central") }
        assertTrue(seen("Categoria: Humor") && seen("República de Amigos"))
    }

    @Test
    fun thePhonesSearchTabFindsASeriesWhoseCardOpensItsPage() {
        signedInHome()
        tab("Buscar")
        waitFor("Dica de pesquisa")
        // A single node accepts text here; the search is submitted through the IME action.
        rule.onNode(hasSetTextAction()).performTextReplacement("hospital")
        rule.onNode(hasSetTextAction()).performImeAction()
        waitFor("Hospital Central")
        tap("Hospital Central")
        // The series page is expected to show Plantão.
        waitFor("Plantão")
    }

    /** The phone's video player, once a screen shows one. */
    private fun player(): androidx.media3.common.Player? {
        // Depth-first through the view tree: the view itself if it is a PlayerView, else the first
        // match among its children in order.
        fun find(v: android.view.View): androidx.media3.ui.PlayerView? = v as? androidx.media3.ui.PlayerView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Null until an activity is started, or while no PlayerView is in its window.
        return started?.get()?.window?.decorView?.let(::find)?.player
    }

    @Test
    fun theAccountPageShowsTheAccountAndLeadsToDownloads() {
        signedInHome()
        tab("Perfil")
        waitFor("maria@exemplo.com")
        assertTrue(seen("Maria Souza") && seen("Editar Perfil"))
        tap("Downloads")
        // Downloads is empty for this account.
        waitFor("Nenhum download")
    }

    @Test
    fun theGuidesProgrammeOnAirPlaysItsChannel() {
        signedInHome()
        tab("Guia")
        waitFor("AO VIVO")
        // The first programme marked AO VIVO is tapped.
        rule.onAllNodes(hasText("AO VIVO", substring = true))[0].performClick()
        waitUntil { player()?.currentMediaItem != null }
        // The player's current item must stream from the server's media/live/ path.
        assertTrue(player()!!.currentMediaItem!!.localConfiguration!!.uri.toString().startsWith(server.baseUrl + "media/live/"))
    }

    /** A call to the server as the TV makes it: GET, or POST of [json]. */
    private fun tvCall(path: String, json: String? = null): org.json.JSONObject {
        val request = okhttp3.Request.Builder().url(server.baseUrl + path)
        if (json != null) request.post(json.toRequestBody("application/json".toMediaType()))
        // Sends no Authorization header, as a TV that is not yet paired; the answer's data object
        // is returned.
        return okhttp3.OkHttpClient().newCall(request.build()).execute().use { org.json.JSONObject(it.body!!.string()) }.getJSONObject("data")
    }

    @Test
    fun theTvsPairingLinkOpensTheLinkOnThePhoneWhichAuthorizesTheSessionAndTheTvGetsItsToken() {
        // The TV opens a session on the server and gets its code first.
        val session = tvCall("tv/session", """{"deviceId":"tv-sala","deviceName":"TV da Sala"}""").getString("code")
        // The phone is signed in to maria's account; the TV's link is opened with it.
        PreferenceReader(ApplicationProvider.getApplicationContext()).prefs.edit().putString("auth_token", TestServer.buyVip(server, "maria")).commit()
        val link = "https://${flix.gratis.security.NativeSecurity.getCertPinningDomain()}/pair?session=$session"
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Resolving a browsable VIEW intent for the link checks that the manifest routes it to
        // PhoneActivity, not only that the activity can handle it when started directly.
        val opener = context.packageManager.resolveActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE), 0)
        assertEquals(PhoneActivity::class.java.name, opener!!.activityInfo.name)
        start(link)
        // The phone shows the session code taken from the link.
        waitFor(session)
        // More than one node reads Conectar TV; the last one found is clicked.
        rule.onAllNodes(hasText("Conectar TV")).let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        waitFor("TV conectada com sucesso!")
        val answer = tvCall("tv/session/$session")
        // The server, asked as the TV, must report the session AUTHORIZED with a non-empty token.
        assertEquals("AUTHORIZED", answer.getString("status"))
        assertTrue(answer.getString("token").isNotEmpty())
    }

    /** joao's plan has run out: home sends him to vip_blocked, whose "Ver Planos" opens the plans. */
    private fun plansOfAnExpiredAccount() {
        start()
        signIn("joao")
        waitFor("João")
        tap("João")
        waitFor("Ver Planos")
        tap("Ver Planos")
        waitFor("Tenho um cupom")
    }

    @Test
    fun aPlanChosenIsPaidByPixWhichStaysPendingUntilTheServersNotice() {
        plansOfAnExpiredAccount()
        waitFor("VIP Família")
        // The second Assinar button on the plans page starts a PIX charge.
        rule.onAllNodes(hasText("Assinar"))[1].performClick()
        waitFor("Aguardando pagamento…")
        val code = rule.onNode(hasText("000201", substring = true)).fetchSemanticsNode()
            .config[androidx.compose.ui.semantics.SemanticsProperties.Text].single().text
        // The charge's id is the code's transaction id (field 62, sub-field 05).
        val charge = Regex("62\\d{2}05(\\d{2})").find(code)!!.let { m -> code.substring(m.range.last + 1).take(m.groupValues[1].toInt()) }
        // 20 rounds of a quarter poll interval each move the looper through 5 intervals, during
        // which the charge must stay pending.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PIX_POLL_INTERVAL_MS / 4)); rule.mainClock.advanceTimeBy(100) }
        assertTrue(seen("Aguardando pagamento…") && seen("R$ 49,90"))
        // Once the server marks the charge paid, a later poll must show the confirmation.
        server.markPaid(charge)
        waitFor("Pagamento confirmado!")
    }

    @Test
    fun aValidCouponIsRedeemedAndAnUnknownOneRefused() {
        // The coupon exists only because the test adds it, with the value 7.
        server.addCoupon("BEMVINDO7", 7)
        plansOfAnExpiredAccount()
        tap("Tenho um cupom")
        waitFor("Resgatar Cupom VIP")
        // An unknown code is refused with Cupom inválido.
        rule.onNode(hasSetTextAction()).performTextReplacement("NAOEXISTE")
        tap("Resgatar")
        waitFor("Cupom inválido")
        // The lowercase entry is expected to redeem the coupon added in upper case.
        rule.onNode(hasSetTextAction()).performTextReplacement("bemvindo7")
        tap("Resgatar")
        waitFor("Cupom resgatado!")
    }


}
