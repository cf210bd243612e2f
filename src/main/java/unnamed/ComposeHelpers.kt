/*
 * Static helpers for compiled-form UI code: a composable lambda remembered under a key, and a
 * border stroke built from a packed colour and a dp width.
 */
package unnamed

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.unit.dp
object ComposeHelpers {
    @JvmStatic
    fun <T> composableLambda(key: Int, block: Any, composer: Composer): T = rememberedLambda(key, block, composer)

    /** `BorderStroke(width.dp, color)`: colour first. */
    @JvmStatic
    fun borderStroke(color: Long, width: Float) = BorderStroke(width.dp, unpackColor(color))
}
