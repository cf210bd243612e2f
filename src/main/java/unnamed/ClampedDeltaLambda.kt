package unnamed

import androidx.compose.animation.core.AnimationScope
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.ScrollScope

import kotlin.jvm.internal.Ref

internal class ClampedDeltaLambda(
        private val limit: Float,
        private val accumulated: Ref.FloatRef,
        private val snapper: ScrollScope
) : (AnimationScope<Float, AnimationVector1D>) -> Unit {
    override fun invoke(animation: AnimationScope<Float, AnimationVector1D>) {
        // A positive limit caps from above and a negative one from below. A zero limit always
        // yields 0.
        val clamped = if (limit > 0f) {
            (animation.valueState.value as Number).toFloat().coerceAtMost(limit)
        } else if (limit < 0f) {
            (animation.valueState.value as Number).toFloat().coerceAtLeast(limit)
        } else {
            0f
        }
        val delta = clamped - accumulated.element
        // Stop once the delta is not fully consumed or the value was clamped
        if (delta != snapper.consume(delta) || clamped != (animation.valueState.value as Number).toFloat()) {
            animation.cancelAnimation()
        }
        // Accumulated still advances by the whole delta, even after cancelling.
        accumulated.element += delta
    }
}
