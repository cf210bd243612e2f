package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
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
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import flix.gratis.data.api.ApiService
import flix.gratis.data.models.ProfileRequest
import flix.gratis.data.models.UserProfile
import java.util.UUID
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

    /** The open profile dialog: [NewProfile], the profile being edited, or [ProfileDeletion]; null when none. */
    val editing = mutableStateOf<Any?>(null)

    /** Creates ([profileId] null) or changes a profile; a blank [pin] sets none (keeps the old one on a change). */
    fun saveProfile(profileId: Int?, name: String, avatarUrl: String, pin: String) = change("Erro ao salvar perfil") {
        val request = ProfileRequest(name.trim(), avatarUrl, pin.ifBlank { null })
        if (profileId == null) apiService.createProfile(request).orThrow() else apiService.updateProfile(profileId, request).orThrow()
    }

    fun deleteProfile(profileId: Int) = change("Erro ao excluir perfil") { apiService.deleteProfile(profileId).orThrow() }

    /** Runs [call]; the dialog closes and the list reloads once it went through, else the server's reason shows. */
    private fun change(failure: String, call: suspend () -> Any) {
        viewModelScope.launch {
            try {
                call()
                editing.value = null
                loadProfiles()
            } catch (e: Exception) {
                _state.update { it.copy(error = ErrorMessages.format(failure, e)) }
            }
        }
    }
}

/** [ProfileRepository.editing] while "Novo Perfil" is open. */
object NewProfile

/** [ProfileRepository.editing] while "Excluir Perfil?" asks about [profile]. */
class ProfileDeletion(val profile: UserProfile)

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

/** The profile dialog of the manage list's rows (ItemRowContent): [ProfileRepository.editing]. */
val LocalProfileDialog = compositionLocalOf<MutableState<Any?>> { mutableStateOf(null) }

/**
 * Routes `profile_selection` and `tv_profile_selection`: the account's profiles (ComposeLambdaGroup
 * case 6, whose click is PlaybackAction's profile branch); one with a PIN is put in the PIN dialog
 * (ScreenActionLambda 14) and opens only with it. [manage] lists them to edit (ComposeBlockLambda 0).
 * Both add a profile. [onProfileSelected] once the server switched to the profile.
 */
@Composable
fun ProfileSelectionScreen(vm: ProfileRepository, manage: Boolean, onProfileSelected: () -> Unit) {
    val state by vm.state.collectAsState()
    val listState = remember { mutableStateOf<Any?>(vm.state.value) }
    val pinProfile = remember { mutableStateOf<Any?>(null) }
    var pin by remember { mutableStateOf("") }
    LaunchedEffect(vm) {
        vm.loadProfiles()
        vm.state.collect { listState.value = it }
    }
    val profileItem = remember(state.profiles, vm, onProfileSelected) { ComposeLambdaGroup(state.profiles, pinProfile, vm, onProfileSelected, 6) }
    val manageList = remember(vm) { ComposeBlockLambda(vm, listState, 0) }
    val firstProfile = remember { FocusRequester() }
    if (!manage) FirstFocus(firstProfile, state.profiles)
    CompositionLocalProvider(LocalProfileDialog provides vm.editing) {
        LazyColumn(
            Modifier.fillMaxSize().background(Color(0xFF0D0D0D)).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            if (manage) {
                manageList(this)
            } else {
                item { Text("Quem está assistindo?", color = TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold) }
                if (state.isLoading) item { CircularProgressIndicator(color = AccentColor) }
                items(profileItem.items.size) { index ->
                    Box(if (index == 0) Modifier.focusRequester(firstProfile) else Modifier) { profileItem(this@items, index, currentComposer, 0) }
                }
                state.error?.let { item { Text(it, color = AccentColor) } }
                item { AddProfileButton(vm) }
            }
        }
    }
    (pinProfile.value as UserProfile?)?.let { profile ->
        val check = remember(vm, onProfileSelected) { ScreenActionLambda(vm, onProfileSelected, pinProfile, 14) }
        AlertDialog(
            onDismissRequest = { pinProfile.value = null },
            title = { Text(profile.name) },
            text = {
                OutlinedTextField(pin, { pin = it.filter(Char::isDigit).take(4) }, label = { ComposeSectionRenderer(26)(currentComposer, 0) },
                    singleLine = true, visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword))
            },
            confirmButton = { TextButton(onClick = { check(pin); pin = "" }, enabled = pin.length == 4) { ComposableLambdaDispatcher(28)(this, currentComposer, 0) } },
            dismissButton = { TextButton(onClick = { pinProfile.value = null; pin = "" }) { ComposableLambdaDispatcher(27)(this, currentComposer, 0) } },
        )
    }
    when (val open = vm.editing.value) {
        is ProfileDeletion -> AlertDialog(
            onDismissRequest = { vm.editing.value = null },
            title = { VipScreenContent(19)(currentComposer, 0) },
            text = { Text(open.profile.name) },
            confirmButton = { TextButton(onClick = { vm.deleteProfile(open.profile.id) }) { ScreenContentLambda(11)(this) } },
            dismissButton = { TextButton(onClick = { vm.editing.value = null }) { ScreenContentLambda(12)(this) } },
        )
        NewProfile, is UserProfile -> ProfileFormDialog(vm, open as? UserProfile, state.error)
    }
}

/** Opens "Novo Perfil". */
@Composable
fun AddProfileButton(vm: ProfileRepository) = TextButton(onClick = { vm.editing.value = NewProfile }) { Text("Adicionar Perfil", color = AccentColor) }

/**
 * "Novo Perfil" ([profile] null) or "Editar Perfil" (VipScreenContent 9–18, 20): the name, a name or
 * theme that seeds the avatar ("Aleatório" draws one), the avatars to pick from (ComposeLambdaGroup 1
 * for the theme, ScreenActionLambda 4 for the style's set) and the PIN. Editing can also delete.
 */
@Composable
private fun ProfileFormDialog(vm: ProfileRepository, profile: UserProfile?, error: String?) {
    val new = profile == null
    var name by remember(profile) { mutableStateOf(profile?.name.orEmpty()) }
    var theme by remember(profile) { mutableStateOf("") }
    var pin by remember(profile) { mutableStateOf("") }
    val avatar = remember(profile) { mutableStateOf<Any?>(profile?.avatarUrl?.takeIf { it.isNotEmpty() }) }
    val picker = remember { mutableStateOf<Any?>(true) }
    val style = remember { mutableStateOf<Any?>("Avataaars") }
    val seed = theme.ifBlank { name }.trim()
    val themed = remember(seed) { ComposeLambdaGroup(listOfNotNull(seed.ifEmpty { null }), "avataaars", avatar, picker) }
    val label = { index: Int -> @Composable { VipScreenContent(index)(currentComposer, 0) } }
    AlertDialog(
        onDismissRequest = { vm.editing.value = null },
        title = label(if (new) 13 else 20),
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(name, { name = it }, label = label(if (new) 11 else 14), singleLine = true)
                OutlinedTextField(theme, { theme = it }, label = label(if (new) 9 else 16), singleLine = true,
                    trailingIcon = { IconButton(onClick = { theme = UUID.randomUUID().toString().take(8) }, content = label(if (new) 10 else 18)) })
                LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(themed.items.size) { themed(this, it, currentComposer, 0) }
                    ScreenActionLambda(emptyList<String>(), avatar, style, 4)(this)
                }
                OutlinedTextField(pin, { pin = it.filter(Char::isDigit).take(4) }, label = label(if (new) 12 else 17), singleLine = true,
                    visualTransformation = PasswordVisualTransformation(), keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword))
                error?.let { Text(it, color = AccentColor, fontSize = 14.sp) }
            }
        },
        confirmButton = {
            TextButton(onClick = {
                vm.saveProfile(profile?.id, name, (avatar.value as String?) ?: "https://api.dicebear.com/7.x/avataaars/png?seed=$seed", pin)
            }, enabled = name.isNotBlank() && (pin.isEmpty() || pin.length == 4)) { ScreenContentLambda(if (new) 7 else 13)(this) }
        },
        dismissButton = {
            Row {
                if (profile != null) TextButton(onClick = { vm.editing.value = ProfileDeletion(profile) }) { ScreenContentLambda(14)(this) }
                TextButton(onClick = { vm.editing.value = null }) { ScreenContentLambda(if (new) 8 else 15)(this) }
            }
        },
    )
}

/** TV route `tv_profile_selection`: once a profile is open, `tv_home` takes its place. */
@Composable
fun TvProfileSelectionScreen(navigator: NavHostController) =
    ProfileSelectionScreen(appViewModel(), false) { navigator.navigate("tv_home") { popUpTo("tv_profile_selection") { inclusive = true } } }
