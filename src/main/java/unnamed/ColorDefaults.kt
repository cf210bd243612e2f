package unnamed

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

object ColorDefaults {
    /** The Compose key event type of a platform key event: 2 = key down, 1 = key up, 0 = other. */
    @JvmStatic
    fun keyType(event: android.view.KeyEvent): Int = when (KeyEvent(event).type) {
        KeyEventType.KeyDown -> 2
        KeyEventType.KeyUp -> 1
        else -> 0
    }

    @JvmField val rectangle: Shape = RectangleShape
}
