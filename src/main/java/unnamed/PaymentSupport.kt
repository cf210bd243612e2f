/*
 * Drives two flows through view models that hold StateFlows, and the Compose screens that collect
 * them. PixRepository holds one PixState: PaymentScreen asks for a charge once per plan, starts
 * polling whenever a new charge id appears and navigates away on a paid status, while PixTask
 * rewrites that state until the status leaves pending. TicketsRepository keeps separate list and
 * detail states. SupportScreen switches among list, new and detail views with a remembered string.
 * loadTickets, createTicket and reply run in viewModelScope and turn failures into the state's
 * error text instead of throwing.
 */
package unnamed

import android.app.Application
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import flix.gratis.data.api.ApiService
import flix.gratis.data.models.PixCharge
import flix.gratis.data.models.Ticket
import flix.gratis.data.models.TicketMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/* The PIX payment (RouteAction 18) and support tickets (RouteAction 12): their view models and screens. */

/** [pixData] is the charge being paid, its status as last polled. */
data class PixState(val isLoading: Boolean = false, val pixData: PixCharge? = null, val error: String? = null)

/** View model 13 (the PIX payment): the account's calls go through [configRepository]. */
class PixRepository(private val configRepository: ConfigRepository) : ViewModel() {
    /**
     * A getter, so each call reads whatever api configRepository holds at that moment instead of a
     * copy taken at construction.
     */
    val apiService: ApiService get() = configRepository.api
    val authSource: AuthTokenSource get() = configRepository.authTokenSource
    /**
     * Public and mutable so PixTask can write the polled charge from outside; the screen reads
     * only pixState.
     */
    val _pixState = MutableStateFlow(PixState())
    val pixState: StateFlow<PixState> = _pixState

    /** Creates the PIX charge of plan [planId], lowered by discount coupon [couponCode] when given (ProfileTicketCoroutine 1). */
    fun createPixCharge(planId: Int, couponCode: String = "") {
        // Each call launches a separate coroutine, so applying a coupon while a request is in
        // flight starts a second one alongside it.
        viewModelScope.launch { ProfileTicketCoroutine(1, planId, couponCode, this@PixRepository, Unit).invokeSuspend() }
    }

    /** Polls the charge until it is no longer pending (AppBackgroundWorker 6). */
    fun startPolling() {
        // PaymentScreen calls this once per new charge id; each call is its own coroutine bound to
        // viewModelScope.
        viewModelScope.launch { AppBackgroundWorker(6, this@PixRepository).invokeSuspend() }
    }
}

/** How often a pending PIX charge is asked for. */
const val PIX_POLL_INTERVAL_MS = 5_000L

/** Polls [repo]'s charge every [PIX_POLL_INTERVAL_MS] while it is pending; the server alone says when it is paid. */
class PixTask(private val repo: PixRepository, private val unused: Any?, private val kind: Int) : suspend (CoroutineScope) -> Unit {
    /**
     * Loops only while the stored charge's status is "pending"; a null charge or any other status
     * ends it before any wait. Each round sleeps first, then re-reads the charge, because it may
     * have been replaced during the delay.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        while (repo._pixState.value.pixData?.status == "pending") {
            delay(PIX_POLL_INTERVAL_MS)
            // A charge cleared during the delay ends polling instead of querying a stale id.
            val charge = repo._pixState.value.pixData ?: return
            try {
                val response = repo.apiService.getPixCharge(charge.id)
                // A failed response or null data leaves the state unchanged, so the same charge is
                // asked for again after another interval. Example: pending at 0 s and paid
                // returned by the poll at 5 s, so the loop condition fails and polling ends at 5
                // s.
                if (response.success && response.data != null) repo._pixState.update { it.copy(pixData = response.data) }
            } catch (e: Exception) {
                // A failed poll is tried again at the next interval.
                e.message
            }
        }
    }
}

/**
 * Failures copy only error, so tickets keeps the last good list when a reload fails.
 */
data class TicketsState(val isLoading: Boolean = false, val tickets: List<Ticket> = emptyList(), val error: String? = null)

/**
 * One detail state serves every ticket, so opening another ticket reuses and overwrites it.
 */
data class TicketDetailsState(
    val isLoading: Boolean = false,
    val ticket: Ticket? = null,
    val messages: List<TicketMessage> = emptyList(),
    val error: String? = null,
)

/**
 * Unlike PixRepository, this takes its ApiService and token source directly as constructor
 * properties.
 */
class TicketsRepository(val apiService: ApiService, val authSource: AuthTokenSource, application: Application) : ViewModel() {
    val _ticketsState = MutableStateFlow(TicketsState())
    val ticketsState: StateFlow<TicketsState> = _ticketsState
    val _ticketDetailsState = MutableStateFlow(TicketDetailsState())
    val ticketDetailsState: StateFlow<TicketDetailsState> = _ticketDetailsState

    fun loadTickets() {
        // Set before launching so the spinner shows at once; any earlier error is cleared in the
        // same update.
        _ticketsState.update { it.copy(isLoading = true, error = null) }
        viewModelScope.launch {
            try {
                val response = apiService.getTickets()
                _ticketsState.update {
                    // Success needs both the flag and non-null data; otherwise the server's error
                    // text is used, falling back to the fixed message.
                    if (response.success && response.data != null) it.copy(isLoading = false, tickets = response.data)
                    else it.copy(isLoading = false, error = response.error ?: "Erro ao carregar tickets")
                }
            } catch (e: Exception) {
                // Exceptions from the call are formatted with the same base text as a failed
                // response.
                _ticketsState.update { it.copy(isLoading = false, error = ErrorMessages.format("Erro ao carregar tickets", e)) }
            }
        }
    }

    /** Loads ticket [id] with its messages (ProfileTicketCoroutine, its last kind). */
    fun loadDetail(id: Int) {
        // Uses the same coroutine class as createPixCharge with selector 2, the ticket id in the
        // id slot and an empty string where the PIX path passes the coupon.
        viewModelScope.launch { ProfileTicketCoroutine(2, id, "", this@TicketsRepository, Unit).invokeSuspend() }
    }

    /** Opens a ticket on [subject] with its first [message]; the list is reloaded and [onOpened] gets its id. */
    fun createTicket(subject: String, message: String, onOpened: (Int) -> Unit = {}) {
        viewModelScope.launch {
            try {
                val response = apiService.createTicket(mapOf("subject" to subject, "message" to message))
                if (response.success && response.data != null) {
                    // loadTickets launches its own coroutine, so onOpened runs before the
                    // refreshed list has arrived.
                    loadTickets()
                    onOpened(response.data.id)
                } else {
                    // Errors go to the list state, which the list view shows.
                    _ticketsState.update { it.copy(error = response.error ?: "Erro ao abrir ticket") }
                }
            } catch (e: Exception) {
                _ticketsState.update { it.copy(error = ErrorMessages.format("Erro ao abrir ticket", e)) }
            }
        }
    }

    /** Sends [message] on ticket [id], then shows the ticket again with it. */
    fun reply(id: Int, message: String) {
        viewModelScope.launch {
            try {
                val response = apiService.sendTicketMessage(id, mapOf("message" to message))
                // Only the success flag is checked. The thread is refetched through loadDetail
                // rather than having the message appended locally, so it shows what the server
                // stored.
                if (response.success) loadDetail(id)
                else _ticketDetailsState.update { it.copy(error = response.error ?: "Erro ao enviar mensagem") }
            } catch (e: Exception) {
                _ticketDetailsState.update { it.copy(error = ErrorMessages.format("Erro ao enviar mensagem", e)) }
            }
        }
    }
}

/** A ticket's fields, the subject when [withSubject], and "Enviar", which hands them to [onSend]. */
@Composable
fun TicketForm(withSubject: Boolean, onSend: (subject: String, message: String) -> Unit) {
    // Kept with remember, so the text survives recomposition but resets when the form leaves
    // composition.
    var subject by remember { mutableStateOf("") }
    var message by remember { mutableStateOf("") }
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        if (withSubject) {
            OutlinedTextField(subject, { subject = it }, Modifier.fillMaxWidth(), label = { Text("Assunto") }, singleLine = true)
        }
        OutlinedTextField(message, { message = it }, Modifier.fillMaxWidth(), label = { Text("Mensagem") })
        // A blank message always disables the button, and the subject counts only when
        // withSubject. Both values are trimmed, and only the message is cleared after sending, so
        // a typed subject stays.
        Button(
            onClick = { onSend(subject.trim(), message.trim()); message = "" },
            enabled = message.isNotBlank() && (!withSubject || subject.isNotBlank()),
        ) { Text("Enviar") }
    }
}

/**
 * The PIX charge of plan [planId]: its copy-and-paste code and status. The charge is polled while
 * pending; once the server says it is paid the screen moves on to payment_success.
 */
@Composable
fun PaymentScreen(navigator: NavHostController, planId: Int?, viewModel: PixRepository) {
    val state by viewModel.pixState.collectAsState()
    val charge = state.pixData
    // Creates a charge only when none is held. Keyed on planId, so a different plan reruns the
    // check, but it still does nothing while any charge exists.
    LaunchedEffect(planId) { if (planId != null && viewModel.pixState.value.pixData == null) viewModel.createPixCharge(planId) }
    // Keyed on the charge id, so polling starts once for each new charge, including one created by
    // applying a coupon.
    LaunchedEffect(charge?.id) { if (charge != null) viewModel.startPolling() }
    LaunchedEffect(charge?.status) {
        // popUpTo without inclusive keeps plans on the stack, so back from payment_success returns
        // to the plan list rather than to this charge.
        if (charge?.status == "paid") navigator.navigate("payment_success") { popUpTo("plans") }
    }
    Column(Modifier.fillMaxSize().background(ScreenBackground).padding(16.dp)) {
        ScreenTitle("Pagamento PIX") { navigator.popBackStack() }
        Spacer(Modifier.height(16.dp))
        // The first matching branch wins: a missing plan over loading, loading over an error, and
        // an error over a charge.
        when {
            planId == null -> Text("Escolha um plano para pagar.", color = AppColors.TextSecondary)
            state.isLoading -> CircularProgressIndicator(color = AppColors.Accent)
            state.error != null -> Text(state.error!!, color = AppColors.TextSecondary)
            charge != null -> {
                Text(formatPrice(charge.amount), color = AppColors.TextPrimary, fontSize = 28.sp, fontWeight = FontWeight.Black)
                // The coupon field shows only while pending; applying it asks for a fresh charge
                // for the same plan with the trimmed code.
                if (charge.status == "pending") {
                    // Remembered inside this branch, so the typed coupon is dropped once the
                    // status leaves pending.
                    var coupon by remember { mutableStateOf("") }
                    OutlinedTextField(coupon, { coupon = it }, label = { Text("Cupom de desconto") }, singleLine = true)
                    // planId is non-null here because the first when branch already handled null.
                    TextButton(onClick = { viewModel.createPixCharge(planId, coupon.trim()) }, enabled = coupon.isNotBlank()) {
                        Text("Aplicar cupom", color = AppColors.Accent)
                    }
                }
                Spacer(Modifier.height(12.dp))
                Text("Código PIX copia e cola:", color = AppColors.TextSecondary, fontSize = 13.sp)
                SelectionContainer { Text(charge.qrCode, color = AppColors.TextPrimary, fontSize = 12.sp) }
                val clipboard = LocalClipboardManager.current
                val context = LocalContext.current
                // The copy action is built on each click from the clipboard and context read just
                // above.
                TextButton(onClick = { ComposeBlockLambda(clipboard, context, 17).invoke(charge.qrCode) }) {
                    Icon(IconGlyphs.copy(), null, tint = AppColors.Accent)
                    Text("Copiar", color = AppColors.Accent)
                }
                Spacer(Modifier.height(16.dp))
                // Any status other than pending or paid reads as expired; only pending gets the
                // highlight colour.
                Text(
                    when (charge.status) {
                        "pending" -> "Aguardando pagamento…"
                        "paid" -> "Pagamento confirmado!"
                        else -> "Cobrança expirada. Volte e gere uma nova."
                    },
                    color = if (charge.status == "pending") AppColors.Highlight else AppColors.TextSecondary,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/** The support tickets; choosing one shows its messages. */
@Composable
fun SupportScreen(onBack: () -> Unit, viewModel: TicketsRepository) {
    val tickets by viewModel.ticketsState.collectAsState()
    val details by viewModel.ticketDetailsState.collectAsState()
    // Selects the view: "detail", "new" or anything else, which falls through to the list branch.
    val screen = remember { mutableStateOf<Any?>("list") }
    // Id of the ticket open in detail; stays -1 until a ticket is chosen.
    val selected = remember { mutableIntStateOf(-1) }
    // Keyed on Unit, so the list loads once when the screen enters composition, not on each switch
    // between its views.
    LaunchedEffect(Unit) { viewModel.loadTickets() }
    Column(Modifier.fillMaxSize().background(ScreenBackground).padding(16.dp)) {
        if (screen.value == "detail") {
            // Shows the id while the ticket, and so its subject, is not yet loaded.
            ScreenTitle(details.ticket?.subject ?: "Ticket #${selected.intValue}") { screen.value = "list" }
            when {
                details.isLoading -> CircularProgressIndicator(color = AppColors.Accent)
                details.error != null -> Text(details.error!!, color = AppColors.TextSecondary)
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(details.messages) { message ->
                    Surface(
                        color = if (message.isAdmin) AppColors.CardBackground else Color(0xFF2A2A40),
                        shape = RoundedCornerShape(12.dp),
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Column(Modifier.padding(12.dp)) {
                            Text(if (message.isAdmin) "Suporte" else "Você", color = AppColors.Highlight, fontSize = 12.sp)
                            Text(message.message, color = AppColors.TextPrimary)
                            message.createdAt?.let { Text(it, color = AppColors.TextMuted, fontSize = 11.sp) }
                        }
                    }
                }
                // The reply form is the thread's last item, so it scrolls with the messages; its
                // subject argument is ignored.
                item { TicketForm(withSubject = false) { _, text -> viewModel.reply(selected.intValue, text) } }
            }
        } else if (screen.value == "new") {
            ScreenTitle("Novo ticket") { screen.value = "list" }
            // After a ticket opens, its id goes to the same action that a tap on a list row runs.
            TicketForm(withSubject = true) { subject, text ->
                viewModel.createTicket(subject, text) { ScreenActionLambda(viewModel, selected, screen, 8).invoke(it) }
            }
        } else {
            ScreenTitle("Suporte", onBack)
            Button(onClick = { screen.value = "new" }) { Text("Novo ticket") }
            when {
                tickets.isLoading -> CircularProgressIndicator(color = AppColors.Accent)
                tickets.error != null -> Text(tickets.error!!, color = AppColors.TextSecondary)
                tickets.tickets.isEmpty() -> Text("Nenhum ticket aberto.", color = AppColors.TextSecondary)
            }
            LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(tickets.tickets) { ticket ->
                    Surface(
                        color = AppColors.CardBackground,
                        shape = RoundedCornerShape(12.dp),
                        modifier = Modifier.fillMaxWidth().clickable { ScreenActionLambda(viewModel, selected, screen, 8).invoke(ticket.id) },
                    ) {
                        Column(Modifier.padding(12.dp)) {
                            Text(ticket.subject, color = AppColors.TextPrimary, fontWeight = FontWeight.Bold)
                            Text(ticketStatus(ticket.status), color = AppColors.TextSecondary, fontSize = 12.sp)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Maps the server's status codes to labels; an unknown code is shown unchanged.
 */
internal fun ticketStatus(status: String): String = when (status) {
    "open" -> "Aberto"
    "answered" -> "Respondido"
    "closed" -> "Fechado"
    else -> status
}

object ActionScreens {
    /**
     * Falls back to appViewModel when no view model is passed.
     */
    @JvmStatic
    fun ActionScreen(onBack: () -> Unit, viewModel: TicketsRepository?, composer: Composer, changed: Int) =
        composeWith(composer) { SupportScreen(onBack, viewModel ?: appViewModel()) }
}
