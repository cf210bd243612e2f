package unnamed

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.window.DialogProperties

class ComposeCallWrapper(
    val onClick: () -> Unit,
    val enabled: (Composer?, Int) -> Unit,
    val colors: Modifier,
    val elevation: (Composer?, Int) -> Unit,
    val shape: (Composer?, Int) -> Unit,
    val shape2: (Composer?, Int) -> Unit,
    val content: (Composer?, Int) -> Unit,
    val label: Shape,
    val containerColor: Long,
    val contentColor: Long,
    val disabledContainerColor: Long,
    val disabledContentColor: Long,
    val disabledColor: Float,
    val elevation2: DialogProperties,
    val changedFlags: Int,
    val changedFlags2: Int,
    val defaultFlags: Int,
) : Function2<Composer?, Int, Unit> {
    /**
     * The changed argument is ignored. All inputs, including both flag words and defaultFlags,
     * come from construction.
     */
    override fun invoke(
        composer: Composer?,
        changed: Int,
    ) {
        LazyListComposable.render(
            onClick,
            enabled,
            colors,
            elevation,
            shape,
            shape2,
            content,
            label,
            containerColor,
            contentColor,
            disabledContainerColor,
            disabledContentColor,
            disabledColor,
            elevation2,
            composer,
            updateChangedFlags(changedFlags or 1),
            updateChangedFlags(changedFlags2),
            defaultFlags,
        )
    }
}
