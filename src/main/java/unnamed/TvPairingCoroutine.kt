/*
 * Loads TV channel lists and guides, and pairs a TV with an account, reporting every result
 * through view-model state. loadChannelGuides starts three loaders at once in the caller's scope,
 * waits for all of them, merges channels with guide programs by channel id, and writes the result
 * with compare-and-set retry loops. pairDevice sends a pairing request and sends each outcome to a
 * handler. A parsed response goes to handlePairResponse, which stores credentials in authPrefs
 * before it publishes Authenticated. An HttpError goes to handleHttpError, which classifies the
 * JSON error body. startChannelSync runs a sync block under a timeout and reports a timeout or
 * cancellation as an error event.
 */
package unnamed

import android.os.Build

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser

import flix.gratis.data.api.ChannelGuide
import flix.gratis.data.api.TvGuideCategory
import flix.gratis.data.api.TvGuideResponse
import flix.gratis.data.models.ApiResponse
import flix.gratis.data.models.Category
import flix.gratis.data.models.Channel
import flix.gratis.data.models.TvPairRequest
import flix.gratis.data.models.TvPairResponse

import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withTimeout

/**
 * Runs ChannelSyncBlock with the given repositories, filter and state flow, limited to timeoutMs.
 * A timeout or cancellation sends ErrorEvent when viewModel.events is non-null.
 */
private suspend fun startChannelSync(
    viewModel: ChannelSyncViewModel,
    timeoutMs: Long,
    channelRepository: TvGuideRepository,
    categoryRepository: TvGuideRepository,
    guideProvider: TvGuideRepository,
    fallbackGuideProvider: TvGuideRepository,
    filter: ChannelFilter,
    scope: CoroutineScope
) {
    val stateFlow = viewModel.state

    try {
        // A new LongRef starting at zero is made for each call and shared with the block, so no
        // value carries over between syncs.
        val ref = Ref.LongRef()
        withTimeout(
            timeoutMs,
            ChannelSyncBlock(
                fallbackGuideProvider,
                ref,
                stateFlow,
                channelRepository,
                filter,
                guideProvider,
                categoryRepository,
                null
            )
        )
    } catch (e: CancellationException) {
        // withTimeout signals a timeout with TimeoutCancellationException, a subclass of
        // CancellationException, so timeouts also reach this handler.
        viewModel.events?.send(ErrorEvent)
        // Only swallow the cancellation while the calling scope is still active
        if (!scope.isActive) throw e
    }
}

internal suspend fun loadChannelGuides(
    viewModel: TvGuideViewModel,
    categoryId: Int?,
    scope: CoroutineScope
): Unit {
    val stateFlow = viewModel.uiState

    // Start loading and clear any previous error
    while (true) {
        val prev = stateFlow.value
        // The compare-and-set loop retries when another writer changed the state between the read
        // and the write, so that change is not overwritten.
        if (stateFlow.compareAndSet(prev, prev.copy(isLoading = true, error = null))) break
    }

    // Categories, channels and the guide are loaded concurrently
    val catDeferred = scope.async(block = ChannelLoader(viewModel, null, 0))
    val chanDeferred = scope.async(block = ChannelLoader(viewModel, null, 1))
    val guideDeferred = scope.async(block = GuideLoader(viewModel, categoryId, null, 27))

    // The casts assume each loader yields a Result of that type. No state changes until all three
    // finish, so a slow guide also delays the channel list.
    val catResult = catDeferred.await() as Result<List<Category>>
    val chanResult = chanDeferred.await() as Result<List<Channel>>
    val guideResult = guideDeferred.await() as Result<TvGuideResponse>

    // The guide itself may fail; channels are then shown without programs
    if (chanResult.isSuccess && catResult.isSuccess) {

        // A failed guide load gives null here, which leads to an empty map and channels with empty
        // program lists.
        val tvGuideResp = guideResult.getOrNull() as? TvGuideResponse

        // Guide entries keyed by channel id
        val guideMap: Map<Int, ChannelGuide> =
            tvGuideResp?.data?.associateBy({ it.channelIdInt }, { it }) ?: emptyMap()

        // Server time, or local time in seconds when the guide has none
        val lastUpdate: Long = tvGuideResp?.current_time ?: (System.currentTimeMillis() / 1000L)

        // Category ids become strings, e.g. id 7 becomes "7".
        val categories: List<TvGuideCategory> =
            (catResult.getOrNull() as? List<Category> ?: emptyList())
                .map { cat -> TvGuideCategory("${cat.id}", cat.name) }

        val allChannels: List<Channel> = chanResult.getOrNull() as? List<Channel> ?: emptyList()
        // With categoryId 3, only channels whose categoryId is 3 are kept; with null, all are
        // kept.
        val filteredChannels =
            if (categoryId != null) allChannels.filter { it.categoryId == categoryId } else allChannels
        // A channel with no guide entry gets an empty program list. If the guide lists a channel
        // id twice, associateBy keeps the last entry.
        val channels: List<ChannelGuide> = filteredChannels.map { ch ->
            val prog = guideMap[ch.id]
            ChannelGuide(
                ch.id,
                ch.name,
                ch.icon,
                ch.categoryId,
                prog?.programs ?: emptyList()
            )
        }

        // The same merged list goes into both channels and guides, and selectedCategory is
        // overwritten even when categoryId is null.
        while (true) {
            val prev = stateFlow.value
            if (stateFlow.compareAndSet(prev, prev.copy(
                    isLoading        = false,
                    // Categories are only replaced when no category filter is set
                    categories       = if (categoryId == null && categories.isNotEmpty()) categories else prev.categories,
                    selectedCategory = categoryId,
                    channels         = channels,
                    guides           = channels,
                    lastUpdated      = lastUpdate
                ))) break
        }

        // Reads guides back from the state, not the local list, so it sees the value just written.
        // It selects the first channel's id and does nothing when the list is empty.
        val guides = stateFlow.value.guides
        if (guides.isNotEmpty()) {
            viewModel.setChannelGuides(guides[0].channelIdInt)
        }

    } else {
        // Only isLoading and error change, so the previous categories and channels stay visible
        // after a failure.
        while (true) {
            val prev = stateFlow.value
            if (stateFlow.compareAndSet(prev, prev.copy(
                    isLoading = false,
                    error = "Erro ao carregar canais"
                ))) break
        }
    }
}

internal suspend fun pairDevice(viewModel: TvPairingViewModel, code: String) {

    viewModel.uiState.value = TvPairingState.Loading

    // Cancels whatever viewModel.job holds before the new request; when it is null, nothing
    // happens.
    viewModel.job?.cancel()

    try {
        // The device name is the manufacturer and model joined by a space.
        val req = TvPairRequest(
            code,
            Alignments.instance.getDeviceId(viewModel.context),
            "${Build.MANUFACTURER} ${Build.MODEL}",
            Build.MODEL,
            Build.VERSION.RELEASE,
            "1.0.2"
        )
        // The specific exceptions are caught first; a cancellation goes on to the caller. The final
        // Exception catch turns anything else into a generic connection error.
        val response = viewModel.apiService.pairTvDevice(req)

        // Reached for any response the call returns, including unsuccessful ones; those are
        // classified in handlePairResponse.
        handlePairResponse(viewModel, response)

    } catch (e: JsonParseException) {
        viewModel.uiState.value = TvPairingState.Error(
            "Erro de comunica\u00e7\u00e3o com o servidor. Tente novamente."
        )

    } catch (e: HttpError) {
        handleHttpError(viewModel, e)

    } catch (e: UnknownHostException) {
        viewModel.uiState.value = TvPairingState.Error(
            "Sem conex\u00e3o com a internet"
        )

    } catch (e: SocketTimeoutException) {
        viewModel.uiState.value = TvPairingState.Error(
            "Tempo de conex\u00e3o esgotado"
        )

    } catch (e: CancellationException) {
        // This catch must stay above the Exception catch, or a cancelled coroutine would show a
        // connection error instead of stopping.
        throw e

    } catch (e: Exception) {
        viewModel.uiState.value = TvPairingState.Error(
            "Erro de conex\u00e3o. Verifique sua internet."
        )
    }
}

private fun handlePairResponse(viewModel: TvPairingViewModel, response: ApiResponse<TvPairResponse>) {

    if (!response.success || response.data == null) {

        val msg = response.error ?: "Erro ao parear dispositivo"

        // The first matching branch wins, so a message containing both "limite" and "plano"
        // becomes LimitReached.
        when {
            "limite" in msg || "atingido" in msg -> {
                viewModel.uiState.value = TvPairingState.LimitReached(msg)
            }
            "plano" in msg && "n\u00e3o" in msg -> {
                viewModel.uiState.value = TvPairingState.PlanRequired(msg)
            }
            else -> {
                viewModel.uiState.value = TvPairingState.Error(msg)
            }
        }
        return
    }

    val token    = response.data.token
    val username = response.data.user?.username ?: "Usu\u00e1rio"
    val avatar   = response.data.user?.avatarUrl
    // A null isDemo counts as false.
    val isDemo   = response.data.isDemo == true

    // All preferences are written before the state becomes Authenticated.
    viewModel.authPrefs.putString("tv_token", token)
    viewModel.authPrefs.putString("tv_device_id", Alignments.instance.getDeviceId(viewModel.context))
    viewModel.authPrefs.putString("username", username)
    viewModel.authPrefs.setDemoMode(isDemo)

    // A null or empty avatar leaves any stored avatar_url unchanged.
    avatar?.takeIf { it.isNotEmpty() }?.let { url ->
        viewModel.authPrefs.putString("avatar_url", url)
    }

    // Demo accounts come with their own IPTV server credentials
    val iptv = response.data.iptv
    // For a non-demo account, or a demo account with no iptv block, the demo_* keys keep their old
    // values.
    if (isDemo && iptv != null) {
        viewModel.authPrefs.putString("demo_server_url", iptv.serverUrl)
        viewModel.authPrefs.putString("demo_username", iptv.username)
        viewModel.authPrefs.putString("demo_password", iptv.password)
    }

    viewModel.uiState.value = TvPairingState.Authenticated(
        username,
        token
    )
}

private fun handleHttpError(viewModel: TvPairingViewModel, e: HttpError) {

    // Any failure gives null: no response, an unreadable body, a body that is not a JSON object,
    // or a missing or non-string "error" field.
    val body = try {
        e.response?.errorBody?.string()
    } catch (ex: Exception) { null }

    // "error" field of the JSON error body, if it can be read
    val message = try {
        val root = JsonParser.parseString(body)
        (root as? JsonObject)?.get("error")?.asString
    } catch (ex: Exception) { null }

    if (message?.let { "limite" in it } == true || message?.let { "atingido" in it } == true) {
        val msgStr = message ?: "Limite de TVs atingido. Entre em contato com o propriet\u00e1rio da conta."
        viewModel.uiState.value = TvPairingState.LimitReached(msgStr)
        return
    }

    // This plan check is wider than in handlePairResponse: "plano" together with either "não" or
    // "inclui".
    if (message != null && "plano" in message && ("n\u00e3o" in message || "inclui" in message)) {
        viewModel.uiState.value = TvPairingState.PlanRequired(message)
        return
    }

    // A server message is only kept for 400 responses
    val msg = if (e.code == 400 && message != null) message else when (e.code) {
        400 -> "Código inválido ou expirado"
        403 -> {
            // A 403 message that contains "plano" but failed the stricter check above still
            // becomes PlanRequired.
            if (message != null && "plano" in message) {
                viewModel.uiState.value = TvPairingState.PlanRequired(message)
                return
            }
            "Conta sem assinatura VIP ativa"
        }
        // For codes other than 400, a server message is dropped: a 500 shows this fixed text, and
        // a 404 becomes "Erro HTTP: 404".
        500 -> "Erro no servidor. Tente novamente."
        else -> "Erro HTTP: ${e.code}"
    }

    viewModel.uiState.value = TvPairingState.Error(msg)
}
