/*
 * Runs the PIX payment screen and the support tickets against a ReplacementServer, signed in as
 * ana. wire() logs ana in with a direct HTTP call, gives her token to the app's prefs and builds
 * the app's ApiService and AuthTokenSource. The Compose clock is frozen, so only await() moves
 * time: each round it advances the main looper by a chosen step and the Compose clock by 50 ms.
 * The test also calls the server itself, as a second client of the account, to check effects the
 * app does not show, such as the VIP expiry.
 */
package unnamed

import android.app.Application
import android.os.Looper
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
import flix.gratis.security.NativeSecurity
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import replacement.server.ReplacementServer
import java.time.Duration

/** The PIX payment of a plan and the support tickets, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class PaymentSupportTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var server: ReplacementServer
    private lateinit var app: Application
    private lateinit var api: ApiService
    private lateinit var tokens: AuthTokenSource
    private lateinit var token: String

    @Before
    fun wire() {
        // The test moves the clocks itself (the PIX polling waits on the main looper's).
        rule.mainClock.autoAdvance = false
        server = ReplacementServer.start()
        app = ApplicationProvider.getApplicationContext()
        val prefs = AuthPrefs(app)
        val reader = PreferenceReader(app)
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(app, reader, prefs)).build()
        val converters = listOf(DefaultConverterFactory(0), JsonConverterFactory(com.google.gson.Gson()))
        api = RestClient(client, NativeSecurity.getApiBaseUrl().toHttpUrl(), converters, emptyList(), Platforms.callbackExecutor)
            .create(ApiService::class.java)
        tokens = AuthTokenSource(api, reader, prefs, app)
        // token is not yet set, so call() sends this login without an Authorization header;
        // data.token of the answer becomes the test's own token.
        token = JSONObject(call("auth/login", """{"username":"ana","password":"senha123"}""")).getJSONObject("data").getString("token")
        // The same token is stored as tv_token in the prefs the interceptor was built with, giving
        // the app ana's session too.
        prefs.putString("tv_token", token)
    }

    @After
    fun stop() {
        // Closes the screens a test showed before the server stops.
        TestScreens.closeAll()
        server.stop()
    }

    /** A call to the server of the test's own (another client of the account): GET, or POST of [json]. */
    private fun call(path: String, json: String? = null): String {
        val request = Request.Builder().url(server.baseUrl + path).apply {
            // The isInitialized guard is what lets wire()'s own login call run before the token
            // exists.
            if (::token.isInitialized) header("Authorization", "Bearer $token")
            if (json != null) post(json.toRequestBody("application/json".toMediaType()))
        }
        // A fresh OkHttpClient without the app's interceptor; use closes the response, and body!!
        // expects the server to answer with a body.
        return OkHttpClient().newCall(request.build()).execute().use { it.body!!.string() }
    }

    /** Runs the main looper and the frames until [done], moving the looper's time on by [step] ms each round. */
    private fun await(step: Long = 50, done: () -> Boolean) = rule.waitUntil(10_000) {
        // idleFor runs what the main looper has due within step ms of its time, then the frozen
        // Compose clock moves 50 ms; rule.waitUntil gives up after 10 000 ms of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
        rule.mainClock.advanceTimeBy(50)
        done()
    }

    @Test
    fun aPixChargeStaysPendingUntilTheServerMarksItPaidThenPaymentSucceeds() {
        val pix = PixRepository(ConfigRepository(api, tokens, DemoServerRepository(api, AuthPrefs(app), app)))
        lateinit var nav: NavHostController
        TestScreens.show {
            nav = rememberNavController()
            NavHost(nav, "plans") {
                composable("plans") {}
                composable("payment") { PaymentScreen(nav, 2, pix) }
                composable("payment_success") { PaymentSuccessScreen(nav) }
            }
        }
        // Navigation runs on the UI thread; "plans" stays below "payment" on the back stack.
        rule.runOnUiThread { nav.navigate("payment") }
        await { rule.onAllNodesWithText("Aguardando pagamento…").fetchSemanticsNodes().isNotEmpty() }
        // The charge is read from the repository's state; plan 2 is expected to cost 49.9.
        val charge = pix.pixState.value.pixData!!
        assertEquals(49.9, charge.amount, 0.001)
        await { rule.onAllNodesWithText(charge.qrCode).fetchSemanticsNodes().isNotEmpty() }
        // The QR payload must start with "000201" and contain the charge's id.
        assertTrue(charge.qrCode.startsWith("000201") && charge.id in charge.qrCode)
        // Copiar must put the exact payload on the system clipboard.
        rule.onNodeWithText("Copiar").performClick()
        val clipboard = androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>()
            .getSystemService(android.content.ClipboardManager::class.java)!!
        assertEquals(charge.qrCode, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Polled for a while, still pending: the app alone never makes it paid.
        var rounds = 0
        // rounds counts the await rounds; 8 rounds of half a poll interval each move the looper
        // through 4 full intervals, room for several polls.
        await(PIX_POLL_INTERVAL_MS / 2) { ++rounds == 8 }
        assertEquals("pending", pix.pixState.value.pixData!!.status)
        assertEquals("payment", nav.currentDestination?.route)
        assertTrue(JSONObject(call("auth/me")).getJSONObject("data").isNull("vipExpiresAt"))

        // Only the server marks the charge paid; with full-interval steps a following poll must
        // see it and navigate.
        server.markPaid(charge.id)
        await(PIX_POLL_INTERVAL_MS) { nav.currentDestination?.route == "payment_success" }
        await { rule.onAllNodesWithText("Pagamento confirmado!").fetchSemanticsNodes().isNotEmpty() }
        // The back stack must be plans then payment_success, so the payment screen was removed; it
        // is read on the UI thread.
        rule.runOnUiThread { assertEquals(listOf("plans", "payment_success"), nav.currentBackStack.value.mapNotNull { it.destination.route }) }
        // The server now reports a VIP expiry for ana.
        assertTrue(JSONObject(call("auth/me")).getJSONObject("data").getString("vipExpiresAt").isNotEmpty())
    }

    @Test
    fun aChargeForAPlanTheServerDoesNotSellShowsTheServersError() {
        val pix = PixRepository(ConfigRepository(api, tokens, DemoServerRepository(api, AuthPrefs(app), app)))
        // Plan 99 is not sold by the server, so its error text is shown and no charge is kept.
        TestScreens.show { PaymentScreen(rememberNavController(), 99, pix) }
        await { rule.onAllNodesWithText("Plano não encontrado").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(null, pix.pixState.value.pixData)
    }

    @Test
    fun aTicketSentAppearsInTheListAndOpensWithItsMessages() {
        // The ticket is created through the test's own call, before the repository and screen
        // exist, so the list must load it from the server.
        call("tickets", """{"subject":"Filme travando","message":"O filme para no meio."}""")
        val tickets = TicketsRepository(api, tokens, app)
        TestScreens.show { SupportScreen({}, tickets) }
        await { rule.onAllNodesWithText("Filme travando").fetchSemanticsNodes().isNotEmpty() }
        // Only the account's own tickets: another user's "Canal sem áudio" is not listed.
        assertEquals(listOf("Filme travando"), tickets.ticketsState.value.tickets.map { it.subject })
        // The ticket's status is shown as Aberto.
        await { rule.onAllNodesWithText("Aberto").fetchSemanticsNodes().isNotEmpty() }

        rule.onNodeWithText("Filme travando").performClick()
        await { rule.onAllNodesWithText("O filme para no meio.").fetchSemanticsNodes().isNotEmpty() }
        // The opened ticket shows its message and at least one node reading "Você".
        assertTrue(rule.onAllNodesWithText("Você").fetchSemanticsNodes().isNotEmpty())
    }
}
