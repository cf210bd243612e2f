/*
 * Waits up to timeoutMs on a pending result kept in the shared map under a fixed key, then copies
 * that result's details and number onto the target builder's message. It holds the builder's
 * monitor during the copy, so both writes land together for any code that locks the same builder.
 * The trace is started first, records cast, interrupt, execution and timeout failures, and is
 * finished on every path.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class CachedPageLoader implements CallableTask {
    public final Map futureMap;
    public final ResultBuilder target;
    public final OperationTrace trace;
    public final long timeoutMs;

    public CachedPageLoader(ResultBuilder resultBuilder, Map map, LoaderConfig loaderConfig, TraceFactory traceFactory) {
        this.futureMap = map;
        this.target = resultBuilder;
        this.trace = traceFactory.create(112);
        this.timeoutMs = loaderConfig.timeoutMillis();
    }

    @Override
    public final Object call() {
        OperationTrace operationTrace = this.trace;
        try {
            operationTrace.start();
            PendingFuture pendingFuture = (PendingFuture) this.futureMap.get("");
            if (pendingFuture != null) {
                // Blocks for at most timeoutMs; a missing future, a null result or a timeout
                // leaves the builder unchanged, and call still returns null.
                CachedResult cachedResult = (CachedResult) pendingFuture.get(this.timeoutMs, TimeUnit.MILLISECONDS);
                if (cachedResult != null) {
                    MessageBuilder builder = this.target;
                    synchronized (builder) {
                        long number;
                        ResultDetails details = cachedResult.getDetails();
                        builder.prepareWrite();
                        ((CachedResult) builder.message).setDetails(details);
                        number = cachedResult.getNumber();
                        builder.prepareWrite();
                        ((CachedResult) builder.message).setNumber(number);
                    }
                }
            }
        } catch (ClassCastException | InterruptedException | ExecutionException | TimeoutException e) {
            operationTrace.recordError(e);
        } finally {
            operationTrace.finish();
        }
        return null;
    }
}
