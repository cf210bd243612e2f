/*
 * Wraps a ProgressTracker in a no-argument Boolean check whose test is chosen by comparisonMode.
 */
package unnamed

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ProgressComparison : Lambda<Boolean>, Function0<Boolean> {
    /**
     * 0 tests whether position is above zero. Any other value tests whether position is below
     * duration; for example, position 5000 with duration 5000 gives false.
     */
    @JvmField val comparisonMode: Int
    @JvmField val progressState: ProgressTracker

    constructor(progressState: ProgressTracker, comparisonMode: Int) : super(0) {
        this.comparisonMode = comparisonMode
        this.progressState = progressState
    }

    /**
     * Reads both float values at call time, so the result follows later changes to the tracker. A
     * NaN position makes either test false.
     */
    override fun invoke(): Boolean {
        return when (comparisonMode) {
            0 -> {
                // Check if current position > 0
                progressState.positionMs.floatValue > 0.0f
            }
            else -> {
                // Check if position < duration
                progressState.positionMs.floatValue < progressState.durationMs.floatValue
            }
        }
    }
}
