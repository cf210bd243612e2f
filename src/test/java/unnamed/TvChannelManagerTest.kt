/*
 * Each test runs TvChannelManager against a fresh InMemoryTvProvider and reads the provider's
 * tables back through rows(). Rows come back sorted by _id, so the lists compared are in insertion
 * order. The tests drive the channel sync, the recommendation task and the watch-next updates,
 * then compare the exact column values. The five-minute limit on recommendations is read from the
 * manager's prefs, so the test rewinds that stored time instead of waiting.
 */
package unnamed

import android.media.tv.TvContract
import androidx.test.core.app.ApplicationProvider
import flix.gratis.data.models.Movie
import flix.gratis.data.models.Series
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import replacement.tv.InMemoryTvProvider

@RunWith(RobolectricTestRunner::class)
class TvChannelManagerTest {
    private lateinit var manager: TvChannelManager

    @Before
    fun setUp() {
        // Registering the in-memory provider under TvContract.AUTHORITY sends the manager's
        // content resolver calls to it, and a new one each test starts with empty tables.
        Robolectric.setupContentProvider(InMemoryTvProvider::class.java, TvContract.AUTHORITY)
        manager = TvChannelManager(ApplicationProvider.getApplicationContext())
    }

    /**
     * The added timestamp is passed as a string. Its value sets the order of recommendations, so
     * 300 comes before 200 and 200 before 100.
     */
    private fun movie(id: Int, added: Long) = Movie(id, "Filme $id", "http://img/$id.jpg", "", 8.0, added.toString(), 1)
    private fun series(id: Int, added: Long) = Series(id, "Série $id", "", "http://img/s$id.jpg", "", "2020", 0.0, added.toString(), 2)

    /**
     * Each row is read column by column as strings, and generateSequence stops at the first failed
     * moveToNext, so an empty table gives an empty list.
     */
    private fun rows(uri: android.net.Uri, vararg columns: String): List<List<String?>> =
        manager.context.contentResolver.query(uri, arrayOf(*columns), null, null, "_id")!!.use { c ->
            generateSequence { if (c.moveToNext()) columns.indices.map { c.getString(it) } else null }.toList()
        }

    @Test
    fun channelIsPublishedOnceAndRecoveredWhenItsCachedIdIsLost() = runBlocking {
        // Syncing twice must still leave exactly one channel row, which is marked browsable ("1").
        manager.syncChannels()
        manager.syncChannels()
        val channels = rows(TvContract.Channels.CONTENT_URI, "_id", "browsable")
        assertEquals(1, channels.size)
        assertEquals("1", channels[0][1])

        // Clearing the prefs drops the cached channel id. getRecentChannelId must still return the
        // _id of the channel already in the provider rather than publish a second one.
        manager.prefs.edit().clear().commit()
        assertEquals(channels[0][0]!!.toLong(), manager.getRecentChannelId())
    }

    @Test
    fun recommendationsReplaceTheProgrammesNewestFirstAtMostOnceEveryFiveMinutes() = runBlocking {
        // The duplicated movie 2 yields a single row. Weights count down from 20 in order of
        // newest added: movie 2 (300) gets 20, series 7 (200) gets 19 and movie 1 (100) gets 18.
        RecommendationUpdateTask(manager, listOf(movie(1, 100), movie(2, 300), movie(2, 300)), listOf(series(7, 200))).run()
        val first = rows(TvContract.PreviewPrograms.CONTENT_URI, "content_id", "weight", "intent_uri")
        assertEquals(
            listOf(
                listOf("movie_2", "20", "telamax://movie/2"),
                listOf("series_7", "19", "telamax://series/7"),
                listOf("movie_1", "18", "telamax://movie/1"),
            ),
            first
        )

        // This run comes right after the first, inside five minutes, so the programmes stay
        // exactly as they were.
        RecommendationUpdateTask(manager, listOf(movie(3, 500)), emptyList()).run()
        assertEquals(first, rows(TvContract.PreviewPrograms.CONTENT_URI, "content_id", "weight", "intent_uri"))

        // The stored time is set 300_001 ms back, one millisecond past five minutes. The next run
        // then replaces every programme with movie_3 and leaves the channel alone.
        manager.prefs.edit().putLong("last_update_time", System.currentTimeMillis() - 300_001L).commit()
        RecommendationUpdateTask(manager, listOf(movie(3, 500)), emptyList()).run()
        assertEquals(listOf(listOf("movie_3")), rows(TvContract.PreviewPrograms.CONTENT_URI, "content_id"))
        assertEquals(1, rows(TvContract.Channels.CONTENT_URI, "_id").size)
    }

    @Test
    fun watchNextRowsFollowTheSavedProgress() = runBlocking {
        // The movie carries its position, and the Triple carries the series, episode id 42 and
        // position. Both values appear in the series link.
        WatchNextUpdate(manager, arrayListOf(movie(1, 0) to 5_000L), arrayListOf(Triple(series(7, 0), 42, 9_000L))).run()
        assertEquals(
            listOf(
                listOf("movie_1", "5000", "telamax://movie/1?position=5000"),
                listOf("series_7", "9000", "telamax://series/7?episodeId=42&position=9000"),
            ),
            rows(TvContract.WatchNextPrograms.CONTENT_URI, "content_id", "last_playback_position_millis", "intent_uri")
        )

        // A finished title is no longer in the list handed over, so its row goes.
        WatchNextUpdate(manager, arrayListOf(), arrayListOf(Triple(series(7, 0), 43, 1_000L))).run()
        // Only the series row, keyed by series and episode, survives, because the movie is missing
        // from the second call's lists.
        val left = rows(TvContract.WatchNextPrograms.CONTENT_URI, "internal_provider_id")
        assertEquals(listOf(listOf("watchnext_series_7_43")), left)

        // Progress saved again for the same title moves its row on instead of adding one.
        manager.updateSeriesWatchNext(series(7, 0), 43, 2_000L)
        // The series row keeps its place with position 2000. Movie 1 comes back as one row after
        // the series, and the second save only moves its position to 7000.
        manager.updateMovieWatchNext(movie(1, 0), 6_000L)
        manager.updateMovieWatchNext(movie(1, 0), 7_000L)
        assertEquals(
            listOf(listOf("watchnext_series_7_43", "2000"), listOf("watchnext_movie_1", "7000")),
            rows(TvContract.WatchNextPrograms.CONTENT_URI, "internal_provider_id", "last_playback_position_millis")
        )
    }
}
