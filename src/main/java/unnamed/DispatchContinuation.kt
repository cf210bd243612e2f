/*
 * Acts as a continuation frame. When resumed, it stores the result, sets the sign bit of `label`,
 * and calls `Dispatcher.dispatch` again with itself, so that call can pick up from its saved
 * state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl

class DispatchContinuation(
    private val parent: Dispatcher,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {

    var label: Int = 0
    var result: Any? = null
    var param1: CachedState? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Integer.MIN_VALUE
        return parent.dispatch(null, this)
    }
}
