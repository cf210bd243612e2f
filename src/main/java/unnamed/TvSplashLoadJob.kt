/*
 * Runs a staged TV splash startup that writes progress, status text and a final uiState into the
 * view model. It first loads remote config and may stop early with a maintenance or update state.
 * It then checks any stored TV token and loads channels, movies and series concurrently into the
 * shared contentState. Every early stop sets a terminal uiState and returns, and the full path
 * ends with Ready. It must run inside a CoroutineScope because the three loads are started with
 * async in that scope.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Runs the TV splash loading sequence for [viewModel].
 */
suspend fun CoroutineScope.loadTvSplash(viewModel: TvSplashViewModel) {
    // Clearing loadError and resetting to Idle first means a retry doesn't show the previous run's
    // error.
    try {
        viewModel.loadError.value = null
        viewModel.uiState.value = TvSplashUiState.Idle
        // isFirstRun is read once here and sets forceSync for all three repositories. It also
        // turns off the empty-content auth refresh near the end.
        val isResync = viewModel.isFirstRun

        // Step 1: Preparing
        viewModel.progress.value = 0.05f
        viewModel.message.value = "Iniciando App TV..."
        // The fixed pauses on the Ready path add up to 500+400+300+400+400+400+300+600 = 3300 ms,
        // on top of the network time.
        delay(500)

        // Step 2: Checking / Verifying Status
        viewModel.progress.value = 0.10f
        viewModel.message.value = "Verificando conexão..."
        delay(400)

        // Step 3: Verificato (Config)
        viewModel.progress.value = 0.15f
        viewModel.message.value = "Carregando configurações..."
        // A failed config Result skips every maintenance and update check, and startup carries on
        // to verification.
        val configResult = viewModel.configRepository.loadConfig()

        if (configResult.isSuccess) {
            val config = configResult.getOrThrow()

            // Check maintenance
            if (config.app.maintenanceMode) {
                viewModel.uiState.value = TvSplashUiState.Maintenance(
                    config.app.maintenanceMessage
                )
                return
            }

            // Check APK update
            val apkTvUpdate = config.apkUpdate?.tv
            // All four conditions must hold. For example, versionCode 3 falls through, while 4
            // with enabled true and a non-blank apkUrl gives AppUpdateRequired.
            if (apkTvUpdate != null && apkTvUpdate.enabled && 3 < apkTvUpdate.versionCode && apkTvUpdate.apkUrl.isNotBlank()) {
                viewModel.uiState.value = TvSplashUiState.AppUpdateRequired(
                    version = apkTvUpdate.versionName,
                    changelog = apkTvUpdate.changelog,
                    apkUrl = apkTvUpdate.apkUrl,
                    size = apkTvUpdate.size,
                    force = apkTvUpdate.force
                )
                return
            }

            // Check app update
            val tvConfig = config.tv
            // This check runs after the APK check, so when both would match, AppUpdateRequired
            // takes priority over TvUpdateRequired.
            if (tvConfig != null && 3 < tvConfig.minVersionCode &&
                (tvConfig.forceUpdate || tvConfig.inappUpdateEnabled)) {
                viewModel.uiState.value = TvSplashUiState.TvUpdateRequired(
                    message = tvConfig.updateMessage,
                    playStoreUrl = tvConfig.playStoreUrl
                )
                return
            }
        }

        // Step 4: Verifying subscription (prima del caricamento contenuti)
        delay(300)
        viewModel.progress.value = 0.20f
        viewModel.message.value = "Verificando assinatura..."

        // Verification happens only when a non-blank token is stored. A missing device id is sent
        // as an empty string.
        val tvTokenForVerify = viewModel.authPrefs.getString("tv_token")
        val tvDeviceId = viewModel.authPrefs.getString("tv_device_id") ?: ""
        if (!tvTokenForVerify.isNullOrBlank()) {
            try {
                val verifyResp = viewModel.apiService.verifyTvDevice("Bearer $tvTokenForVerify", tvDeviceId)
                // A reply with success false blocks startup. The server's error text is used if
                // present, otherwise a default message.
                if (!verifyResp.success) {
                    val errMsg = verifyResp.error ?: "Sua assinatura VIP expirou. Para continuar usando a TV, renove seu plano no app YouFan do celular."
                    viewModel.uiState.value = TvSplashUiState.VipExpired(message = errMsg)
                    return
                }
            } catch (e: HttpException) {
                if (e.code() == 403) {
                    // With an empty body, JSONObject throws, so the catch below supplies the
                    // fallback message. A valid body with no "error" key gets the optString
                    // default instead.
                    val errBody = e.response()?.errorBody()?.string() ?: ""
                    val errMsg = try {
                        JSONObject(errBody).optString("error", "Sua assinatura VIP expirou. Renove pelo app YouFan no celular.")
                    } catch (_: Exception) { "Sua assinatura VIP expirou. Para continuar assistindo na TV, renove pelo app YouFan no celular." }
                    viewModel.uiState.value = TvSplashUiState.VipExpired(message = errMsg)
                    return
                }
                // A 401 refreshes the token but loading still continues. Other HTTP codes fall
                // through silently, and non-HTTP failures are only logged.
                if (e.code() == 401) {
                    // Token scaduto/invalido
                    viewModel.authTokenSource.refresh()
                }
            } catch (e: Exception) {
                // Errore: tollerante, continua senza bloccare l'utente
                Log.w("TvSplashViewModel", "Verify failed: ${e.message}")
            }
        }

        // Step 5: Caricando contenuti

        viewModel.progress.value = 0.25f
        viewModel.message.value = "Carregando canais de TV..."

        // Carica canali, film e serie in parallelo
        val channelsDeferred = async { viewModel.tvChannelRepository.loadChannels(forceSync = isResync) }
        val moviesDeferred = async { viewModel.tvMovieRepository.loadMovies(forceSync = isResync) }
        val seriesDeferred = async { viewModel.tvSeriesRepository.loadSeries(forceSync = isResync) }

        val channelsResult = channelsDeferred.await()
        // A failed Result becomes an empty list, so one failing repository gives a count of 0
        // instead of an Error state.
        val channels = channelsResult.getOrElse { emptyList() }
        viewModel.channelCount.value = channels.size

        viewModel.progress.value = 0.45f
        viewModel.message.value = "Carregando canais..."
        delay(400)

        viewModel.progress.value = 0.55f
        viewModel.message.value = "Carregando filmes..."
        val moviesResult = moviesDeferred.await()
        val movies = moviesResult.getOrElse { emptyList() }
        viewModel.movieCount.value = movies.size

        viewModel.progress.value = 0.70f
        viewModel.message.value = "Carregando filmes..."
        delay(400)

        viewModel.progress.value = 0.80f
        viewModel.message.value = "Carregando séries..."
        val seriesResult = seriesDeferred.await()
        val series = seriesResult.getOrElse { emptyList() }
        viewModel.seriesCount.value = series.size

        viewModel.progress.value = 0.90f
        viewModel.message.value = "Carregando séries..."
        delay(400)

        viewModel.progress.value = 0.95f
        viewModel.message.value = "Preparando conteúdo..."

        // Salva i dati nel TvContentState
        viewModel.contentState.channels.value = channels
        viewModel.contentState.movies.value = movies
        viewModel.contentState.series.value = series
        viewModel.contentState.ready.value = true

        delay(300)

        // Sessione con token tv ma senza alcun contenuto: forza il refresh dell'autenticazione
        val isNativeLoginSession = !viewModel.authPrefs.getString("tv_token").isNullOrBlank()
        // The refresh fires only on a non-resync run with a stored token when every list came back
        // empty. For example, 0 channels, 0 movies and 0 series triggers it, but a single channel
        // prevents it.
        if (!isResync && isNativeLoginSession && channels.count() == 0 && movies.count() == 0 && series.count() == 0) {
            viewModel.authTokenSource.refresh()
        }

        viewModel.progress.value = 1.0f
        viewModel.message.value = "Pronto! Bem-vindo ao App TV"
        delay(600)

        // Ready is set only after every stage and the final pause have finished.
        viewModel.uiState.value = TvSplashUiState.Ready

    } catch (e: Exception) {
        // Any exception reaching this catch ends the run: loadError gets the prefixed message, and
        // the Error state falls back to a generic text when there is no message.
        e.printStackTrace()
        viewModel.loadError.value = "Erro ao carregar: ${e.message}"
        viewModel.uiState.value = TvSplashUiState.Error(
            e.message ?: "Erro desconhecido"
        )
    }
}
