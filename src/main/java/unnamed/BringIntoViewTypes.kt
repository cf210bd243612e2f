package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates

/** Where the local point packed in [packedOffset] (x in the high 32 bits, y in the low) lies in the root. */
fun LayoutCoordinates.offset(packedOffset: Long): Offset = localToRoot(
    Offset(Float.fromBits((packedOffset ushr 32).toInt()), Float.fromBits(packedOffset.toInt()))
)
