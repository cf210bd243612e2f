package unnamed

import androidx.compose.ui.focus.FocusState

/*
 * The small actions of ChipGroupContent and SportsComposables' match card.
 */

/** A click: runs [action]; the match card's own click (25) has none, its callback runs on focus ([FocusLambda] 18). */
class ActionLambda(private val action: (() -> Unit)?, private val kind: Int) : () -> Unit {
    constructor(kind: Int) : this(null, kind)

    override fun invoke() {
        action?.invoke()
    }
}

/**
 * A focus listener: 11–13 keep whether a row is focused in [focused]; 18 runs [onFocused] when
 * the match card gains focus.
 */
class FocusLambda private constructor(private val kind: Int, private val focused: MutableValue?, private val onFocused: (() -> Unit)?) : (Any?) -> Unit {
    constructor(kind: Int, focused: MutableValue) : this(kind, focused, null)
    constructor(onFocused: () -> Unit, kind: Int) : this(kind, null, onFocused)

    override fun invoke(state: Any?) {
        val isFocused = (state as FocusState).isFocused
        if (onFocused != null) {
            if (isFocused) onFocused.invoke()
        } else {
            focused!!.value = isFocused
        }
    }
}
