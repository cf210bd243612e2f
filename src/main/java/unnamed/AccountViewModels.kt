package unnamed

import android.content.Context
import androidx.lifecycle.viewModelScope
import flix.gratis.data.api.ApiService
import flix.gratis.data.models.LoginRequest
import flix.gratis.data.models.PasswordChange
import flix.gratis.data.models.RegisterRequest
import flix.gratis.data.models.User
import flix.gratis.data.models.UserDevice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/*
 * The view models of the phone's account routes: login, register, forgot_password,
 * change_password, edit_profile, profile, devices and the TV link (tv_pairing?uuid=).
 */

/** A form sent to the server: [message] tells of its success, [error] of its failure. */
data class FormState(val isLoading: Boolean = false, val error: String? = null, val message: String? = null)

/** Runs [call] for [state], turning its failure into the server's text or "[failure]: …". */
private fun BaseViewModel.submit(state: MutableStateFlow<FormState>, failure: String, call: suspend () -> String?) {
    state.value = FormState(isLoading = true)
    viewModelScope.launch {
        state.value = try {
            FormState(message = call())
        } catch (e: Exception) {
            FormState(error = ErrorMessages.format(failure, e))
        }
    }
}

/** View model 21: signs the phone in; the session's token is kept by [authTokenSource]. */
class LoginViewModel(private val apiService: ApiService, private val authTokenSource: AuthTokenSource) : BaseViewModel() {
    val state = MutableStateFlow(FormState())

    fun login(email: String, password: String, onSuccess: () -> Unit) {
        if (email.isBlank() || password.isBlank()) {
            state.value = FormState(error = "Preencha email e senha")
            return
        }
        submit(state, "Erro ao fazer login") {
            authTokenSource.saveSession(apiService.login(LoginRequest(email.trim(), password)).orThrow().token)
            onSuccess()
            null
        }
    }
}

/** View model 9: creates an account, asks for a password reset, changes the password and edits the account. */
class AccountViewModel(private val apiService: ApiService, private val authTokenSource: AuthTokenSource) : BaseViewModel() {
    val state = MutableStateFlow(FormState())

    /** The user name keeps to letters, digits and underscore; the account is made but not signed in. */
    fun register(username: String, email: String, password: String) {
        when {
            !username.matches(Regex("[A-Za-z0-9_]+")) -> state.value = FormState(error = "Apenas letras, números e underscore")
            !email.contains('@') -> state.value = FormState(error = "Email inválido")
            password.length < 6 -> state.value = FormState(error = "A senha deve ter pelo menos 6 caracteres")
            else -> submit(state, "Erro ao criar conta") {
                apiService.register(RegisterRequest(username, email.trim(), password)).orThrow()
                "Sua conta foi criada com sucesso! Agora você pode fazer login."
            }
        }
    }

    fun forgotPassword(email: String) {
        if (!email.contains('@')) {
            state.value = FormState(error = "Email inválido")
            return
        }
        submit(state, "Erro ao enviar email") {
            apiService.forgotPassword(mapOf("email" to email.trim())).orThrow()
            "Enviamos um link para redefinir sua senha. Verifique seu email."
        }
    }

    fun changePassword(current: String, new: String, confirm: String) {
        when {
            new.length < 6 -> state.value = FormState(error = "A senha deve ter pelo menos 6 caracteres")
            new != confirm -> state.value = FormState(error = "As senhas não coincidem")
            else -> submit(state, "Erro ao alterar senha") {
                apiService.changePassword(PasswordChange(current, new)).orThrow()
                "Senha alterada com sucesso!"
            }
        }
    }

    fun updateProfile(name: String, avatarUrl: String) = submit(state, "Erro ao salvar perfil") {
        apiService.updateMe(mapOf("name" to name.trim(), "avatarUrl" to avatarUrl)).orThrow()
        "Perfil atualizado!"
    }
}

/** The signed-in account, while it loads. */
data class UserState(@JvmField val user: User? = null, val loading: Boolean = true, val error: String? = null)

/** View model 27: the account page (profile). */
class UserViewModel(private val authTokenSource: AuthTokenSource) : BaseViewModel() {
    val state = MutableStateFlow(UserState())

    fun load() {
        state.update { it.copy(loading = true, error = null) }
        viewModelScope.launch {
            authTokenSource.currentUser().fold(
                { user -> state.value = UserState(user, false) },
                // The server refuses the session (401): signed out, which is no error to show.
                { e ->
                    val signedOut = (e as? retrofit2.HttpException)?.code() == 401
                    state.value = UserState(null, false, if (signedOut) null else ErrorMessages.format("Erro ao carregar conta", e))
                },
            )
        }
    }

    fun logout() = authTokenSource.logout()
}

/** The account's devices; [currentDeviceId] is this device's, which can't be removed from here. */
data class DevicesUiState(
    val devices: List<UserDevice> = emptyList(),
    val loading: Boolean = true,
    val error: String? = null,
    val currentDeviceId: String = "",
)

/** View model 29: the devices (TVs) linked to the account, and their removal. */
class DeviceViewModel(context: Context, private val authTokenSource: AuthTokenSource) : BaseViewModel() {
    val state = MutableStateFlow(DevicesUiState(currentDeviceId = Alignments.instance.getDeviceId(context)))

    fun load() {
        viewModelScope.launch {
            authTokenSource.getDevices().fold(
                { list -> state.update { it.copy(devices = list, loading = false, error = null) } },
                { e -> state.update { it.copy(loading = false, error = ErrorMessages.format("Erro ao carregar dispositivos", e)) } },
            )
        }
    }

    fun remove(device: UserDevice) {
        viewModelScope.launch {
            authTokenSource.removeDevice(device.id).fold(
                { state.update { s -> s.copy(devices = s.devices - device, error = null) } },
                { e -> state.update { it.copy(error = ErrorMessages.format("Erro ao remover dispositivo", e)) } },
            )
        }
    }
}

/**
 * View model 1: the phone's side of the TV link. It makes a code for a TV to type ([code]), or
 * authorizes the session a TV showed (its QR leads to `tv_pairing?uuid=`).
 */
class SessionViewModel(
    private val apiService: ApiService,
    authTokenSource: AuthTokenSource,
    context: Context,
) : BaseViewModel() {
    val state = MutableStateFlow(FormState())
    val code = MutableStateFlow<String?>(null)

    fun generateCode() = submit(state, "Erro ao gerar código") {
        code.value = apiService.createTvCode().orThrow().code
        null
    }

    fun authorize(sessionId: String) = submit(state, "Erro ao conectar TV") {
        apiService.authorizeTvSession(sessionId).orThrow()
        "TV conectada com sucesso!"
    }
}
