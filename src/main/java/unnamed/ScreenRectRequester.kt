package unnamed

import android.graphics.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.node.DelegatableNode
import androidx.compose.ui.node.requireView

class ScreenRectRequester(private val host: DelegatableNode) : SuspendEffect {

    override suspend fun perform(event: LayoutCoordinates, function: () -> androidx.compose.ui.geometry.Rect?) {
        val view = host.requireView()

        val origin = event.offset(0L)
        val localRect = function()

        // A null local rectangle means no scroll request is made.
        val rect = localRect?.translate(origin)
        if (rect != null) {
            // Edges are truncated toward zero by toInt; false asks for a non-immediate, possibly
            // animated, scroll.
            view.requestRectangleOnScreen(
                Rect(
                    rect.left.toInt(),
                    rect.top.toInt(),
                    rect.right.toInt(),
                    rect.bottom.toInt()
                ),
                false
            )
        }
    }
}
