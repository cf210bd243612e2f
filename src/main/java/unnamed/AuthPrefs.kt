package unnamed

import android.content.Context
import android.content.SharedPreferences
import flix.gratis.data.api.ApiService
import flix.gratis.data.models.ApiResponse
import flix.gratis.data.models.User
import flix.gratis.data.models.UserDevice
import flix.gratis.data.models.SearchResults
import kotlinx.coroutines.launch

/** The preferences of the TV session, as Java sees them. */
interface UserPreferences : SharedPreferences

/**
 * The TV session store: tv_token, tv_device_id, username, avatar_url, is_demo, vip_token,
 * last_vip_check and the demo account's demo_server_url/demo_username/demo_password.
 * One SharedPreferences, read under four names.
 */
class AuthPrefs(context: Context) {
    @JvmField
    val prefs: UserPreferences = object : UserPreferences,
        SharedPreferences by context.getSharedPreferences("tv_session", Context.MODE_PRIVATE) {}

    @JvmField
    val sharedPrefs: UserPreferences = prefs
    val preferences: SharedPreferences get() = prefs
    val sharedPreferences: SharedPreferences get() = prefs

    fun getString(key: String): String? = prefs.getString(key, null)

    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    fun setDemoMode(demo: Boolean) = prefs.edit().putBoolean("is_demo", demo).apply()

    /** Marks a pairing session as waiting for the phone's confirmation. */
    fun setPairingActive(active: Boolean) = prefs.edit().putBoolean("pairing_active", active).apply()

    fun clear() = prefs.edit().clear().apply()
}

/** The account session of a signed-in user (its token under "auth_token"). */
class PreferenceReader(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("account_session", Context.MODE_PRIVATE)

    val authToken: String? get() = prefs.getString("auth_token", null)?.takeIf { it.isNotBlank() }
}

typealias AuthRepository = AuthTokenSource

/**
 * The token the app calls the API with: the account session's, else the paired TV's.
 */
class AuthTokenSource(
    private val apiService: ApiService,
    private val preferenceReader: PreferenceReader,
    private val authPrefs: AuthPrefs,
    context: Context,
) {
    init {
        // The session's token is renewed as the app starts.
        CoroutineScopes.scopeOf(this).launch { AppBackgroundWorker(0, this@AuthTokenSource).invokeSuspend() }
    }

    fun getAuthToken(): String? = preferenceReader.authToken ?: authPrefs.getString("tv_token")?.takeIf { it.isNotBlank() }

    /**
     * Swaps the session's token (the account's, else the TV's) for a new one from the server and
     * stores it in its place. False when the server refuses the token or can't be reached.
     */
    suspend fun refresh(): Boolean = try {
        val token = apiService.refreshToken().data?.token
        when {
            token == null -> false
            preferenceReader.authToken != null -> preferenceReader.prefs.edit().putString("auth_token", token).commit()
            else -> authPrefs.prefs.edit().putString("tv_token", token).commit()
        }
    } catch (e: Exception) {
        false
    }

    /** Switches the account to profile [profileId]; [pin] is checked by the server when the profile has one. */
    suspend fun selectProfile(profileId: Int, pin: String?): Result<Unit> = runCatching {
        val response = apiService.selectProfile(profileId, if (pin.isNullOrEmpty()) emptyMap() else mapOf("pin" to pin))
        if (!response.success) throw IllegalStateException(response.error ?: "Erro ao selecionar perfil")
    }

    /** Signs the phone in: later calls carry [token]. */
    fun saveSession(token: String) = preferenceReader.prefs.edit().putString("auth_token", token).apply()

    fun logout() = preferenceReader.prefs.edit().remove("auth_token").apply()

    suspend fun currentUser(): Result<User> = runCatching { apiService.getMe().orThrow() }

    suspend fun getDevices(): Result<List<UserDevice>> = runCatching { apiService.getDevices().orThrow() }

    suspend fun removeDevice(deviceId: String): Result<Unit> = runCatching { apiService.removeDevice(deviceId).orThrow() }
    /** The channels, movies and series whose names hold [query]. */
    suspend fun search(query: String): Result<SearchResults> = runCatching { apiService.search(query) }
}

/** The answer's data; its error as an exception when it has none. */
fun <T> ApiResponse<T>.orThrow(): T = data.takeIf { success } ?: throw IllegalStateException(error ?: "Erro no servidor")
