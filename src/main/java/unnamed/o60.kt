package unnamed

/**
 * Completion handler for [continuation]. In mode 0 it cancels the continuation with the
 * cause taken from [h]; in any other mode it resumes the continuation with [Unit].
 */
internal class o60(
        val continuation: t20,
        val mode: Int,
) : u22() {

    /**
     * True only for mode 0.
     */
    override fun i(): Boolean = when (mode) {
        0 -> true
        else -> false
    }

    /**
     * Mode 0 cancels with the token built from h(); every other mode resumes with Unit.
     */
    override fun j(cause: Throwable?) {
        when (mode) {
            0 -> {
                val token = continuation.q(h())
                if (continuation.x()) {
                    // Hand the cause to the delegate while it holds the marker; stop if it already holds a Throwable
                    val delegate = continuation.d as lv0
                    val updater = lv0.h
                    while (true) {
                        val state = updater.get(delegate)
                        val marker = bw7.H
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
                continuation.f(token)
                if (!continuation.x()) continuation.o()
            }
            else -> {
                continuation.resumeWith(Result.success(Unit))
            }
        }
    }
}
