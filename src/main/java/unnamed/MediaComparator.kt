package unnamed

import flix.gratis.data.models.Movie
import flix.gratis.data.models.Series

/**
 * Newest first, by the epoch text the catalogue gives: kind 4 orders movies by `added`, kind 5
 * series by `lastModified`. A missing or unreadable time sorts last.
 */
class MediaComparator(private val kind: Int) : Comparator<Any> {
    override fun compare(a: Any, b: Any): Int = addedAt(b).compareTo(addedAt(a))

    private fun addedAt(item: Any): Long =
        (if (kind == 4) (item as Movie).added else (item as Series).lastModified)?.toLongOrNull() ?: 0L
}
