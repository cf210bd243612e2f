/*
 * Draws the phone's VIP plan list and payment confirmation, and the TV's settings screen.
 * PlansScreen collects SubscriptionRepository's state flow, so the loading, error and plan list it
 * shows follow fetchPlans. Each plan card leads to the payment route for that plan's id.
 * PanelScreens.PanelScreen wraps PlansScreen for callers that pass in a composer, and takes the
 * app's view model when none is given. TvSettingsScreen reads the VIP days from the activity's
 * TvVipGuardViewModel, sends support reports through TicketsRepository from a dialog, and opens
 * the Telegram link that ConfigRepository holds.
 */
package unnamed

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import flix.gratis.data.models.Plan
import java.util.Locale

/*
 * The phone's VIP plans and payment_success screens with the holder the route table (RouteAction 7)
 * calls them through, and the TV's settings.
 */

internal val ScreenBackground = Color(0xFF0D0D0D)

/**
 * The pt-BR locale writes a decimal comma, and %.2f always gives two places, so 19.9 becomes "R$
 * 19,90".
 */
internal fun formatPrice(price: Double): String = "R$ " + String.format(Locale("pt", "BR"), "%.2f", price)

@Composable
internal fun ScreenTitle(title: String, onBack: () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onBack) { Text("Voltar", color = AppColors.TextSecondary) }
        Text(title, color = AppColors.TextPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
    }
}

/** The VIP plans; choosing one opens its PIX payment. */
@Composable
fun PlansScreen(navigator: NavHostController, viewModel: SubscriptionRepository) {
    // collectAsState recomposes the screen each time the view model's flow emits, such as when
    // fetchPlans clears isLoading.
    val state by viewModel.state.collectAsState()
    Column(Modifier.fillMaxSize().background(ScreenBackground).padding(16.dp)) {
        ScreenTitle("Planos VIP") { navigator.popBackStack() }
        Spacer(Modifier.height(16.dp))
        // The when takes the first true branch, so a load in progress hides an error. The plan
        // list below is drawn in every case, so plans that are already loaded stay on screen.
        when {
            state.isLoading -> CircularProgressIndicator(color = AppColors.Accent)
            state.error != null -> Text(state.error!!, color = AppColors.TextSecondary)
        }
        // weight(1f) gives the list only the height the column has left, which keeps the coupon
        // button below it in view.
        LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp), modifier = Modifier.weight(1f)) {
            // Each plan's id goes into the payment route's query, e.g. plan 3 opens
            // "payment?plan_id=3".
            items(state.plans) { plan -> PlanCard(plan) { navigator.navigate("payment?plan_id=${plan.id}") } }
        }
        TextButton(onClick = { navigator.navigate("coupons") }) { Text("Tenho um cupom", color = AppColors.Highlight) }
    }
}

@Composable
private fun PlanCard(plan: Plan, onChoose: () -> Unit) {
    Surface(color = AppColors.CardBackground, shape = RoundedCornerShape(12.dp), modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(plan.name, color = AppColors.Highlight, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            plan.description?.let { Text(it, color = AppColors.TextSecondary, fontSize = 13.sp) }
            Spacer(Modifier.height(8.dp))
            Text(formatPrice(plan.price), color = AppColors.TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Black)
            Spacer(Modifier.height(8.dp))
            Button(onClick = onChoose, colors = ButtonDefaults.buttonColors(containerColor = AppColors.Accent)) { Text("Assinar") }
        }
    }
}

@Composable
fun PaymentSuccessScreen(navigator: NavHostController) {
    Column(
        Modifier.fillMaxSize().background(ScreenBackground).padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Pagamento confirmado!", color = AppColors.TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(12.dp))
        Text("Seu plano VIP já está ativo. Aproveite!", color = AppColors.TextSecondary)
        Spacer(Modifier.height(24.dp))
        // popUpTo(0) pops the whole back stack before home is entered, so Back from home does not
        // return to the payment screens.
        Button(
            onClick = { navigator.navigate("home") { popUpTo(0) } },
            colors = ButtonDefaults.buttonColors(containerColor = AppColors.Accent),
        ) { Text("Voltar ao início") }
    }
}

/**
 * The entry point for callers that pass a composer and changed flags; a null view model is
 * replaced by appViewModel().
 */
object PanelScreens {
    @JvmStatic
    fun PanelScreen(navigator: NavHostController, viewModel: SubscriptionRepository?, composer: Composer, changed: Int) =
        composeWith(composer) { PlansScreen(navigator, viewModel ?: appViewModel()) }
}

/** The app's configuration (the singleton the splash loaded). */
@Composable
private fun appConfigRepository(): ConfigRepository =
    ((LocalContext.current.applicationContext as flix.gratis.App).generatedComponent() as AppComponent)
        .configRepositoryProvider.get() as ConfigRepository

/**
 * The TV's settings (`tv_settings`): the rows of ScreenContentLambda under their section headers.
 * Changing plan or account pairs the TV again; "Enviar Report" opens a support ticket from the TV;
 * the Telegram banner opens the group's link from the configuration.
 */
@Composable
fun TvSettingsScreen(navigator: NavHostController, tickets: TicketsRepository = appViewModel(), config: ConfigRepository = appConfigRepository()) {
    // reporting opens the report dialog. reported stays true once a ticket has been sent, so the
    // confirmation line stays shown while this screen stays composed.
    val reporting = remember { mutableStateOf(false) }
    val reported = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val buttonColors = ButtonDefaults.buttonColors(containerColor = AppColors.CardBackground, contentColor = AppColors.TextPrimary)
    Column(Modifier.fillMaxSize().background(ScreenBackground).padding(horizontal = 48.dp, vertical = 24.dp)) {
        Text("Configurações", color = AppColors.TextPrimary, fontSize = 26.sp, fontWeight = FontWeight.Bold)
        // The view model is scoped to the activity, so this screen gets the same
        // TvVipGuardViewModel as any other caller that uses that activity as owner.
        val vip by viewModel<TvVipGuardViewModel>(context as androidx.activity.ComponentActivity).authState.collectAsState()
        (vip as? TvAuthState.DaysRemaining)?.days?.takeIf { it >= 0 }?.let {
            // Only a DaysRemaining state with zero or more days shows this line, e.g. 29 gives
            // "Assinatura VIP: 29 dias restantes"; other states show nothing.
            Text("Assinatura VIP: $it dias restantes", color = AppColors.Highlight)
        }
        ScreenContentLambda(0)(null)
        Button(onClick = { navigator.navigate("tv_pairing") }, colors = buttonColors) { ScreenContentLambda(2)(this) }
        ScreenContentLambda(3)(null)
        Button(onClick = { navigator.navigate("tv_profile_selection") }, colors = buttonColors) { Text("Trocar Perfil") }
        ScreenContentLambda(4)(null)
        // This button only opens the dialog; the ticket itself is sent from the dialog's form.
        Button(onClick = { reporting.value = true }, colors = buttonColors) { ScreenContentLambda(29)(this) }
        if (reported.value) Text("Report enviado! Acompanhe a resposta em Suporte no app do celular.", color = AppColors.TextSecondary)
        Spacer(Modifier.height(16.dp))
        // Tapping the banner does nothing when the configuration has no telegram entry under
        // links.
        Surface(
            onClick = {
                config.getString("links", "telegram")?.let {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the composition's
                    // context is not an activity.
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            },
            shape = RoundedCornerShape(12.dp),
            modifier = Modifier.fillMaxWidth().height(56.dp),
        ) { ScreenContentLambda(1)(null) }
    }
    // The dialog sits outside the column and shows while reporting is true; dismissing it or
    // pressing Cancelar clears the flag.
    if (reporting.value) {
        // confirmButton is empty because TicketForm submits the report itself. The form's first
        // value is ignored, and the ticket gets the fixed subject "Report da TV".
        AlertDialog(
            onDismissRequest = { reporting.value = false },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { reporting.value = false }) { Text("Cancelar") } },
            title = { Text("Enviar Report") },
            text = {
                TicketForm(withSubject = false) { _, text ->
                    tickets.createTicket("Report da TV", text) { reported.value = true }
                    // The dialog closes right after the ticket is requested; reported is set only
                    // when createTicket's callback runs.
                    reporting.value = false
                }
            },
        )
    }
}
