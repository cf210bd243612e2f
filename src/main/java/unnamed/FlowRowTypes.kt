@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package unnamed

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints

// FlowRowMeasurePolicy's measuring on Compose's layout types. Constraints travel packed in a Long,
// as Compose stores them.

/** A measure policy written with packed constraints. */
interface PackedMeasurePolicy : MeasurePolicy {
    fun measure(scope: MeasureScope, measurables: List<Measurable>, constraints: Long): MeasureResult

    override fun MeasureScope.measure(measurables: List<Measurable>, constraints: Constraints): MeasureResult =
        measure(this, measurables, constraints.value)
}

fun Measurable.measure(constraints: Long): Placeable = measure(Constraints(constraints))

object PackedConstraints {
    fun maxWidth(constraints: Long): Int = Constraints(constraints).maxWidth
    fun minWidth(constraints: Long): Int = Constraints(constraints).minWidth
    fun minHeight(constraints: Long): Int = Constraints(constraints).minHeight
}

/** Places each row's items left to right, [gap] 8 dp apart, at the row's vertical offset. */
class FlowRowPlaceAction(
    private val rows: List<Any?>,
    private val scope: MeasureScope,
    private val width: Int,
    private val rowOffsets: List<Int>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placement: Placeable.PlacementScope) {
        val gap = scope.roundToPx(8.0f)
        rows.forEachIndexed { index, row ->
            var x = 0
            @Suppress("UNCHECKED_CAST")
            for (placeable in row as List<Placeable>) {
                with(placement) { placeable.place(x, rowOffsets[index]) }
                x += placeable.width + gap
            }
        }
    }
}
