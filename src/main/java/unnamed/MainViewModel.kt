package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import flix.gratis.data.models.Channel
import flix.gratis.data.models.FeaturedContentResponse
import flix.gratis.data.models.Movie
import flix.gratis.data.models.Series
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/*
 * The TV home view model (HomeViewModel.java) under the name its loader uses, the state holders
 * and coroutine pieces the Java class is written against, and the loaders it starts.
 */

typealias MainViewModel = HomeViewModel

/** `MutableStateFlow(value)` as the Java view models create their states. */
object UiStateFactory {
    @JvmStatic fun <T> create(value: T): MutableUiState<T> = MutableUiState(MutableStateFlow(value))
}

/** The read-only view of a view model's state. */
class StateFlowHolder<T>(flow: StateFlow<T>) : StateFlow<T> by flow

object CoroutineScopes {
    @JvmStatic fun scopeOf(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    /** Phone route `downloads` (RouteAction 11). */
    @JvmStatic @androidx.compose.runtime.Composable
    fun ScopedScreen(host: androidx.navigation.NavHostController, viewModel: DownloadsViewModel?) = DownloadsScreen(host, viewModel)
}

/*
 * FeaturedContentLoader's names for the home's sections. The category lists are also written by
 * the fetches themselves; the whole movie and series lists pass through the recommendation rows,
 * which updateRecommendations then fills from them.
 */
val HomeViewModel.newPlaylists get() = channelCategories
val HomeViewModel.favoritePlaylists get() = seriesCategories
val HomeViewModel.continueWatching get() = HomeViewModel.getChannelList(this)
val HomeViewModel.trending get() = movieRecommendations
val HomeViewModel.topRated get() = seriesRecommendations

@Suppress("UNCHECKED_CAST")
val HomeViewModel.recentItems get() = recentChannels as MutableStateFlow<List<Channel>>

@Suppress("UNCHECKED_CAST")
val HomeViewModel.popularItems get() = favoriteChannels as MutableStateFlow<List<Channel>>

fun HomeViewModel.setContinueWatching(channels: List<*>) = HomeViewModel.updateChannelCategories(this, channels)
fun HomeViewModel.onTrendingLoaded(movies: List<*>) = HomeViewModel.updateMovieCategories(this, movies)
fun HomeViewModel.onTopRatedLoaded(series: List<*>) = HomeViewModel.updateSeriesCategories(this, series)
fun HomeViewModel.updateRecommendations(movies: List<*>, series: List<*>) =
    HomeViewModel.updateRecommendations(this, movies, series)
fun HomeViewModel.loadRecommendations(movies: List<*>, series: List<*>) =
    HomeViewModel.loadRecommendations(this, movies, series)

/** A movie or series with the time it counts from in the mixed row. */
class ContentItem(@JvmField val timestamp: Long, @JvmField val content: Any, @JvmField val type: String)

/** One item of the home's featured row; [type] is "movie" or "series". */
data class FeaturedContentUiItem(val id: Int, val name: String, val imageUrl: String, val type: String)

/**
 * The orders of the recommendation rows: 6 movie items newest first, 7 series best rated first,
 * 8 series last updated first, 9 mixed items newest first.
 */
class RecommendationComparator(private val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = when (kind) {
        6, 9 -> (b as ContentItem).timestamp.compareTo((a as ContentItem).timestamp)
        7 -> (b as Series).rating.toDouble().compareTo((a as Series).rating.toDouble())
        else -> updatedAt(b as Series).compareTo(updatedAt(a as Series))
    }

    private fun updatedAt(series: Series) = series.lastModified?.toLongOrNull() ?: 0L
}

/** The home's two jobs: 0 loads every section; 1 keeps the continue-watching rows up to date. */
class HomeLoader(private val viewModel: HomeViewModel, private val unused: Any?, private val kind: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind == 0) FeaturedContentLoader(viewModel).load(scope)
        else viewModel.watchProgressManager.changes.collect { viewModel.loadContinueWatching() }
    }
}

/**
 * Publishes the recommendations on the TV's home-screen channel and rewrites its Watch Next rows
 * from the continue-watching progress, off the main thread.
 */
class RecommendationLoader(
    private val movies: List<*>,
    private val series: List<*>,
    private val viewModel: HomeViewModel,
    private val unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            RecommendationUpdateTask(viewModel.channelManager, movies as List<Movie>, series as List<Series>).run()
            viewModel.channelManager.updateWatchNext(viewModel.watchProgressManager, movies, series)
        }
    }
}

/**
 * The home's catalogue fetches, from the demo account's server when [isDemo], else the account's:
 * 0 channels, 1 channel categories, 2 movies, 3 movie categories, 4 series, 5 series categories.
 * The categories are kept on the view model as they arrive, for the grouping that follows.
 */
class FetchPlaylistsLambda(private val isDemo: Boolean, private val viewModel: HomeViewModel, private val kind: Int) {
    suspend operator fun invoke(): Result<List<Any>> {
        val demo = viewModel.demoRepository
        val api = viewModel.contentRepository.api
        val result: Result<List<Any>> = when (kind) {
            0 -> if (isDemo) demo.fetchAllLiveStreams() else runCatching { api.getChannels() }
            1 -> if (isDemo) demo.fetchLiveCategories() else runCatching { api.getChannelCategories() }
            2 -> if (isDemo) demo.fetchAllMovies() else runCatching { api.getMovies() }
            3 -> if (isDemo) demo.fetchMovieCategories() else runCatching { api.getVodCategories() }
            4 -> if (isDemo) {
                demo.fetchSeriesCategories().mapCatching { categories ->
                    categories.flatMap { demo.fetchSeries(it.id).getOrThrow() }
                }
            } else runCatching { api.getSeries() }
            else -> if (isDemo) demo.fetchSeriesCategories() else runCatching { api.getSeriesCategoryList() }
        }
        result.onSuccess {
            when (kind) {
                1 -> HomeViewModel.getChannelCategories(viewModel).value = it
                3 -> HomeViewModel.getMovieCategories(viewModel).value = it
                5 -> HomeViewModel.getSeriesCategories(viewModel).value = it
            }
        }
        return result
    }
}

/**
 * The home's account sections: 2 the live channels, 3 the featured row, 4 the channels watched
 * last, 5 the favourite channels. The result's type follows [kind] (a list, or the featured
 * answer for 3).
 */
class FetchContentLambda(private val viewModel: HomeViewModel, private val kind: Int) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke(): Result<Nothing> {
        val api = viewModel.contentRepository.api
        val result: Result<Any?> = when (kind) {
            2 -> runCatching { api.getChannels() }.onSuccess { HomeViewModel.getLiveChannels(viewModel).value = it }
            3 -> runCatching<FeaturedContentResponse?> { api.getFeatured() }
            4 -> runCatching { api.getRecentChannels() }.onSuccess { HomeViewModel.getRecentChannels(viewModel).value = it }
            else -> runCatching { api.getFavorites().channels }
                .onSuccess { HomeViewModel.getFavoriteChannels(viewModel).value = it }
        }
        return result as Result<Nothing>
    }
}
