/*
 * Renders one lazy-list entry by fetching the episode at the given index and drawing an
 * EpisodeCard. The card is marked selected when its id matches selectedId. Only the entry equal to
 * the first element of firstEpisodes gets the two focus requesters; every other card gets null.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.focus.FocusRequester

import flix.gratis.data.models.Episode

/** Episode list item content lambda — indexed episode card; the first episode gets the focus requesters */
class EpisodeListItemLambda(
    val episodes: List<Episode>,
    val firstEpisodes: List<Episode>,
    val selectedId: Int?,
    val onClick: (Episode) -> Unit,
    val focusRequester: FocusRequester?,
    val upFocus: FocusRequester?
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = if ((changed and 6) == 0) {
            (if (composer.changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val episode = episodes[index]
            composer.startReplaceGroup(-1754372934)
            // first() throws if firstEpisodes is empty; the comparison uses Episode's equals, so
            // an equal episode elsewhere in the list would also be treated as first.
            val isFirst = (episode == firstEpisodes.first())
            val episodeId = episode.id
            val isSelected = selectedId != null && episodeId == selectedId
            val onClick = this.onClick
            // The click handler is rebuilt only when the callback or the episode instance changes.
            val clickChanged = composer.changed(onClick) or composer.changedInstance(episode)
            var clickHandler = composer.rememberedValue()
            if (clickChanged || clickHandler === Composer.Empty) {
                clickHandler = EpisodeClickLambda(onClick, episode, 0)
                composer.updateRememberedValue(clickHandler)
            }
            EpisodeCards.EpisodeCard(
                episode,
                isSelected,
                clickHandler as Function0<*>,
                if (isFirst) focusRequester else null,
                if (isFirst) upFocus else null,
                composer,
                0
            )
            composer.end(false)
        }
    }
}
