package unnamed

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController

/**
 * The activities tests show screens in. An activity left composed (a spinner, a ticker) keeps the
 * main looper busy for every later test in the JVM, so showing a screen first destroys those of
 * earlier tests.
 */
object TestScreens {
    private val open = mutableListOf<ActivityController<ComponentActivity>>()

    fun show(content: @Composable () -> Unit): ComponentActivity {
        closeAll()
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        open += controller
        return controller.get().apply { setContent(content = content) }
    }

    fun closeAll() {
        // A destroyed activity keeps its composition: the screen is emptied first.
        open.forEach { runCatching { it.get().setContent {} }; runCatching { it.pause().stop().destroy() } }
        open.clear()
    }
}

/** What the tests ask the replacement server directly. */
object TestServer {
    /** Signs [user] in and returns the session token the server issues. */
    fun login(server: replacement.server.ReplacementServer, user: String, password: String = "senha123"): String {
        val body = """{"username":"$user","password":"$password"}""".toRequestBody("application/json".toMediaType())
        return OkHttpClient().newCall(Request.Builder().url(server.baseUrl + "auth/login").post(body).build()).execute().use {
            JSONObject(it.body!!.string()).getJSONObject("data").getString("token")
        }
    }

    /**
     * Buys [user] the monthly VIP plan as the app does (a PIX charge), then gives the bank's notice of its payment;
     * returns the session token.
     */
    fun buyVip(server: replacement.server.ReplacementServer, user: String, password: String = "senha123"): String {
        val token = login(server, user, password)
        val charge = Request.Builder().url(server.baseUrl + "payments/pix").header("Authorization", "Bearer $token")
            .post("""{"planId":1}""".toRequestBody("application/json".toMediaType())).build()
        server.markPaid(OkHttpClient().newCall(charge).execute().use {
            JSONObject(it.body!!.string()).getJSONObject("data").getString("id")
        })
        return token
    }
}
