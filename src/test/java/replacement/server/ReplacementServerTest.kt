/*
 * Checks the replacement server's TV pairing, PIX payment and VIP expiry rules by calling it over
 * HTTP with OkHttp. Each test gets a new server, which stop shuts down after the test. call sends
 * one request, keeps its HTTP status in code and returns the body as a JSON object. Expiry is
 * reached by swapping server.clock for a function that returns a later time, rather than by
 * waiting.
 */
package replacement.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.TestServer

/** Under Robolectric like every test that runs app or server code: a plain JVM would load android.* from android-all. */
@RunWith(RobolectricTestRunner::class)
class ReplacementServerTest {
    /**
     * JUnit builds a new instance for each test method, so each test starts its own server.
     */
    private val server = ReplacementServer.start()
    private val client = OkHttpClient()
    /**
     * This holds the status of the latest call only, so every check of it must come right after
     * the call it checks.
     */
    private var code = 0

    @After fun stop() = server.stop()

    private fun call(method: String, path: String, token: String? = null, body: String? = null): JsonObject {
        val req = Request.Builder().url(server.baseUrl + path)
            .method(method, body?.toRequestBody() ?: if (method == "POST") "".toRequestBody() else null)
        token?.let { req.header("Authorization", "Bearer $it") }
        client.newCall(req.build()).execute().use {
            code = it.code
            // A body that is not a JSON object makes the parse throw, and the test fails.
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    private fun login(user: String) =
        call("POST", "auth/login", body = """{"email":"$user","password":"senha123"}""")["data"].asJsonObject["token"].asString

    private fun JsonObject.data() = this["data"].asJsonObject

    @Test fun tvSessionIsAuthorizedByThePhoneAndExpiresOtherwise() {
        val session = call("POST", "tv/session", body = """{"deviceId":"tv-1","deviceName":"Quarto"}""").data()["code"].asString
        assertEquals("PENDING", call("GET", "tv/session/$session").data()["status"].asString)

        call("POST", "tv/session/$session/authorize", TestServer.buyVip(server, "maria"))
        val status = call("GET", "tv/session/$session").data()
        assertEquals("AUTHORIZED", status["status"].asString)
        assertEquals("maria", status["user"].asJsonObject["username"].asString)
        // The device id goes in the query, and the TV's token is sent as the bearer.
        val verified = call("POST", "tv/verify?deviceId=tv-1", status["token"].asString).data()
        assertEquals(true, verified["authorized"].asBoolean)

        val late = call("POST", "tv/session").data()["code"].asString
        val start = server.clock()
        // Six minutes after the session's creation is past its lifetime, so it reads EXPIRED, and
        // authorizing it then answers 400.
        server.clock = { start + 6 * 60_000 }
        assertEquals("EXPIRED", call("GET", "tv/session/$late").data()["status"].asString)
        call("POST", "tv/session/$late/authorize", login("maria@exemplo.com"))
        assertEquals(400, code)
    }

    @Test fun pairingCodeTypedOnTheTvGivesATokenOnce() {
        val pairCode = call("POST", "tv/codes", TestServer.buyVip(server, "maria")).data()["code"].asString
        val pair = """{"code":"$pairCode","deviceId":"tv-2","deviceName":"Cozinha"}"""
        val paired = call("POST", "tv/pair", body = pair).data()
        assertEquals(false, paired["isDemo"].asBoolean)
        call("POST", "tv/verify?deviceId=tv-2", paired["token"].asString)
        assertEquals(200, code)
        // Sending the same code a second time answers 400, because a pairing code gives a token
        // only once.
        call("POST", "tv/pair", body = pair)
        assertEquals(400, code)
    }

    @Test fun pixChargeStaysUnpaidUntilMarkedAndVipThenRunsOut() {
        val joao = login("joao@exemplo.com")
        assertEquals("subscription_expired", call("GET", "stream/vod/201", joao)["error"].asString)
        assertEquals(403, code)
        assertEquals("subscription_required", call("GET", "stream/vod/201", login("ana@exemplo.com"))["error"].asString)
        call("POST", "tv/verify?deviceId=x", "not-a-token")
        assertEquals(401, code)

        // The charge takes the account token in its JSON body, not in a header.
        val charge = call("POST", "payments/pix", body = """{"planId":1,"token":"$joao"}""").data()
        val id = charge["id"].asString
        assertEquals("pending", call("GET", "payments/pix/$id", joao).data()["status"].asString)
        call("GET", "stream/vod/201", joao)
        assertEquals(403, code)

        // Until the charge is marked paid, it stays pending and the stream keeps answering 403.
        server.markPaid(id)
        assertEquals("paid", call("GET", "payments/pix/$id", joao).data()["status"].asString)
        assertEquals(true, call("GET", "stream/vod/201", joao)["url"].asString.endsWith("media/vod/201.mkv"))
        val pairCode = call("POST", "tv/codes", joao).data()["code"].asString
        val tv = call("POST", "tv/pair", body = """{"code":"$pairCode","deviceId":"tv-3"}""").data()["token"].asString
        assertEquals(29, call("POST", "tv/verify?deviceId=tv-3", tv).data()["daysRemaining"].asInt)

        val start = server.clock()
        // Forty days on from the payment's clock the VIP has run out, so verify answers 403 with
        // the renewal message.
        server.clock = { start + 40 * 86_400_000L }
        val expired = call("POST", "tv/verify?deviceId=tv-3", tv)
        assertEquals(403, code)
        assertEquals("Sua assinatura expirou. Renove seu plano VIP pelo app no celular.", expired["error"].asString)
    }
}
