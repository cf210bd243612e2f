/*
 * Fetches the home screen's sections concurrently and writes each result into a state holder on
 * MainViewModel. load sets the loading flag and refreshes continue-watching data first. It then
 * starts ten async requests in the caller's scope and awaits them in a fixed order, using an empty
 * list when a request returns a failed Result. Recommendations are refreshed last. Exceptions are
 * printed rather than rethrown, and the finally block clears the loading flag on every exit path.
 */
package unnamed

import flix.gratis.data.models.Channel
import flix.gratis.data.models.FeaturedContentResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

// Loads all home screen sections in parallel and publishes them to the view model
class FeaturedContentLoader(private val viewModel: MainViewModel) {

    /**
     * The requests run as children of the caller's scope, and the method suspends until every one
     * it reaches has been awaited.
     */
    suspend fun load(scope: CoroutineScope) {
        // Set loading state to true when this operation starts
        viewModel.isLoading.value = true

        try {
            // This completes before any request below is started.
            viewModel.loadContinueWatching()

            // The demo flag is read once, so all six playlist fetches see the same value.
            val isDemoMode = viewModel.isDemo()

            // Start every request before awaiting any of them
            val continueDeferred = scope.async {
                // The playlist fetches differ only in their integer argument.
                FetchPlaylistsLambda(isDemoMode, viewModel, 0).invoke()
            }

            val trendingDeferred = scope.async {
                FetchPlaylistsLambda(isDemoMode, viewModel, 2).invoke()
            }

            val topRatedDeferred = scope.async {
                FetchPlaylistsLambda(isDemoMode, viewModel, 4).invoke()
            }

            val newPlaylistsDeferred = scope.async {
                FetchPlaylistsLambda(isDemoMode, viewModel, 1).invoke()
            }

            val favoritePlaylistsDeferred = scope.async {
                FetchPlaylistsLambda(isDemoMode, viewModel, 5).invoke()
            }

            val watchlistDeferred = scope.async {
                FetchPlaylistsLambda(isDemoMode, viewModel, 3).invoke()
            }

            val recentItemsDeferred = scope.async {
                FetchContentLambda(viewModel, 4).invoke()
            }

            val popularItemsDeferred = scope.async {
                FetchContentLambda(viewModel, 5).invoke()
            }

            val featuredContentDeferred: Deferred<Result<FeaturedContentResponse?>> =
                scope.async {
                    FetchContentLambda(viewModel, 3).invoke()
                }

            val liveChannelsDeferred = scope.async {
                FetchContentLambda(viewModel, 2).invoke()
            }

            // Await and update state; a failed request yields an empty list
            val newPlaylists = newPlaylistsDeferred.await().getOrElse { emptyList() }
            // Requests are awaited in this order, not in the order they finish, so one slow
            // request holds back the state updates after it.
            viewModel.newPlaylists.value = newPlaylists

            val favoritePlaylists = favoritePlaylistsDeferred.await().getOrElse { emptyList() }
            viewModel.favoritePlaylists.value = favoritePlaylists

            val watchlist = watchlistDeferred.await().getOrElse { emptyList() }
            viewModel.watchlist.value = watchlist

            val continueWatching = continueDeferred.await().getOrElse { emptyList() }
            viewModel.continueWatching.value = continueWatching
            // The continue-watching list is stored directly and also passed to
            // setContinueWatching.
            viewModel.setContinueWatching(continueWatching)

            val trending = trendingDeferred.await().getOrElse { emptyList() }
            viewModel.trending.value = trending
            viewModel.onTrendingLoaded(trending)

            val topRated = topRatedDeferred.await().getOrElse { emptyList() }
            viewModel.topRated.value = topRated
            viewModel.onTopRatedLoaded(topRated)

            viewModel.recentItems.value = recentItemsDeferred.await().getOrElse { emptyList() }

            viewModel.popularItems.value = popularItemsDeferred.await().getOrElse { emptyList() }

            viewModel.recentItems.value.size
            viewModel.popularItems.value.size

            // --- Handling Featured Content ---

            val featuredResult = featuredContentDeferred.await()
            // searchResults is replaced only when the result succeeded, is non-null, has useCustom
            // set and has a non-empty combined list. For example, useCustom false with three items
            // leaves the previous searchResults unchanged.
            featuredResult.onSuccess { homeData ->
                if (homeData != null && homeData.useCustom && homeData.combined.isNotEmpty()) {
                    // For example, an item with an empty cover, poster "p.jpg" and a null type
                    // becomes an entry with image "p.jpg" and type "movie".
                    viewModel.searchResults.value = homeData.combined.map { item ->
                        // Fall back to the poster when no cover is set
                        FeaturedContentUiItem(
                            item.id,
                            item.name,
                            item.cover.ifEmpty { item.poster },
                            item.type ?: "movie"
                        )
                    }
                    viewModel.searchResults.value.size
                }
            }

            // --- Final Updates ---

            val liveChannels: List<Channel> = liveChannelsDeferred.await().getOrElse { emptyList() }
            // Live channels are stored after the featured content is handled.
            viewModel.liveChannels.value = liveChannels
            liveChannels.size

            // Final post-load updates
            viewModel.updateRecommendations(trending, topRated)
            // Both calls receive the same trending and top-rated lists, which are empty when those
            // requests failed.
            viewModel.loadRecommendations(trending, topRated)

        } catch (e: Exception) {
            // An exception here ends the load early, but state holders already assigned keep their
            // new values.
            e.printStackTrace()
        } finally {
            // Ensure loading state is set to false regardless of success or failure
            viewModel.isLoading.value = false
        }
    }
}
