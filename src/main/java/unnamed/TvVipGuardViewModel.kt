/*
 * Polls a TV verification endpoint and turns each answer into a TvAuthState, held in _authState
 * and exposed through authState. The init block starts a loop in viewModelScope that calls
 * checkVipStatus at once and then again after each wait, and onCleared cancels it. checkVipStatus
 * reads the token and demo flag from prefs and calls apiService.verifyTvDevice with a bearer
 * header and the device id. Values parsed from the returned VIP token take precedence over the
 * plain response fields. A successful check writes the token and the check time back to prefs, and
 * HTTP 401 and 403 errors become blocking states.
 */
package unnamed

import android.content.Context
import android.util.Log
import flix.gratis.data.api.ApiService
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TvVipGuardViewModel(
    private val apiService: ApiService,
    private val prefs: AuthPrefs,
    private val context: Context,
) : BaseViewModel() {

    /**
     * Starts as Loading; the generic exception handler uses this to tell a first failed check from
     * later ones.
     */
    private val _authState = StateFlowHolders.of(TvAuthState.Loading)
    /**
     * Holds the polling loop so onCleared can cancel it.
     */
    var verifyJob: Job? = null

    val authState = MutableUiState(_authState)

    init {
        // The paired TV is checked at start, then every half hour while the app runs.
        verifyJob = viewModelScope.launch {
            // The loop ends only by cancellation, which takes effect at the suspending calls
            // inside it.
            while (true) {
                checkVipStatus()
                // 30 * 60_000 ms is 1,800,000 ms, the half-hour wait between checks.
                delay(30 * 60_000L)
            }
        }
    }

    suspend fun checkVipStatus() {
        val token = prefs.sharedPreferences.getString("tv_token", null)
        // With no stored token or a blank one, the check returns without touching state, so
        // authState keeps its current value, Loading on the first run.
        if (token == null || token.isBlank()) return

        // Demo mode skips the network call and reports an unknown day count of -1.
        if (prefs.sharedPreferences.getBoolean("is_demo", false)) {
            _authState.value = TvAuthState.DaysRemaining(-1)
            return
        }

        try {
            val deviceId = Alignments.instance.getDeviceId(context)

            val response = apiService.verifyTvDevice("Bearer $token", deviceId)

            val data = response.data
            // A null data fails the == true test, so only an authorized, successful response
            // enters this branch.
            if (response.success && data?.authorized == true) {
                val tokenInfo = TextSizeUnits.parseVipToken(data.vipToken, deviceId)

                // When the token parsed (fromToken), its VIP flag wins over the server's isVip; a
                // missing isVip counts as not VIP.
                val isVip = if (tokenInfo.fromToken) tokenInfo.isVip else data.isVip ?: false

                if (!isVip) {
                    _authState.value =
                        TvAuthState.Error("Sua assinatura VIP expirou. Para continuar assistindo na TV, renove seu plano pelo aplicativo YouFan no celular.")
                    return
                }

                // Same precedence for the day count; -1 stands for unknown when neither source
                // gives one.
                val daysRemaining = if (tokenInfo.fromToken) tokenInfo.daysLeft else (data.daysRemaining ?: -1)

                // The range is inclusive: 3 days gives ExpiringSoon(3), 4 gives DaysRemaining(4),
                // and -1 also falls to DaysRemaining.
                if (daysRemaining in 0..3) {
                    _authState.value = TvAuthState.ExpiringSoon(daysRemaining)
                } else {
                    _authState.value = TvAuthState.DaysRemaining(daysRemaining)
                }
                
                // A null vipToken leaves the previously stored token in place.
                data.vipToken?.let { prefs.putString("vip_token", it) }
                
                // Salva o horário da última verificação VIP
                prefs.sharedPreferences.edit().putLong("last_vip_check", System.currentTimeMillis()).apply()
                
                return
            }

            // Reached when the call returned but did not authorize; expiry is tested before the
            // required flag.
            val isExpired = response.data?.subscriptionExpired == true
            val isRequired = response.data?.subscriptionRequired == true

            if (isExpired) {
                _authState.value =
                    TvAuthState.Error("Sua assinatura VIP expirou. Para continuar assistindo na TV, renove seu plano pelo aplicativo YouFan no celular.")
                Log.w("VipGuard", "VIP EXPIRED — blocking access")
            } else if (isRequired) {
                _authState.value = TvAuthState.SubscriptionRequired()
                Log.w("VipGuard", "Subscription required — blocking access")
            } else {
                // With neither flag set, the state is left as it was.
                Log.w("VipGuard", "Verify returned unauthorized, but no subscription flags")
            }

        } catch (e: HttpError) {
            // If reading the body throws, it becomes null, no flag matches, and a 403 falls to the
            // generic denial.
            val errorBody = try { e.result?.body?.string() } catch (_: Exception) { null }
            // Only 403 and 401 change state; any other HTTP code leaves it unchanged.
            when (e.code) {
                403 -> {
                    // Matches either an error code or message text anywhere in the raw body.
                    val isExpired = errorBody?.contains("subscription_expired") == true || 
                                   errorBody?.contains("assinatura expirou") == true
                    val isRequired = errorBody?.contains("subscription_required") == true || 
                                     errorBody?.contains("VIP necessária") == true
                    
                    when {
                        isExpired -> _authState.value = TvAuthState.Error("Sua assinatura VIP expirou. Para continuar assistindo na TV, renove seu plano pelo aplicativo YouFan no celular.")
                        isRequired -> _authState.value = TvAuthState.SubscriptionRequired()
                        else -> _authState.value = TvAuthState.Error("Acesso negado. Verifique sua assinatura no aplicativo YouFan no celular.")
                    }
                }
                401 -> {
                    _authState.value = TvAuthState.Error("Sua sessão expirou. Por favor, parear a TV novamente pelo aplicativo YouFan no celular.")
                }
            }
        } catch (e: Exception) {
            // Other failures only change a state that is still Loading; once a check has set any
            // other state, a later transient error keeps it.
            if (_authState.value is TvAuthState.Loading) {
                _authState.value = TvAuthState.SessionExpired()
            }
        }
    }

    /**
     * Stops the polling loop and drops the reference to it.
     */
    override fun onCleared() {
        verifyJob?.cancel()
        verifyJob = null
    }
}
