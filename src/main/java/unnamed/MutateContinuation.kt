/*
 * Keeps the state of a suspending call on PlaybackCoordinator: the fields hold values to restore
 * between steps. Each resumption stores the result, marks label, and re-enters receiver.resume
 * with this same continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_SUPER_CLASS", "EXPOSED_PROPERTY_TYPE")

package unnamed

import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.SuspendLambda

class MutateContinuation
(
    val receiver: PlaybackCoordinator, completion:
    ContinuationImpl?
) : ContinuationImpl(completion) {
    var caller: PlaybackCoordinator? = null
    var invoker: MutatePriority? = null
    var suspendLambda: SuspendLambda? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing in Int.MIN_VALUE sets only the sign bit of label and keeps its other bits, before
        // control returns to receiver.resume.
        label = label or Int.MIN_VALUE
        return receiver.resume(null, null, this)
    }

}
