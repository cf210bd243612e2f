package unnamed

import androidx.compose.material3.TextButton
import androidx.compose.ui.Modifier

object UiBuilders {
    @JvmStatic
    fun materialize(composer: Composer, modifier: Modifier): Modifier = ModifierMaterializer.materialize(composer, modifier)

    /**
     * `TextButton(onClick, modifier) { content }`: 3 of its 7 middle values were dropped by R8 and
     * every call defaults the rest; bit 1 = modifier defaulted.
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun textButton(
        onClick: Any, modifier: Modifier?, enabled: Boolean, p3: Any?, p4: Any?, p5: Any?, content: Any,
        composer: Composer, changed: Int, default: Int,
    ) = callComposable(composer) {
        TextButton(onClick as () -> Unit, if (default.isGiven(1) && modifier != null) modifier else Modifier, content = rowContent(content))
    }
}
