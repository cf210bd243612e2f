/*
 * Drives the startup screen. It updates the progress, label, error and navigation fields of the
 * given StartupViewModel while it fetches the remote config and checks it for maintenance and
 * update gates. When no gate applies, it loads channels, movies and series concurrently into
 * contentState and navigates Home. Gate navigations return early, so proceed is set only after a
 * config failure or a Home navigation. Any non-cancellation exception also lands on Home.
 */
package unnamed

import flix.gratis.data.models.Channel
import flix.gratis.data.models.Movie
import flix.gratis.data.models.Series
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

/**
 * Holds no state of its own. Every result is written into fields of outerViewModel, which the
 * caller observes.
 */
class StartupLoader(private val outerViewModel: StartupViewModel) {

    /**
     * The scope passed in owns the three catalog loads, so cancelling it also cancels those loads.
     * The early delays only pace the progress bar between fixed steps.
     */
    suspend fun load(scope: CoroutineScope) {
        try {
            // Clears any error from an earlier run, so a retry starts without a stale message.
            outerViewModel.error.value = null
            outerViewModel.progress.value = 0.1f
            outerViewModel.stateLabel.value = "Iniciando..."
            delay(400L)
            outerViewModel.progress.value = 0.15f
            outerViewModel.stateLabel.value = "Verificando conexão..."
            delay(300L)
            val configResult = outerViewModel.configRepository.fetchConfig()
            if (configResult.isFailure) {
                val ex = configResult.exceptionOrNull()
                // Picks a message by substring match on the exception text, and the first matching
                // arm wins. For example, "Failed to connect ... timeout" gives the no-connection
                // text, not the timeout text. A null exception or message falls to the generic
                // server error.
                outerViewModel.error.value = when {
                    ex?.message?.contains("Unable to resolve host") == true ||
                    ex?.message?.contains("No address associated") == true ||
                    ex?.message?.contains("Network is unreachable") == true ||
                    ex?.message?.contains("Failed to connect") == true -> "Sem conexão com a internet.\nVerifique sua rede e tente novamente."
                    ex?.message?.contains("timeout") == true -> "Tempo de conexão esgotado.\nVerifique sua rede e tente novamente."
                    else -> "Erro ao conectar ao servidor.\nTente novamente mais tarde."
                }
                // Resets the bar, then falls through to proceed = true below, with no navigation
                // set.
                outerViewModel.progress.value = 0.0f
            } else {
                val config = configResult.getOrThrow()
                outerViewModel.appConfig.value = config
                outerViewModel.progress.value = 0.25f
                outerViewModel.stateLabel.value = "Verificando configurações..."
                delay(300L)
                // Gates are checked in a fixed order: maintenance, then the direct APK update,
                // then the tv or app version rules. The first one that matches navigates and
                // returns.
                if (config.app.maintenanceMode) {
                    outerViewModel.navigation.value = UnderMaintenance(config.app.maintenanceMessage)
                    return
                } else {
                    val apkUpdate = config.apkUpdate?.tv
                    // Offers the APK update only if the tv entry exists, is enabled, has a
                    // versionCode above 3 and has a non-blank URL. For example, versionCode 3 does
                    // not trigger it.
                    if (apkUpdate != null && apkUpdate.enabled && 3 < apkUpdate.versionCode && apkUpdate.apkUrl.isNotBlank()) {
                        outerViewModel.navigation.value = ApkUpdateAvailable(apkUpdate.versionName, apkUpdate.changelog, apkUpdate.apkUrl, apkUpdate.size, apkUpdate.force)
                        return
                    } else {
                        // When a tv section exists, only its store-update rule is checked. The
                        // app-level in-app update check below runs only when tv is null.
                        if (config.tv != null) {
                            val minVersion = config.tv.minVersionCode
                            if ((config.tv.forceUpdate || config.tv.inappUpdateEnabled) && 3 < minVersion) {
                                outerViewModel.navigation.value = StoreUpdateRequired(config.tv.updateMessage, config.tv.playStoreUrl)
                                return
                            } else {
                                outerViewModel.progress.value = 0.35f
                                outerViewModel.stateLabel.value = "Carregando canais de TV..."
                                // All three loads are started before the first await, so they run
                                // concurrently. The third argument picks which catalog each one
                                // loads, and the results are matched to lists by that order.
                                val channelsDeferred = scope.async(block = LoadCatalogCoroutine(outerViewModel, null, 0))
                                val moviesDeferred = scope.async(block = LoadCatalogCoroutine(outerViewModel, null, 1))
                                val seriesDeferred = scope.async(block = LoadCatalogCoroutine(outerViewModel, null, 2))
                                // Awaited in a fixed order, so each progress step follows the
                                // await order, not the finish order. A failed Result becomes an
                                // empty list, and Home is still reached.
                                val channelsList = channelsDeferred.await().fold(onSuccess = { it }, onFailure = { emptyList() })
                                outerViewModel.progress.value = 0.5f
                                outerViewModel.stateLabel.value = "Carregando filmes..."
                                val moviesList = moviesDeferred.await().fold(onSuccess = { it }, onFailure = { emptyList() })
                                outerViewModel.progress.value = 0.7f
                                outerViewModel.stateLabel.value = "Carregando séries..."
                                val seriesList = seriesDeferred.await().fold(onSuccess = { it }, onFailure = { emptyList() })
                                outerViewModel.progress.value = 0.85f
                                outerViewModel.stateLabel.value = "Preparando conteúdo..."
                                val contentState = outerViewModel.contentState
                                contentState.channels.value = channelsList as List<Channel>
                                contentState.movies.value = moviesList as List<Movie>
                                contentState.series.value = seriesList as List<Series>
                                // ready is set only after all three lists are stored, so readers
                                // see it with the lists in place.
                                contentState.ready.value = true
                                delay(300L)
                                outerViewModel.progress.value = 1.0f
                                outerViewModel.stateLabel.value = "Pronto!"
                                delay(400L)
                                outerViewModel.navigation.value = NavigationTarget.Home
                            }
                        } else {
                            val minVersion = config.app.minVersionCode
                            // Skipped once outerViewModel.inappShown is true. The store-update
                            // check below then decides, using the same minVersion above 3.
                            if (config.app.inappUpdateEnabled && 3 < minVersion && !outerViewModel.inappShown) {
                                outerViewModel.navigation.value = InappUpdateRequired(config.app.inappUpdateType, minVersion)
                                return
                            } else {
                                if ((config.app.forceUpdate || config.app.inappUpdateEnabled) && 3 < minVersion) {
                                    outerViewModel.navigation.value = StoreUpdateRequired(config.app.updateMessage, config.app.playStoreUrl)
                                    return
                                } else {
                                    outerViewModel.progress.value = 0.35f
                                    outerViewModel.stateLabel.value = "Carregando canais de TV..."
                                    // The catalog loading here matches the tv branch. A change
                                    // made to one copy needs the same change in the other.
                                    val channelsDeferred = scope.async(block = LoadCatalogCoroutine(outerViewModel, null, 0))
                                    val moviesDeferred = scope.async(block = LoadCatalogCoroutine(outerViewModel, null, 1))
                                    val seriesDeferred = scope.async(block = LoadCatalogCoroutine(outerViewModel, null, 2))
                                    val channelsList = channelsDeferred.await().fold(onSuccess = { it }, onFailure = { emptyList() })
                                    outerViewModel.progress.value = 0.5f
                                    outerViewModel.stateLabel.value = "Carregando filmes..."
                                    val moviesList = moviesDeferred.await().fold(onSuccess = { it }, onFailure = { emptyList() })
                                    outerViewModel.progress.value = 0.7f
                                    outerViewModel.stateLabel.value = "Carregando séries..."
                                    val seriesList = seriesDeferred.await().fold(onSuccess = { it }, onFailure = { emptyList() })
                                    outerViewModel.progress.value = 0.85f
                                    outerViewModel.stateLabel.value = "Preparando conteúdo..."
                                    val contentState = outerViewModel.contentState
                                    contentState.channels.value = channelsList as List<Channel>
                                    contentState.movies.value = moviesList as List<Movie>
                                    contentState.series.value = seriesList as List<Series>
                                    contentState.ready.value = true
                                    delay(300L)
                                    outerViewModel.progress.value = 1.0f
                                    outerViewModel.stateLabel.value = "Pronto!"
                                    delay(400L)
                                    outerViewModel.navigation.value = NavigationTarget.Home
                                }
                            }
                        }
                    }
                }
            }
            // Reached after the config failure and after Home navigation, but not after the gate
            // returns.
            outerViewModel.proceed.value = true
        } catch (e: Exception) {
            // Rethrowing keeps coroutine cancellation working. Without it, a cancelled load would
            // be treated as a failure and send the user Home.
            if (e is CancellationException) throw e
            e.printStackTrace()
            // Any other exception sends the user to Home without setting an error.
            outerViewModel.navigation.value = NavigationTarget.Home
        }
    }
}
