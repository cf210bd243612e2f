@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class FailureContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var failure: Throwable? = null
    var result: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this call as a resumption for FailureCall.resume, with result
        // holding the resumed value.
        this.flags = this.flags or Int.MIN_VALUE
        return FailureCall.resume(null, null, null, this)
    }
}
