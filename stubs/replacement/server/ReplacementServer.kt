/*
 * Stands in for the app's own backend (the REST server behind ApiService, SportsApi, StreamApi and TvGuideApi, and the
 * demo IPTV catalogue), which can't be had. It serves the plain REST shape of the project notes from data.json beside
 * this file: accounts with a stored VIP expiry date, TV pairing by code or by a session the phone authorizes, tokens
 * and sessions that expire, catalogue and EPG (programme times follow the clock), sports, plans, PIX charges, coupons,
 * profiles, devices and tickets. Media are a tone with a subtitle track that the server itself writes (Matroska) and solid-colour PNG art.
 */
package replacement.server

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID
import javax.imageio.ImageIO

/** An answer other than 200: sent as `{"success":false,"error":error}`. */
class HttpFail(val code: Int, val error: String) : RuntimeException(error)

/**
 * A REST server held entirely in memory: each request goes through the synchronized handle, which
 * tries the route groups in turn over the JSON tree read from data.json. Every change made through
 * the routes lives only as long as this object and is never written back to the file. The
 * constructor is private, so an instance is made only through start().
 */
class ReplacementServer private constructor() {
    /** Milliseconds now; a test moves it on to make codes, sessions and charges expire. */
    @Volatile var clock: () -> Long = System::currentTimeMillis
    /**
     * Set by start() once the port is known; reading it earlier throws. It prefixes art, media,
     * licence and demo URLs, and replaces "{base}" in every JSON answer.
     */
    lateinit var baseUrl: String
        private set

    /**
     * Parsed once. The `!!` throws when the resource is missing, so the server can't start without
     * it. Routes change this tree in place.
     */
    private val db = JsonParser.parseReader(
        ReplacementServer::class.java.getResourceAsStream("data.json")!!.reader()
    ).asJsonObject
    private val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val zone = ZoneId.systemDefault()
    /**
     * Text form used for lastAccess, createdAt, reset requests and EPG start and end.
     */
    private val stamp = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    /**
     * Read from the real clock, not `clock`: kick-off times are fixed from this moment, while
     * match minutes follow now().
     */
    private val startedAt = System.currentTimeMillis()
    /**
     * Loopback only. Port 0 lets the system choose a free port, and backlog 0 leaves the queue
     * length to the system.
     */
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /**
     * deviceId is null for phone logins. A TV's token carries its device id, so auth rejects it
     * once that device entry is gone.
     */
    private class Token(val userId: Int, val deviceId: String?, val expires: Long)
    /**
     * Used for both pairing paths. A code gets userId when made and an empty device. A session
     * gets the TV's body as device, and userId and token only when the phone authorizes it.
     */
    private class Pending(val device: JsonObject, val expires: Long, var userId: Int? = null, var token: String? = null)

    /**
     * Token string to its owner. Nothing removes entries, so expired tokens stay here and only
     * fail the expiry check.
     */
    private val tokens = HashMap<String, Token>()
    private val codes = HashMap<String, Pending>()     // codes a phone made for the TV to type
    private val sessions = HashMap<String, Pending>()  // QR sessions a TV opened for the phone to authorize
    /**
     * Charge id to the stored charge; keeps creation order. Like the other maps it relies on the
     * shared monitor of handle and markPaid, not on its own locking.
     */
    private val charges = LinkedHashMap<String, JsonObject>()

    /**
     * Milliseconds from the replaceable clock. Expiries compare against this value; EPG and match
     * code divide it by 1000 to get seconds.
     */
    private fun now() = clock()
    /**
     * Today's date in the system zone at the current clock; VIP days, EPG days and match days
     * count from it.
     */
    private fun today() = Instant.ofEpochMilli(now()).atZone(zone).toLocalDate()
    private fun nowText() = stamp.format(Instant.ofEpochMilli(now()).atZone(zone))
    /**
     * Re-reads the array on every call. The list is new, but its objects are the live ones in db,
     * so changing them changes the data. A missing key throws, and handle answers such a failure
     * with 400.
     */
    private fun list(key: String) = db.getAsJsonArray(key).map { it.asJsonObject }
    /**
     * Absent keys and JSON nulls both give null. A number gives its text, which is why ids can be
     * compared with path parts as strings.
     */
    private fun JsonObject.s(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asString
    /**
     * Absent or JSON null gives null; otherwise the element read as an Int.
     */
    private fun JsonObject.i(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asInt
    /**
     * JsonElements are added as they are, sharing the element with db. Other values go through
     * Gson, so a Kotlin list of JsonObjects becomes an array and null becomes a JSON null.
     */
    private fun obj(vararg p: Pair<String, Any?>) = JsonObject().apply {
        p.forEach { (k, v) -> add(k, if (v is JsonElement) v else gson.toJsonTree(v)) }
    }
    /**
     * The envelope most account routes answer with. Catalogue, EPG and sports answers are sent
     * bare instead.
     */
    private fun ok(data: Any?) = obj("success" to true, "data" to data, "error" to null)
    /**
     * Returning Nothing lets a call stand on the right of `?:` as the failing branch.
     */
    private fun fail(code: Int, error: String): Nothing = throw HttpFail(code, error)
    /**
     * Null becomes a 404 whose text starts with [what], e.g. "Plano não encontrado".
     */
    private fun <T> T?.or404(what: String): T = this ?: fail(404, "$what não encontrado")

    /** Marks a PIX charge paid, as the bank's notice would; the account gets the plan's days and TVs. */
    @Synchronized fun markPaid(chargeId: String) {
        // Shares the monitor with handle, so a payment from a test can't interleave with a
        // request. An unknown id throws HttpFail to the caller.
        val charge = charges[chargeId].or404("Cobrança")
        // Only a pending charge is paid, so marking it twice adds the plan's days once. A charge
        // counts as expired here only after chargeJson has set that status.
        if (charge.s("status") != "pending") return
        charge.addProperty("status", "paid")
        // Throws NoSuchElementException when the charge's plan no longer exists.
        val plan = list("plans").first { it.i("id") == charge.i("planId") }
        val user = user(charge.i("userId")!!)
        // Adds the plan's days from today or from the current expiry, whichever is later (see
        // extendVip).
        extendVip(user, plan.i("days")!!)
        // The TV limit only grows. An account allowed 3 TVs that pays a 2-TV plan keeps 3; an
        // account with no limit set counts as 1.
        user.addProperty("maxTvs", maxOf(user.i("maxTvs") ?: 1, plan.i("maxTvs")!!))
    }

    /** A coupon that a test hands out, worth [days] of VIP to each account that redeems it. */
    @Synchronized fun addCoupon(code: String, days: Int) {
        // A discount of 0 and a cap of 100 accounts. Paying with this code through createCharge
        // takes nothing off the price.
        db.getAsJsonArray("coupons").add(obj("code" to code, "days" to days, "discountPercent" to 0, "uses" to 100))
    }

    /** The operator's settings served at `GET config` (maintenance, updates); a test changes them here. */
    val config: JsonObject get() = db.getAsJsonObject("config")

    /**
     * Delay 0 closes the listener and open exchanges at once.
     */
    fun stop() = http.stop(0)

    /** Each request served so far, as "METHOD path" (a test sees what the app asked for). */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    // ---- accounts, tokens, VIP ----

    private fun user(id: Int) = list("users").first { it.i("id") == id }

    /**
     * Tokens are random UUIDs. Days are a Long, so a 365-day lifetime (31,536,000,000 ms) doesn't
     * overflow Int arithmetic. Phone logins default to 30 days.
     */
    private fun issue(userId: Int, deviceId: String?, days: Long = 30): String =
        UUID.randomUUID().toString().also { tokens[it] = Token(userId, deviceId, now() + days * 86_400_000) }

    /** The token of `Authorization: Bearer …`; 401 when absent, unknown, expired or its TV was removed. */
    private fun auth(r: Req): Pair<String, Token> {
        // "Bearer abc" gives "abc". A header without the prefix is taken whole after trimming.
        val key = r.header("Authorization")?.removePrefix("Bearer ")?.trim()
        val t = key?.let { tokens[it] }
        // The device check runs on every request. Deleting a TV, or pairing its id to another
        // account, makes its token fail from then on.
        if (t == null || t.expires < now() ||
            (t.deviceId != null && list("devices").none { it.s("id") == t.deviceId && it.i("userId") == t.userId })
        ) fail(401, "invalid_token")
        // Callers need the token string and its record; most use only the record.
        return key to t
    }

    /** Days of VIP left (0 on the last day); negative once expired, null without a subscription. */
    private fun vipDays(u: JsonObject) =
        u.s("vipUntil")?.let { ChronoUnit.DAYS.between(today(), LocalDate.parse(it)).toInt() }

    /**
     * No expiry date answers subscription_required. The last day (0) still passes; from the day
     * after, subscription_expired.
     */
    private fun requireVip(u: JsonObject) {
        // vipDays gives null when the account has no vipUntil, which is the no-subscription case.
        val days = vipDays(u) ?: fail(403, "subscription_required")
        // Negative days mean vipUntil is already past.
        if (days < 0) fail(403, "subscription_expired")
    }

    /**
     * Days are counted so that today is the first one: with no or past expiry, 30 days go from
     * yesterday to today+29, and vipDays then reads 29.
     */
    private fun extendVip(u: JsonObject, days: Int) {
        // A running subscription is extended from its end date: vipUntil today+5 plus 30 gives
        // today+35.
        val from = u.s("vipUntil")?.let(LocalDate::parse)?.takeIf { it >= today() } ?: today().minusDays(1)
        // Written back as an ISO date, the form vipDays and LocalDate.parse read.
        u.addProperty("vipUntil", from.plusDays(days.toLong()).toString())
    }

    /**
     * The account as the app sees it; the password, pin-like secrets and device data are left out.
     */
    private fun userJson(u: JsonObject): JsonObject {
        // Computed once and used for both isVip and daysRemaining.
        val days = vipDays(u)
        // isVip holds through the last day. daysRemaining never goes below 0 and is null without a
        // subscription. isDemo follows the presence of the iptv block.
        return obj(
            "id" to u.i("id"), "username" to u.s("username"), "name" to u.s("name"), "email" to u.s("email"),
            "avatarUrl" to u.s("avatarUrl"), "isVip" to (days != null && days >= 0), "vipExpiresAt" to u.s("vipUntil"),
            "daysRemaining" to days?.coerceAtLeast(0), "isDemo" to u.has("iptv")
        )
    }

    /** Links a TV to the account (VIP and the TV limit hold) and gives it its own token. */
    private fun linkTv(u: JsonObject, device: JsonObject): JsonObject {
        // The same VIP rule as requireVip, with a message the TV shows as it is.
        val days = vipDays(u)
        if (days == null || days < 0) fail(403, "Sua conta não possui um plano VIP ativo")
        // The TV's own id names its device entry and goes into its token.
        val id = device.s("deviceId") ?: fail(400, "deviceId obrigatório")
        val devices = db.getAsJsonArray("devices")
        // This TV's own entry is left out, so re-pairing a TV already linked doesn't count against
        // the limit.
        val others = devices.map { it.asJsonObject }.filter { it.i("userId") == u.i("id") && it.s("id") != id }
        // With maxTvs 1 and one other TV on the account, pairing fails until that TV is deleted.
        if (others.size >= (u.i("maxTvs") ?: 1)) fail(403, "Limite de TVs atingido para esta conta")
        // Drops any entry with this id, whichever account held it, before adding the fresh one; a
        // TV paired again thus moves and gets a new lastAccess.
        devices.removeAll { it.asJsonObject.s("id") == id }
        devices.add(obj(
            "id" to id, "userId" to u.i("id"), "deviceName" to device.s("deviceName"),
            "deviceModel" to device.s("deviceModel"), "androidVersion" to device.s("androidVersion"),
            "appVersion" to device.s("appVersion"), "lastAccess" to nowText()
        ))
        // Only demo accounts have an iptv block; for them the TV also gets the demo catalogue's
        // credentials.
        val iptv = u.getAsJsonObject("iptv")
        // TV tokens last 365 days and are bound to the device id, so auth checks the device on
        // each use.
        return obj(
            "token" to issue(u.i("id")!!, id, 365), "user" to obj("username" to u.s("username"), "avatarUrl" to u.s("avatarUrl")),
            "isDemo" to (iptv != null),
            "iptv" to iptv?.let { obj("serverUrl" to "${baseUrl}demo/", "username" to it.s("username"), "password" to it.s("password")) }
        )
    }

    /**
     * Each group answers null when no pattern matched, so handle goes on to the next group.
     */
    private fun tvRoutes(r: Req): Any? {
        // Any signed-in token may ask for a code. No VIP check here: that waits for pairing.
        r.on("POST", "tv/codes")?.let {
            // VIP is checked when the TV pairs, which tells the TV why it can't.
            val u = user(auth(r).second.userId)
            // Six digits, 100000 to 999999. A new code equal to a pending one replaces it.
            val code = java.util.concurrent.ThreadLocalRandom.current().nextInt(100000, 1000000).toString()
            // The code remembers the account; the device is filled in only when the TV pairs.
            codes[code] = Pending(JsonObject(), now() + 10 * 60_000, u.i("id"))
            // Ten minutes, as milliseconds since the epoch.
            return ok(obj("code" to code, "expiresAt" to now() + 10 * 60_000))
        }
        // Pairing by code needs no token: the code stands for the account.
        r.on("POST", "tv/pair")?.let {
            val code = r.body.s("code")
            // Valid up to and including its expiry millisecond. A body without a code looks up
            // null, finds nothing and fails the same way.
            val p = codes[code]?.takeIf { it.expires >= now() } ?: fail(400, "Código inválido ou expirado")
            // linkTv can still fail on VIP or the TV limit. The code is removed only after it
            // succeeds, so a failed try leaves it usable until it expires.
            val pair = linkTv(user(p.userId!!), r.body)
            // A code pairs one TV only.
            codes.remove(code)
            return ok(pair)
        }
        // The TV's body is stored as its device description; no token is needed to open a session.
        r.on("POST", "tv/session")?.let {
            val code = UUID.randomUUID().toString()
            sessions[code] = Pending(r.body, now() + 5 * 60_000)
            // Five minutes from now, in milliseconds since the epoch.
            return ok(obj("code" to code, "expiresAt" to now() + 5 * 60_000))
        }
        // A session is authorized once. After that its token is set, and a second authorize fails
        // like an unknown one.
        r.on("POST", "tv/session/*/authorize")?.let { (code) ->
            val s = sessions[code]?.takeIf { it.expires >= now() && it.token == null }
                ?: fail(400, "Sessão inválida ou expirada")
            // The phone's token picks the account; linkTv then applies VIP and the TV limit.
            val u = user(auth(r).second.userId)
            // A TV that sent no deviceId is named by its session code, which then also binds its
            // token.
            if (s.device.s("deviceId") == null) s.device.addProperty("deviceId", code)
            // Stored for the TV to collect on its next poll.
            s.token = linkTv(u, s.device).s("token")
            // The poll uses this to add the user and, for demo accounts, the iptv credentials.
            s.userId = u.i("id")
            return ok(obj("status" to "AUTHORIZED"))
        }
        // Answers with no token check: the session code is the TV's only secret.
        r.on("GET", "tv/session/*")?.let { (code) ->
            // A TV may also make up its own session id: its first poll opens the session.
            val s = sessions.getOrPut(code) { Pending(JsonObject(), now() + 5 * 60_000) }
            // An authorized session stays AUTHORIZED even after its five minutes, so a late poll
            // still gets the token.
            val status = if (s.token != null) "AUTHORIZED" else if (s.expires < now()) "EXPIRED" else "PENDING"
            // Null until the phone authorizes; then user and iptv fields are filled in.
            val u = s.userId?.let(::user)
            val iptv = u?.getAsJsonObject("iptv")
            return ok(obj("status" to status, "token" to s.token,
                "user" to u?.let { obj("username" to it.s("username"), "avatarUrl" to it.s("avatarUrl")) }, "isDemo" to (iptv != null),
                "iptv" to iptv?.let { obj("serverUrl" to "${baseUrl}demo/", "username" to it.s("username"), "password" to it.s("password")) }))
        }
        // Checked on the TV's own token, which auth rejects once its device entry is gone.
        r.on("POST", "tv/verify")?.let {
            // A TV's token carries the device id used below to update lastAccess.
            val t = auth(r).second
            // The account behind the token, read fresh so a VIP change made since pairing counts.
            val u = user(t.userId)
            // The TV shows this answer as it comes (its checks look for these words).
            val days = vipDays(u) ?: fail(403, "Assinatura VIP necessária para usar a TV.")
            // The day after vipUntil, days is -1 and the TV is refused.
            if (days < 0) fail(403, "Sua assinatura expirou. Renove seu plano VIP pelo app no celular.")
            // A phone token has no device id, so no entry matches and nothing is updated.
            list("devices").firstOrNull { it.s("id") == t.deviceId }
                ?.addProperty("lastAccess", nowText())
            // Reached only with VIP on, so the flags are fixed. vipToken is always null here.
            return ok(obj(
                "authorized" to true, "vipToken" to null, "isVip" to true, "daysRemaining" to vipDays(u),
                "subscriptionExpired" to false, "subscriptionRequired" to false, "avatarUrl" to u.s("avatarUrl")
            ))
        }
        // No TV route matched.
        return null
    }

    private fun accountRoutes(r: Req): Any? {
        // Login by email or by username, with the password compared as stored.
        r.on("POST", "auth/login")?.let {
            // When the body has both, email wins.
            val login = r.body.s("email") ?: r.body.s("username")
            val u = list("users").firstOrNull {
                (it.s("email") == login || it.s("username") == login) && it.s("password") == r.body.s("password")
            } ?: fail(401, "Usuário ou senha incorretos")
            // Phone tokens carry no device and last 30 days.
            return ok(obj("token" to issue(u.i("id")!!, null), "user" to userJson(u)))
        }
        // Registration: a new account with no subscription and room for one TV.
        r.on("POST", "auth/register")?.let {
            // Email is required; the password is checked a few lines down.
            val email = r.body.s("email") ?: fail(400, "E-mail obrigatório")
            // Emails must be unique; usernames are not checked.
            if (list("users").any { it.s("email") == email }) fail(409, "E-mail já cadastrado")
            val u = obj(
                "id" to list("users").maxOf { it.i("id")!! } + 1, "username" to (r.body.s("username") ?: email.substringBefore('@')),
                "email" to email, "password" to (r.body.s("password") ?: fail(400, "Senha obrigatória")),
                "name" to (r.body.s("name") ?: ""), "avatarUrl" to "", "vipUntil" to null, "maxTvs" to 1
            )
            // Added to the live db, so login finds it at once.
            db.getAsJsonArray("users").add(u)
            // Signs the new account in straight away with a 30-day phone token.
            return ok(obj("token" to issue(u.i("id")!!, null), "user" to userJson(u)))
        }
        // A TV token is renewed as a TV token (365 days, same device) and a phone token as a phone
        // token (30 days).
        r.on("POST", "auth/refresh")?.let {
            // The old token holds until it expires, so requests already sent with it still pass.
            val t = auth(r).second
            // The new token keeps the old one's device binding.
            return ok(obj("token" to issue(t.userId, t.deviceId, if (t.deviceId != null) 365 else 30), "user" to userJson(user(t.userId))))
        }
        // The account behind the token, in userJson form.
        r.on("GET", "auth/me")?.let { return ok(userJson(user(auth(r).second.userId))) }
        // Served without a token.
        r.on("GET", "plans")?.let { return ok(db["plans"]) }
        // Only the caller's own profiles are listed.
        r.on("GET", "profiles")?.let {
            // The user id behind the token.
            val uid = auth(r).second.userId
            // Profiles go through profileJson, so their PINs are never sent.
            return ok(list("profiles").filter { it.i("userId") == uid }.map(::profileJson))
        }
        // A non-numeric id makes toInt throw, which handle answers with 400.
        r.on("POST", "profiles/*/select")?.let { (id) ->
            val t = auth(r).second
            // Another account's profile is treated as absent.
            val p = list("profiles").firstOrNull { it.i("id") == id.toInt() && it.i("userId") == t.userId }.or404("Perfil")
            // A profile without a PIN is selected freely; one with a PIN needs the same text in
            // the body.
            if (p.s("pin") != null && p.s("pin") != r.body.s("pin")) fail(403, "PIN incorreto")
            // Answers the profile in the same shape as the list.
            return ok(profileJson(p))
        }
        // Create, change and delete of profiles.
        profileRoutes(r)?.let { return it }
        // The caller's own TVs.
        r.on("GET", "devices")?.let {
            // The user id behind the token.
            val uid = auth(r).second.userId
            // deepCopy keeps the removal of userId off the stored entry.
            return ok(list("devices").filter { it.i("userId") == uid }.map { d -> d.deepCopy().also { it.remove("userId") } })
        }
        // Only the caller's own TVs can be removed. Removal also ends that TV's token, since auth
        // checks the device list.
        r.on("DELETE", "devices/*")?.let { (id) ->
            val uid = auth(r).second.userId
            // removeAll tells whether anything matched; nothing means 404.
            if (!db.getAsJsonArray("devices").removeAll { it.asJsonObject.s("id") == id && it.asJsonObject.i("userId") == uid })
                fail(404, "Dispositivo não encontrado")
            // Answers a plain true once the TV is gone.
            return ok(true)
        }
        // The token is kept on the account; no push is sent from here.
        r.on("POST", "devices/push-token")?.let {
            // The body's token replaces any earlier one.
            user(auth(r).second.userId).addProperty("pushToken", r.body.s("token"))
            return ok(true)
        }
        // Coupons add VIP days; discount-only coupons are refused here and used in createCharge.
        r.on("POST", "coupons/redeem")?.let {
            // The account redeeming the coupon.
            val u = user(auth(r).second.userId)
            // Matched ignoring case, with spaces round the code dropped: " vip30 " finds "VIP30".
            val c = list("coupons").firstOrNull { it.s("code").equals(r.body.s("code")?.trim(), true) } ?: fail(404, "Cupom inválido")
            // The list of accounts that used the coupon is made on first use and stored in the
            // coupon itself.
            val usedBy = c.getAsJsonArray("usedBy") ?: JsonArray().also { c.add("usedBy", it) }
            // A coupon worth 0 days is a discount for payment.
            if (c.i("days") == 0) fail(400, "Este cupom vale como desconto no pagamento")
            // Each account can redeem a coupon once.
            if (usedBy.any { it.asInt == u.i("id") }) fail(400, "Cupom já utilizado nesta conta")
            // uses is the cap: with uses 100 and 100 ids listed the coupon is spent.
            if (usedBy.size() >= c.i("uses")!!) fail(400, "Cupom esgotado")
            // Recorded before the days are added.
            usedBy.add(u.i("id"))
            // Extended from today or from the current expiry, whichever is later.
            extendVip(u, c.i("days")!!)
            // Answers the account with its new expiry.
            return ok(userJson(u))
        }
        // Creating a charge may use a token in the body instead of the header (see createCharge).
        r.on("POST", "payments/pix")?.let { return ok(createCharge(r)) }
        // Reading a charge also ages it: chargeJson marks it expired once its time has passed.
        r.on("GET", "payments/pix/*")?.let { (id) ->
            val c = charges[id].or404("Cobrança")
            // Another account's charge answers 404 like an unknown one.
            if (c.i("userId") != auth(r).second.userId) fail(404, "Cobrança não encontrada")
            // Answered with its PIX code and expiry.
            return ok(chargeJson(c))
        }
        // Tickets are the last account group; their null means no match.
        return ticketRoutes(r)
    }

    /** A profile created, changed or deleted: a name is needed, a PIN is 4 digits (absent on a change: kept). */
    private fun profileRoutes(r: Req): Any? {
        // Writes the body's fields into [p] and checks them.
        fun fill(p: JsonObject): JsonObject {
            // The name is trimmed; empty or blank answers 400.
            p.addProperty("name", r.body.s("name")?.trim()?.takeIf { it.isNotEmpty() } ?: fail(400, "Informe o nome do perfil"))
            // The picture is set on every call, so a change without avatarUrl clears it to "".
            p.addProperty("avatarUrl", r.body.s("avatarUrl") ?: "")
            // A PIN is changed only when given and must be exactly four digits: "12a4" or "123"
            // answer 400. This path can't clear a PIN.
            r.body.s("pin")?.let { if (!Regex("\\d{4}").matches(it)) fail(400, "O PIN deve ter 4 dígitos"); p.addProperty("pin", it) }
            return p
        }
        // A non-numeric id gives null from toIntOrNull and so a 404 here, where select answers
        // 400.
        fun own(id: String, uid: Int) =
            list("profiles").firstOrNull { it.i("id") == id.toIntOrNull() && it.i("userId") == uid }.or404("Perfil")
        // New profile for the caller's account.
        r.on("POST", "profiles")?.let {
            // The user id behind the token.
            val uid = auth(r).second.userId
            // The id is the highest plus one, or 1 when there are none. New profiles start without
            // a PIN and are not kids' profiles.
            val p = fill(obj("id" to (list("profiles").maxOfOrNull { it.i("id")!! } ?: 0) + 1, "userId" to uid,
                "pin" to null, "isKids" to false))
            // Added only after fill passed, so a rejected body stores nothing.
            db.getAsJsonArray("profiles").add(p)
            // Answered in list form, without the PIN.
            return ok(profileJson(p))
        }
        // A change of one of the caller's profiles.
        r.on("PUT", "profiles/*")?.let { (id) -> return ok(profileJson(fill(own(id, auth(r).second.userId)))) }
        // Deleting one of the caller's profiles.
        r.on("DELETE", "profiles/*")?.let { (id) ->
            val p = own(id, auth(r).second.userId)
            // Removes the live element found by own.
            db.getAsJsonArray("profiles").remove(p)
            // Answers a plain true.
            return ok(true)
        }
        // No profile route matched.
        return null
    }

    /**
     * The PIN itself is never sent, only whether one is set.
     */
    private fun profileJson(p: JsonObject) = obj(
        "id" to p.i("id"), "name" to p.s("name"), "avatarUrl" to p.s("avatarUrl"), "hasPin" to (p.s("pin") != null),
        "isKids" to p["isKids"]
    )

    /**
     * A charge for one plan, optionally with a discount coupon. Nothing is deducted from the
     * coupon.
     */
    private fun createCharge(r: Req): JsonObject {
        // A token in the body takes the place of the Authorization header.
        val token = r.body.s("token")
        // A body token gets only the expiry check, not auth's device check.
        val t = if (token != null) tokens[token]?.takeIf { it.expires >= now() } ?: fail(401, "invalid_token") else auth(r).second
        // An unknown plan answers 404.
        val plan = list("plans").firstOrNull { it.i("id") == r.body.i("planId") }.or404("Plano")
        // An unknown coupon answers 404; a coupon without discountPercent fails the same way.
        val discount = r.body.s("couponCode")?.let { code ->
            list("coupons").firstOrNull { it.s("code").equals(code, true) }?.i("discountPercent") ?: fail(404, "Cupom inválido")
        } ?: 0
        // Rounded to cents: price 29.90 with 10% off is 29.90*90 = 2691 before rounding, and
        // 2691/100 gives 26.91.
        val amount = Math.round(plan["price"].asDouble * (100 - discount)) / 100.0
        // A UUID's 32 hex digits cut to 25; it also serves as the PIX txid.
        val id = UUID.randomUUID().toString().replace("-", "").take(25)
        // Stored with its creation time, from which chargeJson counts its expiry.
        val c = obj("id" to id, "userId" to t.userId, "planId" to plan.i("id"), "amount" to amount,
            "status" to "pending", "created" to now())
        // Kept in creation order.
        charges[id] = c
        // Answered in the form the app reads.
        return chargeJson(c)
    }

    /** The charge as the app sees it, with a PIX copy-and-paste code (EMV BR Code) built from key, amount and txid. */
    private fun chargeJson(c: JsonObject): JsonObject {
        // The key, merchant, city and lifetime come from the data file.
        val pix = db.getAsJsonObject("pix")
        // created plus the configured minutes, e.g. 30 minutes after creation.
        val expires = c["created"].asLong + pix.i("minutes")!! * 60_000L
        // Expiry is applied only when a charge is viewed, and is stored; a paid charge never
        // becomes expired.
        if (c.s("status") == "pending" && expires < now()) c.addProperty("status", "expired")
        // One field: its id, its length as two digits, then its value. f("00", "01") gives
        // "000201".
        fun f(id: String, v: String) = id + "%02d".format(v.length) + v
        // Locale.ROOT keeps a decimal point: 26.91 gives "26.91" and 30.0 gives "30.00".
        val amount = "%.2f".format(java.util.Locale.ROOT, c["amount"].asDouble)
        // Fields nest by building the inner string first. The payload ends with "6304", the id and
        // length of the checksum field, which the checksum covers too.
        val payload = f("00", "01") + f("26", f("00", "br.gov.bcb.pix") + f("01", pix.s("key")!!)) + f("52", "0000") +
            f("53", "986") + f("54", amount) + f("58", "BR") + f("59", pix.s("merchant")!!) + f("60", pix.s("city")!!) +
            f("62", f("05", c.s("id")!!)) + "6304"
        // Bitwise CRC-16: start 0xFFFF, polynomial 0x1021, high bit first, one char code per step.
        var crc = 0xFFFF
        payload.forEach { ch ->
            crc = crc xor (ch.code shl 8)
            // The register isn't masked while running. Bits above 16 never flow back down, since
            // the test reads bit 15 and the xor touches only the low 16 bits, so masking at the
            // end gives the same result.
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
        }
        // The checksum as four upper-case hex digits closes the code.
        val code = payload + "%04X".format(crc and 0xFFFF)
        // The app draws the QR from qrCode itself; no picture is sent.
        return obj("id" to c.s("id"), "planId" to c.i("planId"), "amount" to c["amount"], "status" to c.s("status"),
            "qrCode" to code, "qrCodeBase64" to null, "expiresAt" to Instant.ofEpochMilli(expires).toString())
    }

    /**
     * Support tickets of the caller's account.
     */
    private fun ticketRoutes(r: Req): Any? {
        // A non-numeric id or another account's ticket both answer 404.
        fun own(id: String, uid: Int) =
            list("tickets").firstOrNull { it.i("id") == id.toIntOrNull() && it.i("userId") == uid }.or404("Ticket")
        // A copy without messages or owner, so the stored ticket is untouched.
        fun head(t: JsonObject) = t.deepCopy().apply { remove("messages"); remove("userId") }
        // A blank or missing message answers 400. The id is the message's place in its ticket,
        // counting from 1.
        fun message(text: String?, admin: Boolean, id: Int) = obj("id" to id, "message" to (text?.takeIf { it.isNotBlank() }
            ?: fail(400, "Mensagem obrigatória")), "isAdmin" to admin, "createdAt" to nowText())
        // Lists only the caller's tickets, as heads.
        r.on("GET", "tickets")?.let {
            // The user id behind the token.
            val uid = auth(r).second.userId
            return ok(list("tickets").filter { it.i("userId") == uid }.map(::head))
        }
        // A new ticket needs a subject and a first message.
        r.on("POST", "tickets")?.let {
            // The user id behind the token.
            val uid = auth(r).second.userId
            // The id is the highest plus one, or 1 when there are none. The ticket is built before
            // it is stored, so a missing subject or message stores nothing.
            val t = obj("id" to (list("tickets").maxOfOrNull { it.i("id")!! } ?: 0) + 1, "userId" to uid,
                "subject" to (r.body.s("subject") ?: fail(400, "Assunto obrigatório")), "status" to "open",
                "createdAt" to nowText(),
                "messages" to JsonArray().apply { add(message(r.body.s("message"), false, 1)) })
            // Added to the live db.
            db.getAsJsonArray("tickets").add(t)
            // Answers the head, without messages.
            return ok(head(t))
        }
        // One ticket with all its messages.
        r.on("GET", "tickets/*")?.let { (id) ->
            val t = own(id, auth(r).second.userId)
            // Head and messages come as two separate fields.
            return ok(obj("ticket" to head(t), "messages" to t["messages"]))
        }
        // A reply from the account.
        r.on("POST", "tickets/*/messages")?.let { (id) ->
            val t = own(id, auth(r).second.userId)
            // The ticket's own live list.
            val msgs = t.getAsJsonArray("messages")
            // The next message id follows the count: a ticket with 2 messages gets 3.
            val m = message(r.body.s("message"), false, msgs.size() + 1)
            // Stored in the ticket's own array.
            msgs.add(m)
            // A reply from the account reopens the ticket whatever its status was.
            t.addProperty("status", "open")
            // Answers the new message.
            return ok(m)
        }
        // No ticket route matched.
        return null
    }

    // ---- catalogue, EPG, streams ----

    private fun channelJson(c: JsonObject) = obj("id" to c["id"], "name" to c["name"], "icon" to c["icon"],
        "categoryId" to c["categoryId"], "isVip" to c["isVip"])

    /**
     * Poster and icon share one picture. A rating of 8.4 gives 4.2 on the five-point scale; a
     * movie without rating makes asDouble fail.
     */
    private fun movieJson(m: JsonObject) = obj("id" to m["id"], "name" to m["name"], "poster" to art("m", m),
        "icon" to art("m", m), "cover" to art("c", m), "rating" to m["rating"], "rating5Based" to m["rating"].asDouble / 2,
        "added" to m["added"], "categoryId" to m["categoryId"])

    /**
     * Poster and cover come from art(), served by png().
     */
    private fun seriesJson(s: JsonObject) = obj("id" to s["id"], "name" to s["name"], "poster" to art("s", s),
        "cover" to art("c", s), "plot" to s["plot"], "year" to s["year"], "rating" to s["rating"],
        "rating5Based" to s["rating"].asDouble / 2, "lastModified" to s["lastModified"], "categoryId" to s["categoryId"])

    /**
     * "m" and id 7 give "…img/m7.png". Each such name gets its own colour in png().
     */
    private fun art(kind: String, o: JsonObject) = "${baseUrl}img/$kind${o.i("id")}.png"

    /**
     * Each season is an array of titles. Episode ids are series*1000 + season*100 + episode:
     * series 12, season 2, episode 3 gives 12203.
     */
    private fun episodes(s: JsonObject) = s.getAsJsonArray("seasons").flatMapIndexed { si, titles ->
        titles.asJsonArray.mapIndexed { ei, title ->
            obj("id" to s.i("id")!! * 1000 + (si + 1) * 100 + ei + 1, "season" to si + 1, "episodeNum" to ei + 1,
                "title" to title, "containerExtension" to "mkv", "seriesId" to s.i("id"))
        }
    }

    /**
     * Series details with episodes grouped by season under keys "1", "2", ….
     */
    private fun seriesInfo(s: JsonObject): JsonObject {
        // Built once and grouped twice below.
        val eps = episodes(s)
        // Keys are season numbers as strings.
        val bySeason = JsonObject()
        // Each season's list becomes a JSON array under its number.
        eps.groupBy { it.i("season")!! }.forEach { (n, l) -> bySeason.add("$n", gson.toJsonTree(l)) }
        // "seasons" gives each season's episode count alongside the episodes.
        return obj("id" to s["id"], "name" to s["name"], "poster" to art("s", s), "cover" to art("c", s), "plot" to s["plot"],
            "year" to s["year"], "rating" to s["rating"], "cast" to s["cast"], "director" to s["director"], "genre" to s["genre"],
            "episodes" to bySeason,
            "seasons" to eps.groupBy { it.i("season")!! }.map { (n, l) -> obj("seasonNumber" to n, "name" to "Temporada $n", "episodeCount" to l.size) })
    }

    /** Catalogue paths shared by the account (token) and demo (username/password) routes. */
    private fun catalog(r: Req): Any? {
        // A missing or non-numeric categoryId means no filter.
        val cat = r.query["categoryId"]?.toIntOrNull()
        // With no category, the list is passed through as it is.
        fun List<JsonObject>.inCat() = if (cat == null) this else filter { it.i("categoryId") == cat }
        // Category lists are sent raw from the data file, without the ok envelope.
        r.on("GET", "live/categories")?.let { return db.getAsJsonObject("categories")["live"] }
        // Movie categories, raw from the data file.
        r.on("GET", "vod/categories")?.let { return db.getAsJsonObject("categories")["vod"] }
        // Series categories, raw from the data file.
        r.on("GET", "series/categories")?.let { return db.getAsJsonObject("categories")["series"] }
        // Live channels, optionally filtered by category.
        r.on("GET", "live/streams")?.let { return list("channels").inCat().map(::channelJson) }
        // Movies, optionally filtered by category.
        r.on("GET", "vod/movies")?.let { return list("movies").inCat().map(::movieJson) }
        // Series, optionally filtered by category.
        r.on("GET", "series")?.let { return list("series").inCat().map(::seriesJson) }
        // Details by path id, or as `…/info?id=` (Retrofit puts no @Path after a @Query).
        (r.on("GET", "vod/movies/info")?.let { r.query["id"] } ?: r.on("GET", "vod/movies/*")?.first())?.let { id ->
            val m = list("movies").firstOrNull { it.s("id") == id }.or404("Filme")
            // Adds the detail fields; one the data lacks is sent as null.
            return movieJson(m).apply { listOf("plot", "year", "genre", "cast", "director", "duration").forEach { add(it, m[it]) } }
        }
        (r.on("GET", "series/info")?.let { r.query["id"] } ?: r.on("GET", "series/*")?.first())?.let { id ->
            return seriesInfo(list("series").firstOrNull { it.s("id") == id }.or404("Série"))
        }
        // No catalogue route matched.
        return null
    }

    /**
     * Demo accounts are found by the iptv credentials in the query, with no token and no VIP
     * check.
     */
    private fun demoAccount(r: Req): JsonObject = list("users").firstOrNull {
        val iptv = it.getAsJsonObject("iptv")
        // Both credentials must match one account's iptv block.
        iptv != null && iptv.s("username") == r.query["username"] && iptv.s("password") == r.query["password"]
    } ?: fail(401, "invalid_credentials")

    /**
     * A date given as yyyy-MM-dd, else today; a malformed date answers 400.
     */
    private fun epgDay(r: Req) = r.query["date"]?.let(LocalDate::parse) ?: today()

    /** A channel's schedule for [day]: its titles in turn, one slot each, rotated by the day so each day differs. */
    private fun programmes(c: JsonObject, day: LocalDate): List<Triple<String, Long, Long>> {
        // Titles used in turn, one per slot.
        val titles = c.getAsJsonArray("epg").map { it.asString }
        // Slot length, given in minutes, turned into seconds.
        val slot = c.i("slot")!! * 60L
        // Midnight of [day] in the system zone, in epoch seconds.
        val start = day.atStartOfDay(zone).toEpochSecond()
        // A day is taken as 86,400 seconds: 30-minute slots give 48 programmes. With 3 titles on
        // day-of-year 40, the first slot gets titles[1].
        return (0 until 86_400 / slot.toInt()).map { i ->
            Triple(titles[(i + day.dayOfYear) % titles.size], start + i * slot, start + (i + 1) * slot)
        }
    }

    /**
     * is_live when the current second lies in [start, stop), so a programme stops being live at
     * its stop second.
     */
    private fun tvProgram(c: JsonObject, p: Triple<String, Long, Long>) = obj(
        "programId" to "${c.i("id")}-${p.second}", "programTitle" to p.first, "description" to "${p.first} em ${c.s("name")}",
        "start" to p.second, "stop" to p.third, "is_live" to (now() / 1000 in p.second until p.third)
    )

    /**
     * One channel's guide for the day with its category's name, null when no category has its id.
     */
    private fun guide(c: JsonObject, day: LocalDate) = obj(
        "channelIdInt" to c["id"], "channelName" to c["name"], "channel_icon" to c["icon"], "categoryId" to c["categoryId"],
        "programs" to programmes(c, day).map { tvProgram(c, it) },
        "categoryName" to db.getAsJsonObject("categories").getAsJsonArray("live").map { it.asJsonObject }
            .firstOrNull { it.i("id") == c.i("categoryId") }?.get("name")
    )

    /**
     * Looked up by id as text; unknown ids answer 404.
     */
    private fun channel(id: String) = list("channels").firstOrNull { it.s("id") == id }.or404("Canal")

    /**
     * EPG, streams, views, progress and featured; sports follow.
     */
    private fun mediaRoutes(r: Req): Any? {
        // Needs a token but keeps its own shape, data plus current_time in seconds.
        r.on("GET", "tvguide")?.let {
            // Only checks the token.
            auth(r)
            // Non-numeric or absent categoryId means all channels.
            val cat = r.query["categoryId"]?.toIntOrNull()
            // Every channel's guide for the chosen day.
            return obj("data" to list("channels").filter { cat == null || it.i("categoryId") == cat }.map { guide(it, epgDay(r)) },
                "current_time" to now() / 1000)
        }
        // Every channel's guide, as a bare list.
        r.on("GET", "tvguide/channels")?.let { auth(r); return list("channels").map { guide(it, epgDay(r)) } }
        // One channel's programmes, as a bare list.
        r.on("GET", "tvguide/channels/*/programs")?.let { (id) ->
            auth(r)
            // An unknown channel answers 404.
            val c = channel(id)
            // Same slots and titles as the guide.
            return programmes(c, epgDay(r)).map { tvProgram(c, it) }
        }
        // Served without a token, in the ok envelope, with times as text and as seconds.
        r.on("GET", "epg/*")?.let { (id) ->
            val c = channel(id)
            // The same slots as the guide, with their times given twice.
            return ok(programmes(c, epgDay(r)).map { (title, start, stop) ->
                val at = { s: Long -> stamp.format(Instant.ofEpochSecond(s).atZone(zone)) }
                // The id joins channel and start second, so it is unique per slot.
                obj("id" to "${c.i("id")}-$start", "title" to title, "description" to "${title} em ${c.s("name")}",
                    "start" to at(start), "end" to at(stop), "startTimestamp" to start, "stopTimestamp" to stop,
                    "nowPlaying" to (now() / 1000 in start until stop))
            })
        }
        // Gives a stream URL after the content's access checks. The media route itself asks for no
        // token.
        r.on("GET", "stream/*/*")?.let { (type, id) ->
            val u = user(auth(r).second.userId)
            // The TV player asks for "movie" and "episode" where the phone asks for "vod" and "series".
            val drm = when (type) {
                "live" -> channel(id).also {
                    // Only VIP channels need VIP; movies and episodes always do.
                    if (it["isVip"].asBoolean) requireVip(u)
                    // Removing first moves a channel already listed to the end, so the last entry
                    // is the newest.
                    recent.getOrPut(u.i("id")!!) { LinkedHashSet() }.apply { remove(id.toInt()); add(id.toInt()) }
                }.s("drm")
                "vod", "movie" -> list("movies").firstOrNull { it.s("id") == id }.or404("Filme").also { requireVip(u) }.s("drm")
                "series", "episode" -> list("series").flatMap(::episodes).firstOrNull { it.s("id") == id }.or404("Episódio")
                    .also { requireVip(u) }.s("drm")
                else -> fail(400, "Tipo inválido")
            }
            // A DRM-protected stream names its licence server; the media served here are plain all the same.
            return obj("url" to "${baseUrl}media/$type/$id.mkv", "drmType" to drm,
                "drmLicenseUrl" to drm?.let { "${baseUrl}drm/$it/$id" })
        }
        // Counts views per "type/id"; the content isn't looked up, so any id is counted.
        r.on("POST", "stream/*/*/view")?.let { (type, id) ->
            val views = db.getAsJsonObject("views") ?: JsonObject().also { db.add("views", it) }
            // Only checks the token.
            auth(r)
            // One more view for this type and id.
            views.addProperty("$type/$id", (views.i("$type/$id") ?: 0) + 1)
            // Answers a plain true.
            return ok(true)
        }
        // One entry per account, content and type: a new report replaces the old one.
        r.on("POST", "progress")?.let {
            // The user id behind the token.
            val uid = auth(r).second.userId
            // Made on first use and kept in db.
            val all = db.getAsJsonArray("progress") ?: JsonArray().also { db.add("progress", it) }
            // Drops the old entry for the same content and type.
            all.removeAll { p -> p.asJsonObject.let { it.i("userId") == uid && it.i("contentId") == r.body.i("contentId") && it.s("type") == r.body.s("type") } }
            // The whole body is stored, with the caller's id added.
            all.add(r.body.deepCopy().apply { addProperty("userId", uid) })
            // Answers a plain true.
            return ok(true)
        }
        // The caller's entries, as they were sent.
        r.on("GET", "progress")?.let {
            // The user id behind the token.
            val uid = auth(r).second.userId
            // An empty list before any progress was saved.
            return ok(db.getAsJsonArray("progress")?.map { it.asJsonObject }?.filter { it.i("userId") == uid }.orEmpty())
        }
        // Featured items whose movie or series no longer exists are skipped.
        r.on("GET", "featured")?.let {
            // Each entry names a type and an id.
            val items = list("featured").mapNotNull { f ->
                list(if (f.s("type") == "movie") "movies" else "series").firstOrNull { it.i("id") == f.i("id") }?.let {
                    // The poster kind is the type's first letter, "m" or "s", matching art() in
                    // the catalogue.
                    obj("id" to it["id"], "name" to it["name"], "cover" to art("c", it), "poster" to art(f.s("type")!!.take(1), it),
                        "type" to f.s("type"))
                }
            }
            // useCustom is true as soon as one item was found.
            return obj("useCustom" to items.isNotEmpty(), "combined" to items)
        }
        // Sports are the last media group.
        return sportsRoutes(r)
    }

    // ---- sports: kick-off times are set from the server's start, so matches go live and end as the clock runs ----

    private fun kickoff(m: JsonObject) = Instant.ofEpochMilli(startedAt - startedAt % 300_000 + m.i("startOffsetMinutes")!! * 60_000L)

    /**
     * Whole minutes since kick-off, negative before it. Kick-off is the server start rounded down
     * to five minutes plus the match's offset: start at 10:07:30 and offset 20 give 10:25.
     */
    private fun minute(m: JsonObject) = ChronoUnit.MINUTES.between(kickoff(m), Instant.ofEpochMilli(now())).toInt()

    /**
     * 105 minutes of match time including the break: minute 104 is live, 105 finished.
     */
    private fun status(m: JsonObject) = minute(m).let { if (it < 0) "upcoming" else if (it < 105) "live" else "finished" }

    /** The minute on the match clock: 45 through the 15-minute break, 90 at most. */
    private fun gameMinute(m: JsonObject) = minute(m).let { if (it <= 45) it else if (it < 60) 45 else minOf(it - 15, 90) }

    /** The match's events up to the current minute; the whole list once finished. */
    private fun events(m: JsonObject) = m.getAsJsonArray("events").map { it.asJsonObject }.filter {
        // A live match shows events up to its match clock: at minute 70 the clock reads 55, so an
        // event at 50 shows and one at 60 doesn't.
        status(m) == "finished" || status(m) == "live" && it.i("elapsed")!! <= gameMinute(m)
    }

    /**
     * Lower case, letters and digits only: "Real Madrid" gives "realmadrid.png". A missing team
     * throws, and handle answers 400.
     */
    private fun logo(team: String?) = "${baseUrl}img/${team!!.lowercase().filter { it.isLetterOrDigit() }}.png"

    /**
     * The listing form of a match.
     */
    private fun matchJson(m: JsonObject): JsonObject {
        // Computed once for the whole answer.
        val st = status(m)
        // Only the goals shown so far count towards the score.
        val goals = events(m).filter { it.s("type") == "Goal" }
        // Scores are null before kick-off; minute is text such as "55'" and only while live.
        return obj("id" to m["id"], "league" to m["league"], "country" to m["country"], "status" to st,
            "homeTeam" to m["homeTeam"], "awayTeam" to m["awayTeam"], "homeLogo" to logo(m.s("homeTeam")), "awayLogo" to logo(m.s("awayTeam")),
            "startTime" to DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(kickoff(m).atZone(zone)),
            "homeScore" to goals.count { it.s("team") == "home" }.takeIf { st != "upcoming" },
            "awayScore" to goals.count { it.s("team") == "away" }.takeIf { st != "upcoming" },
            "minute" to if (st == "live") "${gameMinute(m)}'" else null)
    }

    /**
     * Match lists and details.
     */
    private fun sportsRoutes(r: Req): Any? {
        // Index 0 is home and 1 away, for the per-side arrays in statistics and lineups.
        val sides = listOf("home", "away")
        // An unknown match answers 404.
        fun match(id: String) = list("sports").firstOrNull { it.s("id") == id }.or404("Jogo")
        // A side's name and logo.
        fun team(m: JsonObject, i: Int) = obj("name" to m[sides[i] + "Team"], "logo" to logo(m.s(sides[i] + "Team")))
        // Matches of one day, split by their status at the current clock.
        r.on("GET", "sports/matches")?.let {
            // A date given as yyyy-MM-dd, else today.
            val day = r.query["date"]?.let(LocalDate::parse) ?: today()
            // A match belongs to the day its kick-off falls on in the system zone.
            val ms = list("sports").filter { kickoff(it).atZone(zone).toLocalDate() == day }.sortedBy { kickoff(it) }
            // The three lists keep kick-off order.
            return obj("live" to ms.filter { status(it) == "live" }.map(::matchJson),
                "upcoming" to ms.filter { status(it) == "upcoming" }.map(::matchJson),
                "finished" to ms.filter { status(it) == "finished" }.map(::matchJson))
        }
        // The same events matchJson counts, with full team objects.
        r.on("GET", "sports/matches/*/events")?.let { (id) ->
            val m = match(id)
            // An event team other than "home" or "away" gives index -1, which throws and answers
            // 400.
            return events(m).map { obj("time" to obj("elapsed" to it["elapsed"]), "type" to it["type"],
                "team" to team(m, sides.indexOf(it.s("team"))), "player" to obj("name" to it["player"])) }
        }
        // Per side, each statistic's value.
        r.on("GET", "sports/matches/*/statistics")?.let { (id) ->
            val m = match(id)
            // Nothing is shown before kick-off.
            if (status(m) == "upcoming") return emptyList<Any>()
            // Each statistic holds a [home, away] pair; side i takes its own entry.
            return sides.indices.map { i -> obj("team" to team(m, i), "statistics" to m.getAsJsonObject("statistics").entrySet()
                .map { (type, v) -> obj("type" to type, "value" to v.asJsonArray[i]) }) }
        }
        // Starting players and substitutes per side.
        r.on("GET", "sports/matches/*/lineups")?.let { (id) ->
            val m = match(id)
            // A match with lineups null answers an empty list.
            val l = m["lineups"].takeUnless { it.isJsonNull }?.asJsonObject ?: return emptyList<Any>()
            // Each array holds one list of names per side.
            fun players(k: String, i: Int) = l.getAsJsonArray(k)[i].asJsonArray.map { obj("player" to obj("name" to it)) }
            // One object per side with its formation.
            return sides.indices.map { i -> obj("team" to team(m, i), "formation" to l.getAsJsonArray("formation")[i],
                "startXI" to players("startXI", i), "substitutes" to players("substitutes", i)) }
        }
        // No sports route matched.
        return null
    }

    /**
     * Eight seconds of a tone whose pitch follows the id, in a Matroska file the player's extractor opens: an 8-bit PCM
     * audio track and a subtitle track (a line a second, not on by default), both in Portuguese; a cluster a second,
     * with the cues before the clusters so that the player can seek.
     */
    private fun mkv(id: String): ByteArray {
        // 8000 samples a second, one byte each.
        val rate = 8000
        // 220 to 475 Hz, from the low byte of the id's hash. The id passed in includes ".mkv".
        val hz = 220 + (id.hashCode() and 0xff)
        /** An element: its id's bytes, its size as an 8-byte EBML number, then [body]. */
        fun el(elementId: Long, body: ByteArray) = ByteArrayOutputStream().apply {
            // The id's bytes without leading zero bytes: BigInteger gives [0x00, 0xAE] for 0xAE,
            // and only [0xAE] is written.
            write(java.math.BigInteger.valueOf(elementId).toByteArray().dropWhile { it == 0.toByte() }.toByteArray())
            // A marker byte 0x01 makes the size an 8-byte EBML number; seven big-endian bytes
            // follow. A 5-byte body gives 01 00 00 00 00 00 00 05.
            write(0x01); repeat(7) { write((body.size.toLong() shr (8 * (6 - it))).toInt() and 0xff) }
            // The body itself, after id and size.
            write(body)
        }.toByteArray()
        // Always four big-endian bytes: 1000 gives 00 00 03 E8.
        fun uint(elementId: Long, v: Long) = el(elementId, ByteArray(4) { (v shr (8 * (3 - it))).toInt().toByte() })
        // Text as its bytes in the platform charset.
        fun text(elementId: Long, v: String) = el(elementId, v.toByteArray())
        // ByteBuffer writes the double in big-endian order by default.
        fun float(elementId: Long, v: Double) = el(elementId, java.nio.ByteBuffer.allocate(8).putDouble(v).array())
        // Joins the parts in order.
        fun all(vararg parts: ByteArray) = parts.fold(ByteArray(0)) { a, b -> a + b }
        // Track number with the top bit set, as a one-byte EBML number, then a zero time offset
        // from the cluster and the flags byte.
        fun block(track: Int, flags: Int, data: ByteArray) = byteArrayOf((0x80 or track).toByte(), 0, 0, flags.toByte()) + data
        // Its values hold 1,000,000 and 8000.0, so that cluster times counted in thousands match
        // one cluster a second over eight seconds.
        val info = el(0x1549A966, all(uint(0x2AD7B1, 1_000_000), float(0x4489, 8000.0)))
        // Audio is track 1 and subtitles track 2; the block's track byte has to match these
        // numbers.
        val tracks = el(0x1654AE6B, all(
            el(0xAE, all(uint(0xD7, 1), uint(0x73C5, 1), uint(0x83, 2), text(0x86, "A_PCM/INT/LIT"), text(0x22B59C, "por"),
                el(0xE1, all(float(0xB5, rate.toDouble()), uint(0x9F, 1), uint(0x6264, 8))))),
            el(0xAE, all(uint(0xD7, 2), uint(0x73C5, 2), uint(0x83, 0x11), text(0x86, "S_TEXT/UTF8"), text(0x22B59C, "por"),
                uint(0x88, 0)))))
        // The sample index runs on across clusters (s * rate + it), so the wave carries on without
        // a jump at each second.
        val clusters = (0 until 8).map { s ->
            val tone = ByteArray(rate) { (128 + (40 * Math.sin(2 * Math.PI * hz * (s * rate + it) / rate)).toInt()).toByte() }
            // Each cluster's time is s * 1000, with the audio block first and then one subtitle
            // line, e.g. "♪ 3s ♪", lasting 1000.
            el(0x1F43B675, all(uint(0xE7, s * 1000L), el(0xA3, block(1, 0x80, tone)),
                el(0xA0, all(el(0xA1, block(2, 0, "♪ ${s + 1}s ♪".toByteArray())), uint(0x9B, 1000)))))
        }
        // Each cue point is the same size, so the cues' own size is known before the clusters' positions are.
        fun cues(at: Long) = el(0x1C53BB6B, all(*clusters.indices.map { s ->
            el(0xBB, all(uint(0xB3, s * 1000L), el(0xB7, all(uint(0xF7, 1),
                uint(0xF1, at + clusters.take(s).sumOf { it.size.toLong() })))))
        }.toTypedArray()))
        // Where the first cluster starts inside the segment. Every number is a fixed four bytes,
        // so cues(0) is as long as cues(head).
        val head = info.size + tracks.size + cues(0).size.toLong()
        // The EBML header comes first, then one segment: info, tracks, cues, then the eight
        // clusters.
        return el(0x1A45DFA3, text(0x4282, "matroska")) + el(0x18538067, all(info, tracks, cues(head), *clusters.toTypedArray()))
    }

    /** A solid-colour placeholder picture whose colour follows its name. */
    private fun png(name: String): ByteArray {
        // 160 by 240 pixels, in RGB without alpha.
        val img = BufferedImage(160, 240, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics()
        // Each channel stays between 0x20 and 0x7F, so no picture is black or bright: a hash of 0
        // gives 0x202020.
        g.color = java.awt.Color(name.hashCode() and 0x7f7f7f or 0x202020)
        // Fills the whole picture with that one colour.
        g.fillRect(0, 0, 160, 240)
        // Frees the graphics context before encoding.
        g.dispose()
        // Encoded as PNG into memory.
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    // ---- HTTP ----

    private class Req(val ex: HttpExchange, val method: String, val path: List<String>, val query: Map<String, String>,
                      val body: JsonObject) {
        /**
         * First value of the header; null when absent.
         */
        fun header(name: String): String? = ex.requestHeaders.getFirst(name)
        /** The `*` parts of [pattern] when the request matches it, else null. */
        fun on(m: String, pattern: String): List<String>? {
            // Patterns split the same way as the request path.
            val p = pattern.split('/')
            // The method and the number of parts must match.
            if (m != method || p.size != path.size) return null
            // Every literal part must equal the path's part.
            if (p.indices.any { p[it] != "*" && p[it] != path[it] }) return null
            // The path's parts at the `*` positions, in order.
            return p.indices.filter { p[it] == "*" }.map { path[it] }
        }
    }

    /**
     * Synchronized, so one request runs at a time; the maps and db need no other lock, and
     * markPaid and addCoupon share this monitor.
     */
    @Synchronized private fun handle(ex: HttpExchange) {
        // Changed only in the catch blocks.
        var code = 200
        // JSON unless a media or image route sets another type.
        var type = "application/json; charset=utf-8"
        // Any failure below becomes the JSON error sent instead.
        val bytes = try {
            // Each part is decoded on its own, so an encoded '/' stays inside one part. "/" alone
            // gives [""].
            val path = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, "UTF-8") }
            // Pairs without '=' are dropped. A repeated key keeps its last value, and '+' decodes
            // to a space.
            val query = ex.requestURI.rawQuery?.split('&')?.filter { '=' in it }?.associate {
                // Key and value decoded separately; text after a second '=' stays in the value.
                URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            } ?: emptyMap()
            // The whole body, read as UTF-8.
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            // A blank body counts as {}. JSON that isn't an object throws and answers 400.
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            // One record per request, shared by all routes.
            val r = Req(ex, ex.requestMethod, path, query, body)
            // Recorded before routing, so requests that fail are listed too.
            requests += ex.requestMethod + " " + path.joinToString("/")
            when {
                // No token needed. The type part isn't read; path[2] such as "12.mkv" picks the
                // pitch.
                r.on("GET", "media/*/*") != null -> { type = "video/x-matroska"; mkv(path[2]) }
                // No token needed. The name includes ".png", e.g. "m7.png", and picks the colour.
                r.on("GET", "img/*") != null -> { type = "image/png"; png(path[1]) }
                else -> {
                    // Demo routes take username and password from the query instead of a token,
                    // and answer without the envelope.
                    val result = if (path[0] == "demo") {
                        // Status follows the demo account's VIP date, expired on the day after it.
                        if (path.size == 2 && path[1] == "account") demoAccount(r).let { u ->
                            val days = vipDays(u)
                            // Active while VIP days are 0 or more.
                            obj("username" to r.query["username"], "status" to if (days != null && days >= 0) "Active" else "Expired",
                                "expDate" to u.s("vipUntil"), "isTrial" to true)
                        } else { demoAccount(r); catalog(Req(ex, r.method, path.drop(1), query, body)) }
                    } else if (r.on("GET", "config") != null) db["config"]
                    else if (r.on("GET", "anim/*") != null) db.getAsJsonObject("animations")[path[1].removeSuffix(".json")]
                    else tvRoutes(r) ?: accountRoutes(r) ?: passwordRoutes(r) ?: mediaRoutes(r) ?: homeRoutes(r)
                        ?: catalog(r)?.also { auth(r) }
                    // A null result answers 404. "{base}" anywhere in the JSON text, e.g. an icon
                    // "{base}img/x.png", becomes the server's address.
                    gson.toJson(result ?: fail(404, "Rota não encontrada")).replace("{base}", baseUrl).toByteArray()
                }
            }
        } catch (e: HttpFail) {
            // The status a route chose, e.g. 401 or 403.
            code = e.code
            // Same envelope as ok, with success false.
            gson.toJson(obj("success" to false, "data" to null, "error" to e.error)).toByteArray()
        } catch (e: Exception) {
            // Any other failure, such as bad JSON, an unknown date or a missing data key, answers
            // 400 with its message.
            code = 400
            // The exception's message follows a fixed prefix.
            gson.toJson(obj("success" to false, "data" to null, "error" to "Requisição inválida: ${e.message}")).toByteArray()
        }
        // The type chosen above: JSON, Matroska or PNG.
        ex.responseHeaders.add("Content-Type", type)
        // The length is known in advance, since the whole answer is built in memory.
        ex.sendResponseHeaders(code, bytes.size.toLong())
        // Closing the stream ends the exchange.
        ex.responseBody.use { it.write(bytes) }
    }

    // ---- home: channels watched last, favourites, search ----

    /** Per account, the live channels whose stream was asked for, oldest first. */
    private val recent = HashMap<Int, LinkedHashSet<Int>>()

    /**
     * Accents are split off and dropped, then lower-cased: "Canção" gives "cancao".
     */
    private fun fold(text: String?) = java.text.Normalizer.normalize(text ?: "", java.text.Normalizer.Form.NFD)
        .replace(Regex("\\p{M}"), "").lowercase()

    /** Channels, movies and series (as the catalogue sends them) that [keep] lets through. */
    private fun catalogue(keep: (String, JsonObject) -> Boolean) = obj(
        "channels" to list("channels").filter { keep("channel", it) }.map(::channelJson),
        "movies" to list("movies").filter { keep("movie", it) }.map(::movieJson),
        "series" to list("series").filter { keep("series", it) }.map(::seriesJson)
    )

    /**
     * Recent channels, favourites and search.
     */
    private fun homeRoutes(r: Req): Any? {
        // Channels this account streamed, newest first, as kept by the stream route.
        r.on("GET", "live/recent")?.let {
            // An account that streamed nothing gets an empty list.
            val ids = recent[auth(r).second.userId].orEmpty().reversed()
            // A channel since removed from the data answers 404.
            return ids.map { id -> channelJson(channel("$id")) }
        }
        // Favourites are stored as "type:id" text, e.g. "movie:7".
        r.on("GET", "favorites")?.let {
            // None stored means an empty result.
            val favs = user(auth(r).second.userId).getAsJsonArray("favorites")?.map { it.asString }.orEmpty()
            // Only items whose "type:id" is stored pass.
            return catalogue { type, o -> "$type:${o.i("id")}" in favs }
        }
        // POST and DELETE share this route: both first drop the entry, and only POST adds it back,
        // so adding twice keeps one and deleting an absent one succeeds.
        for (m in listOf("POST", "DELETE")) r.on(m, "favorites/*/*")?.let { (type, id) ->
            val u = user(auth(r).second.userId)
            // Made on first use and kept on the account.
            val favs = u.getAsJsonArray("favorites") ?: JsonArray().also { u.add("favorites", it) }
            // "channel" and "movie" are looked up in "channels" and "movies", "series" in itself.
            // Any other type or unknown id answers 404.
            if (type !in listOf("channel", "movie", "series") || list(if (type == "series") type else type + "s").none { it.i("id") == id.toIntOrNull() })
                // 404 for a type or id that doesn't exist.
                fail(404, "Conteúdo não encontrado")
            // Drops the entry if present.
            favs.remove(com.google.gson.JsonPrimitive("$type:$id"))
            // Added back only for POST.
            if (m == "POST") favs.add("$type:$id")
            // Answers a plain true.
            return ok(true)
        }
        // Search by name over channels, movies and series.
        r.on("GET", "search")?.let {
            // Only checks the token.
            auth(r)
            // An absent query folds to "" and fails below.
            val q = fold(r.query["q"]).trim()
            // Empty or blank queries answer 400.
            if (q.isEmpty()) fail(400, "Digite o que deseja buscar")
            // Matches any part of the folded name: "cao" finds "Canção".
            return catalogue { _, o -> q in fold(o.s("name")) }
        }
        // No home route matched.
        return null
    }

    /**
     * Holds the only way to build a server.
     */
    companion object {
        /** The system property through which the app finds its server (read by NativeSecurity). */
        const val BASE_URL_PROPERTY = "api.base.url"

        /** Starts a server on a free loopback port and points the app at it ([BASE_URL_PROPERTY]). */
        @JvmStatic fun start(): ReplacementServer = ReplacementServer().apply {
            // One context for every path; handle does all routing itself.
            http.createContext("/") { handle(it) }
            // The server must start before its address gives the chosen port.
            http.start()
            baseUrl = "http://${http.address.hostString}:${http.address.port}/"
            // Changes a system-wide property, so the last server started is the one the app finds.
            System.setProperty(BASE_URL_PROPERTY, baseUrl)
        }
    }
    /** Password reset requests (kept on the account, as the mail would be sent) and changes, and edits of the account. */
    private fun passwordRoutes(r: Req): Any? {
        // Records the request time on the account; no mail is sent.
        r.on("POST", "auth/forgot-password")?.let {
            // An unknown email answers 404.
            val u = list("users").firstOrNull { it.s("email") == r.body.s("email") } ?: fail(404, "Email não encontrado")
            // Kept on the account as text in the stamp format.
            u.addProperty("resetRequestedAt", nowText())
            // Answers sent true.
            return ok(obj("sent" to true))
        }
        // The current password must match as stored; the new one needs at least six characters.
        r.on("POST", "auth/change-password")?.let {
            // The account behind the token.
            val u = user(auth(r).second.userId)
            // A wrong current password answers 400.
            if (u.s("password") != r.body.s("currentPassword")) fail(400, "Senha atual incorreta")
            // A missing or too short new password answers 400 and changes nothing.
            u.addProperty("password", r.body.s("newPassword")?.takeIf { it.length >= 6 } ?: fail(400, "Senha muito curta"))
            return ok(obj("changed" to true))
        }
        // Changes the account's name and picture.
        r.on("PUT", "auth/me")?.let {
            // The account behind the token.
            val u = user(auth(r).second.userId)
            // A blank name is ignored.
            r.body.s("name")?.takeIf { it.isNotBlank() }?.let { u.addProperty("name", it) }
            // Any avatarUrl given is stored, even an empty one.
            r.body.s("avatarUrl")?.let { u.addProperty("avatarUrl", it) }
            // Answers the account in userJson form.
            return ok(userJson(u))
        }
        // No password or account route matched.
        return null
    }
}
