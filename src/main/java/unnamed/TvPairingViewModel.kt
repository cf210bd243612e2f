package unnamed

import android.content.Context
import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import flix.gratis.data.api.ApiService
import flix.gratis.data.api.ChannelGuide
import flix.gratis.data.api.TvGuideCategory
import flix.gratis.data.models.TvPairRequest
import flix.gratis.security.NativeSecurity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * What the TV's pairing shows: a code typed in (TvPairingCoroutine.kt), the phone's authorization
 * of the TV's session and the check of a stored token (TvPairingStatus.kt).
 */
sealed class TvPairingState {
    object Loading : TvPairingState()

    data class Error(val message: String) : TvPairingState()

    data class LimitReached(val message: String) : TvPairingState()

    data class PlanRequired(val message: String) : TvPairingState()

    data class Authenticated(val username: String, val token: String) : TvPairingState()

    /** The stored token still holds. */
    object Authorized : TvPairingState()

    class SubscriptionExpired : TvPairingState() {
        val message get() = "Sua assinatura VIP expirou. Renove seu plano pelo celular para continuar assistindo na TV."
    }
}

typealias LoadState = TvPairingState
typealias AuthenticatedState = TvPairingState.Authenticated
typealias AuthorizedState = TvPairingState.Authorized
typealias SubscriptionExpiredState = TvPairingState.SubscriptionExpired
typealias ConnectionErrorState = TvPairingState.Error

/** What the TV's session sends to its screen over [TvPairingViewModel.stateChannel] (read by StateCollector). */
sealed class PairingState

/** A session is open under [code]: the code the phone authorizes. */
data class PairingUpdate(val code: String) : PairingState()

/** The TV got its token. */
object PairingFinished : PairingState()

/** The pairing ended without a token (the view model is gone). */
object PairingClosed : PairingState()

/** `channel.l()` of the compiled form: the suspending receive. */
suspend fun <E> ReceiveChannel<E>.l(): E = receive()

/**
 * View model 22: the TV's pairing. Without a stored token it opens a session on the server, sends
 * its code to the screen and polls it until the phone authorizes it ([job]); a code typed in pairs
 * at once. With a token it checks it ([verifyPairing]). [uiState] is null while the TV waits.
 */
class TvPairingViewModel(
    val apiService: ApiService,
    val authPrefs: AuthPrefs,
    val context: Context,
) : BaseViewModel() {
    val api get() = apiService
    val prefs get() = authPrefs

    val uiState = MutableStateFlow<TvPairingState?>(null)

    /** The session's polling, cancelled when a code is typed in. */
    var job: Job? = null

    var stateChannel: Channel<PairingState>? = Channel(Channel.UNLIMITED)

    init {
        viewModelScope.launch {
            uiState.collect { if (it is TvPairingState.Authenticated) stateChannel?.send(PairingFinished) }
        }
    }

    /**
     * Checks the stored token, or opens a session when there is none. A TV whose token still holds came
     * from its settings ("Renovar / Trocar Plano") to pair again: it gets a session too.
     */
    fun start() {
        val token = authPrefs.getString("tv_token")
        if (token.isNullOrBlank()) openSession() else viewModelScope.launch {
            verifyPairing(token)
            if (uiState.value === TvPairingState.Authorized) openSession()
        }
    }

    /** Opens a new session and polls it; called again when the session expires or the authorization is gone. */
    fun onAuthorizationCleared() = openSession()

    fun pair(code: String) {
        viewModelScope.launch { pairDevice(this@TvPairingViewModel, code.trim()) }
    }

    private fun openSession() {
        job?.cancel()
        uiState.value = null
        job = viewModelScope.launch {
            val code = try {
                api.openTvSession(
                    TvPairRequest("", Alignments.instance.getDeviceId(context), "${Build.MANUFACTURER} ${Build.MODEL}",
                        Build.MODEL, Build.VERSION.RELEASE, "1.0.2")
                ).data?.code
            } catch (e: Exception) {
                null
            }
            if (code == null) {
                uiState.value = TvPairingState.Error("Erro de conexão. Verifique sua internet.")
                return@launch
            }
            prefs.setPairingActive(true)
            stateChannel?.send(PairingUpdate(code))
            pollSessionStatus(this, code)
        }
    }

    override fun onCleared() {
        stateChannel?.trySend(PairingClosed)
        stateChannel = null
    }
}

/**
 * TV route `tv_pairing`: the session's code and its link for the phone, or a code from the phone
 * typed in; [onDone] once the TV holds a valid token.
 */
@Composable
fun TvPairingScreen(onDone: () -> Unit, vm: TvPairingViewModel) {
    val state by vm.uiState.collectAsState()
    var sessionCode by remember { mutableStateOf<String?>(null) }
    var typed by rememberSaveable { mutableStateOf("") }
    LaunchedEffect(vm) { vm.start() }
    LaunchedEffect(vm) { StateCollector(Ref.ObjectRef(), vm).collect { sessionCode = it.code } }
    LaunchedEffect(state) {
        if (state is TvPairingState.Authenticated) onDone()
    }
    Column(
        Modifier.fillMaxSize().background(Color(0xFF0D0D0D)).padding(48.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("Conectar TV", color = TextPrimary, fontSize = 28.sp, fontWeight = FontWeight.Bold)
        val message = when (val s = state) {
            is TvPairingState.Error -> s.message
            is TvPairingState.LimitReached -> s.message
            is TvPairingState.PlanRequired -> s.message
            is TvPairingState.SubscriptionExpired -> s.message
            is SubscriptionRequired -> "É necessário ter uma assinatura VIP ativa para usar a TV."
            else -> null
        }
        when {
            state === TvPairingState.Loading -> CircularProgressIndicator(color = AccentColor)
            message != null -> {
                Text(message, color = TextSecondary, fontSize = 18.sp, textAlign = TextAlign.Center)
                val subscription = state is TvPairingState.SubscriptionExpired || state is SubscriptionRequired
                Button(
                    onClick = { typed = ""; vm.start() },
                    colors = ButtonDefaults.buttonColors(containerColor = AccentColor),
                ) { ComposableLambdaDispatcher(if (subscription) 16 else 14)(this, currentComposer, 0) }
            }
            state == null -> {
                val code = sessionCode
                if (code == null) {
                    ComposableLambdaDispatcher(12)(this, currentComposer, 0)
                } else {
                    Text("No app do celular, abra Conectar TV e confirme este código:", color = TextSecondary, fontSize = 18.sp)
                    Text(code, color = TextPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                    Text("https://${NativeSecurity.getCertPinningDomain()}/pair?session=$code", color = TextMuted, fontSize = 14.sp)
                }
                Text("Ou digite o código gerado no app:", color = TextSecondary, fontSize = 18.sp)
                OutlinedTextField(typed, { typed = it.filter(Char::isDigit).take(6) }, Modifier.width(280.dp),
                    label = { Text("Código") }, singleLine = true)
                Button(
                    onClick = { vm.pair(typed) },
                    enabled = typed.isNotBlank(),
                    colors = ButtonDefaults.buttonColors(containerColor = AccentColor),
                ) { Text("Conectar") }
            }
        }
    }
}

/*
 * What `startChannelSync` (TvPairingCoroutine.kt; nothing calls it yet) runs on: a sync of the live
 * guide bounded by a time limit (in ms), whose running out is told over `events`.
 */
typealias ChannelFilter = (flix.gratis.data.models.Channel) -> Boolean

object ErrorEvent

class ChannelSyncViewModel : BaseViewModel() {
    val state = MutableStateFlow(TvGuideUiState())
    var events: Channel<Any>? = Channel(Channel.CONFLATED)
}

/**
 * One sync: the categories, the channels [filter] keeps and their programmes from [guides] (from
 * [fallbackGuides] when it fails); [syncedAt] gets the guide's clock (epoch seconds).
 */
class ChannelSyncBlock(
    private val fallbackGuides: TvGuideRepository,
    private val syncedAt: Ref.LongRef,
    private val state: MutableStateFlow<TvGuideUiState>,
    private val channels: TvGuideRepository,
    private val filter: ChannelFilter,
    private val guides: TvGuideRepository,
    private val categories: TvGuideRepository,
    completion: kotlin.coroutines.Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val guide = guides.getGuide(null).getOrNull() ?: fallbackGuides.getGuide(null).getOrThrow()
        syncedAt.element = guide.current_time ?: (System.currentTimeMillis() / 1000)
        val programs = guide.data.orEmpty().associateBy({ it.channelIdInt }, { it.programs })
        val list = channels.getLiveChannels().getOrThrow().filter(filter)
            .map { ChannelGuide(it.id, it.name, it.icon, it.categoryId, programs[it.id].orEmpty()) }
        val cats = categories.getCategories().getOrThrow().map { TvGuideCategory("${it.id}", it.name) }
        state.update { it.copy(isLoading = false, categories = cats, channels = list, guides = list, lastUpdated = syncedAt.element) }
    }
}
