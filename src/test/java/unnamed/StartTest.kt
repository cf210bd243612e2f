package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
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
        started = Robolectric.buildActivity(activity, intent).setup()
    }

    /** Lets the app's clock run (its delays and animations) until [text] shows. */
    private fun waitFor(text: String) = rule.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rule.mainClock.advanceTimeBy(100)
        rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty()
    }

    @Test
    fun tvOpensOnTheSplashAndSendsAnUnpairedTvToPairing() {
        start(TvMainActivity::class.java, "telamax://movie/201")
        waitFor("Conectar TV")
    }

    @Test
    fun phoneOpensOnTheSplashAndGoesHome() {
        start(PhoneActivity::class.java)
        waitFor("Início")
    }
}
