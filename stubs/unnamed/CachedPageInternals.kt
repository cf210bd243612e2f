// Stands in for the internals of the SDK that CachedPageLoader comes from (not identified, not served):
// its cached-result message, tracing and loader settings. Only the members CachedPageLoader calls.
package unnamed

import java.util.concurrent.Callable
import java.util.concurrent.Future

interface CallableTask : Callable<Any?>

/** A result waited for by key. */
interface PendingFuture : Future<Any?>

class ResultDetails

class CachedResult : LiteMessage() {
    private var details: ResultDetails? = null
    private var number = 0L

    fun getDetails(): ResultDetails? = details
    fun setDetails(value: ResultDetails?) { details = value }
    fun getNumber(): Long = number
    fun setNumber(value: Long) { number = value }

    override fun dynamicMethod(method: Int, message: LiteMessage?): Any? = when (method) {
        0 -> 1.toByte()
        3 -> CachedResult()
        5 -> DEFAULT
        else -> throw UnsupportedOperationException()
    }

    companion object {
        internal val DEFAULT = CachedResult()
    }
}

class ResultBuilder : MessageBuilder(CachedResult.DEFAULT)

/** Times one operation and keeps the errors it met. */
class OperationTrace(@JvmField val id: Int) {
    val errors = mutableListOf<Exception>()
    var running = false
        private set

    fun start() { running = true }
    fun recordError(error: Exception) { errors += error }
    fun finish() { running = false }
}

fun interface TraceFactory {
    fun create(id: Int): OperationTrace
}

fun interface LoaderConfig {
    fun timeoutMillis(): Long
}
