package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.TextLayoutResult

class StateUpdateLambda(
    val variant: Int,
    val state: MutableState,
    val callback: Function1<Any?, Any?>,
) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        // Variant 0 stores the text layout and forwards it. Any other variant maps a tap position to
        // a character offset in the stored layout. Nothing is called when no layout is stored.
        when (variant) {
            0 -> {
                val layout = obj as TextLayoutResult
                state.value = layout
                callback(layout)
            }
            else -> {
                val position = obj as Offset
                val layout = state.value as TextLayoutResult?
                if (layout != null) {
                    callback(layout.multiParagraph.getOffsetForPosition(position))
                }
            }
        }
    }
}
