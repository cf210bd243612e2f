package unnamed

import flix.gratis.data.models.Movie
import flix.gratis.data.models.Series
import flix.gratis.data.watchprogress.WatchProgressManager

/**
 * Rewrites the TV's Watch Next rows from the continue-watching progress. The progress keeps ids
 * (a series' episode as contentId), the rows need the catalogue's items: progress whose movie or
 * series is not in [movies] / [series] is left out.
 */
suspend fun TvChannelManager.updateWatchNext(progress: WatchProgressManager, movies: List<Movie>, series: List<Series>): Int {
    val moviesById = movies.associateBy { it.id }
    val seriesById = series.associateBy { it.id }
    return WatchNextUpdate(
        this,
        progress.getContinueWatchingMovies().mapNotNullTo(ArrayList()) { p -> moviesById[p.contentId]?.let { it to p.position } },
        progress.getContinueWatchingSeries().mapNotNullTo(ArrayList()) { p ->
            seriesById[p.seriesId]?.let { Triple(it, p.contentId, p.position) }
        },
    ).run()
}
