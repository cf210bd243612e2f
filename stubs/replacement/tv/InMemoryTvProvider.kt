/*
 * Stands in for the device's TV provider (authority "android.media.tv") in runs and tests under
 * Robolectric: Robolectric.setupContentProvider(InMemoryTvProvider::class.java, TvContract.AUTHORITY).
 * Channels, preview programmes and Watch Next rows live in an in-memory SQLite database.
 */
package replacement.tv

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.ParcelFileDescriptor
import java.io.File

class InMemoryTvProvider : ContentProvider() {
    private lateinit var db: SQLiteDatabase

    override fun onCreate(): Boolean {
        db = SQLiteDatabase.create(null)
        db.execSQL(
            "CREATE TABLE channel (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, display_name TEXT, " +
                "description TEXT, app_link_intent_uri TEXT, internal_provider_id TEXT, browsable INTEGER DEFAULT 0)"
        )
        db.execSQL(
            "CREATE TABLE preview_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, channel_id INTEGER, type INTEGER, " +
                "title TEXT, short_description TEXT, intent_uri TEXT, internal_provider_id TEXT, weight INTEGER, " +
                "content_id TEXT, poster_art_uri TEXT, poster_art_aspect_ratio INTEGER, review_rating TEXT, " +
                "review_rating_style INTEGER, release_date TEXT, browsable INTEGER DEFAULT 1)"
        )
        db.execSQL(
            "CREATE TABLE watch_next_program (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, " +
                "watch_next_type INTEGER, title TEXT, short_description TEXT, intent_uri TEXT, internal_provider_id TEXT, " +
                "content_id TEXT, last_playback_position_millis INTEGER, poster_art_uri TEXT, poster_art_aspect_ratio INTEGER)"
        )
        return true
    }

    /** The table a uri names, and its selection narrowed to the row id when the uri ends in one. */
    private fun target(uri: Uri, selection: String?, args: Array<out String>?): Triple<String, String?, Array<String>?> {
        val segments = uri.pathSegments
        val id = segments.getOrNull(1)?.toLongOrNull() ?: return Triple(segments[0], selection, args?.map { it }?.toTypedArray())
        val where = if (selection == null) "_id = ?" else "($selection) AND _id = ?"
        return Triple(segments[0], where, (args?.toList().orEmpty() + id.toString()).toTypedArray())
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val (table, where, whereArgs) = target(uri, selection, args)
        return db.query(table, projection?.map { it }?.toTypedArray(), where, whereArgs, null, null, sort)
    }

    /**
     * Rows go into the table named by the first path segment with no permission check or
     * package_name column, unlike the platform provider, which stamps each row with the caller's
     * package and limits ordinary callers to their own rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, db.insertOrThrow(uri.pathSegments[0], null, values))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
        val (table, where, whereArgs) = target(uri, selection, args)
        return db.update(table, values, where, whereArgs)
    }

    override fun delete(uri: Uri, selection: String?, args: Array<out String>?): Int {
        val (table, where, whereArgs) = target(uri, selection, args)
        return db.delete(table, where, whereArgs)
    }

    /** Channel logos (channel/<id>/logo) are kept as files in the cache folder. */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val file = File(context!!.cacheDir, "tv-logo-${uri.pathSegments[1]}.png")
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode))
    }

    /**
     * Every uri gives null here, unlike the platform TV provider, which returns the TvContract
     * MIME types for channel and programme uris.
     */
    override fun getType(uri: Uri): String? = null
}
