@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS")

package unnamed

import kotlin.Result
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendCallContinuation(
    private val owner: DemoServerRepository,
    continuation: ContinuationImpl
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // Suspended or done, fetch's answer (COROUTINE_SUSPENDED or its Result) is this step's own.
        return owner.fetch(0, this)
    }
}
