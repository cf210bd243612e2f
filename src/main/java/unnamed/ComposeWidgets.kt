/*
 * Static entry points that compiled-form UI code calls to materialize a modifier against the
 * composer and to draw Material 3 buttons. The plain button passes only the click handler,
 * modifier, colours and content to Button. The content is wrapped as row content. The enabled
 * flag, shape, elevation, border, padding and change flags are not passed on. The icon button
 * hands all of its arguments to UiBuilders.textButton unchanged.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape

object ComposeWidgets {
    /**
     * Gives ModifierMaterializer the current composer along with the modifier and returns whatever
     * modifier it produces.
     */
    @JvmStatic
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = ModifierMaterializer.materialize(composer, modifier)

    /** `Button(onClick, modifier, colors = colors) { content }` (the only values the calls give). */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
    fun button(
        onClick: Any, modifier: Modifier, enabled: Boolean, shape: Shape?, colors: ButtonColors, elevation: Any?,
        border: BorderStroke?, contentPadding: Any?, content: Any, composer: Composer, changed: Int, default: Int,
    ) = callComposable(composer) { Button(onClick as () -> Unit, modifier, colors = colors, content = rowContent(content)) }

    /** The button-family call with an icon-and-label content: see UiBuilders.textButton. */
    @JvmStatic
    fun iconButton(
        onClick: Any, modifier: Modifier?, enabled: Boolean, p3: Any?, p4: Any?, p5: Any?, content: Any,
        composer: Composer, changed: Int, default: Int,
    ) = UiBuilders.textButton(onClick, modifier, enabled, p3, p4, p5, content, composer, changed, default)
}
