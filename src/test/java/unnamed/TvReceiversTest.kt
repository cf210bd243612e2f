/*
 * These tests check the boot receiver, the channel receiver and the watch-next sync, using objects
 * taken from the app's generated component. A fresh InMemoryTvProvider is registered before each
 * test, and every assertion counts or reads rows from it. broadcast() pumps the main looper until
 * the channel table has a row or five seconds pass. The test requires the manager obtained here to
 * be the same instance the receivers are given.
 */
package unnamed

import android.content.Intent
import android.media.tv.TvContract
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import flix.gratis.App
import flix.gratis.data.models.Movie
import flix.gratis.data.models.Series
import flix.gratis.data.watchprogress.WatchProgress
import flix.gratis.data.watchprogress.WatchProgressManager
import flix.gratis.tv.channels.TvBootReceiver
import flix.gratis.tv.channels.TvChannelReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import replacement.tv.InMemoryTvProvider

/** The two manifest receivers, injected from the app's component and acting on the TV provider. */
@RunWith(RobolectricTestRunner::class)
class TvReceiversTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * The getter asks the component's provider on every access. This is what lets assertSame check
     * that the receiver got that same instance.
     */
    private val manager get() = (app.generatedComponent() as AppComponent).tvChannelManagerProvider.get() as TvChannelManager

    @Before
    fun setUp() {
        Robolectric.setupContentProvider(InMemoryTvProvider::class.java, TvContract.AUTHORITY)
    }

    private fun count(uri: android.net.Uri) = app.contentResolver.query(uri, null, null, null, null)!!.use { it.count }

    /** Sends [action] to the manifest receivers and waits for their background job to finish. */
    private fun broadcast(action: String) {
        // setPackage limits delivery to this app's manifest receivers.
        app.sendBroadcast(Intent(action).setPackage(app.packageName))
        val deadline = System.currentTimeMillis() + 5_000
        // The loop idles the main looper and sleeps 20 ms so the background job can run. It ends
        // once a channel row exists or the deadline passes.
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        } while (count(TvContract.Channels.CONTENT_URI) == 0 && System.currentTimeMillis() < deadline)
        // Once a channel already exists, the loop ends after its first pass. The 200 ms sleep is
        // then all that covers the second broadcast's job and any steps after the channel insert.
        Thread.sleep(200)
    }

    @Test
    fun bootReceiverChecksTheChannelAfterBootAndUpdateOnly() {
        val receiver = TvBootReceiver()
        // Screen-on still injects the receiver's initializer, but no channel may be created for
        // it.
        receiver.onReceive(app, Intent(Intent.ACTION_SCREEN_ON))
        assertSame(manager, receiver.channelsInitializer)
        assertEquals(0, count(TvContract.Channels.CONTENT_URI))

        // The channel is created by the package-replaced broadcast. The boot broadcast that
        // follows must not add another one.
        broadcast(Intent.ACTION_MY_PACKAGE_REPLACED)
        broadcast(Intent.ACTION_BOOT_COMPLETED)
        assertEquals(1, count(TvContract.Channels.CONTENT_URI))
        // The default of -1 makes a missing cached id fail the comparison.
        assertEquals(manager.getRecentChannelId(), manager.prefs.getLong("recent_channel_id", -1))
    }

    @Test
    fun channelReceiverPublishesTheChannelAndDropsTheProgrammesTheUserRemoved() {
        // The initialize-programs broadcast creates the channel, and the test then adds one
        // preview and one watch-next row to it.
        broadcast("android.media.tv.action.INITIALIZE_PROGRAMS")
        val channelId = manager.getRecentChannelId()
        val movie = Movie(1, "Filme 1", "http://img/1.jpg", "", 8.0, "100", 1)
        manager.publishMovie(channelId, movie)
        manager.updateMovieWatchNext(movie, 5_000L)
        val programId = app.contentResolver.query(TvContract.PreviewPrograms.CONTENT_URI, null, null, null, null)!!
            .use { it.moveToFirst(); it.getLong(it.getColumnIndexOrThrow("_id")) }
        val watchNextId = app.contentResolver.query(TvContract.WatchNextPrograms.CONTENT_URI, null, null, null, null)!!
            .use { it.moveToFirst(); it.getLong(it.getColumnIndexOrThrow("_id")) }

        val receiver = TvChannelReceiver()
        // Disabling the preview programme deletes only that row. The watch-next row and the
        // channel stay until their own actions arrive.
        receiver.onReceive(app, Intent(TvContract.ACTION_PREVIEW_PROGRAM_BROWSABLE_DISABLED).putExtra(TvContract.EXTRA_PREVIEW_PROGRAM_ID, programId))
        assertEquals(0, count(TvContract.PreviewPrograms.CONTENT_URI))
        assertEquals(1, count(TvContract.WatchNextPrograms.CONTENT_URI))
        receiver.onReceive(app, Intent(TvContract.ACTION_WATCH_NEXT_PROGRAM_BROWSABLE_DISABLED).putExtra(TvContract.EXTRA_WATCH_NEXT_PROGRAM_ID, watchNextId))
        assertEquals(0, count(TvContract.WatchNextPrograms.CONTENT_URI))
        assertEquals(1, count(TvContract.Channels.CONTENT_URI))
    }

    @Test
    fun watchNextRowsComeFromTheSavedProgressOfTheCataloguesTitles() = runBlocking {
        val progress = (app.generatedComponent() as AppComponent).watchProgressManagerProvider.get() as WatchProgressManager
        progress.saveProgress(WatchProgress(1, "movie", "Filme 1", null, null, null, null, null, 5_000, 60_000, 1))
        progress.saveProgress(WatchProgress(42, "series", "Episódio", null, 7, "Série 7", 1, 2, 9_000, 60_000, 2))
        // Movie 2 has saved progress but is not in the catalogue passed below, so no watch-next
        // row may appear for it.
        progress.saveProgress(WatchProgress(2, "movie", "Fora do catálogo", null, null, null, null, null, 5_000, 60_000, 3))
        val movie = Movie(1, "Filme 1", "http://img/1.jpg", "", 8.0, "100", 1)
        val series = Series(7, "Série 7", "", "http://img/s7.jpg", "", "2020", 0.0, "200", 2)

        // Only titles present in the movie and series lists get rows. The links are read by _id,
        // so movie 1 comes before series 7's episode 42.
        manager.updateWatchNext(progress, listOf(movie), listOf(series))
        val links = app.contentResolver.query(TvContract.WatchNextPrograms.CONTENT_URI, arrayOf("intent_uri"), null, null, "_id")!!
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        assertEquals(listOf("telamax://movie/1?position=5000", "telamax://series/7?episodeId=42&position=9000"), links)
    }
}
