/*
 * Drives TV pairing against the server API and writes each outcome into uiState. pollSessionStatus
 * rechecks a pairing session until it is authorized, then stores the token, device id, user name
 * and demo settings in prefs. verifyPairing checks a token and maps rejection to a subscription
 * state or to clearAuthorization, which empties prefs and then calls onAuthorizationCleared. HTTP
 * status failures are decoded in handleVerifyHttpError from the status code and the error body.
 */
package unnamed

import android.util.Log
import flix.gratis.data.models.TvUserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Checks the stored TV token with the server and moves the UI to the matching state.
suspend fun TvPairingViewModel.verifyPairing(pairingCode: String) {
    try {
        val androidId = Alignments.instance.getDeviceId(context)
        // The pairing code is sent as a bearer token together with the device id from getDeviceId.
        val response = api.verifyTvDevice("Bearer $pairingCode", androidId)
        val data = response.data

        // A failed response, missing data or an unauthorized result all count as rejection.
        // Expired takes precedence over required; with neither flag set, including null data,
        // prefs are cleared.
        if (!response.success || data == null || !data.authorized) {
            val isSubscriptionExpired = data?.subscriptionExpired == true
            val isSubscriptionRequired = data?.subscriptionRequired == true
            when {
                isSubscriptionExpired -> uiState.value = SubscriptionExpiredState()
                isSubscriptionRequired -> uiState.value = SubscriptionRequired()
                else -> clearAuthorization()
            }
            return
        }

        // Only a non-empty avatar URL is written; a null or empty one leaves any earlier stored
        // value in place.
        data.avatarUrl?.takeIf { it.isNotEmpty() }?.let { url ->
            prefs.putString("avatar_url", url)
        }
        uiState.value = AuthorizedState
    } catch (e: HttpStatusException) {
        handleVerifyHttpError(e)
    } catch (e: Exception) {
        e.message
        uiState.value = ConnectionErrorState("Sem conexão com a internet. Conecte a TV à internet para usar o YouFan.")
    }
}

private fun TvPairingViewModel.handleVerifyHttpError(e: HttpStatusException) {
    val errorBody = e.response?.errorBody?.string()
    // Subscription state is found by substring match on the raw error body, in either its code
    // form or its message form. A null body leaves both flags false.
    val isSubscriptionExpired = errorBody != null && (errorBody.contains("subscription_expired") || errorBody.contains("assinatura expirou"))
    val isSubscriptionRequired = errorBody != null && (errorBody.contains("subscription_required") || errorBody.contains("VIP necessária"))
    
    when (e.code) {
        // 403 mirrors the rejected-response branch of verifyPairing, 401 always clears, and any
        // other code, such as 500, shows a connection error that includes the number.
        403 -> {
            when {
                isSubscriptionExpired -> uiState.value = SubscriptionExpiredState()
                isSubscriptionRequired -> uiState.value = SubscriptionRequired()
                else -> clearAuthorization()
            }
        }
        401 -> clearAuthorization()
        else -> {
            uiState.value = ConnectionErrorState("Erro de conexão (${e.code}). Conecte a TV à internet para continuar.")
        }
    }
}

private fun TvPairingViewModel.clearAuthorization() {
    // Prefs are emptied before the callback runs, so the stored token is already gone when it is
    // notified.
    prefs.clear()
    onAuthorizationCleared()
}

// Polls the pairing session every four seconds until it is authorized, expires or the scope ends.
suspend fun TvPairingViewModel.pollSessionStatus(scope: CoroutineScope, pairingCode: String) {
    while (scope.isActive) {
        // The wait comes before each request, so even the first check happens four seconds after
        // the call.
        delay(4000L)
        // Any exception from the request or from handling its response is ignored, and the loop
        // retries after the next wait.
        try {
            val response = api.checkTvSessionStatus(pairingCode)
            // An unsuccessful or empty response is skipped and retried on the next cycle.
            if (!response.success || response.data == null) {
                continue
            }

            when (response.data.status) {
                "AUTHORIZED" -> {
                    // An authorized status without a token is treated like pending, and polling
                    // goes on.
                    val token = response.data.token ?: continue
                    val user: TvUserInfo? = response.data.user
                    val username = user?.username ?: "Usuário"
                    val avatarUrl = user?.avatarUrl
                    prefs.putString("tv_token", token)
                    prefs.putString("tv_device_id", Alignments.instance.getDeviceId(context))
                    prefs.putString("username", username)
                    prefs.setPairingActive(false)
                    // Demo mode needs isDemo to be exactly true, with null counting as false. Demo
                    // server credentials are stored only in that case and only when iptv is
                    // present.
                    prefs.setDemoMode(response.data.isDemo == true)
                    response.data.iptv?.takeIf { response.data.isDemo == true }?.let { iptv ->
                        prefs.putString("demo_server_url", iptv.serverUrl)
                        prefs.putString("demo_username", iptv.username)
                        prefs.putString("demo_password", iptv.password)
                    }
                    if (!avatarUrl.isNullOrEmpty()) {
                        prefs.putString("avatar_url", avatarUrl)
                    }
                    uiState.value = AuthenticatedState(username, token)
                    return
                }
                "PENDING" -> { /* continue */ }
                "EXPIRED" -> {
                    // An expired session stops polling and reports through the callback without
                    // clearing prefs.
                    onAuthorizationCleared()
                    return
                }
                else -> {
                    // An unknown status is only logged, and polling continues.
                    Log.w("TvPairingVM", "Unknown session status: ${response.data.status}")
                }
            }
        } catch (e: Exception) {
        }
    }
}
