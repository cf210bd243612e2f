package unnamed

class TextFieldLambda(
    private val text: String,
    private val onValueChange: (String) -> Unit,
    private val style: js2,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val visualTransformation: uv4,
    private val leadingIcon: (Composer, Int) -> Unit,
    private val trailingIcon: (Composer, Int) -> Unit,
    private val placeholder: (Composer, Int) -> Unit,
    private val supportingText: (Composer, Int) -> Unit,
    private val suffix: (Composer, Int) -> Unit,
    private val singleLine: Boolean,
    private val interactionSource: eg5,
    private val shape: u42,
    private val border: t42,
    private val isError: Boolean,
    private val minLines: Int,
    private val maxLines: Int,
    private val keyboardOptions: qb4,
    private val keyboardActions: dt4,
    private val changedFlags1: Int,
    private val changedFlags2: Int,
    private val defaultFlags: Int
) : (Composer, Int) -> Unit {
    /**
     * The changed argument is ignored; the flag words captured at construction are used instead.
     */
    override fun invoke(zd: Composer, changed: Int) {
        // Only the first flag word gets its low bit forced on; the second passes through RecomposeScopeFlags.update
        // unchanged.
        val r = RecomposeScopeFlags.update(changedFlags1 or 1)
        val r2 = RecomposeScopeFlags.update(changedFlags2)
        val registerRead = defaultFlags
        // Forwards every captured argument in declared order, with the supplied zd placed before
        // the flag words.
        aa3.a(text, onValueChange, style, enabled, readOnly, visualTransformation, leadingIcon, trailingIcon, placeholder, supportingText, suffix, singleLine, interactionSource, shape, border, isError, minLines, maxLines, keyboardOptions, keyboardActions, zd, r, r2, registerRead)
    }
}
