package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParser
import flix.gratis.data.api.ApiService
import flix.gratis.data.models.Plan
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import retrofit2.HttpException

/*
 * Server error texts, and the view model of the VIP plans and coupons (phone routes plans and
 * coupons).
 */

object ErrorMessages {
    /** The server's own error text when its answer carries one, else "[prefix]: message". */
    @JvmStatic
    fun format(prefix: String, error: Throwable): String {
        val body = (error as? HttpException)?.response()?.errorBody()?.string()
        val serverError = body?.let { runCatching { JsonParser.parseString(it).asJsonObject["error"].asString }.getOrNull() }
        return serverError ?: "$prefix: ${ValidationRules.cleanMessage(error.message, "Falha de comunicação no servidor.")}"
    }
}

object ValidationRules {
    /** [message] unless it is null or blank, else [fallback]. */
    @JvmStatic
    fun cleanMessage(message: String?, fallback: String): String = message?.takeIf { it.isNotBlank() } ?: fallback
}

data class SubscriptionState(
    val plans: List<Plan> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val isRedeeming: Boolean = false,
    val couponMessage: String? = null,
    val couponError: String? = null,
)

/** View model 7 (plans and coupons): the account's calls go through [configRepository]. */
class SubscriptionRepository(private val configRepository: ConfigRepository) : ViewModel() {
    val apiService: ApiService get() = configRepository.api
    val _state = MutableStateFlow(SubscriptionState())
    val state: StateFlow<SubscriptionState> = _state

    init {
        // The plans are loaded as the view model starts.
        viewModelScope.launch { AppBackgroundWorker(9, this@SubscriptionRepository).invokeSuspend() }
    }

    /** Fetches the plans (the job AppBackgroundWorker 9 starts as LoadListTask kind 2). */
    suspend fun fetchPlans() {
        _state.update { it.copy(isLoading = true, error = null) }
        try {
            val response = apiService.getPlans()
            _state.update {
                if (response.success && response.data != null) it.copy(isLoading = false, plans = response.data)
                else it.copy(isLoading = false, error = response.error ?: "Erro ao carregar planos")
            }
        } catch (e: Exception) {
            _state.update { it.copy(isLoading = false, error = ErrorMessages.format("Erro ao carregar planos", e)) }
        }
    }

    /** Redeems VIP coupon [code] (trimmed); the message tells the new VIP expiry. */
    fun redeemCoupon(code: String) {
        _state.update { it.copy(isRedeeming = true, couponMessage = null, couponError = null) }
        viewModelScope.launch {
            try {
                val response = apiService.redeemCoupon(mapOf("code" to code.trim()))
                val expiry = response.data?.vipExpiresAt
                _state.update {
                    if (response.success) {
                        it.copy(isRedeeming = false, couponMessage = "Cupom resgatado! VIP válido até ${expiry.orEmpty()}".trim())
                    } else {
                        it.copy(isRedeeming = false, couponError = response.error ?: "Cupom inválido")
                    }
                }
            } catch (e: Exception) {
                _state.update { it.copy(isRedeeming = false, couponError = ErrorMessages.format("Erro ao resgatar cupom", e)) }
            }
        }
    }
}
