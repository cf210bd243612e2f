package unnamed

import android.content.Context
import kotlin.coroutines.CoroutineContext
import dagger.hilt.internal.GeneratedComponentManager
import flix.gratis.data.api.ApiService
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * FCM Token management
 * Stores token locally and starts its registration when it changed or is not registered yet
 */
object FcmTokenStore {
    @JvmField
    val context: Lazy<CoroutineContext> = lazy {
        CoroutineName("FCM")
    }

    /**
     * Store FCM token locally and launch its registration.
     */
    @JvmStatic
    fun storeFcmToken(context: Context, token: String) {
        val prefs = context.getSharedPreferences("telamax_prefs", Context.MODE_PRIVATE)

        val oldToken = prefs.getString("fcm_token", null)
        // The old value must be read before this write, or a changed token would look unchanged.
        prefs.edit().putString("fcm_token", token).apply()

        val isRegistered = prefs.getBoolean("fcm_token_registered", false)
        // An unchanged token with the registered flag true starts nothing. A missing flag counts
        // as unregistered.
        if (token != oldToken || !isRegistered) {
            AsyncBuilder.launch(CoroutineScope(Dispatchers.IO), null, null, RegisterFcmTokenLambda(context, token, null), 3)
        }
    }
}

/** Sends the push token to the server; once it is taken, the token counts as registered. */
class RegisterFcmTokenLambda(private val context: Context, private val token: String, unused: Any?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val component = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val api = component.apiServiceProvider.get() as ApiService
        runCatching { api.registerPushToken(mapOf("token" to token)) }.onSuccess {
            context.getSharedPreferences("telamax_prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("fcm_token_registered", true).apply()
        }
    }
}
