package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import flix.gratis.data.models.Channel
import flix.gratis.data.models.Movie
import flix.gratis.data.models.Series

/**
 * Conteúdo de um item de lista: o card do filme, série ou canal na posição dada.
 */
internal class ContentItemContent(
    private val kind: Int,
    private val items: List<*>,
    private val navigator: Navigator,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // kind fixes both the expected element type and the card style: 0, 2 and 7 need a Movie, 5
        // and 6 a Channel, all others a Series. A mismatched list throws ClassCastException, and
        // index must be a valid index into items.
        when (kind) {
            0 -> {
                val movie = items[index] as Movie
                AppUtils.movieCard(
                    movie = movie,
                    onClick = { navigator.movie(movie) })
            }

            1 -> {
                val series = items[index] as Series
                AppUtils.seriesCard(
                    series = series,
                    onClick = { navigator.series(series) })
            }

            2 -> {
                val movie = items[index] as Movie
                AppUtils.movieCard(
                    movie = movie,
                    onClick = { navigator.movie(movie) })
            }

            3 -> {
                val series = items[index] as Series

                AppUtils.seriesCard(
                    series = series,
                    onClick = { navigator.series(series) })
            }

            4 -> {
                val series = items[index] as Series
                AppUtils.seriesCard(
                    series = series,
                    onClick = { navigator.series(series) })
            }

            5 -> {
                val channel = items[index] as Channel
                AppUtils.channelCard(channel = channel, { navigator.channel(channel) })
            }

            // Kinds 6, 7 and any unlisted value use ContentCards rather than AppUtils.
            6 -> {
                val channel = items[index] as Channel
                ContentCards.channelCard(channel = channel, { navigator.channel(channel) })
            }

            7 -> {
                val movie = items[index] as Movie
                ContentCards.movieCard(
                    movie = movie,
                    onClick = { navigator.movie(movie) })
            }

            else -> {
                // Any kind outside 0..7, negatives included, lands here.
                val series = items[index] as Series
                ContentCards.seriesCard(
                    series = series,
                    onClick = { navigator.series(series) })
            }
        }
    }
}
