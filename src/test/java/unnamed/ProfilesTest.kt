/*
 * Walks the TV and phone apps through their profile and TV-link screens under Robolectric,
 * checking results on screen and in what the ReplacementServer holds. start() closes any
 * TestScreens screen, turns the compose clock's auto-advance off and launches a real activity, so
 * every wait goes through waitUntil() or click(), which step the looper and the clock by hand. The
 * text helpers match nodes by substring, and field() matches by exact label on a node that takes
 * text input. tearDown() empties the started activity's content, destroys it and stops the server.
 */
package unnamed

import android.content.Intent
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import org.robolectric.annotation.Config
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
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
import replacement.server.ReplacementServer
import okhttp3.RequestBody.Companion.toRequestBody
import java.time.Duration

/** Profiles created, edited and deleted, the PIN, and the account's TVs, from each app's start. */
@RunWith(RobolectricTestRunner::class)
class ProfilesTest {
    @get:Rule val rule = createEmptyComposeRule()
    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private val server = ReplacementServer.start()
    private var started: ActivityController<*>? = null

    @After
    fun tearDown() {
        // A destroyed activity keeps its composition (TestScreens.closeAll): the screen is emptied first.
        runCatching { (started?.get() as androidx.activity.ComponentActivity).setContent {} }
        started?.pause()?.stop()?.destroy()
        server.stop()
    }

    private fun start(activity: Class<out android.app.Activity>) {
        // Screens left open through TestScreens are closed before a real activity takes over.
        TestScreens.closeAll()
        rule.mainClock.autoAdvance = false
        // setup() takes the activity to resumed; its compose clock stays manual from here on.
        started = Robolectric.buildActivity(activity, Intent(ApplicationProvider.getApplicationContext(), activity)).setup()
    }

    /**
     * Polls for up to 20 000 ms, each poll moving the looper and the compose clock 100 ms.
     */
    private fun waitUntil(done: () -> Boolean) = rule.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rule.mainClock.advanceTimeBy(100)
        done()
    }

    /** The account's profiles as the server holds them. */
    private fun profiles(token: String) = okhttp3.OkHttpClient().newCall(
        okhttp3.Request.Builder().url(server.baseUrl + "profiles").header("Authorization", "Bearer $token").build()
    ).execute().use { it.body!!.string() }

    private fun has(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = waitUntil { has(text) }
    /**
     * A text field whose text, its label included, equals [label] exactly.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))
    /** Clicks [text] once the screen has settled (a navigation's transition takes no input). */
    private fun click(text: String) {
        // Ten 100 ms steps, one second of looper and clock, let a screen transition finish before
        // the click.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); rule.mainClock.advanceTimeBy(100) }
        if (!has(text)) {
            // A scroll waits for a frame: the clock runs meanwhile (the profile list has no endless animation).
            rule.mainClock.autoAdvance = true
            // The finally puts the clock back to manual even when no node matches and the scroll
            // throws.
            try {
                rule.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(hasText(text))
            } finally {
                rule.mainClock.autoAdvance = false
            }
        }
        // Several nodes may carry the same text, so the first one is clicked.
        rule.onAllNodesWithText(text).onFirst().performClick()
    }

    @Test
    fun tvAccountWithoutProfilesCreatesOneWithPinRefusesAWrongPinAndReachesHome() {
        // Signed in before the activity starts, so it opens on the profile screen of an account
        // that has no profiles.
        AuthPrefs(ApplicationProvider.getApplicationContext()).putString("tv_token", TestServer.buyVip(server, "teste", "teste123"))
        start(TvMainActivity::class.java)
        waitFor("Adicionar Perfil")
        click("Adicionar Perfil")
        waitFor("Novo Perfil")
        field("Nome").performTextInput("Sala")
        field("PIN (Opcional, 4 dígitos)").performTextInput("1234")
        click("CRIAR")
        // Waits for the dialog to close and the new profile to be listed.
        waitUntil { has("Sala") && !has("Novo Perfil") }

        // The profile has a PIN, so choosing it asks for one.
        click("Sala")
        waitFor("PIN (4 dígitos)")
        field("PIN (4 dígitos)").performTextInput("0000")
        click("ENTRAR")
        waitFor("PIN incorreto")
        field("PIN (4 dígitos)").performTextInput("1234")
        click("ENTRAR")
        val tv = started!!.get() as TvMainActivity
        // The right PIN takes the TV's navigator to the tv_home route.
        waitUntil { tv.navigator?.currentBackStackEntry?.destination?.route == "tv_home" }
    }

    /** The phone app signed in as maria, VIP bought, on its account page; returns her token. */
    private fun phoneAccountPage(): String {
        val token = TestServer.buyVip(server, "maria")
        // The phone reads its token as auth_token from PreferenceReader's prefs, written before
        // the activity starts.
        PreferenceReader(ApplicationProvider.getApplicationContext()).prefs.edit().putString("auth_token", token).apply()
        start(PhoneActivity::class.java)
        waitFor("Perfil")
        click("Perfil")
        waitFor("Maria Souza")
        return token
    }

    @Test
    @Config(qualifiers = "h1400dp") // the whole profile list on screen: no scroll waits on the clock
    fun phoneManagesProfilesFromTheAccountPage() {
        val token = phoneAccountPage()
        click("Gerenciar Perfis")
        waitFor("Pedro")

        click("Adicionar Perfil")
        waitFor("Novo Perfil")
        field("Nome").performTextInput("Vovó")
        click("CRIAR")
        waitUntil { !has("Novo Perfil") }
        // The server keeps the new profile without a PIN and with an avatar URL seeded with its
        // name.
        assertTrue(profiles(token).contains(""""name":"Vovó","avatarUrl":"https://api.dicebear.com/7.x/avataaars/png?seed=Vovó","hasPin":false"""))

        // The list is read again after the save, as below.
        waitFor("Vovó")
        click("Vovó")
        waitFor("Editar Perfil")
        // Replaces the whole name, unlike performTextInput, which adds to it.
        field("Nome").performTextReplacement("Vovô")
        click("SALVAR")
        waitUntil { !has("Editar Perfil") }
        assertTrue(profiles(token).contains(""""name":"Vovô""""))

        // The list is read again from the server after the save: the new name shows once it has come back.
        waitFor("Vovô")
        click("Vovô")
        waitFor("EXCLUIR")
        click("EXCLUIR")
        waitFor("Excluir Perfil?")
        // The second EXCLUIR is the dialog's confirm button.
        click("EXCLUIR")
        waitUntil { !has("Excluir Perfil?") }
        // After a profile is created, renamed and deleted, the server holds exactly the account's
        // three starting profiles, in that order.
        assertEquals(listOf("Maria", "Pedro", "Infantil"), Regex(""""name":"([^"]+)"""").findAll(profiles(token)).map { it.groupValues[1] }.toList())
    }

    @Test
    fun phoneTvLinkPageMakesACodeAndUnlinksATvAfterAsking() {
        phoneAccountPage()
        click("Conectar TV")
        waitFor("Sala")
        // The button and the TVs are below the steps card: scrolled to first.
        rule.mainClock.autoAdvance = true
        rule.onNodeWithText("Gerar Código").performScrollTo().performClick()
        waitFor("Novo Código")
        // The remove button is an icon, found by content description after scrolling to it.
        rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasContentDescription("Remover"))
        rule.onNodeWithContentDescription("Remover").performClick()
        rule.mainClock.autoAdvance = false
        waitFor("Desvincular TV?")
        // Matches by text, so it reaches the dialog's button and not the icon, which carries
        // Remover only as a content description.
        click("Remover")
        waitFor("Nenhuma TV vinculada")
        // The server logged the delete for the linked TV.
        assertTrue(server.requests.contains("DELETE devices/tv-sala"))
    }

    @Test
    fun tvDemoAccountPairedBySessionCreatesAProfileAndLoadsTheDemoCatalogue() {
        start(TvMainActivity::class.java)
        waitFor("pair?session=")
        // The pairing code is whatever follows session= in the text shown.
        val code = rule.onNode(hasText("pair?session=", substring = true)).fetchSemanticsNode()
            .config[androidx.compose.ui.semantics.SemanticsProperties.Text].first().text.substringAfter("session=")
        // The phone, signed in to the demo account, authorizes the session.
        okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(server.baseUrl + "tv/session/$code/authorize")
            .header("Authorization", "Bearer " + TestServer.buyVip(server, "teste", "teste123"))
            .post(ByteArray(0).toRequestBody()).build()).execute().close()
        waitFor("Adicionar Perfil")
        // Pairing stored a device id for the TV.
        assertTrue(AuthPrefs(ApplicationProvider.getApplicationContext()).getString("tv_device_id") != null)
        click("Adicionar Perfil")
        waitFor("Novo Perfil")
        field("Nome").performTextInput("Sala")
        click("CRIAR")
        waitUntil { has("Sala") && !has("Novo Perfil") }
        click("Sala")
        // Choosing the profile starts loading the catalogue: any demo/ request other than the
        // account one counts.
        waitUntil { server.requests.any { it.startsWith("GET demo/") && !it.endsWith("/account") } }
    }
}
