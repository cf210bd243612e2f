/*
 * Drag state that passes each raw delta straight to onDelta and returns its result, and runs drag
 * blocks one at a time through dragMutex, exposing whether a block is running as snapshot state.
 */
package unnamed

import androidx.compose.foundation.gestures.ScrollScope

import kotlinx.coroutines.coroutineScope

class DraggableStateImpl(val onDelta: (Float) -> Float): DeltaState {
    val scope = DragScopeImpl(this)
    val dragMutex = MutatorMutex()
    val dragInProgressState = SnapshotStates.newState(false, StructuralPolicy.INSTANCE)
    val lastDeltaForwardState = SnapshotStates.newState(false, StructuralPolicy.INSTANCE)
    val lastDeltaBackwardState = SnapshotStates.newState(false, StructuralPolicy.INSTANCE)

    override suspend fun drag(dragPriority: MutatePriority, block: suspend ScrollScope.() -> Unit) {
        coroutineScope {
            dragMutex.mutateWith(scope, dragPriority) {
                dragInProgressState.value = true
                try {
                    block()
                } finally {
                    dragInProgressState.value = false
                }
            }
        }
    }

    override fun dispatchRawDelta(delta: Float): Float {
        return onDelta.invoke(delta)
    }

    override val isDragInProgress: Boolean
        get() = dragInProgressState.value
}
