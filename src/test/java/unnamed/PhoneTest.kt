package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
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
    private var started: ActivityController<PhoneActivity>? = null

    @After
    fun tearDown() {
        started?.pause()?.stop()?.destroy()
        server.stop()
    }

    private fun start(link: String? = null): PhoneActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), PhoneActivity::class.java)
        link?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        TestScreens.closeAll()
        rule.mainClock.autoAdvance = false
        return Robolectric.buildActivity(PhoneActivity::class.java, intent).setup().also { started = it }.get()
    }

    /** Lets the app's clock run (its delays and animations) until [done]. */
    private fun waitUntil(done: () -> Boolean) = rule.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rule.mainClock.advanceTimeBy(100)
        done()
    }

    private fun waitFor(text: String) = waitUntil { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    private fun seen(text: String) = rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()

    private fun tap(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()

    private fun type(field: String, value: String) = rule.onNode(hasSetTextAction() and hasText(field)).performTextReplacement(value)

    /** Signs [user] in from the home's "Perfil" tab, as a user does; ends on the profile choice. */
    private fun signIn(user: String, password: String = "senha123") {
        waitFor("Perfil")
        tap("Perfil")
        waitFor("Fazer Login")
        tap("Fazer Login")
        waitFor("ENTRAR")
        type("Email", user)
        type("Senha", password)
        tap("ENTRAR")
    }

    @Test
    fun signedOutTheProfileTabOffersSignInWhichChecksItsFieldsAndLeadsThroughProfilesHome() {
        start()
        waitFor("Perfil")
        tap("Perfil")
        waitFor("Fazer Login")
        assertTrue(!seen("invalid_token") && !seen("Tentar Novamente"))
        tap("Fazer Login")
        waitFor("ENTRAR")
        tap("ENTRAR")
        waitFor("Preencha email e senha")
        type("Email", "maria")
        type("Senha", "errada")
        tap("ENTRAR")
        waitFor("Usuário ou senha incorretos")
        type("Senha", "senha123")
        tap("ENTRAR")
        waitFor("Pedro")
        tap("Maria")
        waitFor("Recomendados para Você")
    }

    @Test
    fun hiltBuildsThePlansAndPixViewModels() {
        val phone = start()
        waitFor("Início")
        val models = ViewModelProvider(phone)
        assertEquals(SubscriptionRepository::class.java, models[SubscriptionRepository::class.java].javaClass)
        assertEquals(PixRepository::class.java, models[PixRepository::class.java].javaClass)
    }
}
