/*
 * Reports a padding modifier to the inspector by setting its name and recording the four edge
 * values, wrapped as Dp, under start, top, end and bottom.
 */
package unnamed

import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.unit.Dp

class PaddingInspector(
    private val start: Float,
    private val top: Float,
    private val end: Float,
    private val bottom: Float
) : (InspectorInfo) -> Unit {
    override fun invoke(e: InspectorInfo) {
        e.name = "padding"
        e.properties["start"] = Dp(start)
        e.properties["top"] = Dp(top)
        e.properties["end"] = Dp(this.end)
        e.properties["bottom"] = Dp(bottom)
    }
}
