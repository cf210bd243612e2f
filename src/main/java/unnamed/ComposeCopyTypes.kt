package unnamed

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.AnimationVector
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.TwoWayConverter
import androidx.compose.animation.core.VectorizedDurationBasedAnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.ScrollScope
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref

// R8 names in the copies of Compose classes (x75, TypefaceRequest, BorderCache, PaddingInspector,
// TransformedText, FontWeight, SuspendFloatKt), joined to the real types.

typealias h01 = Easing
typealias a85 = TwoWayConverter<Any?, AnimationVector>
typealias xb5 = VectorizedDurationBasedAnimationSpec<AnimationVector>
typealias xv5 = androidx.compose.animation.core.VectorizedTweenSpec<AnimationVector>

object k01 {
    @JvmField
    val a: Easing = FastOutSlowInEasing
}

/** A duration-based spec whose vectorizing is written as [a] ([x75]). */
interface vz0 : DurationBasedAnimationSpec<Any?> {
    fun a(converter: a85): xb5

    @Suppress("UNCHECKED_CAST")
    override fun <V : AnimationVector> vectorize(converter: TwoWayConverter<Any?, V>): VectorizedDurationBasedAnimationSpec<V> =
        a(converter as a85) as VectorizedDurationBasedAnimationSpec<V>
}

typealias pp4 = androidx.compose.ui.text.font.FontFamily
typealias xb1 = androidx.compose.ui.text.font.FontWeight

typealias re = androidx.compose.ui.graphics.ImageBitmap
typealias sb = androidx.compose.ui.graphics.Canvas
typealias h30 = androidx.compose.ui.graphics.drawscope.CanvasDrawScope
typealias of = androidx.compose.ui.graphics.Path

typealias e02 = InspectorInfo
typealias ex0 = androidx.compose.ui.unit.Dp

/** The inspected element's name. */
var InspectorInfo.a: String?
    get() = name
    set(value) {
        name = value
    }

val InspectorInfo.c: ValueElementSequence get() = properties

fun ValueElementSequence.a(value: Any?, name: String) = set(name, value)

typealias OffsetMap = androidx.compose.ui.text.input.OffsetMapping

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
