/*
 * Supplies the per-item content for a lazy list as a four-argument function that takes the item
 * scope, the item index, a Composer and a change-bit mask. The constructor fields mean different
 * things per variant. With variant 0, primary and secondary are date formats, and tertiary and
 * callback are two-argument actions for an EpgReminder card. Otherwise primary is a type string,
 * secondary and tertiary are Movie and Series lists, and callback is a one-argument click action
 * for a Top10Item card. Both branches work out dirty bits, may skip, and otherwise cache click
 * handlers through the composer before drawing the card.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope

import flix.gratis.data.api.EpgReminder
import flix.gratis.data.models.Movie
import flix.gratis.data.models.Series
import flix.gratis.data.models.Top10Item

import java.io.Serializable
import java.text.SimpleDateFormat

import kotlin.jvm.internal.Lambda

/**
 * Item content for lazy lists: variant 0 renders EPG reminders, any other variant renders Top 10 items.
 */
class CarouselItemLambda(
    val items: List<*>,
    val primary: Serializable,
    val secondary: Any,
    val tertiary: Any,
    val callback: Function<*>,
    val variant: Int
) : Lambda<Any?>(4), Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Every argument is cast without a check, so the caller must pass a LazyItemScope, a Number
     * index, a Composer and a Number mask, and the index must fall inside items.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // Marks a remembered slot that holds nothing yet, and is compared by identity below.
        val empty = Composer.Empty
        when (variant) {
            0 -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val secondAction = callback as Function2<*, *, *>
                val firstAction = tertiary as Function2<*, *, *>
                // Merge argument change bits, then skip when nothing changed and skipping is allowed
                val dirtyWithScope = if ((changed and 6) == 0) {
                    // When the caller's bits 2 and 4 say nothing about the scope, the composer is
                    // asked: 4 means changed and 2 means the same.
                    changed or (if (composer.changed(scope)) 4 else 2)
                } else {
                    changed
                }
                // The index works the same way in bits 0x10 and 0x20: 32 means changed and 16
                // means the same.
                val dirty = if ((changed and 0x30) == 0) {
                    dirtyWithScope or (if (composer.changed(index)) 32 else 16)
                } else {
                    dirtyWithScope
                }
                // Skipping needs bit 0x80 from the caller, scope bit 2 and index bit 16, with bit
                // 1 clear. With changed = 0x80 and nothing new, dirty = 0x80|2|16 = 146, so it
                // skips. If the index changed, dirty = 0xA2 and masks to 0x82, so the card
                // renders. With changed = 0 it never skips.
                if ((dirty and 0x93) == 146 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val reminder = items[index] as EpgReminder
                    // Opens a group with a fixed key, which end(false) closes at the end of this
                    // branch; the skip path opens no group.
                    composer.startReplaceGroup(-2144853535)
                    val format = primary as SimpleDateFormat
                    val secondFormat = secondary as SimpleDateFormat
                    // A new handler is built when the first action or the reminder instance
                    // changed, or when nothing is stored yet; otherwise the stored one is reused.
                    val firstChanged = composer.changed(firstAction) or composer.changedInstance(reminder)
                    var firstClick = composer.rememberedValue()
                    if (firstChanged || firstClick === empty) {
                        firstClick = ReminderClickHandler(firstAction, reminder, 0)
                        composer.updateRememberedValue(firstClick)
                    }
                    val onFirstClick = firstClick as Function0<*>
                    val secondChanged = composer.changed(secondAction) or composer.changedInstance(reminder)
                    var secondClick = composer.rememberedValue()
                    if (secondChanged || secondClick === empty) {
                        secondClick = ReminderClickHandler(secondAction, reminder, 1)
                        composer.updateRememberedValue(secondClick)
                    }
                    GuideScreens.reminderCard(
                        reminder, format, secondFormat, onFirstClick, secondClick as Function0<*>, composer, 0
                    )
                    composer.end(false)
                }
            }
            else -> {
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val onItemClick = callback as Function1<*, *>
                // Merge argument change bits, then skip when nothing changed and skipping is allowed
                val dirtyWithScope = if ((changed and 6) == 0) {
                    changed or (if (composer.changed(scope)) 4 else 2)
                } else {
                    changed
                }
                val dirty = if ((changed and 0x30) == 0) {
                    dirtyWithScope or (if (composer.changed(index)) 32 else 16)
                } else {
                    dirtyWithScope
                }
                // Uses the same skip rule as the reminder branch.
                if ((dirty and 0x93) == 146 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val item = items[index] as Top10Item
                    composer.startReplaceGroup(-951937546)
                    // Only "movie" and "series" look up a catalogue entry; any other string uses
                    // the Top10Item poster directly.
                    val type = primary as String
                    var poster: String? = null
                    if (type == "movie") {
                        // Searches the movie list by id in order, and every element must be a
                        // Movie or the cast throws. With no match, the item's own poster is used.
                        val movie = (secondary as List<*>).firstOrNull { (it as Movie).id == item.id } as Movie?
                        if (movie != null) {
                            val moviePoster = movie.poster
                            // An empty movie poster is passed over, so icon is tried next.
                            // item.poster is used only if icon is null, and an empty icon is kept
                            // as it is.
                            if (moviePoster.length > 0) {
                                poster = moviePoster
                            }
                            if (poster == null) {
                                poster = movie.icon
                            }
                            if (poster == null) {
                                poster = item.poster
                            }
                        } else {
                            poster = item.poster
                        }
                    } else if (type == "series") {
                        // Follows the movie path, with cover as the second choice.
                        val series = (tertiary as List<*>).firstOrNull { (it as Series).id == item.id } as Series?
                        if (series != null) {
                            val seriesPoster = series.poster
                            if (seriesPoster.length > 0) {
                                poster = seriesPoster
                            }
                            if (poster == null) {
                                poster = series.cover
                            }
                            if (poster == null) {
                                poster = item.poster
                            }
                        } else {
                            poster = item.poster
                        }
                    } else {
                        poster = item.poster
                    }
                    val ranking = item.ranking
                    val name = item.name
                    // Unlike the reminder branch, the item is checked with changed rather than
                    // changedInstance.
                    val clickChanged = composer.changed(onItemClick) or composer.changed(item)
                    var click = composer.rememberedValue()
                    if (clickChanged || click === empty) {
                        click = Top10ClickHandler(onItemClick, item, 1)
                        composer.updateRememberedValue(click)
                    }
                    AppUtils.rankedCard(ranking, 0, composer, name, poster, click as Function0<*>)
                    composer.end(false)
                }
            }
        }
        return Unit
    }
}
