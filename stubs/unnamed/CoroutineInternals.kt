// Stands in for kotlinx.coroutines internals that ContinuationCompletionHandler extends and calls
// (JobNode, the cancellable and dispatched continuations, the reusable-claimed marker); the library
// keeps them internal.
package unnamed

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/**
 * A completion handler installed on [job]: [onCancelling] tells whether it runs on cancelling,
 * [invoke] runs it.
 */
abstract class JobNode {
    lateinit var job: Job

    open fun onCancelling(): Boolean = false

    abstract fun invoke(cause: Throwable?)
}

/**
 * A cancellable continuation over [delegate]; [isReusable] tells whether [delegate] is a reusable
 * (dispatched) continuation.
 */
class CancellableContinuationImpl(@JvmField val delegate: Continuation<Unit>) : Continuation<Unit> {
    private var cancelCause: Throwable? = null
    var parentHandle: DisposableHandle? = null

    override val context: CoroutineContext get() = delegate.context

    /** The cause to cancel with when [job] is cancelled. */
    @OptIn(InternalCoroutinesApi::class)
    fun getContinuationCancellationCause(job: Job): Throwable = job.getCancellationException()

    fun isReusable(): Boolean = delegate is DispatchedContinuation

    /** Cancels once; the delegate resumes with the cause. */
    fun cancel(cause: Throwable): Boolean {
        if (cancelCause != null) return false
        cancelCause = cause
        delegate.resumeWith(Result.failure(cause))
        return true
    }

    /** Stops listening to the parent job. */
    fun detachChild() {
        parentHandle?.dispose()
        parentHandle = null
    }

    override fun resumeWith(result: Result<Unit>) {
        if (cancelCause == null) delegate.resumeWith(result)
    }
}

/**
 * A dispatched continuation whose reusable state is claimed with [REUSABLE_CLAIMED] or holds a
 * cancel cause.
 */
class DispatchedContinuation(private val delegate: Continuation<Unit>) : Continuation<Unit> by delegate {
    @Volatile
    @JvmField
    var reusableState: Any? = null

    companion object {
        @JvmField
        val reusableStateUpdater: AtomicReferenceFieldUpdater<DispatchedContinuation, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(DispatchedContinuation::class.java, Any::class.java, "reusableState")
    }
}

/** Marks a reusable continuation as claimed. */
@JvmField
val REUSABLE_CLAIMED: Any = Any()
