/*
 * Rebuilds the Android TV Watch Next row by clearing existing programs, then re-adding each movie
 * and each series entry through the channel manager.
 */
package unnamed

import android.util.Log

import androidx.tvprovider.media.tv.TvContractCompat

import flix.gratis.data.models.Movie
import flix.gratis.data.models.Series

class WatchNextUpdate(
    private val manager: TvChannelManager,
    private val movies: ArrayList<Pair<Movie,Long>>,
    private val series: ArrayList<Triple<Series,Int,Long>>,
) {
    /**
     * Deletion runs first, so a failure partway leaves only the items added before it; the first
     * exception skips the rest. The result is the Int returned by the closing Log call.
     */
    suspend fun run() : Int {
        return try {
            // Limpar itens anteriores
            manager.context.contentResolver.delete(
                TvContractCompat.WatchNextPrograms.CONTENT_URI,
                null,
                null
            )


            // Adicionar filmes
            movies.forEach { (movie, lastPosition) ->
                manager.updateMovieWatchNext(
                    movie = movie,
                    positionMs = lastPosition
                )
            }


            // Adicionar séries
            series.forEach { (s, episodeId, positionMs) ->
                manager.updateSeriesWatchNext(
                    episodeId = episodeId,
                    positionMs = positionMs,
                    series = s
                )
            }

            // Logs input sizes, e.g. 2 movies and 3 series give 5, not confirmed inserts.
            Log.d("TvChannelManager", "Watch Next atualizado com ${movies.size + series.size} itens")

        } catch (e: Exception) {
            Log.e("TvChannelManager", "Erro ao atualizar Watch Next: ${e.message}", e)
        }
    }
}
