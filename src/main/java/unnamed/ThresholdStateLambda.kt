/*
 * A suspending function object that moves a Dp `Animatable` to `threshold` when an interaction
 * changes. `param2` picks the branch and decides what `param1` must be: `PressElevationLevels` for
 * 0, `HoverDragElevationLevels` for 1, and a `MutableState` of the last interaction otherwise.
 * Every branch does nothing if the target already equals `threshold`, snaps there when disabled,
 * and otherwise calls `animateElevation` with a previous interaction plus the current one.
 * Branches 0 and 1 infer the previous interaction from the current target, while the other branch
 * reads it from the state holder. The secondary constructor fixes `param2` at 2 and passes the
 * holder as `param1`.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

/**
 * If `param1` does not match the type that `param2` expects, the cast inside `invoke` throws
 * `ClassCastException`.
 */
class ThresholdStateLambda(
    private val label: Animatable<Dp, AnimationVector1D>,
    private val threshold: Dp,
    private val enabled: Boolean,
    private val param1: Any?,
    private val interaction: Interaction?,
    private val param2: Int
) : suspend (CoroutineScope) -> Unit {

    // Variant that remembers the last interaction in a state holder
    constructor(
        label: Animatable<Dp, AnimationVector1D>,
        threshold: Dp,
        enabled: Boolean,
        interaction: Interaction?,
        lastInteraction: MutableState<Interaction?>
    ) : this(label, threshold, enabled, lastInteraction, interaction, 2)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (param2) {
            0 -> {
                val levels = param1 as PressElevationLevels
                // When the target is already at `threshold`, the animation is left untouched.
                if (label.targetValue != threshold) {
                    if (!enabled) {
                        // When disabled, it jumps straight to `threshold` without animating.
                        label.snapTo(threshold)
                    } else {
                        val currentTag = label.targetValue
                        // The arms are tried in order and the first match wins. A target equal to
                        // `pressedElevation` yields a press, and any unmatched target yields null.
                        val lastInteraction: Interaction? = when {
                            currentTag == levels.pressedElevation -> PressInteraction.Press(Offset.Zero)
                            currentTag == 1.dp -> HoverInteraction.Enter()
                            currentTag == 0.dp -> FocusInteraction.Focus()
                            else -> null
                        }
                        label.animateElevation(threshold, lastInteraction, interaction)
                    }
                }
            }

            1 -> {
                val levels = param1 as HoverDragElevationLevels
                if (label.targetValue != threshold) {
                    if (!enabled) {
                        label.snapTo(threshold)
                    } else {
                        val currentTag = label.targetValue
                        // Arms are checked in order, so a target of 0.dp yields a press before any
                        // later arm is reached.
                        val lastInteraction: Interaction? = when {
                            currentTag == 0.dp -> PressInteraction.Press(Offset.Zero)
                            currentTag == levels.hoveredElevation -> HoverInteraction.Enter()
                            currentTag == 0.dp -> FocusInteraction.Focus()
                            currentTag == levels.draggedElevation -> DragInteraction.Start()
                            else -> null
                        }
                        label.animateElevation(threshold, lastInteraction, interaction)
                    }
                }
            }

            else -> {
                // Generics are erased, so this cast checks only that the value is a
                // `MutableState`.
                val lastInteraction = param1 as MutableState<Interaction?>
                if (label.targetValue != threshold) {
                    if (!enabled) {
                        label.snapTo(threshold)
                    } else {
                        label.animateElevation(threshold, lastInteraction.value, interaction)
                    }
                    // The interaction is stored only when the target changed, and the next run
                    // uses it as the previous interaction. When the target already equals
                    // `threshold`, the stored value stays as it was.
                    lastInteraction.value = interaction
                }
            }
        }
    }
}
