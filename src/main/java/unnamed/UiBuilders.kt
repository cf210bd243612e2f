package unnamed

import androidx.compose.ui.Modifier

object UiBuilders {
    @JvmStatic
    fun materialize(composer: Composer, modifier: Modifier): Modifier = ModifierMaterializer.materialize(composer, modifier)
}
