package unnamed

import androidx.compose.ui.Modifier

object ComposeWidgets {
    @JvmStatic
    fun materializeModifier(composer: Composer, modifier: Modifier): Modifier = ModifierMaterializer.materialize(composer, modifier)
}
