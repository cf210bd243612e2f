/*
 * Compose screens for sign-in, registration, password recovery and change, profile editing, the
 * account page, the linked devices and TV linking. Each screen reads its view model's StateFlow
 * and sends the user's input back through that view model's methods. The route objects pass their
 * arguments on, and supply a view model from appViewModel() when given null. Six of the forms are
 * laid out by AccountForm, which draws a heading, the screen's fields, then a spinner, error or
 * message taken from FormState. A form therefore changes what it shows only through the state its
 * view model emits. The account page, the device list and the linked-TV list instead copy their
 * view model's flow into a remembered state, inside a LaunchedEffect that also calls load().
 */
package unnamed

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.currentComposer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import flix.gratis.data.models.UserDevice

/*
 * The account screens of the phone graph (RouteAction 3-6, 8-10, 16, 17) and the TV's pairing and
 * profile screens; the route holders below hand each to its screen. A null view model is taken from
 * the destination's owner.
 */

object AccountFormRoutes {
    /**
     * With a null argument, appViewModel() resolves the instance, so the screen itself never
     * receives null.
     */
    @JvmStatic @Composable
    fun LoginRoute(host: NavHostController, viewModel: LoginViewModel?, onLoginSuccess: () -> Unit) =
        LoginScreen(host, viewModel ?: appViewModel(), onLoginSuccess)

    /**
     * ChangePasswordScreen takes an AccountViewModel, the same type RegisterRoute and
     * EditProfileRoute use, so all three report through AccountViewModel's FormState flow.
     */
    @JvmStatic @Composable
    fun ChangePasswordRoute(host: NavHostController, viewModel: AccountViewModel?) = ChangePasswordScreen(host, viewModel ?: appViewModel())
}

/**
 * SeriesDetailRoute fills SeriesPage's seventh argument with false, and each of its two view
 * models falls back to appViewModel() on its own.
 */
object SeriesScreens {
    /**
     * RegisterRoute sits in this object beside the series page, yet it feeds an account form an
     * AccountViewModel, like ChangePasswordRoute does.
     */
    @JvmStatic @Composable
    fun RegisterRoute(host: NavHostController, viewModel: AccountViewModel?) = RegisterScreen(host, viewModel ?: appViewModel())

    /** Phone route `series_detail/{seriesId}` (RouteAction 26): the series page with downloads. */
    @JvmStatic @Composable
    fun SeriesDetailRoute(
        navigator: NavHostController, seriesId: Int, autoPlay: Boolean, seasonNumber: Int?, episodeNumber: Int?, position: Long,
        viewModel: SeriesLoaderState?, downloads: SeriesRepository?,
    ) = SeriesPage(
        navigator, seriesId, autoPlay, seasonNumber, episodeNumber, position, false, viewModel ?: appViewModel(),
        downloads ?: appViewModel()
    )
}

object ProfileRoutes {
    /**
     * AccountScreen starts its own load from the UserViewModel given here, so the route does no
     * loading.
     */
    @JvmStatic @Composable
    fun ProfileRoute(host: NavHostController, viewModel: UserViewModel?) = AccountScreen(host, viewModel ?: appViewModel())
}

object DevicesRoutes {
    /**
     * DevicesScreen calls load() itself on first composition, so this route only supplies the
     * DeviceViewModel.
     */
    @JvmStatic @Composable
    fun DevicesRoute(host: NavHostController, viewModel: DeviceViewModel?) = DevicesScreen(host, viewModel ?: appViewModel())
}

object EditProfileRoutes {
    /**
     * EditProfileScreen starts with empty fields and does not read the current name from this view
     * model.
     */
    @JvmStatic @Composable
    fun EditProfileRoute(host: NavHostController, viewModel: AccountViewModel?) = EditProfileScreen(host, viewModel ?: appViewModel())
}

/** A column under [heading] (a back link and [title]); [state]'s error or message below [content]. */
@Composable
private fun AccountForm(
    title: String, host: NavHostController, state: FormState,
    heading: @Composable () -> Unit = {
        TextButton(onClick = { host.popBackStack() }) { Text("Voltar", color = TextSecondary) }
        Text(title, color = TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
    },
    content: @Composable ColumnScope.() -> Unit,
) {
    // The whole form scrolls vertically, so its children, including LinkedTvs inside TvLinkScreen,
    // are measured without a height limit; the 12 dp spacing also separates the status lines
    // below.
    Column(
        Modifier.fillMaxSize().background(Color(0xFF0D0D0D)).verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The default heading uses title, but RegisterScreen replaces the heading and passes an
        // empty title, which is then never drawn.
        heading()
        // The content is drawn as given; its buttons stay visible during loading, and each screen
        // disables them itself with !state.isLoading.
        content()
        // The spinner is placed after the content in the column, not over it.
        if (state.isLoading) CircularProgressIndicator(color = AccentColor)
        // submit() sets either error or message, never both, so normally at most one of these two
        // lines appears.
        state.error?.let { Text(it, color = AccentColor, fontSize = 14.sp) }
        // RegisterScreen passes a copy with message cleared, so its success text never shows here
        // and it draws its own content instead.
        state.message?.let { Text(it, color = TextPrimary, fontSize = 14.sp, textAlign = TextAlign.Center) }
    }
}

/**
 * The plain-text overload wraps label in a Text and defers to the slot overload, so both give the
 * same single-line, full-width field; secret switches both the masking and the keyboard type to
 * password.
 */
@Composable
private fun Field(label: String, value: String, onChange: (String) -> Unit, secret: Boolean = false) = Field({ Text(label) }, value, onChange, secret)

/** A form field whose [label], [hint] and [icon] are composable slots. */
@Composable
private fun Field(
    label: @Composable () -> Unit, value: String, onChange: (String) -> Unit, secret: Boolean = false,
    hint: (@Composable () -> Unit)? = null, icon: (@Composable () -> Unit)? = null,
) =
    OutlinedTextField(
        value, onChange, Modifier.fillMaxWidth(), label = label, singleLine = true, supportingText = hint, leadingIcon = icon,
        visualTransformation = if (secret) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = if (secret) KeyboardType.Password else KeyboardType.Text),
    )

/**
 * FormButton is LabelButton with a bold text label; screens pass !state.isLoading as enabled so a
 * second submit can't start while a request runs.
 */
@Composable
private fun FormButton(text: String, enabled: Boolean, onClick: () -> Unit) = LabelButton(enabled, onClick) { Text(text, fontWeight = FontWeight.Bold) }

/**
 * LabelButton takes any RowScope content, so screens can put ScreenContentLambda or
 * ComposableLambdaDispatcher pieces inside the same full-width accent button.
 */
@Composable
private fun LabelButton(enabled: Boolean, onClick: () -> Unit, label: @Composable RowScope.() -> Unit) =
    Button(onClick, Modifier.fillMaxWidth(), enabled = enabled, colors = ButtonDefaults.buttonColors(containerColor = AccentColor), content = label)

/** A piece of VipScreenContent ([index]) as a slot. */
private fun vipPiece(index: Int): @Composable () -> Unit = { VipScreenContent(index)(currentComposer, 0) }

/** Route `login`: [onLoginSuccess] once signed in. */
@Composable
fun LoginScreen(host: NavHostController, vm: LoginViewModel, onLoginSuccess: () -> Unit) {
    // collectAsState recomposes the form on each state change, for example isLoading turning true
    // while the request runs.
    val state by vm.state.collectAsState()
    // rememberSaveable keeps the typed values across recreation such as rotation; the password is
    // kept the same way.
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    AccountForm("Fazer Login", host, state) {
        Field("Email", email, { email = it })
        Field("Senha", password, { password = it }, secret = true)
        // login() rejects a blank email or password locally. Otherwise submit() saves the session
        // token and calls onLoginSuccess inside the coroutine, and the state then becomes not
        // loading with a null message.
        LabelButton(!state.isLoading, { vm.login(email, password, onLoginSuccess) }) { ScreenContentLambda(9)(this) }
        // Both routes are pushed on top of login, so their back links return here.
        TextButton(onClick = { host.navigate("forgot_password") }) { Text("Esqueci minha senha", color = TextSecondary) }
        TextButton(onClick = { host.navigate("register") }) { Text("Criar Conta", color = AccentColor) }
    }
}

/** Route `register`: the form of VipScreenContent 22–28; once created, "Fazer Login" (ScreenContentLambda 16). */
@Composable
fun RegisterScreen(host: NavHostController, vm: AccountViewModel) {
    val state by vm.state.collectAsState()
    var username by rememberSaveable { mutableStateOf("") }
    var email by rememberSaveable { mutableStateOf("") }
    var password by rememberSaveable { mutableStateOf("") }
    // This replaces AccountForm's default back link and title with an IconButton and vipPiece(23)
    // in one row.
    val heading = @Composable {
        Row(verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = { host.popBackStack() }, content = vipPiece(24))
            vipPiece(23)()
        }
    }
    // Clearing message in the copy lets AccountForm draw only the loading and error states, while
    // the real message picks the content branch below.
    AccountForm("", host, state.copy(message = null), heading) {
        // While message is null the fields show. Once register() succeeds with its success text,
        // the fields give way to the confirmation and a button back.
        if (state.message == null) {
            // The labels, hint and icons are vipPiece slots, so these fields use Field's slot
            // overload.
            Field(vipPiece(25), username, { username = it }, hint = vipPiece(27), icon = vipPiece(26))
            Field(vipPiece(28), email, { email = it }, icon = vipPiece(29))
            Field("Senha", password, { password = it }, secret = true)
            // register() checks in order: the username against [A-Za-z0-9_]+, an @ in the email,
            // then at least 6 password characters. For example, username "a b" fails the first
            // check before the email is looked at.
            FormButton("Criar Conta", !state.isLoading) { vm.register(username, email, password) }
        } else {
            vipPiece(22)()
            // Popping back leads to the screen that pushed register, for example login.
            LabelButton(true, { host.popBackStack() }) { ScreenContentLambda(16)(this) }
        }
    }
}

/** Route `forgot_password`. */
@Composable
fun ForgotPasswordScreen(host: NavHostController, vm: AccountViewModel) {
    val state by vm.state.collectAsState()
    var email by rememberSaveable { mutableStateOf("") }
    AccountForm("Recuperar Senha", host, state) {
        Text("Informe o email da sua conta para receber o link de redefinição.", color = TextSecondary)
        Field("Email", email, { email = it })
        // forgotPassword() only requires an @ in the email and trims the address before sending;
        // the success text appears as the form's message, and the field keeps its value.
        FormButton("Enviar", !state.isLoading) { vm.forgotPassword(email) }
    }
}

/** Route `change_password`. */
@Composable
fun ChangePasswordScreen(host: NavHostController, vm: AccountViewModel) {
    val state by vm.state.collectAsState()
    var current by rememberSaveable { mutableStateOf("") }
    var new by rememberSaveable { mutableStateOf("") }
    var confirm by rememberSaveable { mutableStateOf("") }
    AccountForm("Alterar Senha", host, state) {
        Field("Senha atual", current, { current = it }, secret = true)
        Field("Nova senha", new, { new = it }, secret = true)
        Field("Confirmar nova senha", confirm, { confirm = it }, secret = true)
        // changePassword() checks the new password's length first, then its match with confirm.
        // For example, new "abc12" gets the length error even when confirm matches. The current
        // password is sent as typed and is not checked locally.
        FormButton("Salvar", !state.isLoading) { vm.changePassword(current, new, confirm) }
    }
}

/** Route `edit_profile`: the account's name and its avatar, drawn from a theme. */
@Composable
fun EditProfileScreen(host: NavHostController, vm: AccountViewModel) {
    val state by vm.state.collectAsState()
    // Both fields start empty rather than from the account, so saving writes whatever name is
    // typed here.
    var name by rememberSaveable { mutableStateOf("") }
    var theme by rememberSaveable { mutableStateOf("") }
    AccountForm("Editar Perfil", host, state) {
        Field(vipPiece(11), name, { name = it })
        Field(vipPiece(9), theme, { theme = it })
        // Saving needs a non-blank name; the theme may stay empty.
        FormButton("Salvar", !state.isLoading && name.isNotBlank()) {
            // The seed is the theme, or the name when the theme is blank, then trimmed. For
            // example, theme " " and name " lua " give seed "lua". updateProfile also trims the
            // name before sending it.
            vm.updateProfile(name, "https://api.dicebear.com/7.x/avataaars/png?seed=" + theme.ifBlank { name }.trim())
        }
    }
}

/**
 * Route `profile`: the account page of ChipGroupContent's last branch (the account card, the
 * account's routes, "Sair da conta" after a confirmation, which goes back to login).
 */
@Composable
fun AccountScreen(host: NavHostController, vm: UserViewModel) {
    // Seeding with the flow's current value lets the cast below find a UserState on the first
    // frame, before the effect runs.
    val loadState = remember { mutableStateOf<Any?>(vm.state.value) }
    // The effect is keyed to vm, so load() runs once per view model; collect never returns, so
    // this coroutine mirrors every state until the screen leaves composition.
    LaunchedEffect(vm) {
        vm.load()
        vm.state.collect { loadState.value = it }
    }
    // Remembering keeps the same ActionLauncher across recompositions, so it doesn't force body
    // below to be rebuilt.
    val signOut = remember(host, vm) {
        ActionLauncher {
            vm.logout()
            // popUpTo(0) with inclusive empties the back stack, so pressing back from login does
            // not return to the profile.
            host.navigate("login") { popUpTo(0) { inclusive = true } }
        }
    }
    // user is null while loading, and after a failed load or a 401.
    val user = (loadState.value as UserState).user
    // body is rebuilt only when user or one of these references changes; loadState itself is
    // passed in, so the content can also read later states directly.
    val body = remember(user, host, vm, signOut) { ChipGroupContent(2, user, vm, host, loadState, signOut, true) }
    // The built content is invoked directly, with zero padding and the current composer.
    Box(Modifier.fillMaxSize().background(Color(0xFF0D0D0D))) { body(PaddingValues(0.dp), currentComposer, 0) }
}

/**
 * Route `devices`: the devices linked to the account (ComposeLambdaGroup case 0 rows, whose remove
 * button keeps the device and opens "Desvincular TV?"); any but this device can be unlinked.
 */
@Composable
fun DevicesScreen(host: NavHostController, vm: DeviceViewModel) {
    // The states are held as Any? and cast on read; seeding with the current value lets the first
    // cast succeed.
    val state = remember { mutableStateOf<Any?>(vm.state.value) }
    // pending and confirm are written by the rows from ComposeLambdaGroup and read by the dialog
    // at the end.
    val pending = remember { mutableStateOf<Any?>(null) }
    val confirm = remember { mutableStateOf<Any?>(false) }
    // Same mirroring as AccountScreen: one load() per view model, then every later state is copied
    // into state.
    LaunchedEffect(vm) {
        vm.load()
        vm.state.collect { state.value = it }
    }
    val devices = state.value as DevicesUiState
    // The rows are rebuilt when the device list changes, for example after remove() drops one;
    // they receive the dialog flags and the full state.
    val rows = remember(devices.devices) { ComposeLambdaGroup(devices.devices, confirm, pending, state, 0) }
    Column(Modifier.fillMaxSize().background(Color(0xFF0D0D0D)).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        TextButton(onClick = { host.popBackStack() }) { Text("Voltar", color = TextSecondary) }
        Text("Dispositivos", color = TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        // While loading, the spinner replaces the empty notice, so "no devices" appears only once
        // loading has ended.
        if (devices.loading) CircularProgressIndicator(color = AccentColor)
        else if (devices.devices.isEmpty()) ComposableLambdaDispatcher(8)(this, currentComposer, 0)
        // Errors from load() or remove() show here above the rows; a successful remove() clears
        // the error.
        devices.error?.let { Text(it, color = AccentColor, fontSize = 14.sp) }
        // There is one lazy item per entry of rows.items, and each item is drawn by calling rows
        // with the item scope and its index.
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) { items(rows.items.size) { rows(this, it, currentComposer, 0) } }
    }
    // pending keeps the last device a row chose; closing the dialog does not reset it.
    val device = pending.value as UserDevice?
    if (confirm.value == true && device != null) UnlinkDialog(device, { confirm.value = false }, vm::remove)
}

/** "Desvincular TV?" (ComposeSectionRenderer 8) for [device]: Remover (ComposableLambdaDispatcher 11) unlinks it, Cancelar (0) closes. */
@Composable
fun UnlinkDialog(device: UserDevice, close: () -> Unit, remove: (UserDevice) -> Unit) = AlertDialog(
    onDismissRequest = close,
    title = { ComposeSectionRenderer(8)(currentComposer, 0) },
    text = { Text("${device.deviceName ?: "Esta TV"} precisará ser conectada de novo para assistir.") },
    confirmButton = { TextButton(onClick = { remove(device); close() }) { ComposableLambdaDispatcher(11)(this, currentComposer, 0) } },
    dismissButton = { TextButton(onClick = close) { ComposableLambdaDispatcher(0)(this, currentComposer, 0) } },
)

/** The account's TVs below the code (ComposeBlockLambda 9), or "Nenhuma TV vinculada" (ComposableLambdaDispatcher 8). */
@Composable
private fun LinkedTvs(devices: DeviceViewModel = appViewModel(), owner: FetchOwner = appViewModel()) {
    // Same mirroring as DevicesScreen; with the default arguments both view models come from
    // appViewModel().
    val state = remember { mutableStateOf<Any?>(devices.state.value) }
    LaunchedEffect(devices) {
        devices.load()
        devices.state.collect { state.value = it }
    }
    // rows reads the mirrored state itself, so it is rebuilt only when owner changes, not when the
    // devices arrive.
    val rows = remember(owner) { ComposeBlockLambda(state, owner) }
    val tvs = state.value as DevicesUiState
    // The empty notice needs loading to be over; while loading, or when there are devices, the
    // list branch is taken.
    if (!tvs.loading && tvs.devices.isEmpty()) Column { ComposableLambdaDispatcher(8)(this, currentComposer, 0) }
    else LazyColumn(Modifier.heightIn(max = 400.dp)) { rows(this) }
}

/**
 * Route `tv_pairing?uuid=`: with [sessionId] (the TV's QR) the phone authorizes that TV; without it
 * the phone makes a code to type on the TV (the steps card, Gerar Código, Copiar, Novo Código:
 * ComposableLambdaDispatcher 2–5) above the account's TVs.
 */
@Composable
fun TvLinkScreen(host: NavHostController, sessionId: String?, vm: SessionViewModel) {
    // state carries loading, error and success text; code is a separate flow that only
    // generateCode() fills.
    val state by vm.state.collectAsState()
    val code by vm.code.collectAsState()
    val clipboard = LocalClipboardManager.current
    val context = LocalContext.current
    AccountForm("Conectar TV", host, state) {
        // The branches are checked in order, so a success message wins over both a session id and
        // a code.
        when {
            // authorize() is the only call here that ends with a message, because generateCode()
            // returns null; so this button appears after a TV is linked and pops back.
            state.message != null -> LabelButton(true, { host.popBackStack() }) { ComposableLambdaDispatcher(7)(this, currentComposer, 0) }
            sessionId != null -> {
                Text("Conectar a TV que mostrou este código à sua conta?", color = TextSecondary)
                Text(sessionId, color = TextPrimary, fontWeight = FontWeight.Bold)
                // The session id from the route is sent as is.
                FormButton("Conectar TV", !state.isLoading) { vm.authorize(sessionId) }
            }
            else -> {
                Card(colors = CardDefaults.cardColors(containerColor = CardBackground)) { ComposableLambdaDispatcher(2)(this, currentComposer, 0) }
                // Copying to a local lets the null check below smart-cast the delegated value.
                val shown = code
                // With no code yet, the button calls generateCode(); once the code flow receives
                // the server's code, the other branch shows it.
                if (shown == null) LabelButton(!state.isLoading, { vm.generateCode() }) { ComposableLambdaDispatcher(3)(this, currentComposer, 0) }
                else {
                    Text(shown, color = TextPrimary, fontSize = 36.sp, fontWeight = FontWeight.Bold)
                    Text("Digite este código na TV. Ele vale por 10 minutos.", color = TextSecondary)
                    Row {
                        // The click builds a ComposeBlockLambda from the clipboard and context and
                        // passes it the shown code.
                        TextButton(onClick = { ComposeBlockLambda(clipboard, context, 17).invoke(shown) }) { ComposableLambdaDispatcher(4)(this, currentComposer, 0) }
                        // Calling generateCode() again replaces the shown code with the server's
                        // next one.
                        TextButton(onClick = { vm.generateCode() }) { ComposableLambdaDispatcher(5)(this, currentComposer, 0) }
                    }
                }
                // LinkedTvs appears only in this branch, beneath the code or the generate button.
                LinkedTvs()
            }
        }
    }
}
