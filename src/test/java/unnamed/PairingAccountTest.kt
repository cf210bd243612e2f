/*
 * Drives TV pairing, sign-in, device removal, profile PINs and sign-out through the app's view
 * models and Compose screens against a ReplacementServer started fresh for each test. wire()
 * builds the ApiService and AuthTokenSource on one OkHttp client whose AuthInterceptor shares the
 * AuthPrefs and PreferenceReader that the assertions read. Screens are shown through TestScreens
 * and waited on with until(), which pumps the main looper against a 10-second wall-clock deadline.
 * stop() closes every screen before the server stops.
 */
package unnamed

import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import flix.gratis.data.api.ApiService
import flix.gratis.data.api.AuthInterceptor
import flix.gratis.security.NativeSecurity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.test.StandardTestDispatcher
import kotlinx.coroutines.test.TestCoroutineScheduler
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import replacement.server.ReplacementServer

/** TV pairing, login and the account's devices against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class PairingAccountTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private lateinit var server: ReplacementServer
    private lateinit var context: Context
    private lateinit var prefs: AuthPrefs
    private lateinit var reader: PreferenceReader
    private lateinit var api: ApiService
    private lateinit var tokens: AuthTokenSource

    @Before
    fun wire() {
        server = ReplacementServer.start()
        context = ApplicationProvider.getApplicationContext()
        prefs = AuthPrefs(context)
        reader = PreferenceReader(context)
        val client = OkHttpClient.Builder().addInterceptor(AuthInterceptor(context, reader, prefs)).build()
        val converters = listOf(DefaultConverterFactory(0), JsonConverterFactory(com.google.gson.Gson()))
        api = RestClient(client, NativeSecurity.getApiBaseUrl().toHttpUrl(), converters, emptyList(), Platforms.callbackExecutor)
            .create(ApiService::class.java)
        // tokens shares api, reader and prefs with the test, so the tests expect sessions it saves
        // to show up in reader.authToken and prefs.
        tokens = AuthTokenSource(api, reader, prefs, context)
    }


    /** Shows [content]; the activity is destroyed after the test, so nothing of it stays composed for the next. */
    private fun show(content: @Composable () -> Unit) {
        TestScreens.show(content)
    }

    private fun close() {
        TestScreens.closeAll()
        // waitForIdle lets Compose settle after the screens close, before the next step or test
        // uses the rule.
        rule.waitForIdle()
    }

    @After
    fun stop() {
        // Closes the screens while the server is still up, then stops it.
        close()
        server.stop()
    }

    /** Runs the main looper and [tick] until [done] holds. */
    private fun until(tick: () -> Unit = {}, done: () -> Boolean) {
        // The deadline is wall-clock time, 10 000 ms from now; check throws IllegalStateException
        // with "timed out" once it passes. done() is asked first, so an already-true condition
        // returns without idling.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Runs what is posted to the main looper, then tick() may move virtual time; the 5 ms
            // sleep gives work on other threads, such as network calls, a chance to finish before
            // done() is asked again.
            shadowOf(Looper.getMainLooper()).idle()
            tick()
            Thread.sleep(5)
        }
    }

    /**
     * Logs in synchronously with the shared password and saves the returned token; data!! throws
     * if the login answer carries no data.
     */
    private fun signIn(user: String) = tokens.saveSession(runBlocking { api.login(flix.gratis.data.models.LoginRequest(user, "senha123")) }.data!!.token)

    @Test
    fun tvShowsACodeThePhoneAuthorizesAndThePollStoresTheToken() {
        // The view models' time is virtual here: the session's polling waits 4 s between checks.
        val time = TestCoroutineScheduler()
        // Dispatchers.Main now runs on the virtual scheduler, so the view models' delays pass only
        // when tick() advances it.
        Dispatchers.setMain(StandardTestDispatcher(time))
        // Each tick advances 500 virtual ms and runs what is due, so the 4 s poll wait passes
        // after 8 ticks.
        val tick = { time.advanceTimeBy(500); time.runCurrent() }
        val tv = TvPairingViewModel(api, prefs, context)
        show {
            WindowInsetsHelper.InsetsScreen({}, tv)
        }
        // Waits, advancing virtual time, until the TV screen shows its pairing link.
        until(tick) { rule.onAllNodes(hasText("pair?session=", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        val link = rule.onNode(hasText("pair?session=", substring = true)).fetchSemanticsNode()
            .config[SemanticsProperties.Text].first().text
        // The session code is whatever follows "session=", e.g. "…/pair?session=X" gives "X"; the
        // screen must also show that code on its own.
        val code = link.substringAfter("session=")
        rule.onNodeWithText(code).assertExists()
        // Closes the TV screen only; the tv view model and its polling keep running on the virtual
        // scheduler.
        close()

        // The phone side signs in as maria after TestServer.buyVip, whose return value is saved as
        // the session token.
        tokens.saveSession(TestServer.buyVip(server, "maria"))
        val phone = SessionViewModel(api, tokens, context)
        phone.authorize(code)
        until(tick) { phone.state.value.message != null }
        assertEquals("TV conectada com sucesso!", phone.state.value.message)

        // The TV's own poll, still driven by tick, must see the authorization and store tv_token
        // and the username.
        until(tick) { tv.uiState.value is TvPairingState.Authenticated }
        val token = prefs.getString("tv_token")
        assertNotNull(token)
        assertEquals("maria", prefs.getString("username"))
        // Logging the phone's session out must not affect the TV: verifying its token afterwards
        // still gives Authorized.
        tokens.logout()
        runBlocking { tv.verifyPairing(token!!) }
        assertEquals(TvPairingState.Authorized, tv.uiState.value)
        // Restores Dispatchers.Main after the virtual scheduler was installed.
        Dispatchers.resetMain()
    }

    @Test
    fun wrongExpiredAndPlanlessCodesGiveTheirMessages() {
        val tv = TvPairingViewModel(api, prefs, context)
        // A code the server never issued gives the invalid-or-expired error.
        runBlocking { pairDevice(tv, "000000") }
        assertEquals(TvPairingState.Error("Código inválido ou expirado"), tv.uiState.value)

        signIn("maria")
        val phone = SessionViewModel(api, tokens, context)
        phone.generateCode()
        until { phone.code.value != null }
        val start = server.clock()
        // The server's clock now reads 11 minutes past the code's creation, so the freshly
        // generated code must count as expired and give the same error as an unknown one.
        server.clock = { start + 11 * 60_000 }
        runBlocking { pairDevice(tv, phone.code.value!!) }
        assertEquals(TvPairingState.Error("Código inválido ou expirado"), tv.uiState.value)

        signIn("ana")
        phone.generateCode()
        // phone.code still holds maria's earlier code, so waiting for it to be non-null could end
        // at once; waiting for loading to finish lets ana's new code arrive first.
        until { !phone.state.value.isLoading }
        runBlocking { pairDevice(tv, phone.code.value!!) }
        // ana has no active VIP plan, so pairing yields PlanRequired and no tv_token is stored.
        assertEquals(TvPairingState.PlanRequired("Sua conta não possui um plano VIP ativo"), tv.uiState.value)
        assertEquals(null, prefs.getString("tv_token"))
    }

    @Test
    fun loginRefusesABadPasswordAndSignsInWithTheRightOne() {
        val vm = LoginViewModel(api, tokens)
        var signedIn = false
        show {
            AccountFormRoutes.LoginRoute(rememberNavController(), vm) { signedIn = true }
        }
        // Tapping ENTRAR with both fields empty must show the fill-in message.
        rule.onNodeWithText("ENTRAR").performClick()
        rule.onNodeWithText("Preencha email e senha").assertExists()
        // Logins go through vm.login directly rather than the text fields; the wrong password must
        // show its message, leave signedIn false and store no token.
        vm.login("maria@exemplo.com", "errada") { signedIn = true }
        until { rule.onAllNodesWithText("Usuário ou senha incorretos").fetchSemanticsNodes().isNotEmpty() }
        assertFalse(signedIn)
        assertEquals(null, reader.authToken)

        vm.login("maria@exemplo.com", "senha123") { signedIn = true }
        // Waits for both the success callback and the end of loading before checking that a token
        // was stored.
        until { signedIn && !vm.state.value.isLoading }
        assertNotNull(reader.authToken)
    }

    @Test
    fun aLinkedTvIsUnlinked() {
        signIn("maria")
        val vm = DeviceViewModel(context, tokens)
        show {
            DevicesRoutes.DevicesRoute(rememberNavController(), vm)
        }
        // maria's account is expected to start with one TV named Sala.
        until { rule.onAllNodesWithText("Sala").fetchSemanticsNodes().isNotEmpty() }
        // Two nodes carry "Remover": the row's icon, found by content description, opens the
        // confirm dialog, and the dialog's button, found by text, confirms it.
        rule.onNodeWithContentDescription("Remover").performClick()
        rule.onNodeWithText("Desvincular TV?").assertExists()
        rule.onNodeWithText("Remover").performClick()
        until { rule.onAllNodesWithText("Nenhuma TV vinculada").fetchSemanticsNodes().isNotEmpty() }
        // The device list fetched again from the server must also be empty, not only the screen.
        assertTrue(runBlocking { tokens.getDevices() }.getOrThrow().isEmpty())
    }

    @Test
    fun aPinProfileRefusesAWrongPinAndOpensWithTheRightOne() {
        signIn("maria")
        val vm = ProfileRepository(tokens, api, ContentState(), context)
        var opened = false
        show {
            ProfileSelectionScreen(vm, false) { opened = true }
        }
        until { rule.onAllNodesWithText("Pedro").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Maria").assertExists()
        // Pedro is the profile guarded by a PIN; a wrong one must set an error containing "PIN
        // incorreto" and leave the profile unopened.
        rule.onNodeWithText("Pedro").performClick()
        rule.onNodeWithText("PIN (4 dígitos)").performTextInput("0000")
        rule.onNodeWithText("ENTRAR").performClick()
        until { vm.state.value.error != null }
        // The error itself is the assertion message, so a failure shows what was returned.
        assertTrue(vm.state.value.error!!, vm.state.value.error!!.contains("PIN incorreto"))
        assertFalse(opened)

        rule.onNodeWithText("PIN (4 dígitos)").performTextInput("1234")
        rule.onNodeWithText("ENTRAR").performClick()
        // The right PIN opens the profile and the PIN field goes away.
        until { opened }
        rule.onNodeWithText("PIN (4 dígitos)").assertDoesNotExist()
    }

    @Test
    fun theAccountPageSignsOutOnlyAfterTheConfirmation() {
        signIn("maria")
        val vm = UserViewModel(tokens)
        show {
            val nav = rememberNavController()
            // The NavHost pairs the account screen with a placeholder login destination, so
            // reaching "Tela de login" proves the sign-out navigated.
            NavHost(nav, "profile") {
                composable("profile") { AccountScreen(nav, vm) }
                composable("login") { androidx.compose.material3.Text("Tela de login") }
            }
        }
        until { rule.onAllNodesWithText("Maria Souza").fetchSemanticsNodes().isNotEmpty() }
        // The sign-out button may be off screen, so it is scrolled into view in the scrollable
        // container before each tap.
        val signOut = { rule.onNode(hasScrollAction()).performScrollToNode(hasText("Sair da conta")); rule.onNodeWithText("Sair da conta").performClick() }
        signOut()
        // Cancelling must keep the session: the token is still stored.
        rule.onNodeWithText("Cancelar").performClick()
        assertNotNull(reader.authToken)
        signOut()
        rule.onNodeWithText("Confirmar").performClick()
        until { rule.onAllNodesWithText("Tela de login").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(null, reader.authToken)
    }
}
