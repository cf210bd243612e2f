package unnamed

/**
 * Every field starts null; all are var so entries can be filled later.
 */
data class BorderCache(
    var imageBitmap: re? = null,
    var canvas: sb? = null,
    var canvasDrawScope: h30? = null,
    var borderPath: of? = null,
)
