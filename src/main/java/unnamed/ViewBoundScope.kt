/*
 * Runs one input session at a time for a view, sharing the coroutine context of the wrapped scope.
 * startSession launches request.start(view) in a child scope and records that job in
 * pendingRequest. Any job already there is cancelled, so a newer call ends the older session.
 */
package unnamed

import android.view.View
import androidx.compose.ui.text.input.TextInputService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext

class ViewBoundScope(
    private val view: View,
    private val inputService: TextInputService,
    private val scope: CoroutineScope
): CoroutineScope{
    override val coroutineContext : CoroutineContext get() = scope.coroutineContext
    private val pendingRequest = AtomicReference<Job?>(null)

    // Replaces any running session with one for the request and suspends until cancelled.
    suspend fun startSession(request: SessionRequest): Nothing {
        val createSession: (CoroutineScope) -> Job = { sessionScope ->
            sessionScope.launch { request.start(view) }
        }
        // Even after the session job finishes, the caller stays suspended until cancelled, so
        // startSession never returns normally.
        val awaitSession: suspend (Job) -> Nothing = { session ->
            session.join()
            awaitCancellation()
        }

        coroutineScope {
            val session = createSession(this)
            pendingRequest.getAndSet(session)?.cancel()
            try {
                awaitSession(session)
            } finally {
                // compareAndSet clears the slot only if no newer session has replaced this one in
                // the meantime.
                pendingRequest.compareAndSet(session, null)
            }
        }
    }
}
