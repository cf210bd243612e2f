@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE")

package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class RetryContinuation(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var session: EpSession? = null
    var request: HolderRequest? = null
    var result: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the sign bit marks this call as a resumption for RetryCall.resume, with result
        // holding the resumed value.
        this.flags = this.flags or Int.MIN_VALUE
        return RetryCall.resume(null, null, null, null, this)
    }
}
