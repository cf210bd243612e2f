/*
 * Manages this app's Android TV home-screen entries through the TvProvider content provider. One
 * preview channel of recently added titles is published once, tagged with the internal provider id
 * "telamax_recent", and its id is cached in the "tv_channels" preferences. getRecentChannelId
 * checks that cached id against the provider and scans again by the tag when the channel is gone.
 * Movies and series become preview programs keyed by a "movie_" or "series_" content id, and
 * publishing skips a key already in the channel. Watch Next rows are updated or inserted by
 * internal provider id, and the companion holds the channel publishing, logo and deletion steps,
 * which take the manager as an argument.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri

import androidx.tvprovider.media.tv.PreviewChannel
import androidx.tvprovider.media.tv.PreviewChannelHelper
import androidx.tvprovider.media.tv.PreviewProgram
import androidx.tvprovider.media.tv.TvContractCompat
import androidx.tvprovider.media.tv.WatchNextProgram

import com.youfan.tv.R

import flix.gratis.data.models.Movie
import flix.gratis.data.models.Series

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TvChannelManager(val context: Context) {

    /**
     * A private preferences file; in this code it holds only recent_channel_id, which
     * getRecentChannelId and publishRecentChannel write.
     */
    val prefs: SharedPreferences = context.getSharedPreferences(
        "tv_channels", Context.MODE_PRIVATE
    )

    /**
     * Looks up the cached channel and publishes channels and preview programs.
     */
    val channelHelper = PreviewChannelHelper(context)
    @Volatile var running = false


    suspend fun syncChannels() {
        // Provider queries and bitmap drawing run on the IO dispatcher. A channel is published only
        // when getRecentChannelId finds none; publishRecentChannel stores the new id itself.
        withContext(Dispatchers.IO) {
            // "Adicionados Recentemente" channel
            if (getRecentChannelId() == -1L) publishRecentChannel(this@TvChannelManager)
        }
    }

    // ─────────────────────── RECENTLY ADDED ───────────────────────

    /**
     * Get the recently added channel ID, with recovery.
     */
    fun getRecentChannelId(): Long {
        // -1 means no cached id here, and it is also what this method returns when nothing is
        // found.
        val stored = prefs.getLong("recent_channel_id", -1L)
        if (stored != -1L) {
            try {
                // A cached id is kept only if the provider still returns a channel for it; a null
                // result or an exception falls through to the scan.
                val channel = channelHelper.getPreviewChannel(stored)
                if (channel != null) return stored
            } catch (e: Exception) { /* fall through */ }
        }
        // Scan existing channels
        try {
            // Scans the channels the provider returns and takes the first whose internal provider
            // id matches the tag publishRecentChannel sets. A null cursor or a failed query leaves
            // the result at -1.
            context.contentResolver.query(
                TvContractCompat.Channels.CONTENT_URI,
                arrayOf(TvContractCompat.Channels._ID, TvContractCompat.Channels.COLUMN_INTERNAL_PROVIDER_ID),
                null, null, null
            )?.use { c ->
                while (c.moveToNext()) {
                    val id = c.getLong(0)
                    val internalId = c.getString(1)
                    if (internalId == "telamax_recent") {
                        // Caches the found id again so the next call takes the fast path.
                        prefs.edit().putLong("recent_channel_id", id).apply()
                        return id
                    }
                }
            }
        } catch (e: Exception) {
        }
        return -1L
    }

    // ─────────────────────── PUBLIC UTILITIES ───────────────────────

    /**
     * Publish a single movie as a PreviewProgram in a given channel.
     */
    fun publishMovie(channelId: Long, movie: Movie, rank: Int = 0): Boolean {
        return try {
            val contentId = "movie_${movie.id}"
            // An existing program counts as success and is left as it is, so a new rank or poster
            // is not applied.
            if (hasProgram(channelId, contentId)) {
                return true
            }
            val deepLink = Uri.parse("telamax://movie/${movie.id}")
            // Weight is 20 minus rank: rank 0 gives 20, rank 5 gives 15, and ranks above 20 go
            // negative.
            val program = PreviewProgram.Builder()
                .setChannelId(channelId)
                .setType(TvContractCompat.PreviewPrograms.TYPE_MOVIE)
                .setTitle(movie.name)
                .setDescription("Assista agora no App")
                .setIntentUri(deepLink)
                .setInternalProviderId(contentId)
                .setWeight(20 - rank)
                .setContentId(contentId)

            // Falls back to the icon when the poster is empty; when both are empty, no poster art
            // or aspect ratio is set.
            val posterUri = movie.poster.ifEmpty { movie.icon }
            if (posterUri.isNotEmpty()) {
                program.setPosterArtUri(Uri.parse(posterUri))
                program.setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_2_3)
            }
            // The rating is written only when positive, as the 5-based value in text with the star
            // style.
            if (movie.rating > 0) {
                program.setReviewRating(movie.rating5Based.toString())
                    .setReviewRatingStyle(TvContractCompat.PreviewProgramColumns.REVIEW_RATING_STYLE_STARS)
            }

            channelHelper.publishPreviewProgram(program.build())
            true
        } catch (e: Exception) {
            // Any exception while building or publishing returns false.
            false
        }
    }

    /**
     * Publish a single series as a PreviewProgram in a given channel.
     */
    fun publishSeries(channelId: Long, series: Series, rank: Int = 0): Boolean {
        // Mirrors publishMovie with series ids and type. The description uses the plot unless it
        // is empty, and the year is set as the release date only when it is not empty.
        return try {
            val contentId = "series_${series.id}"
            if (hasProgram(channelId, contentId)) {
                return true
            }
            val deepLink = Uri.parse("telamax://series/${series.id}")
            val program = PreviewProgram.Builder()
                .setChannelId(channelId)
                .setType(TvContractCompat.PreviewPrograms.TYPE_TV_SERIES)
                .setTitle(series.name)
                .setDescription(series.plot.ifEmpty { "Assista agora no App" })
                .setIntentUri(deepLink)
                .setInternalProviderId(contentId)
                .setWeight(20 - rank)
                .setContentId(contentId)

            // Cover is the fallback when the poster is empty.
            val posterUri = series.poster.ifEmpty { series.cover }
            if (posterUri.isNotEmpty()) {
                program.setPosterArtUri(Uri.parse(posterUri))
                program.setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_2_3)
            }
            if (series.year.isNotEmpty()) {
                program.setReleaseDate(series.year)
            }
            if (series.rating > 0) {
                program.setReviewRating(series.rating5Based.toString())
                    .setReviewRatingStyle(TvContractCompat.PreviewProgramColumns.REVIEW_RATING_STYLE_STARS)
            }

            channelHelper.publishPreviewProgram(program.build())
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Update a Watch Next entry for a movie.
     */
    fun updateMovieWatchNext(movie: Movie, positionMs: Long) {
        try {
            // The deep link carries the full Long position, but the provider column gets
            // positionMs.toInt(), which keeps only the low 32 bits, so values beyond Int.MAX_VALUE
            // milliseconds wrap.
            val deepLink = Uri.parse("telamax://movie/${movie.id}?position=$positionMs")
            // The internal provider id allows one row per movie, so each call replaces the last
            // saved position for that movie.
            val program = WatchNextProgram.Builder()
                .setType(TvContractCompat.PreviewPrograms.TYPE_MOVIE)
                .setWatchNextType(TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
                .setTitle(movie.name)
                .setDescription("Continue de onde parou")
                .setIntentUri(deepLink)
                .setInternalProviderId("watchnext_movie_${movie.id}")
                .setContentId("movie_${movie.id}")
                .setLastPlaybackPositionMillis(positionMs.toInt())

            val posterUri = movie.poster.ifEmpty { movie.icon }
            if (posterUri.isNotEmpty()) {
                program.setPosterArtUri(Uri.parse(posterUri))
                program.setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_2_3)
            }

            // The row with the same internal provider id is updated, or one is inserted. Failures
            // are swallowed.
            saveWatchNext(program.build().toContentValues())
        } catch (e: Exception) {
        }
    }

    /**
     * Update a Watch Next entry for a series episode.
     */
    fun updateSeriesWatchNext(series: Series, episodeId: Int, positionMs: Long) {
        try {
            // The internal provider id includes the episode id, so each episode keeps its own
            // Watch Next row while all of them share the series content id.
            val deepLink = Uri.parse("telamax://series/${series.id}?episodeId=$episodeId&position=$positionMs")
            val program = WatchNextProgram.Builder()
                .setType(TvContractCompat.PreviewPrograms.TYPE_TV_EPISODE)
                .setWatchNextType(TvContractCompat.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE)
                .setTitle(series.name)
                .setDescription("Continue de onde parou")
                .setIntentUri(deepLink)
                .setInternalProviderId("watchnext_series_${series.id}_$episodeId")
                .setContentId("series_${series.id}")
                .setLastPlaybackPositionMillis(positionMs.toInt())

            val posterUri = series.poster.ifEmpty { series.cover }
            if (posterUri.isNotEmpty()) {
                program.setPosterArtUri(Uri.parse(posterUri))
                program.setPosterArtAspectRatio(TvContractCompat.PreviewProgramColumns.ASPECT_RATIO_2_3)
            }

            saveWatchNext(program.build().toContentValues())
        } catch (e: Exception) {
        }
    }

    /** Updates the Watch Next row with the internal provider id of [values], or inserts [values] when there is none. */
    private fun saveWatchNext(values: ContentValues) {
        // Only the first matching row is updated, and a null cursor or no match leads to an
        // insert. Exceptions are not caught here; they reach the callers' catch blocks.
        val id = context.contentResolver.query(
            TvContractCompat.WatchNextPrograms.CONTENT_URI,
            arrayOf(TvContractCompat.WatchNextPrograms._ID),
            "${TvContractCompat.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID} = ?",
            arrayOf(values.getAsString(TvContractCompat.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID)),
            null
        )?.use { c -> if (c.moveToFirst()) c.getLong(0) else null }
        if (id != null) context.contentResolver.update(TvContractCompat.buildWatchNextProgramUri(id), values, null, null)
        else context.contentResolver.insert(TvContractCompat.WatchNextPrograms.CONTENT_URI, values)
    }

    // ─────────────────────── UTILITIES ───────────────────────

    /**
     * Check if an item is already in a channel.
     */
    fun hasProgram(channelId: Long, contentId: String): Boolean {
        return try {
            // Matches channel id and content id together, so the same content in another channel
            // does not count.
            val c = context.contentResolver.query(
                TvContractCompat.PreviewPrograms.CONTENT_URI,
                arrayOf(TvContractCompat.PreviewPrograms._ID),
                "${TvContractCompat.PreviewPrograms.COLUMN_CHANNEL_ID} = ? AND " +
                        "${TvContractCompat.PreviewPrograms.COLUMN_CONTENT_ID} = ?",
                arrayOf(channelId.toString(), contentId),
                null
            )
            // A null cursor counts as zero rows. A failed query also returns false, so the caller
            // goes ahead with publishing.
            val result = (c?.count ?: 0) > 0
            c?.close()
            result
        } catch (e: Exception) {
            false
        }
    }

    companion object {
        fun deleteChannelPrograms(manager: TvChannelManager, channelId: Long) {
            // Runs synchronously on the calling thread; up to five passes, stops on the first error
            val ctx = manager.context
            // Because repeat is inline, the returns inside it leave the whole function: an empty
            // pass ends the work, and an error ends it with no further passes.
            repeat(5) {
                try {
                    val ids = mutableListOf<Long>()
                    ctx.contentResolver.query(
                        TvContractCompat.PreviewPrograms.CONTENT_URI,
                        arrayOf(TvContractCompat.PreviewPrograms._ID),
                        "${TvContractCompat.PreviewPrograms.COLUMN_CHANNEL_ID} = ?",
                        arrayOf(channelId.toString()),
                        null
                    )?.use { c ->
                        while (c.moveToNext()) ids.add(c.getLong(0))
                    }
                    if (ids.isEmpty()) return
                    // Each program is deleted by its own URI with errors ignored, and then a bulk
                    // delete by channel id follows; the next pass checks what is left.
                    ids.forEach { id ->
                        try {
                            ctx.contentResolver.delete(
                                TvContractCompat.buildPreviewProgramUri(id), null, null
                            )
                        } catch (e: Exception) {}
                    }
                    // Also try bulk delete
                    try {
                        ctx.contentResolver.delete(
                            TvContractCompat.PreviewPrograms.CONTENT_URI,
                            "${TvContractCompat.PreviewPrograms.COLUMN_CHANNEL_ID} = ?",
                            arrayOf(channelId.toString())
                        )
                    } catch (e: Exception) {}
                    // Short pause before the next pass
                    Thread.sleep(100)
                } catch (e: Exception) {
                    return
                }
            }
        }
        fun publishRecentChannel(manager: TvChannelManager): Long {
            val ctx = manager.context
            return try {
                // The internal provider id here is the tag getRecentChannelId scans for, so the
                // channel can be found again if the cached id is lost.
                val channelBuilder = PreviewChannel.Builder()
                    .setDisplayName(" - Adicionados Recentemente")
                    .setDescription("Últimos filmes e séries adicionados")
                    .setAppLinkIntentUri(Uri.parse("telamax://home"))
                    .setInternalProviderId("telamax_recent")

                val logo = try {
                    // The launcher foreground drawable is drawn into an 80x80 bitmap; a null
                    // drawable or any error uses createChannelLogo instead.
                    val drawable = ctx.getDrawable(R.drawable.ic_launcher_foreground)
                    if (drawable != null) {
                        val bmp = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(bmp)
                        drawable.setBounds(0, 0, 80, 80)
                        drawable.draw(canvas)
                        bmp
                    } else {
                        createChannelLogo()
                    }
                } catch (e: Exception) {
                    createChannelLogo()
                }
                channelBuilder.setLogo(logo)

                val channel = channelBuilder.build()
                // The id is cached only after publishChannel returns; if it throws, nothing is
                // stored and -1 is returned.
                val channelId = manager.channelHelper.publishChannel(channel)
                manager.prefs.edit().putLong("recent_channel_id", channelId).apply()

                // Request browsable
                try { TvContractCompat.requestChannelBrowsable(ctx, channelId) } catch (e: Exception) {}

                // Returned even when the browsable request failed.
                channelId
            } catch (e: Exception) {
                -1L
            }
        }

        /**
         * Draws an 80x80 square filled with one color and a bold white letter centered on it. With
         * size 80, the text is centered at x = 40 with its baseline at y = 40 + 16 = 56.
         */
        fun createChannelLogo(): Bitmap {
            val size = 80
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val bgPaint = Paint().apply {
                color = Color.parseColor("#E50914")
                style = Paint.Style.FILL
            }
            canvas.drawRect(0f, 0f, size.toFloat(), size.toFloat(), bgPaint)
            val textPaint = Paint().apply {
                color = Color.WHITE
                textSize = 48f
                textAlign = Paint.Align.CENTER
                isFakeBoldText = true
                isAntiAlias = true
            }
            canvas.drawText("T", size / 2f, size / 2f + 16f, textPaint)
            return bitmap
        }
    }
}
