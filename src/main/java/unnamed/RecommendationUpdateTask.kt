/*
 * Refreshes a TV recommendation channel with up to 20 movies and series. It does nothing while the
 * manager's running flag is set or when the last saved update is under five minutes old. Otherwise
 * it dedupes and sorts each list, interleaves them, clears or creates the channel, and publishes
 * each item with its position. The running flag covers the whole attempt and is reset in finally,
 * and the timestamp is saved only once the publish loop completes.
 */
package unnamed

import flix.gratis.data.models.Movie
import flix.gratis.data.models.Series

class RecommendationUpdateTask(
    private val channelManager: TvChannelManager,
    private val movies: List<Movie>,
    private val series: List<Series>
) {
    suspend fun run() {
        if (!channelManager.running) {
            val sharedPrefs = channelManager.prefs
            val lastUpdate = sharedPrefs.getLong("last_update_time", 0L)
            val now = System.currentTimeMillis()
            // 300000 ms is five minutes; the 0 default lets the first run through.
            if (now - lastUpdate < 300000L) {
                return
            }
            channelManager.running = true
            try {
                // Each distinctBy keeps the first occurrence, so "Up " and "up" collapse into one;
                // the top 10 are taken only after sorting.
                val popularMovies = movies
                    .distinctBy { it.id }
                    .distinctBy { it.name.lowercase().trim() }
                    .sortedWith(MediaComparator(4))
                    .take(10)

                val popularSeries = series
                    .distinctBy { it.id }
                    .distinctBy { it.name.lowercase().trim() }
                    .sortedWith(MediaComparator(5))
                    .take(10)

                // Interleave movies and series, skipping keys already added
                val mixedList = mutableListOf<Any>()
                val seenKeys = mutableSetOf<String>()
                val maxItems = maxOf(popularMovies.size, popularSeries.size)

                // For 10 movies and 3 series this yields M0,S0,M1,S1,M2,S2, then M3 to M9, 13
                // items; the movie_ and series_ prefixes keep a movie and a series with the same
                // id apart.
                for (i in 0 until maxItems) {
                    if (i < popularMovies.size) {
                        val m = popularMovies[i]
                        val key = "movie_${m.id}"
                        if (!seenKeys.contains(key)) {
                            mixedList.add(m)
                            seenKeys.add(key)
                        }
                    }
                    if (i < popularSeries.size) {
                        val s = popularSeries[i]
                        val key = "series_${s.id}"
                        if (!seenKeys.contains(key)) {
                            mixedList.add(s)
                            seenKeys.add(key)
                        }
                    }
                }

                // Limit to top 20 total items
                val itemsToShow = mixedList.take(20)

                if (itemsToShow.isEmpty()) {
                    return
                }
                var channelId = channelManager.getRecentChannelId()
                // -1 means no channel is recorded: an existing channel has its programs deleted,
                // otherwise a new one is published, and each path blocks the thread 200 ms before
                // publishing.
                if (channelId != -1L) {
                    TvChannelManager.deleteChannelPrograms(channelManager, channelId)
                    Thread.sleep(200L)
                } else {
                    channelId = TvChannelManager.publishRecentChannel(channelManager)
                    // Returning here, or on an empty list, skips the timestamp write, so the next
                    // call tries again at once.
                    if (channelId == -1L) {
                        return
                    }
                    Thread.sleep(200L)
                }

                val seen: MutableSet<String> = mutableSetOf()
                // index is the item's place in the interleaved list and is passed as its position;
                // a failed publish leaves its key out of seen.
                for ((index, item) in itemsToShow.withIndex()) {
                    val key: String? = when (item) {
                        is Movie -> "movie_${item.id}"
                        is Series -> "series_${item.id}"
                        else -> null
                    }

                    if (key != null && key !in seen) {
                        val success = when (item) {
                            is Movie -> channelManager.publishMovie(
                                channelId,
                                item,
                                index
                            )

                            is Series -> channelManager.publishSeries(
                                channelId,
                                item,
                                index
                            )

                            else -> false
                        }

                        if (success) {
                            seen.add(key)
                        }
                    }
                }
                // now was read before the work began, so the five-minute window counts from the
                // start of this run.
                channelManager.prefs.edit().putLong("last_update_time", now).apply()
            } catch (e: Exception) {
            } finally {
                // Runs on every exit from the try, including the early returns and swallowed
                // exceptions.
                channelManager.running = false
            }
        }
    }
}
