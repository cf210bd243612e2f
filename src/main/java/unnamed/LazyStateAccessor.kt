/*
 * Wraps an optional State as a zero-argument function whose result the tag decides: a list, a
 * boolean, a written Unit, or a wrapper around the stored value.
 */
package unnamed

import androidx.compose.runtime.State

class LazyStateAccessor(
    private val tag: Int,
    private val state: State<Any?>?,
) : () -> Any? {
    override operator fun invoke(): Any? = when (tag) {
        // Only tag 0 tolerates a null state and returns null; every other tag uses !! and throws
        // on null.
        0 -> if (state != null) state.getValue() as List<Any> else null
        1 -> state!!.getValue() as Boolean
        2 -> { state!!.setValue(kotlin.Unit); kotlin.Unit }
        3 -> CallbackHolder(state!!.getValue() as Function1<Any?, Any>)
        4 -> {

            (state!!.getValue() as Function0<Any?>).invoke() as ProvidedValue

        }
        5 -> ListScope(state!!.getValue() as Function1<Any?, kotlin.Unit>)
        else -> state!!.getValue() as Any
    }
}
