/*
 * Value holder for an alignment, a size function and an animation spec, compared field by field,
 * with clip fixed at true.
 */
package unnamed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.ui.Alignment

class SizeChangeSpec(val alignment: Alignment, val size: Function1<*, *>, val animationSpec: FiniteAnimationSpec<*>) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is SizeChangeSpec && alignment == other.alignment && size == other.size && animationSpec == other.animationSpec
    }

    /**
     * The final true term matches the clip=true that toString prints.
     */
    override fun hashCode(): Int = ((alignment.hashCode() * 31 + size.hashCode()) * 31 + animationSpec.hashCode()) * 31 + true.hashCode()

    override fun toString(): String = "ChangeSize(alignment=${alignment}, " + "size=${size}, animationSpec=${animationSpec}, clip=true)"
}
