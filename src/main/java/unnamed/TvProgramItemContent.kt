/*
 * Draws one TV guide program cell from programs[progIx], which must be a valid index, and asks
 * isProgramSelected using the channel index and program id. The click lambda is remembered on its
 * four keys, so recompositions hand EpgProgramCell the same instance.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import flix.gratis.data.api.TvProgram

@Composable
fun TvVideoCard(
    programs: List<TvProgram>,
    progIx: Int,
    channelIndex: Int,
    channelId: String,
    isFocused: Boolean,
    isProgramSelected: (Int, String) -> Boolean,
    onItemClick: (Int, String, TvProgram) -> Unit
) {
    val program = programs[progIx]

    val selected = isProgramSelected(channelIndex, program.programId)

    val onClick = remember(onItemClick, channelIndex, channelId, program) {
        { onItemClick(channelIndex, channelId, program) }
    }

    EpgProgramCell(
        program,
        channelIndex,
        channelId,
        isFocused,
        selected,
        onClick
    )
}
