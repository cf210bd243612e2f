/*
 * Stores the arguments of one checkbox, outlined-field container or radio-button call and replays
 * that call each time it is invoked with a composer and changed flags, so the call can be
 * restarted later. The five-argument constructor always sets variant 1 and leaves changedFlags at
 * 0; the seven-argument one takes variant from the caller. Each field is read back only in invoke,
 * cast to the type that the branch chosen by variant needs.
 */
package unnamed

import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.material3.CheckboxColors
import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import kotlin.jvm.internal.Lambda

/** Restart lambda shared by the checkbox, outlined field container and radio button. */
class RecomposeLambda : Lambda<Unit>, Function2<Composer, Int, Unit> {
    /**
     * Branch selector for invoke: 0 is the checkbox, 1 the container, and any other value falls to
     * the radio button, e.g. 2 or -1.
     */
    val variant: Int
    val state: Boolean
    val callback: Any?
    val target: Any?
    val enabled: Boolean
    /**
     * A TextFieldColors shape for variant 1, a CheckboxColors for 0, and a RadioButtonColors
     * otherwise; a mismatch fails the cast in invoke.
     */
    val styling: Any?
    /** The caller's changed flags, handed on (with the force bit) when the checkbox or radio button restarts. */
    var changedFlags = 0

    constructor(
            state: Boolean,
            enabled: Boolean,
            interactionSource: InteractionSource,
            colors: TextFieldColors,
            shape: Shape
    ) : super(2) {
        variant = 1
        this.state = state
        this.enabled = enabled
        // In this variant callback holds the interaction source and target holds the colors, not a
        // lambda and a modifier.
        callback = interactionSource
        target = colors
        styling = shape
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                @Suppress("UNCHECKED_CAST") val onChange = callback as (Boolean) -> Unit
                val modifier = target as Modifier
                val colors = styling as CheckboxColors
                val flags = updateChangedFlags(changedFlags or 1)
                CheckboxControl(state, onChange, modifier, enabled, colors, composer, flags)
            }
            1 -> {
                // Low two bits equal to 2 with a skipping composer mean the container can be
                // skipped, so its group is jumped over; the other two branches always call
                // through.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val interactionSource = callback as InteractionSource
                    val colors = target as TextFieldColors
                    val shape = styling as Shape
                    // The label slot gets null and both float parameters get 0; the last two
                    // integers are fixed flag values.
                    OutlinedFieldDefaults.ContainerBox(
                            state,
                            enabled,
                            interactionSource,
                            null,
                            colors,
                            shape,
                            0.0f,
                            0.0f,
                            composer,
                            100663296,
                            200
                    )
                }
            }
            else -> {
                @Suppress("UNCHECKED_CAST") val onClick = callback as () -> Unit
                val modifier = target as Modifier
                val colors = styling as RadioButtonColors
                val flags = updateChangedFlags(changedFlags or 1)
                RadioButtonControl(state, onClick, modifier, enabled, colors, composer, flags)
            }
        }
    }

    constructor(
            state: Boolean,
            callback: Function<*>,
            modifier: Modifier,
            enabled: Boolean,
            styling: Any?,
            changedFlags: Int,
            variant: Int
    ) : super(2) {
        this.variant = variant
        this.state = state
        this.callback = callback
        target = modifier
        this.enabled = enabled
        this.styling = styling
        this.changedFlags = changedFlags
    }
}
