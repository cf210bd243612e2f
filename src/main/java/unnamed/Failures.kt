package unnamed

import android.util.Log

/** A missing view-model store owner: the lookup cannot go on. */
object Failures {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)

    /** A failure that doesn't stop the caller, logged. */
    @JvmStatic
    fun report(message: String) {
        Log.w("Failures", message)
    }
}
