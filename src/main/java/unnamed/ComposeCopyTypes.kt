package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.ScrollScope
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

// R8 names in the copies of Compose classes FontWeight and SuspendFloatKt, joined to the real types
// (the other copies' names are in R8Types.kt).

object w34 {
    /** [message] followed by [value]. */
    @JvmStatic
    fun q(value: Int, message: String): String = message + value
}

object f {
    @JvmStatic
    fun p(message: String): Nothing = throw IllegalArgumentException(message)
}

typealias ScrollingState = androidx.compose.foundation.gestures.ScrollableState
typealias DragCallback = AnimationSpec<Float>

/**
 * Scrolls by [value] along [spec], frame by frame; [result] holds what the scroll consumed so far.
 */
class DragBlock(
    private val value: Float,
    private val spec: DragCallback,
    private val result: Ref.FloatRef,
    completion: Continuation<*>?,
) : suspend (ScrollScope) -> Unit {
    override suspend fun invoke(scope: ScrollScope) {
        animate(0f, value, animationSpec = spec) { current, _ ->
            result.element += scope.scrollBy(current - result.element)
        }
    }
}
