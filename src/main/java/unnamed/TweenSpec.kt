/*
 * Defines a tween animation for any value type from three values: a duration in milliseconds, a
 * start delay and an easing curve. The defaults are 300 ms, no delay and fast-out-slow-in easing.
 * Two specs with the same three values are equal, and vectorize passes the same three values to
 * Compose's tween.
 */
package unnamed

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec
import androidx.compose.animation.core.VectorizedTweenSpec

class TweenSpec(
    val durationMillis: Int = 300,
    val delay: Int = 0,
    val easing: Easing = FastOutSlowInEasing
) : DurationBasedAnimationSpec<Any?> {
    /**
     * A spec of any other class is never equal, even when its timing matches.
     */
    override fun equals(other: Any?): Boolean {
        if (other is TweenSpec) {
            return other.durationMillis == this.durationMillis &&
                other.delay == this.delay &&
                other.easing == this.easing
        }
        return false
    }

    /**
     * Matches equals on durationMillis, delay and easing; with the defaults durationMillis=300 and
     * delay=0 this gives (easing.hashCode() + 9300) * 31.
     */
    override fun hashCode(): Int = (easing.hashCode() + (durationMillis * 31)) * 31 + delay

    /**
     * The converter is not read, so timing is the same for every value type.
     */
    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<Any?, V>): VectorizedDurationBasedAnimationSpec<V> =
        VectorizedTweenSpec(this.durationMillis, delay, easing)
}
