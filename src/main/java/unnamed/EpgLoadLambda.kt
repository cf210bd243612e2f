/*
 * Three suspend loaders fetch program data from the view model's configRepository and write it
 * into the view model's state through update, which replaces the state with a copy so other fields
 * are kept. They differ on failure: loadEpgItems clears the EPG fields, loadEpgItemsResult leaves
 * state unchanged and logs, and loadSeriesInfo only clears the episode loading flag.
 */
package unnamed

import android.util.Log
import flix.gratis.data.models.EpgItem
import flix.gratis.data.models.SeriesInfo
import kotlinx.coroutines.flow.update

suspend fun loadEpgItems(viewModel: PlaybackViewModel, programId: Int) {
    val state = viewModel.state

    try {
        val list = viewModel.configRepository.getEpgNow(programId)
        val currentIndex = PlaybackViewModel.findCurrentEpg(list)

        // isEpgAvailable follows the list, so an empty response marks EPG as unavailable rather
        // than leaving the previous value.
        state.update {
            it.copy(
                epgItems = list,
                currentEpgIndex = currentIndex,
                isEpgAvailable = list.isNotEmpty(),
            )
        }
    } catch (e: Exception) {
        state.update {
            it.copy(
                epgItems = emptyList(),
                currentEpgIndex = null,
                isEpgAvailable = false,
            )
        }
    }
}

suspend fun loadEpgItemsResult(viewModel: PlaybackViewModel, programId: Int) {
    val state = viewModel.state
    try {
        val result = viewModel.configRepository.getFullEpg(programId)
        // A failed Result is neither applied nor logged; only a thrown exception reaches the log
        // below.
        if (result.isSuccess) {
            val list: List<EpgItem>
            list = result.getOrThrow()

            val currentIndex = PlaybackViewModel.findCurrentEpg(list)

            state.update {
                it.copy(
                    epgItems = list,
                    currentEpgIndex = currentIndex,
                    isEpgAvailable = list.isNotEmpty(),
                )
            }
        }

    } catch (e: Exception) {
        Log.e("PlayerViewModel", "Erro ao carregar programação completa: ${e.message}")
    }
}

suspend fun loadSeriesInfo(viewModel: PlaybackViewModel, programId: Int) {
    val state = viewModel.state

    try {
        val result = viewModel.configRepository.getSeriesInfo(programId)
        if (result.isSuccess) {
            val seriesInfo: SeriesInfo
            seriesInfo = result.getOrThrow()

            state.update {
                it.copy(
                    seriesInfo = seriesInfo,
                    seriesEpisodes = seriesInfo.episodes,
                    isLoadingEpisodes = false,
                )
            }
        }

        // On every path, whether success, failed Result or exception, isLoadingEpisodes is set to
        // false, so the flag does not stay set.
        val failure = result.exceptionOrNull()
        if (failure != null) {
            state.update {
                it.copy(
                    isLoadingEpisodes = false,
                )
            }
        }
    } catch (e: Exception) {
        state.update {
            it.copy(
                isLoadingEpisodes = false,
            )
        }
    }
}
