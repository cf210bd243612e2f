/*
 * Stand-in for androidx.tvprovider (no registry serves it): the members the app calls, written over
 * android.media.tv.TvContract and the ContentResolver. On a device the TV provider behind that
 * authority is the system's; under Robolectric it is replacement.tv.InMemoryTvProvider.
 */
package androidx.tvprovider.media.tv

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.media.tv.TvContract
import android.net.Uri

object TvContractCompat {
    object Channels {
        val CONTENT_URI: Uri = TvContract.Channels.CONTENT_URI
        const val _ID = "_id"
        const val COLUMN_INTERNAL_PROVIDER_ID = TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID
    }

    object PreviewPrograms {
        val CONTENT_URI: Uri = TvContract.PreviewPrograms.CONTENT_URI
        const val _ID = "_id"
        const val COLUMN_CHANNEL_ID = TvContract.PreviewPrograms.COLUMN_CHANNEL_ID
        const val COLUMN_CONTENT_ID = TvContract.PreviewPrograms.COLUMN_CONTENT_ID
        const val TYPE_MOVIE = TvContract.PreviewPrograms.TYPE_MOVIE
        const val TYPE_TV_SERIES = TvContract.PreviewPrograms.TYPE_TV_SERIES
        const val TYPE_TV_EPISODE = TvContract.PreviewPrograms.TYPE_TV_EPISODE
    }

    object PreviewProgramColumns {
        const val ASPECT_RATIO_2_3 = TvContract.PreviewPrograms.ASPECT_RATIO_2_3
        const val REVIEW_RATING_STYLE_STARS = TvContract.PreviewPrograms.REVIEW_RATING_STYLE_STARS
    }

    object WatchNextPrograms {
        val CONTENT_URI: Uri = TvContract.WatchNextPrograms.CONTENT_URI
        const val _ID = "_id"
        const val COLUMN_INTERNAL_PROVIDER_ID = TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID
        const val WATCH_NEXT_TYPE_CONTINUE = TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE
    }

    fun buildPreviewProgramUri(id: Long): Uri = TvContract.buildPreviewProgramUri(id)
    fun buildWatchNextProgramUri(id: Long): Uri = TvContract.buildWatchNextProgramUri(id)

    /** The system asks the user on a device; here the channel is marked browsable in the provider. */
    fun requestChannelBrowsable(context: Context, channelId: Long) {
        context.contentResolver.update(
            TvContract.buildChannelUri(channelId),
            ContentValues().apply { put(TvContract.Channels.COLUMN_BROWSABLE, 1) }, null, null
        )
    }
}

/** A row's values, built by the setters of the builders below. */
open class ProgramValues {
    val values = ContentValues()
    fun toContentValues() = ContentValues(values)
}

class PreviewChannel(values: ContentValues, val logo: Bitmap?) {
    val displayName: CharSequence? = values.getAsString(TvContract.Channels.COLUMN_DISPLAY_NAME)
    val isBrowsable: Boolean = values.getAsInteger(TvContract.Channels.COLUMN_BROWSABLE) == 1
    internal val contentValues = values

    class Builder : ProgramValues() {
        private var logo: Bitmap? = null
        fun setDisplayName(name: CharSequence) = apply { values.put(TvContract.Channels.COLUMN_DISPLAY_NAME, name.toString()) }
        fun setDescription(text: CharSequence) = apply { values.put(TvContract.Channels.COLUMN_DESCRIPTION, text.toString()) }
        fun setAppLinkIntentUri(uri: Uri) = apply { values.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, uri.toString()) }
        fun setInternalProviderId(id: String) = apply { values.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, id) }
        fun setLogo(bitmap: Bitmap) = apply { logo = bitmap }
        fun build() = PreviewChannel(toContentValues().apply { put(TvContract.Channels.COLUMN_TYPE, TvContract.Channels.TYPE_PREVIEW) }, logo)
    }
}

class PreviewProgram(private val values: ContentValues) {
    fun toContentValues() = ContentValues(values)

    class Builder : ProgramValues() {
        fun setChannelId(id: Long) = apply { values.put(TvContract.PreviewPrograms.COLUMN_CHANNEL_ID, id) }
        fun setType(type: Int) = apply { values.put(TvContract.PreviewPrograms.COLUMN_TYPE, type) }
        fun setTitle(title: String) = apply { values.put(TvContract.PreviewPrograms.COLUMN_TITLE, title) }
        fun setDescription(text: String) = apply { values.put(TvContract.PreviewPrograms.COLUMN_SHORT_DESCRIPTION, text) }
        fun setIntentUri(uri: Uri) = apply { values.put(TvContract.PreviewPrograms.COLUMN_INTENT_URI, uri.toString()) }
        fun setInternalProviderId(id: String) = apply { values.put(TvContract.PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID, id) }
        fun setWeight(weight: Int) = apply { values.put(TvContract.PreviewPrograms.COLUMN_WEIGHT, weight) }
        fun setContentId(id: String) = apply { values.put(TvContract.PreviewPrograms.COLUMN_CONTENT_ID, id) }
        fun setPosterArtUri(uri: Uri) = apply { values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_URI, uri.toString()) }
        fun setPosterArtAspectRatio(ratio: Int) = apply { values.put(TvContract.PreviewPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, ratio) }
        fun setReviewRating(rating: String) = apply { values.put(TvContract.PreviewPrograms.COLUMN_REVIEW_RATING, rating) }
        fun setReviewRatingStyle(style: Int) = apply { values.put(TvContract.PreviewPrograms.COLUMN_REVIEW_RATING_STYLE, style) }
        fun setReleaseDate(date: String) = apply { values.put(TvContract.PreviewPrograms.COLUMN_RELEASE_DATE, date) }
        fun build() = PreviewProgram(toContentValues())
    }
}

class WatchNextProgram(private val values: ContentValues) {
    fun toContentValues() = ContentValues(values)

    class Builder : ProgramValues() {
        fun setType(type: Int) = apply { values.put(TvContract.WatchNextPrograms.COLUMN_TYPE, type) }
        fun setWatchNextType(type: Int) = apply { values.put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, type) }
        fun setTitle(title: String) = apply { values.put(TvContract.WatchNextPrograms.COLUMN_TITLE, title) }
        fun setDescription(text: String) = apply { values.put(TvContract.WatchNextPrograms.COLUMN_SHORT_DESCRIPTION, text) }
        fun setIntentUri(uri: Uri) = apply { values.put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, uri.toString()) }
        fun setInternalProviderId(id: String) = apply { values.put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, id) }
        fun setContentId(id: String) = apply { values.put(TvContract.WatchNextPrograms.COLUMN_CONTENT_ID, id) }
        fun setLastPlaybackPositionMillis(ms: Int) = apply { values.put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, ms) }
        fun setPosterArtUri(uri: Uri) = apply { values.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, uri.toString()) }
        fun setPosterArtAspectRatio(ratio: Int) = apply { values.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, ratio) }
        fun build() = WatchNextProgram(toContentValues())
    }
}

class PreviewChannelHelper(private val context: Context) {
    /** The channel row with that id, or null when there is none. */
    fun getPreviewChannel(channelId: Long): PreviewChannel? =
        context.contentResolver.query(TvContract.buildChannelUri(channelId), null, null, null, null)?.use { c ->
            if (!c.moveToFirst()) return null
            val values = ContentValues()
            for (i in 0 until c.columnCount) values.put(c.getColumnName(i), c.getString(i))
            PreviewChannel(values, null)
        }

    /** Inserts the channel and stores its logo; returns the new channel id. */
    fun publishChannel(channel: PreviewChannel): Long {
        val uri = context.contentResolver.insert(TvContract.Channels.CONTENT_URI, channel.contentValues)
            ?: throw IllegalStateException("Falha ao publicar o canal")
        val id = ContentUris.parseId(uri)
        // A logo stream that cannot be opened is skipped here and the channel stays published. The
        // library's helper instead deletes the channel and throws an IOException when the logo
        // cannot be stored.
        channel.logo?.let { logo ->
            context.contentResolver.openOutputStream(TvContract.buildChannelLogoUri(id))?.use {
                logo.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        }
        return id
    }

    fun publishPreviewProgram(program: PreviewProgram): Long {
        val uri = context.contentResolver.insert(TvContract.PreviewPrograms.CONTENT_URI, program.toContentValues())
            ?: throw IllegalStateException("Falha ao publicar o programa")
        return ContentUris.parseId(uri)
    }
}
