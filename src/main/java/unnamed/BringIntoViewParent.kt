package unnamed

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * Suspending hook that receives a child's LayoutCoordinates and a callback giving its bounds; its
 * result is left untyped.
 */
interface BringIntoViewParent {
    suspend fun bringChildIntoView(childCoordinates: LayoutCoordinates, boundsProvider: () -> Rect?): Any?
}
