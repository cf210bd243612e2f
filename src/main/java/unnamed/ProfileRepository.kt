package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import androidx.lifecycle.viewModelScope
import flix.gratis.data.api.ApiService
import flix.gratis.data.models.UserProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/*
 * The profile picker's view model, with the members ProfileTicketCoroutine (kind 0, selecting a
 * profile) works on; the profile screens add theirs.
 */

data class ProfileUiState(val isLoading: Boolean = false, val error: String? = null, val profiles: List<UserProfile> = emptyList())

class ProfileRepository(
    val authSource: AuthTokenSource,
    val apiService: ApiService,
    val contentState: ContentState,
    context: Context,
) : ViewModel() {
    val _state = MutableStateFlow(ProfileUiState())
    val state: StateFlow<ProfileUiState> = _state

    fun loadProfiles() {
        _state.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            _state.update {
                try {
                    it.copy(isLoading = false, profiles = apiService.getProfiles().orThrow())
                } catch (e: Exception) {
                    it.copy(isLoading = false, error = ErrorMessages.format("Erro ao carregar perfis", e))
                }
            }
        }
    }

    /** Switches to profile [profileId]; [pin] when it has one. [onSuccess] once the server agreed. */
    fun selectProfile(profileId: Int, pin: String?, onSuccess: () -> Unit) {
        viewModelScope.launch { ProfileTicketCoroutine(0, profileId, pin.orEmpty(), this@ProfileRepository, onSuccess).invokeSuspend() }
    }

    /** The PIN dialog's "ENTRAR": the server checks [pin] as it switches. */
    fun validate(profileId: Int, pin: String, onSuccess: () -> Unit) = selectProfile(profileId, pin, onSuccess)
}

/** After a profile without PIN was chosen (PlaybackAction): [onSelected]. */
class ProfileCallback(private val onSelected: () -> Unit, private val kind: Int) : () -> Unit {
    override fun invoke() = onSelected()
}

/** After the PIN opened the profile (ScreenActionLambda 14): the dialog's profile is cleared, then [onDone]. */
class ProfileSelectionCallback(private val kind: Int, private val pinProfile: MutableState<Any?>, private val onDone: () -> Unit) : () -> Unit {
    override fun invoke() {
        pinProfile.value = null
        onDone()
    }
}

/**
 * Routes `profile_selection` and `tv_profile_selection`: the account's profiles (ComposeLambdaGroup
 * case 6, whose click is PlaybackAction's profile branch); one with a PIN is put in the PIN dialog
 * and opens only with it. [onProfileSelected] once the server switched to the profile.
 */
@Composable
fun ProfileSelectionScreen(vm: ProfileRepository, manage: Boolean, onProfileSelected: () -> Unit) {
    val state by vm.state.collectAsState()
    val pinProfile = remember { mutableStateOf<Any?>(null) }
    var pin by remember { mutableStateOf("") }
    LaunchedEffect(vm) { vm.loadProfiles() }
    val profileItem = remember(state.profiles, vm, onProfileSelected) { ComposeLambdaGroup(state.profiles, pinProfile, vm, onProfileSelected, 6) }
    val firstProfile = remember { FocusRequester() }
    FirstFocus(firstProfile, state.profiles)
    LazyColumn(
        Modifier.fillMaxSize().background(Color(0xFF0D0D0D)).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        item { Text(if (manage) "Gerenciar Perfis" else "Quem está assistindo?", color = TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold) }
        if (state.isLoading) item { CircularProgressIndicator(color = AccentColor) }
        items(profileItem.items.size) { index ->
            Box(if (index == 0) Modifier.focusRequester(firstProfile) else Modifier) { profileItem(this@items, index, currentComposer, 0) }
        }
        state.error?.let { item { Text(it, color = AccentColor) } }
    }
    (pinProfile.value as UserProfile?)?.let { profile ->
        AlertDialog(
            onDismissRequest = { pinProfile.value = null },
            title = { Text(profile.name) },
            text = {
                OutlinedTextField(pin, { pin = it.filter(Char::isDigit).take(4) }, label = { Text("PIN (4 dígitos)") },
                    singleLine = true, visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword))
            },
            confirmButton = {
                TextButton(onClick = { vm.validate(profile.id, pin, ProfileSelectionCallback(3, pinProfile, onProfileSelected)); pin = "" }) { Text("ENTRAR") }
            },
            dismissButton = { TextButton(onClick = { pinProfile.value = null; pin = "" }) { Text("CANCELAR", color = TextMuted) } },
        )
    }
}

/** TV route `tv_profile_selection`: once a profile is open, `tv_home` takes its place. */
@Composable
fun TvProfileSelectionScreen(navigator: NavHostController) =
    ProfileSelectionScreen(appViewModel(), false) { navigator.navigate("tv_home") { popUpTo("tv_profile_selection") { inclusive = true } } }
