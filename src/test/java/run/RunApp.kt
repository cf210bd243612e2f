package run

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import flix.gratis.tv.TvMainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import replacement.server.ReplacementServer
import unnamed.PhoneActivity
import unnamed.TestServer
import unnamed.AuthPrefs
import java.io.File
import java.time.Duration

/**
 * Runs one of the two apps, as its launcher starts it, on the replacement server, and writes what the screen
 * ends on: its texts to target/run/<app>.txt and a picture to target/run/<app>.png. Not one of the tests
 * (surefire's default names don't match it); started by README's run commands:
 *   -Drun.user=maria         the TV is paired with that account first
 *   -Drun.link=telamax://…   the link the activity is started with
 *   -Drun.keys=DPAD_DOWN,…   key presses after the screens settle
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @get:Rule val rule = createEmptyComposeRule()

    /** The TV app at a TV's size (a 1080p screen at xhdpi). */
    @Test @Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
    fun tv() = run(TvMainActivity::class.java, "tv")

    @Test fun phone() = run(PhoneActivity::class.java, "phone")

    private fun run(activity: Class<out android.app.Activity>, name: String) {
        val server = ReplacementServer.start()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        System.getProperty("run.user")?.let { user ->
            AuthPrefs(context).putString("tv_token", TestServer.login(server, user))
        }
        val intent = Intent(context, activity)
        System.getProperty("run.link")?.let { intent.data = Uri.parse(it) }
        rule.mainClock.autoAdvance = false
        // Keys as a remote sends them: out of touch mode from the start (as a TV starts), the screen focused.
        val keys = System.getProperty("run.keys")
        if (keys != null) InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val started = Robolectric.buildActivity(activity, intent).setup()
        settle()
        started.get().window.decorView.requestFocus()
        keys?.split(',')?.filter { it.isNotBlank() }?.forEach { key ->
            val code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim())
            started.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
            started.get().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            settle()
        }
        val out = File("target/run").apply { mkdirs() }
        val texts = rule.onAllNodes(isRoot()).fetchSemanticsNodes().flatMap { root ->
            generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten()
                .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        }
        File(out, "$name.txt").writeText(texts.joinToString("\n") + "\n")
        val screen = started.get().window.decorView
        val picture = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(picture))
        File(out, "$name.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("run: ${texts.size} texts on the screen; target/run/$name.txt and $name.png written")
        started.pause().stop().destroy()
        server.stop()
    }

    /** Lets the server's answers and the screens' animations come in (a few seconds of the app's clock). */
    private fun settle() = repeat(100) {
        Thread.sleep(30)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        rule.mainClock.advanceTimeBy(100)
    }
}
