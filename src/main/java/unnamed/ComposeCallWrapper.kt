/*
 * Stores every argument of an alert dialog call so that the call can be made again later as a
 * function of a composer and an int. When invoked, it passes the stored values and the given
 * composer to LazyListComposable.alertDialog. The int passed to invoke is not used; the call
 * always gets the stored flag words.
 */
package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.DialogProperties

class ComposeCallWrapper(
    val onDismissRequest: () -> Unit,
    val confirmButton: (Composer?, Int) -> Unit,
    val modifier: Modifier,
    val dismissButton: (Composer?, Int) -> Unit,
    val icon: (Composer?, Int) -> Unit,
    val title: (Composer?, Int) -> Unit,
    val text: (Composer?, Int) -> Unit,
    val shape: Shape,
    val containerColor: Long,
    val iconContentColor: Long,
    val titleContentColor: Long,
    val textContentColor: Long,
    val tonalElevation: Float,
    val properties: DialogProperties,
    val changedFlags: Int,
    val changedFlags2: Int,
    val defaultFlags: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        // The first stored flag word is ORed with 1 before updateChangedFlags, which sets its
        // lowest bit. The second word goes through updateChangedFlags as it is, and defaultFlags
        // is passed unchanged.
        LazyListComposable.alertDialog(
            onDismissRequest,
            confirmButton,
            modifier,
            dismissButton,
            icon,
            title,
            text,
            shape,
            containerColor,
            iconContentColor,
            titleContentColor,
            textContentColor,
            tonalElevation,
            properties,
            composer,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags2),
            defaultFlags,
        )
    }
}
