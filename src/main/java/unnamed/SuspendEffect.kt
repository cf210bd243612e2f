package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Suspending hook that receives layout coordinates and a callback; its result is left untyped.
 */
interface SuspendEffect {
    suspend fun perform(event: LayoutCoordinates, action: () -> Rect?): Any?
}
