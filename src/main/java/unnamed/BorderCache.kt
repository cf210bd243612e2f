/*
 * Holds nullable, mutable drawing objects (a bitmap, its canvas, a draw scope and a border path);
 * each stays null until assigned.
 */
package unnamed

import androidx.compose.ui.graphics.Canvas
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope

data class BorderCache(
    var imageBitmap: ImageBitmap? = null,
    var canvas: Canvas? = null,
    var canvasDrawScope: CanvasDrawScope? = null,
    var borderPath: Path? = null,
)
