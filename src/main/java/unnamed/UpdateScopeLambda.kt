/*
 * Calls PopupComposables.popup again with the captured arguments and the composer it receives. The
 * changed argument is cast but not otherwise read.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.PopupProperties

class UpdateScopeLambda(
    val onDismissRequest: Function0<Any?>,
    val modifier: Modifier,
    val shape: Shape,
    val color: Long,
    val contentColor: Long,
    val properties: PopupProperties,
    val content: @Composable () -> Unit,
    val changedBits: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        (changed as Number).toInt()
        // ORing in 1 marks the call as forced, so the popup recomposes rather than skipping.
        val flags = updateChangedFlags(changedBits or 1)
        PopupComposables.popup(
            onDismissRequest,
            modifier,
            shape,
            color,
            contentColor,
            properties,
            content,
            composer as Composer,
            flags,
        )
        return Unit
    }
}
