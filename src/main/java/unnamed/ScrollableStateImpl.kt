/*
 * Tracks an integer scroll position between zero and a maximum and exposes it as a DraggableState.
 * Drags and raw deltas all go through draggableState, whose callback clamps the target, moves
 * positionState by the rounded change and adds the same amount to accumulatedDelta. The two
 * derived states compare positionState with maxPositionState.
 */
package unnamed

import androidx.compose.runtime.derivedStateOf

class ScrollableStateImpl(initial: Int) : DraggableState {
    val positionState = StateFactory.intStateOf(initial)
    val accumulatedDelta = StateFactory.intStateOf(0)
    val mutatorMutex = MutatorMutex()
    /**
     * Starts at Int.MAX_VALUE, so forward scrolling is effectively unbounded until a real maximum
     * is set.
     */
    val maxPositionState = StateFactory.intStateOf(Int.MAX_VALUE)
    val draggableState = DeltaDraggableState { inOffset: Float ->
        val absolute = positionState.getIntValue() + inOffset
        // Take position 10 with maximum 12: an offset of 2.6 gives 12.6, clamped to 12, so the
        // delta is 2. An offset of 2.4 rounds to a move of 2 but returns 2.4, so the fraction is
        // reported but not kept in position.
        val newValue = (absolute.coerceAtMost(maxPositionState.getIntValue().toFloat())).coerceAtLeast(0f)
        val delta = newValue - positionState.getIntValue()
        val consumed = Math.round(delta)
        positionState.setIntValue(positionState.getIntValue() + consumed)
        accumulatedDelta.setIntValue(accumulatedDelta.getIntValue() + consumed)
        lastDelta = delta
        delta
    }
    var lastDelta: Float = 0f

    val canScrollForwardState = derivedStateOf {
        positionState.getIntValue() < maxPositionState.getIntValue()
    }

    val canScrollBackwardState = derivedStateOf {
        positionState.getIntValue() > 0
    }

    override val isDragInProgress: Boolean
        get() = draggableState.isDragInProgress

    override val canScrollBackward: Boolean
        get() = canScrollBackwardState.value as Boolean

    override val canScrollForward: Boolean
        get() = canScrollForwardState.value as Boolean

    override fun dispatchRawDelta(delta: Float): Float = draggableState.dispatchRawDelta(delta)

    override suspend fun drag(
        mutatePriority: MutatePriority,
        block: Function2<*, *, *>,
    ) {
        draggableState.drag(mutatePriority, block)
    }

    companion object {
        @JvmField
        val saver: StateSaver =
            StateSaver(SaveStateLambdas.saveValue, false, RestoreStateLambdas.restoreValue, 3)
    }
}
