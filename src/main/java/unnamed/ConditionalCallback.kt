/*
 * Wraps a deferred action as a no-argument function: kind 0 always passes the flag to a
 * ToggleController, while other kinds run a lambda (kind 1) or request focus only when the flag is
 * true.
 */
package unnamed

import androidx.compose.ui.focus.FocusRequester

class ConditionalCallback private constructor(
    private val kind: Int,
    private val flag: Boolean,
    private val target: Any
) : () -> Unit {

    constructor(controller: ToggleController, flag: Boolean) : this(0, flag, controller)

    constructor(flag: Boolean, target: Any, kind: Int) : this(kind, flag, target)

    override fun invoke() {
        when (kind) {
            0 -> (target as ToggleController).setEnabled(flag)
            1 -> if (flag) (target as () -> Unit).invoke()
            else -> if (flag) (target as FocusRequester).requestFocus()
        }
    }
}
