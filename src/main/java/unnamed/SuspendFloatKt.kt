package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.MutatePriority

import kotlin.jvm.internal.Ref

/**
 * Runs a [DragBlock] for [value] inside a scroll with [MutatePriority.Default]
 * and returns the float the block accumulated.
 */
suspend fun awaitFloat(state: ScrollableState, value: Float, callback: AnimationSpec<Float>): Float {
    // The holder lets DragBlock write its result during the scroll; it is read after scroll
    // returns.
    val result = Ref.FloatRef()
    state.scroll(MutatePriority.Default, DragBlock(value, callback, result, null))
    return result.element
}
