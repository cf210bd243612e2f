/*
 * Runs one of thirteen startup or background actions, chosen by an integer kind, against a
 * receiver whose type depends on that kind. Most branches launch a task in the receiver's own
 * coroutine scope. Some of them first check state so that no duplicate load or poll is started.
 * Other branches work directly: one reconciles saved download records with the system
 * DownloadManager, one maps a native security check code to a result, and the fallback branch
 * makes sure a TV preview channel exists.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.util.Log

import androidx.tvprovider.media.tv.TvContractCompat

import flix.gratis.security.NativeSecurity

import java.util.ArrayList

/**
 * kind picks the branch in invokeSuspend, and receiver must have the type that branch casts to,
 * otherwise the cast throws ClassCastException; any kind outside 0–11 is treated as the TV channel
 * case.
 */
class AppBackgroundWorker(
    private val kind: Int,
    private val receiver: Any?
) {
    /**
     * Returns Unit for most kinds, a SecurityCheckResult for kind 8, the lambda's own result for
     * kind 10, and the Int from Log.d for the fallback branch.
     */
    suspend fun invokeSuspend(): Any? {
        when (kind) {
            0 -> {
                val repo = receiver as AuthRepository
                val scope = CoroutineScopes.scopeOf(repo)
                AsyncBuilder.launch(scope, null, null, RepositoryTask(repo, null, 19), 3)
                return Unit
            }
            1 -> {
                val repo = receiver as DownloadRepository
                val androidRepo = repo.tracker
                val activeIds = ArrayList<Long>()
                for (download in androidRepo._downloads.value) {
                    // Only records still DOWNLOADING or PENDING are checked against the system;
                    // finished or failed records are left as they are.
                    if (download.status != DownloadStatus.DOWNLOADING && download.status != DownloadStatus.PENDING) {
                        continue
                    }

                    val cursor = androidRepo.downloadManager.query(
                        DownloadManager.Query().setFilterById(download.id)
                    )
                    // A row in DownloadManager means the download still exists there, so its state
                    // is refreshed; no row means the system has lost it, so despite its name
                    // activeIds collects it for removal.
                    if (cursor.moveToFirst()) {
                        androidRepo.refreshDownload(download.id)
                    } else {
                        activeIds += download.id
                    }
                    cursor.close()
                }
                // The list is rewritten and saved only when something was dropped, e.g. two
                // in-flight records with one missing from DownloadManager shrink the list by one,
                // and saveDownloads runs once.
                if (activeIds.isNotEmpty()) {
                    androidRepo._downloads.value = androidRepo._downloads.value.filterNot { it.id in activeIds }
                    androidRepo.saveDownloads()
                }
                return Unit
            }
            2 -> {
                val manager = receiver as ApiServerManager
                manager.connect()
                return Unit
            }
            3 -> {
                val repo = receiver as SettingsRepository
                val scope = CoroutineScopes.scopeOf(repo)
                val block = SettingsTask(repo, null)
                AsyncBuilder.launch(scope, null, null, block, 3)
                return Unit
            }
            4 -> {
                val viewModel = receiver as DownloadManagerViewModel
                val tasks = viewModel.uiState.value.tasks

                // Loads only into an empty task list, so running this again after data has arrived
                // does not refetch.
                if (tasks.isEmpty()) {
                    val scope = CoroutineScopes.scopeOf(viewModel)
                    val block = LoadListTask(viewModel, null, 1)
                    AsyncBuilder.launch(scope, null, null, block, 3)
                }

                return Unit
            }
            5 -> {
                val viewModel = receiver as PlayerViewModel
                val job = viewModel.pollJob

                // A new poll job is launched and stored only when none was stored or the previous
                // one is no longer active, so this branch never starts a second poller beside a
                // running one.
                if (job == null || !job.isActive) {
                    val scope = CoroutineScopes.scopeOf(viewModel)
                    val block = PlayerTask(viewModel, null, 4)
                    val started = AsyncBuilder.launch(scope, null, null, block, 3)
                    viewModel.pollJob = started
                }

                return Unit
            }
            6 -> {
                val repo = receiver as PixRepository
                AsyncBuilder.launch(CoroutineScopes.scopeOf(repo), null, null, PixTask(repo, null, 5), 3)
                return Unit
            }
            7 -> {
                val viewModel = receiver as NotificationsViewModel
                val scope = CoroutineScopes.scopeOf(viewModel)
                val block = NotificationsTask(viewModel, null, 2)
                AsyncBuilder.launch(scope, null, null, block, 3)
                return Unit
            }
            8 -> {
                val context = receiver as Context

                return try {
                    val checkResult = NativeSecurity.performSecurityCheck(
                        context, null, false, true, false, true, false, false
                    )
                    // Codes 0 to 6 each map to a fixed message and only code 0 counts as valid;
                    // any other code, e.g. 9, gives an invalid result whose message includes that
                    // code.
                    val (valid, message) = when (checkResult) {
                        0 -> true to "Verificação OK"
                        1 -> false to "Dispositivo rooteado detectado"
                        2 -> false to "Debugger detectado"
                        3 -> false to "Emulador detectado"
                        4 -> false to "Framework de hook detectado (Xposed/Frida)"
                        5 -> false to "Assinatura do APK inválida"
                        6 -> false to "App não instalado pela Play Store"
                        else -> false to "Erro desconhecido: $checkResult"
                    }

                    SecurityCheckResult(
                        message,
                        checkResult,
                        valid
                    )
                } catch (exception: Exception) {
                    exception.message
                    SecurityCheckResult(
                        "Verificação não disponível",
                        0,
                        true
                    )
                }
            }
            9 -> {
                val repo = receiver as SubscriptionRepository
                // Plans are requested only while the cached list is empty, so repeated calls after
                // a successful load launch nothing.
                if (repo._state.value.plans.isEmpty()) {
                    val scope = CoroutineScopes.scopeOf(repo)
                    val block = LoadListTask(repo, null, 2)
                    AsyncBuilder.launch(scope, null, null, block, 3)
                }
                return Unit
            }
            10 -> {
                // Unchecked cast: the receiver is run as a no-argument lambda and its result is
                // returned as is.
                val task = receiver as () -> Unit
                return task.invoke()
            }
            11 -> {
                val manager = receiver as AdManager
                val scope = CoroutineScopes.scopeOf(manager)
                val block = AdTask(manager, null, 6)
                AsyncBuilder.launch(scope, null, null, block, 3)
                manager.refresh()
                return Unit
            }
            else -> {
                val manager = receiver as TvChannelManager
                val existingChannelId = manager.getRecentChannelId()
                // Any id other than -1 counts as an existing channel: it is only asked to become
                // browsable if the helper finds it and it is not browsable yet, and a failed
                // lookup or request is swallowed.
                if (existingChannelId != -1L) {
                    try {
                        val previewChannel = manager.channelHelper.getPreviewChannel(existingChannelId)
                        if (previewChannel != null) {
                            val isBrowsable = previewChannel.isBrowsable
                            if (!isBrowsable) {
                                TvContractCompat.requestChannelBrowsable(manager.context, existingChannelId)
                            }
                        }
                    } catch (error: Exception) {
                    }

                    // The existing channel is kept and only logged here, so no second channel is
                    // published for it.
                    return Log.d(
                        "TvChannelManager",
                        "Canal existente verificado após boot: ID=$existingChannelId"
                    )
                }

                // Reached only when no recent channel id was stored, so a new channel is published
                // and its id is logged.
                val newChannelId = TvChannelManager.publishRecentChannel(manager)
                return Log.d("TvChannelManager", "Canal criado após boot: ID=$newChannelId")
            }
        }
    }
}
