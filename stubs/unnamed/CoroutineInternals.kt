// Stands in for kotlinx.coroutines internals that o60 extends and calls (JobNode, the cancellable and
// dispatched continuations, the reusable-claimed marker); the library keeps them internal.
package unnamed

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

/** A completion handler installed on [job]: [i] tells whether it runs on cancelling, [j] runs it. */
abstract class u22 {
    lateinit var job: Job

    fun h(): Job = job

    open fun i(): Boolean = false

    abstract fun j(cause: Throwable?)
}

/** A cancellable continuation over [d]; [x] tells whether [d] is a reusable (dispatched) continuation. */
class t20(@JvmField val d: Continuation<Unit>) : Continuation<Unit> {
    private var cancelCause: Throwable? = null
    var parentHandle: DisposableHandle? = null

    override val context: CoroutineContext get() = d.context

    /** The cause to cancel with when [job] is cancelled. */
    @OptIn(InternalCoroutinesApi::class)
    fun q(job: Job): Throwable = job.getCancellationException()

    fun x(): Boolean = d is lv0

    /** Cancels once; the delegate resumes with the cause. */
    fun f(cause: Throwable): Boolean {
        if (cancelCause != null) return false
        cancelCause = cause
        d.resumeWith(Result.failure(cause))
        return true
    }

    /** Stops listening to the parent job. */
    fun o() {
        parentHandle?.dispose()
        parentHandle = null
    }

    override fun resumeWith(result: Result<Unit>) {
        if (cancelCause == null) d.resumeWith(result)
    }
}

/** A dispatched continuation whose reusable state is claimed with [bw7.H] or holds a cancel cause. */
class lv0(private val delegate: Continuation<Unit>) : Continuation<Unit> by delegate {
    @Volatile
    @JvmField
    var reusableState: Any? = null

    companion object {
        @JvmField
        val h: AtomicReferenceFieldUpdater<lv0, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(lv0::class.java, Any::class.java, "reusableState")
    }
}

object bw7 {
    /** Marks a reusable continuation as claimed. */
    @JvmField
    val H: Any = Any()
}
