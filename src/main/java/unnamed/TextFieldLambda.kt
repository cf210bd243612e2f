/*
 * Holds every argument of an OutlinedTextFields.OutlinedTextField call so that the call can be run
 * later as a (Composer, Int) lambda. invoke passes the stored arguments on together with the
 * composer it is given. The two stored changed-flag words go through updateChangedFlags, while the
 * default flags are passed exactly as stored.
 */
package unnamed

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.TextFieldColors
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.input.VisualTransformation

/**
 * None of the stored values is copied or checked; the composable lambdas and the interaction
 * source are passed on as the same instances.
 */
class TextFieldLambda(
    private val text: String,
    private val onValueChange: (String) -> Unit,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val visualTransformation: VisualTransformation,
    private val leadingIcon: (Composer, Int) -> Unit,
    private val trailingIcon: (Composer, Int) -> Unit,
    private val placeholder: (Composer, Int) -> Unit,
    private val supportingText: (Composer, Int) -> Unit,
    private val suffix: (Composer, Int) -> Unit,
    private val singleLine: Boolean,
    private val interactionSource: MutableInteractionSource,
    private val shape: Shape,
    private val colors: TextFieldColors,
    private val isError: Boolean,
    private val minLines: Int,
    private val maxLines: Int,
    private val keyboardOptions: KeyboardOptions,
    private val keyboardActions: KeyboardActions,
    private val changedFlags1: Int,
    private val changedFlags2: Int,
    private val defaultFlags: Int
) : (Composer, Int) -> Unit {
    /**
     * The changed argument is ignored: only the flag words captured at construction reach the
     * call, so every invocation passes the same flags.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Only the first flag word gets its low bit forced on; the second is updated as it is.
        // Forwards every captured argument in declared order, with the supplied composer placed
        // before the flag words.
        OutlinedTextFields.OutlinedTextField(text, onValueChange, modifier, enabled, readOnly, visualTransformation, leadingIcon, trailingIcon, placeholder, supportingText, suffix, singleLine, interactionSource, shape, colors, isError, minLines, maxLines, keyboardOptions, keyboardActions, composer, updateChangedFlags(changedFlags1 or 1), updateChangedFlags(changedFlags2), defaultFlags)
    }
}
