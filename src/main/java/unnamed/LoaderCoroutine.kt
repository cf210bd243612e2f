/*
 * Runs one of nine suspend tasks, chosen by variant, on an untyped target with a single Int
 * argument. Each branch casts target to the type it expects, so a target that does not match the
 * variant throws ClassCastException at the cast. The loading branches read from a repository,
 * write results into their target's state holders and clear its loading flag last. The other
 * branches scroll a pager or scroll state, start playback at an index, or run a countdown. Variant
 * 0 returns a list; every other branch returns Unit.
 */
package unnamed

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Coroutine body shared by several screens; [variant] selects which task runs
 * and [target] is the object the task works on.
 */
class LoaderCoroutine(
    private val target: Any,
    private val argument: Int,
    private val variant: Int,
) : suspend (Any?) -> Any {

    /**
     * Stores countdown as target and seconds as argument, and fixes variant 7, so invoke runs the
     * countdown branch.
     */
    constructor(seconds: Int, countdown: MutableState<Int>) : this(countdown, seconds, 7)

    override suspend fun invoke(scope: Any?): Any {
        return when (variant) {
            0 -> {
                val repository = target as ConfigRepository
                try {
                    val response = repository.api.getChannelEpg(argument)
                    // A failed response, null data and any exception all return an empty list, so
                    // the caller cannot tell an error from an empty programme guide.
                    if (response.success && response.data != null) {
                        response.data as List<*>
                    } else {
                        emptyList<Any>()
                    }
                } catch (e: Exception) {
                    emptyList<Any>()
                }
            }
            1 -> {
                val state = target as ChannelLoaderState
                state.loader.load(argument)
                Unit
            }
            2 -> {
                val state = target as VodLoaderState
                val result = state.repository.fetchStreamUrl(argument, "vod")
                // On a failed result uiState is left unchanged and no error is recorded.
                if (result.isSuccess) {
                    val data = result.getOrThrow()
                    state.uiState.update { it.copy(streamUrl = data) }
                }
                Unit
            }
            3 -> {
                val pagerState = target as PagerState
                pagerState.scrollToPage(argument)
                Unit
            }
            4 -> {
                val holder = target as EpgSyncHolder
                holder.scrollState.animateScrollTo(argument, scrollAnimationSpec)
                Unit
            }
            5 -> {
                val coordinator = target as PlaybackCoordinator
                // Treats argument as 1-based and clamps it at zero: 3 plays index 2, while 1, 0
                // and negatives all play index 0.
                val idx = (argument - 1).coerceAtLeast(0)
                coordinator.playIndexInternal(idx)
                Unit
            }
            6 -> {
                val loader = target as MovieLoaderState
                try {
                    // The "is_demo" preference, false when absent, picks the demo repository over
                    // the live one.
                    val result = if (loader.demoRepository.settings.prefs.getBoolean("is_demo",
                                   false)
                    ) {
                        loader.demoRepository.fetchMovieInfo(argument)
                    } else {
                        loader.repository.fetchMovieInfo(argument)
                    }
                    if (result.isSuccess) {
                        val data = result.getOrThrow()
                        loader.movieInfo.value = data
                    }
                    // Runs only for a failed result. A failure without a message gets the fixed
                    // fallback text, and an exception thrown by the calls lands in the catch
                    // instead.
                    result.exceptionOrNull()?.let {
                        loader.error.value = it.message ?: "Erro ao carregar filme"
                    }
                } catch (e: Exception) {
                    loader.error.value = e.message ?: "Erro desconhecido"
                } finally {
                    // Runs on success, failure and exception, so the loading flag is always
                    // cleared last.
                    loader.isLoading.value = false
                }
                Unit
            }
            7 -> {
                @Suppress("UNCHECKED_CAST")
                val countdown = target as MutableState<Int>
                countdown.value = argument
                // Counts down once per second until zero
                while (countdown.value > 0) {
                    delay(1000L)
                    countdown.value = countdown.value - 1
                }
                Unit
            }
            else -> {
                val model = target as SeriesModel
                try {
                    val result = if (model.demoRepository.settings.prefs.getBoolean("is_demo",
                                   false)
                    ) {
                        model.demoRepository.fetchSeriesInfo(argument)
                    } else {
                        model.repository.fetchSeriesInfo(argument)
                    }
                    if (result.isSuccess) {
                        val info = result.getOrThrow()
                        model.seriesInfo.value = info
                        model.episodes.value = info.episodes
                        // Seasons that actually have episodes
                        val seasonsWithEpisodes = info.episodes.keys.mapNotNull { it.toIntOrNull() }.toSet()
                        // With seasons [1, 2, 3] and episode keys "1" and "3", this keeps [1, 3]
                        // in the seasons' order. With no season list, the numeric keys are sorted
                        // instead.
                        val seasonNumbers = if (info.seasons.isNotEmpty()) {
                            info.seasons
                                .filter { seasonsWithEpisodes.contains(it.seasonNumber) }
                                .map { it.seasonNumber }
                        } else {
                            info.episodes.keys.mapNotNull { it.toIntOrNull() }.sorted()
                        }
                        model.seasons.value = seasonNumbers
                        if (seasonNumbers.isNotEmpty()) {
                            model.selectSeason(seasonNumbers.first())
                        } else if (info.episodes.isNotEmpty()) {
                            info.episodes.keys.firstOrNull()?.toIntOrNull()?.let {
                                model.selectSeason(it)
                            }
                        }
                    }
                    result.exceptionOrNull()?.let {
                        model.error.value = it.message ?: "Erro ao carregar s\u00e9rie"
                    }
                } catch (e: Exception) {
                    model.error.value = e.message ?: "Erro desconhecido"
                } finally {
                    // As in the movie branch, the loading flag is cleared whatever the outcome.
                    model.isLoading.value = false
                }
                Unit
            }
        }
    }
}
