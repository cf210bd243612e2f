package unnamed

import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec
import androidx.compose.animation.core.VectorizedTweenSpec
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/*
 * R8-shrunk Compose types and members that the copied library pieces (layer and offset lambdas,
 * tween spec) name (gaps/compose-map.md §10).
 */

typealias ex0 = Dp
typealias d04 = GraphicsLayerScope
typealias ft0 = Density
typealias h01 = Easing
typealias a85 = TwoWayConverter<*, *>
typealias xb5 = VectorizedDurationBasedAnimationSpec<*>

val Dp.a: Float get() = value

fun GraphicsLayerScope.b(alpha: Float) {
    this.alpha = alpha
}

fun Density.F(dp: Float): Int = dp.dp.roundToPx()

/** Packs an integer offset as `IntOffset` stores it: x in the high word, y in the low word. */
object tr6 {
    @JvmStatic
    fun b(x: Int, y: Int): Long = (x.toLong() shl 32) or (y.toLong() and 0xFFFF_FFFFL)
}

/** The `IntOffset` of a packed offset. */
fun q02(packed: Long): IntOffset = IntOffset((packed shr 32).toInt(), packed.toInt())

object k01 {
    @JvmField
    val a: Easing = FastOutSlowInEasing
}

/** A duration-based spec vectorized through its R8-named `a(converter)`. */
interface vz0 : DurationBasedAnimationSpec<Any?> {
    fun a(converter: a85): xb5

    @Suppress("UNCHECKED_CAST")
    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<Any?, V>): VectorizedDurationBasedAnimationSpec<V> =
        a(converter) as VectorizedDurationBasedAnimationSpec<V>
}

fun xv5(durationMillis: Int, delayMillis: Int, easing: Easing): xb5 =
    VectorizedTweenSpec<AnimationVector>(durationMillis, delayMillis, easing)
