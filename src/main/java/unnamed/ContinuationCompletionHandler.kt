package unnamed

/**
 * Completion handler for [continuation]. In mode 0 it cancels the continuation with the
 * cause taken from [job]; in any other mode it resumes the continuation with [Unit].
 */
internal class ContinuationCompletionHandler(
        val continuation: CancellableContinuationImpl,
        val mode: Int,
) : JobNode() {

    /**
     * True only for mode 0.
     */
    override fun onCancelling(): Boolean = when (mode) {
        0 -> true
        else -> false
    }

    /**
     * Mode 0 cancels with the token built from job; every other mode resumes with Unit.
     */
    override fun invoke(cause: Throwable?) {
        when (mode) {
            0 -> {
                val token = continuation.getContinuationCancellationCause(job)
                if (continuation.isReusable()) {
                    // Hand the cause to the delegate while it holds the marker; stop if it already holds a Throwable
                    val delegate = continuation.delegate as DispatchedContinuation
                    val updater = DispatchedContinuation.reusableStateUpdater
                    while (true) {
                        val state = updater.get(delegate)
                        val marker = REUSABLE_CLAIMED
                        if (state == marker) {
                            // If the compare-and-set loses a race, the state is read again; once
                            // the marker becomes the token, the method returns.
                            if (updater.compareAndSet(delegate, marker, token)) return
                            continue
                        }
                        // A Throwable already stored wins, so the token is dropped and nothing
                        // after the loop runs.
                        if (state is Throwable) return
                        // Any other state is cleared to null, and only then does execution
                        // continue after the loop.
                        if (updater.compareAndSet(delegate, state, null)) break
                    }
                }
                continuation.cancel(token)
                if (!continuation.isReusable()) continuation.detachChild()
            }
            else -> {
                continuation.resumeWith(Result.success(Unit))
            }
        }
    }
}
