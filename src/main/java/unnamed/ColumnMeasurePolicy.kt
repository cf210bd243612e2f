/*
 * Measures a vertical stack of children for Compose layout. It answers the four intrinsic-size
 * queries itself and hands real measurement to RowColumnMeasure, passing itself as the policy. The
 * LinearLayoutPolicy members supply main-axis and cross-axis sizes, child constraints, main-axis
 * positions and the final layout. Children with a positive weight from LayoutWeights share
 * leftover height in proportion to their weight, and children with weight zero keep their own
 * size. The intrinsic passes skip negative weights, and the gap between children is
 * verticalArrangement.spacing in pixels.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.Constraints
import kotlin.math.roundToInt

class ColumnMeasurePolicy(
    val verticalArrangement: Arrangement.Vertical,
    val horizontalAlignment: Alignment.Horizontal,
) : MeasurePolicy, LinearLayoutPolicy {
    /**
     * The result is the fixed children's heights, plus the gaps, plus the weighted share. Each
     * weighted child needs intrinsicHeight / weight pixels per weight unit, and the largest unit
     * is multiplied by the total weight so every weighted child gets at least its height. Example:
     * a fixed child of 40, weights 1 and 2 with heights 30 and 100, and spacing 8 give a unit of
     * max(30, 50) = 50, then 50 * 3 = 150, plus 40, plus 2 * 8, for 206.
     */
    override fun IntrinsicMeasureScope.maxIntrinsicHeight(list: List<IntrinsicMeasurable>, height: Int): Int {
                val storedHeight = verticalArrangement.spacing.roundToPx()
                // An empty column has no gaps, so it returns 0 before (size - 1) could go
                // negative.
                if (list.isEmpty()) {
                    return 0
                }

                var weightUnitSpace = 0
                var weightTotal = 0f
                var fixedSpace = 0

                val size = list.size
                for (i in 0 until size) {
                    val measurable = list[i]
                    val weight = LayoutWeights.weightOf(LayoutWeights.parentDataOf(measurable))
                    // The height argument is passed to every child unchanged, whether its weight
                    // is zero or positive.
                    val intrinsicHeight = measurable.maxIntrinsicHeight(height)
                    if (weight == 0f) {
                        fixedSpace += intrinsicHeight
                    } else if (weight > 0f) {
                        weightTotal += weight
                        weightUnitSpace = maxOf(weightUnitSpace, (intrinsicHeight / weight).roundToInt())
                    }
                }

                return (weightUnitSpace * weightTotal).roundToInt() + fixedSpace + (list.size - 1) * storedHeight
            }

    /**
     * Finds the widest child when the column is given height. Fixed children are sized first, in
     * list order, and each takes its unbounded intrinsic height capped by what is left. The rest
     * is split by weight, and each weighted child is asked for its width at its share. Example:
     * height 300, three children and spacing 10 reserve 20 for gaps. A fixed child wanting 80
     * brings fixedSpace to 100, and weights 1 and 3 give a unit of 200 / 4 = 50, so widths are
     * asked at heights 50 and 150.
     */
    override fun IntrinsicMeasureScope.maxIntrinsicWidth(list: List<IntrinsicMeasurable>, height: Int): Int {
                val storedWidth = verticalArrangement.spacing.roundToPx()
                if (list.isEmpty()) {
                    return 0
                }

                // Gaps are reserved first but capped at height, so height - fixedSpace stays at or
                // above zero while the fixed children are added.
                var fixedSpace = minOf((list.size - 1) * storedWidth, height)
                var maxIntrinsicWidth = 0
                var totalWeight = 0f

                val size = list.size
                for (i in 0 until size) {
                    val measurable = list[i]
                    val weight = LayoutWeights.weightOf(LayoutWeights.parentDataOf(measurable))
                    if (weight == 0f) {
                        // An unbounded height is not subtracted from, so a fixed child then gets
                        // its full intrinsic height.
                        val availableHeight = if (height == Int.MAX_VALUE) Int.MAX_VALUE else height - fixedSpace
                        val intrinsicHeight = measurable.maxIntrinsicHeight(Int.MAX_VALUE)
                        val remainingHeight = minOf(intrinsicHeight, availableHeight)
                        val absoluteHeight = remainingHeight
                        fixedSpace = remainingHeight + fixedSpace
                        maxIntrinsicWidth = maxOf(maxIntrinsicWidth, measurable.maxIntrinsicWidth(absoluteHeight))
                    } else if (weight > 0f) {
                        totalWeight += weight
                    }
                }

                // Zero total weight means no weighted children. An unbounded height gives each
                // weighted child an unbounded height, and otherwise the leftover, clamped at zero,
                // is divided per weight unit.
                val weightUnitSpace = if (totalWeight == 0f) {
                    0
                } else if (height == Int.MAX_VALUE) {
                    Int.MAX_VALUE
                } else {
                    (maxOf(height - fixedSpace, 0) / totalWeight).roundToInt()
                }

                val size2 = list.size
                for (i in 0 until size2) {
                    val measurable = list[i]
                    val weight2 = LayoutWeights.weightOf(LayoutWeights.parentDataOf(measurable))
                    if (weight2 > 0f) {
                        // Int.MAX_VALUE is kept as the unbounded marker rather than scaled by the
                        // weight.
                        val weightedHeight = if (weightUnitSpace != Int.MAX_VALUE) {
                            (weightUnitSpace * weight2).roundToInt()
                        } else {
                            Int.MAX_VALUE
                        }
                        maxIntrinsicWidth = maxOf(maxIntrinsicWidth, measurable.maxIntrinsicWidth(weightedHeight))
                    }
                }
                return maxIntrinsicWidth
            }

    /**
     * Passes the height values ahead of the width values, then the spacing in pixels and one null
     * Placeable slot per child.
     */
    override fun MeasureScope.measure(list: List<Measurable>, constraints: Constraints): MeasureResult {
                val measureResult = RowColumnMeasure.measure(
                    this@ColumnMeasurePolicy,
                    constraints.minHeight,
                    constraints.minWidth,
                    constraints.maxHeight,
                    constraints.maxWidth,
                    verticalArrangement.spacing.roundToPx(),
                    this,
                    list,
                    arrayOfNulls<Placeable>(list.size),
                    list.size,
                )
                return measureResult
            }

    /**
     * Uses the same weighting scheme as maxIntrinsicHeight, but sums each child's minimum
     * intrinsic height.
     */
    override fun IntrinsicMeasureScope.minIntrinsicHeight(list: List<IntrinsicMeasurable>, height: Int): Int {
                val storedHeight = verticalArrangement.spacing.roundToPx()
                if (list.isEmpty()) {
                    return 0
                }

                var weightUnitSpace = 0
                var weightTotal = 0f
                var fixedSpace = 0

                val size = list.size
                for (i in 0 until size) {
                    val measurable = list[i]
                    val weight = LayoutWeights.weightOf(LayoutWeights.parentDataOf(measurable))
                    val intrinsicHeight = measurable.minIntrinsicHeight(height)
                    if (weight == 0f) {
                        fixedSpace += intrinsicHeight
                    } else if (weight > 0f) {
                        weightTotal += weight
                        weightUnitSpace = maxOf(weightUnitSpace, (intrinsicHeight / weight).roundToInt())
                    }
                }

                return (weightUnitSpace * weightTotal).roundToInt() + fixedSpace + (list.size - 1) * storedHeight
            }

    /**
     * Mirrors maxIntrinsicWidth with minimum widths. Fixed children still take their height from
     * maxIntrinsicHeight at unbounded width, so only the width query changes.
     */
    override fun IntrinsicMeasureScope.minIntrinsicWidth(list: List<IntrinsicMeasurable>, height: Int): Int {
                val storedWidth = verticalArrangement.spacing.roundToPx()
                if (list.isEmpty()) {
                    return 0
                }

                var fixedSpace = minOf((list.size - 1) * storedWidth, height)
                var maxIntrinsicWidth = 0
                var totalWeight = 0f

                val size = list.size
                for (i in 0 until size) {
                    val measurable = list[i]
                    val weight = LayoutWeights.weightOf(LayoutWeights.parentDataOf(measurable))
                    if (weight == 0f) {
                        val availableHeight = if (height == Int.MAX_VALUE) Int.MAX_VALUE else height - fixedSpace
                        val intrinsicHeight = measurable.maxIntrinsicHeight(Int.MAX_VALUE)
                        val remainingHeight = minOf(intrinsicHeight, availableHeight)
                        val absoluteHeight = remainingHeight
                        fixedSpace = remainingHeight + fixedSpace
                        maxIntrinsicWidth = maxOf(maxIntrinsicWidth, measurable.minIntrinsicWidth(absoluteHeight))
                    } else if (weight > 0f) {
                        totalWeight += weight
                    }
                }

                val weightUnitSpace = if (totalWeight == 0f) {
                    0
                } else if (height == Int.MAX_VALUE) {
                    Int.MAX_VALUE
                } else {
                    (maxOf(height - fixedSpace, 0) / totalWeight).roundToInt()
                }

                val size2 = list.size
                for (i in 0 until size2) {
                    val measurable = list[i]
                    val weight2 = LayoutWeights.weightOf(LayoutWeights.parentDataOf(measurable))
                    if (weight2 > 0f) {
                        val weightedHeight = if (weightUnitSpace != Int.MAX_VALUE) {
                            (weightUnitSpace * weight2).roundToInt()
                        } else {
                            Int.MAX_VALUE
                        }
                        maxIntrinsicWidth = maxOf(maxIntrinsicWidth, measurable.minIntrinsicWidth(weightedHeight))
                    }
                }
                return maxIntrinsicWidth
            }

    /**
     * Placement is deferred to ColumnPlacement with the sizes array. scope.layout takes width then
     * height, so the layout is spacing wide and totalSize tall.
     */
    override fun createLayout(
        placeables: Array<Placeable>,
        scope: MeasureScope,
        sizes: IntArray,
        totalSize: Int,
        spacing: Int,
    ): MeasureResult {
                val placement = ColumnPlacement(placeables, this, spacing, scope, sizes)
                val result = scope.layout(spacing, totalSize, placementBlock = placement)
                return result
            }

    /**
     * The main axis of a column is vertical, so height is the main-axis size and width the
     * cross-axis size.
     */
    override fun mainAxisSize(placeable: Placeable): Int = placeable.height

    override fun crossAxisSize(placeable: Placeable): Int = placeable.width

    /**
     * verticalArrangement writes each child's offset into outPositions, indexed the same as sizes.
     */
    override fun arrangeMainAxis(
        totalSize: Int,
        scope: MeasureScope,
        sizes: IntArray,
        outPositions: IntArray,
    ) {
                verticalArrangement.arrange(totalSize, scope, sizes, outPositions)
            }

    /**
     * Builds packed child constraints. When not bounded, minSize and maxSize pass through
     * unchanged after 0 and minBound. Otherwise the minimum and any finite maximum are capped at
     * 262142, and minBound is limited by maxAllowedFor.
     */
    override fun createConstraints(
        minSize: Int,
        maxSize: Int,
        minBound: Int,
        isBounded: Boolean,
    ): Long {
                if (!isBounded) {
                    return ConstraintsPacking.pack(0, minBound, minSize, maxSize)
                }

                var clampedMinSize = minSize
                if (clampedMinSize > 262142) {
                    clampedMinSize = 262142
                }

                var clampedMaxSize = maxSize
                // Int.MAX_VALUE is kept as the unbounded marker, so only a finite maximum is
                // capped. Example: 300000 becomes 262142, while Int.MAX_VALUE stays.
                if (maxSize != Int.MAX_VALUE) {
                    var maxBounded = maxSize
                    if (maxSize > 262142) {
                        maxBounded = 262142
                    }
                    clampedMaxSize = maxBounded
                }

                // With an unbounded maximum, the capped minimum decides the allowance from
                // maxAllowedFor.
                val boundedSize = if (clampedMaxSize != Int.MAX_VALUE) clampedMaxSize else clampedMinSize
                val fMax = ConstraintsPacking.maxAllowedFor(boundedSize)

                // A minBound of Int.MAX_VALUE stays unbounded; otherwise the smaller of fMax and
                // minBound is used.
                val maxConstraint = if (minBound != Int.MAX_VALUE) {
                    if (fMax <= minBound) fMax else minBound
                } else {
                    Int.MAX_VALUE
                }

                // The first value is min(fMax, 0): 0 for any positive allowance and fMax
                // otherwise.
                return ConstraintsPacking.pack(
                    if (fMax <= 0) fMax else 0,
                    maxConstraint,
                    clampedMinSize,
                    clampedMaxSize,
                )
            }

    override fun equals(other: Any?): Boolean = this === other || (other is ColumnMeasurePolicy && verticalArrangement == other.verticalArrangement && horizontalAlignment == other.horizontalAlignment)

    /**
     * Mixes the arrangement hash with the hash of the alignment's bias, using factor 31.
     */
    override fun hashCode(): Int {
                var result = verticalArrangement.hashCode()
                result = result * 31 + horizontalAlignment.bias.hashCode()
                return result
            }

    override fun toString(): String = "ColumnMeasurePolicy(verticalArrangement=$verticalArrangement, horizontalAlignment=$horizontalAlignment)"
}
