package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import flix.gratis.data.models.User

/*
 * The small actions of ChipGroupContent and SportsComposables' match card.
 */

/** A click: runs [action]; the match card's own click (25) has none, its callback runs on focus ([FocusLambda] 18). */
class ActionLambda(private val action: (() -> Unit)?, private val kind: Int) : () -> Unit {
    constructor(kind: Int) : this(null, kind)

    override fun invoke() {
        action?.invoke()
    }
}

/**
 * A focus listener: 11–13 keep whether a row is focused in [focused]; 18 runs [onFocused] when
 * the match card gains focus.
 */
class FocusLambda private constructor(private val kind: Int, private val focused: MutableValue?, private val onFocused: (() -> Unit)?) : (Any?) -> Unit {
    constructor(kind: Int, focused: MutableValue) : this(kind, focused, null)
    constructor(onFocused: () -> Unit, kind: Int) : this(kind, null, onFocused)

    override fun invoke(state: Any?) {
        val isFocused = (state as FocusState).isFocused
        if (onFocused != null) {
            if (isFocused) onFocused.invoke()
        } else {
            focused!!.value = isFocused
        }
    }
}

/** One choice of ChipGroupContent's lists (0 phone, 1 TV): a category by [name], ticked when [selected]. */
data class SelectableItem(val name: String, val selected: Boolean)

/** A list row's click: [select] gets its item. */
class ItemClick(private val kind: Int, private val item: SelectableItem, private val select: (SelectableItem) -> Unit) : () -> Unit {
    override fun invoke() = select(item)
}

/** A list row's content: its checkbox (which also hands the item to [select]) and name; 0 phone, 1 TV. */
class ItemContent(private val kind: Int, private val item: SelectableItem, private val select: (SelectableItem) -> Unit) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = callComposable(composer) {
        CheckRow(item.name, item.selected, kind == 1) { select(item) }
    }
}

/** The "Todas" row's content: ticked while nothing is chosen; its checkbox clears the choice ([onSelectAll]); 1 phone, 2 TV. */
class ToggleRowContent(private val noneSelected: Boolean, private val onSelectAll: () -> Unit, private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = callComposable(composer) {
        CheckRow("Todas", noneSelected, kind == 2, onSelectAll)
    }
}

@Composable
private fun CheckRow(label: String, checked: Boolean, tv: Boolean, onChecked: () -> Unit) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked, { onChecked() }, colors = CheckboxDefaults.colors(checkedColor = AccentColor))
        Text(label, color = TextPrimary, fontSize = if (tv) 18.sp else 16.sp, fontWeight = if (checked) FontWeight.Bold else FontWeight.Normal)
    }
}

/** The lists' closing button labels: phone text button, TV focusable surface. */
object StaticContents {
    @JvmField val textButtonLabel: @Composable RowScope.() -> Unit = { Text("Concluir", color = AccentColor) }
}

object ButtonLabels {
    @JvmField val focusableLabel: @Composable () -> Unit = {
        Text("Concluir", color = TextPrimary, fontSize = 18.sp, modifier = Modifier.padding(horizontal = 24.dp, vertical = 10.dp))
    }
}

/*
 * The account page's body (ChipGroupContent's last branch): the account as a card, the account's
 * routes, and three dialogs (sign out, about, account details).
 */

/** The confirmed action of the account page (sign out): run with the page's context. */
fun interface ActionLauncher {
    fun launch(context: Context)
}

/** A dialog closed: [visible] false. */
class DismissLambda(private val kind: Int, private val visible: MutableValue) : () -> Unit {
    override fun invoke() {
        visible.value = false
    }
}

/** The confirmation dialog's "Confirmar": it closes, then [launcher] runs. */
class ConfirmLambda(private val kind: Int, private val visible: MutableValue, private val launcher: ActionLauncher, private val context: Context) : () -> Unit {
    override fun invoke() {
        visible.value = false
        launcher.launch(context)
    }
}

/**
 * The account page's list: the account card ([expanded]: the plan card, with its plan actions),
 * the error with a retry, the account's routes, "Sobre" and "Sair da conta".
 */
class ProfileListContent(
    private val controller: NavHostController, private val expanded: Boolean, private val user: User?, private val store: UserViewModel,
    private val loadState: MutableValue, private val details: MutableValue, private val confirm: MutableValue,
    private val info: MutableValue, private val launcher: ActionLauncher, private val context: Context,
) : (Any?) -> Unit {
    override fun invoke(scope: Any?) {
        val list = scope as LazyListScope
        user?.let { user ->
            list.item {
                val actions = object : UserCardActions, AccountCardActions {
                    override fun onAction() { details.value = true }
                    override fun onPrimaryAction() { controller.navigate("plans") }
                    override fun onSecondaryAction() { controller.navigate("plans") }
                }
                Card(colors = CardDefaults.cardColors(containerColor = CardBackground)) {
                    ComposableLambdaHolder(user.isVip, user, actions, if (expanded) 3 else 2)(this)
                }
            }
        }
        (loadState.value as UserState).error?.let { error ->
            list.item { TextButton(onClick = { store.load() }) { Text("$error — Tentar Novamente", color = AccentColor) } }
        }
        // The account menu's clicks are NavigateAction's (0–7); the app's controller is a Navigator.
        val go = { index: Int -> { NavigateAction(controller as Navigator, index).invoke(); Unit } }
        if (user == null) {
            list.item { TextButton(onClick = go(6)) { ScreenContentLambda(22)(this) } }
            list.item { TextButton(onClick = go(7)) { VipScreenContent(23)(currentComposer, 0) } }
            return
        }
        val route = { to: String -> { controller.navigate(to) } }
        listOf(
            "Editar Perfil" to go(4), "Gerenciar Perfis" to go(3), "Alterar Senha" to go(5), "Dispositivos" to go(0),
            "Conectar TV" to route("tv_pairing"), "Downloads" to route("downloads"), "Cupons" to go(1), "Trocar Perfil" to go(2),
            "Suporte" to route("support"),
        ).forEach { (label, click) ->
            list.item { TextButton(onClick = click) { Text(label, color = TextPrimary, fontSize = 16.sp) } }
        }
        list.item { TextButton(onClick = { info.value = true }) { Text("Sobre", color = TextPrimary, fontSize = 16.sp) } }
        list.item { TextButton(onClick = { confirm.value = true }) { ComposableLambdaDispatcher(20)(this, currentComposer, 0) } }
    }
}

object ProfileDialogs {
    /** "Sair da conta?": [onConfirm] signs out. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun confirmationDialog(onDismiss: () -> Unit, onConfirm: () -> Unit, composer: Composer, changed: Int) = callComposable(composer) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("Sair da conta?") },
            text = { Text("Você precisará entrar de novo para assistir.") },
            confirmButton = { TextButton(onClick = onConfirm) { Text("Confirmar", color = AccentColor) } },
            dismissButton = { TextButton(onClick = onDismiss) { ComposableLambdaDispatcher(1)(this, currentComposer, 0) } },
        )
    }

    /** "Sobre": the app's version, and the way to support. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun infoDialog(controller: NavHostController, onDismiss: () -> Unit, composer: Composer, changed: Int) = callComposable(composer) {
        val version = LocalContext.current.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("Sobre") },
            text = { Text("Versão ${version.orEmpty()}") },
            confirmButton = { TextButton(onClick = onDismiss) { Text("OK") } },
            dismissButton = { TextButton(onClick = { onDismiss(); controller.navigate("support") }) { Text("Suporte") } },
        )
    }

    /** The account's details: where to edit them. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun detailsDialog(controller: NavHostController, onDismiss: () -> Unit, composer: Composer, changed: Int) = callComposable(composer) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("Minha Conta") },
            text = { Text("Altere seu nome, avatar e senha.") },
            confirmButton = { TextButton(onClick = { onDismiss(); controller.navigate("edit_profile") }) { Text("Editar Perfil") } },
            dismissButton = { TextButton(onClick = { onDismiss(); controller.navigate("change_password") }) { Text("Alterar Senha") } },
        )
    }
}
