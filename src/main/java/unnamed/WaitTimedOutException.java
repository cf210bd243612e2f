package unnamed;

import java.util.concurrent.CancellationException;

/**
 * A cancellation thrown when a wait runs past the given number of milliseconds; the millisecond
 * count appears in the message.
 */
public final class WaitTimedOutException extends CancellationException {
    public WaitTimedOutException(long j) {
        super("Timed out waiting for " + j + " ms");
    }

    @Override
    public final Throwable fillInStackTrace() {
        // Reuses a shared stack trace instead of capturing the current one.
        setStackTrace(StackTraces.EMPTY_STACK_TRACE);
        return this;
    }
}
