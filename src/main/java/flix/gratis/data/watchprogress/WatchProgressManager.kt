package flix.gratis.data.watchprogress

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import unnamed.AuthTokenSource

/**
 * How far a movie or an episode was watched; [position] and [duration] in milliseconds,
 * [updatedAt] in epoch milliseconds. [contentId] is the movie's or the episode's id.
 */
data class WatchProgress(
    val contentId: Int,
    val type: String,
    val title: String,
    val posterUrl: String?,
    val seriesId: Int?,
    val seriesName: String?,
    val seasonNumber: Int?,
    val episodeNumber: Int?,
    val position: Long,
    val duration: Long,
    val updatedAt: Long,
) {
    val remainingTime: Long get() = (duration - position).coerceAtLeast(0)

    /** Watched part, 0..1. */
    val progress: Float get() = if (duration > 0) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f
}

/** Keeps the watch progress on the device, newest first. */
class WatchProgressManager(context: Context, private val authTokenSource: AuthTokenSource) {
    private val prefs = context.getSharedPreferences("watch_progress", Context.MODE_PRIVATE)
    private val gson = Gson()

    private fun all(): List<WatchProgress> = prefs.getString("items", null)
        ?.let { gson.fromJson<List<WatchProgress>>(it, object : TypeToken<List<WatchProgress>>() {}.type) }
        ?: emptyList()

    /** Stores [progress], replacing the earlier one of the same content. */
    fun saveProgress(progress: WatchProgress) {
        val items = listOf(progress) + all().filterNot { it.type == progress.type && it.contentId == progress.contentId }
        prefs.edit().putString("items", gson.toJson(items)).apply()
    }

    /** Started and not yet finished (under 95 %). */
    private fun unfinished(type: String) = all().filter { it.type == type && it.position > 0 && it.progress < 0.95f }

    fun getContinueWatchingMovies(): List<WatchProgress> = unfinished("movie")

    /** The latest unfinished episode of each series. */
    fun getContinueWatchingSeries(): List<WatchProgress> = unfinished("series").distinctBy { it.seriesId ?: it.contentId }

    /** The saved progress of [type] [contentId], if any. */
    fun getProgress(type: String, contentId: Int): WatchProgress? = all().firstOrNull { it.type == type && it.contentId == contentId }

    /** Emits each time the stored progress changes. */
    val changes: Flow<Unit>
        get() = callbackFlow {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> if (key == "items") trySend(Unit) }
            prefs.registerOnSharedPreferenceChangeListener(listener)
            awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
        }

    /** Forgets every progress: the continue-watching rows empty. */
    fun clearAll() = prefs.edit().remove("items").apply()
}
