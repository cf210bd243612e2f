// Stands in for internals of SDKs that are not served (Play services base API client, Cast session
// transfer, Volley response delivery, protobuf-lite schema factories, an ads SDK's request logging,
// handle factory and network monitor), as MultiHandler's roles call them. Only the called members.
package unnamed

import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.tasks.Task
import java.nio.charset.Charset
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

// Play services base: a client made of several API clients.

class ConnectResult(@JvmField val result: ConnectionResult) {
    companion object {
        @JvmField val SUCCESS = ConnectResult(ConnectionResult(ConnectionResult.SUCCESS))
    }
}

interface ClientConnectionCallbacks {
    fun onConnected(bundle: Bundle?)
    fun onClientFailed(result: ConnectResult)
    fun onSuspended(cause: Int, bl: Boolean)
}

interface ConnectionFailedListener {
    fun onConnectionFailed(result: ConnectResult)
}

/** The owner's connection callbacks. */
interface ApiClientCallbacks {
    fun onConnected(bundle: Bundle?)
    fun onConnectionSuspended(cause: Int)
    fun onConnectionFailed(result: ConnectResult)
}

class CompositeApiClient(@JvmField val callbacks: ApiClientCallbacks) {
    @JvmField val lock: Lock = ReentrantLock()
    @JvmField var lastResult: ConnectResult? = null
    @JvmField var suspendedOnce: Boolean = false

    companion object {
        /** Reports the recorded result to the callbacks once there is one. */
        @JvmStatic
        fun completeIfReady(client: CompositeApiClient) {
            val result = client.lastResult ?: return
            if (result.result.isSuccess) client.callbacks.onConnected(null) else client.callbacks.onConnectionFailed(result)
        }

        @JvmStatic
        fun dispatchSuspension(client: CompositeApiClient, cause: Int, bl: Boolean) = client.callbacks.onConnectionSuspended(cause)
    }
}

/** Waits under [monitor] for a blocking connect to end. */
class ConnectionWaiter {
    @JvmField val monitor = Object()
    @JvmField var client: Any? = null
    @JvmField var pendingResult: Any? = null
}

// Cast session transfer.

class CastLogger(private val tag: String) {
    fun warn(error: Throwable, message: String) {
        Log.w(tag, message, error)
    }
}

/** Stores the session state for a transfer, then finishes with a result code. */
class SessionStateStore {
    var finishedWith: Int? = null
        private set

    fun finish(code: Int) {
        finishedWith = code
    }

    companion object {
        @JvmField val LOG = CastLogger("SessionTransfer")
    }
}

class PendingStatusResult {
    var result: Status? = null
        private set

    fun setResult(status: Status) {
        result = status
    }
}

interface CompletionListener {
    fun onResult(outcome: Any?)
}

class TaskOutcome(@JvmField val task: Task<*>)

class SessionTracker {
    @JvmField var state: Int = 0
}

// Volley response delivery.

open class QueuedRequest {
    private val markers = mutableListOf<String>()
    var delivered = false
        private set

    fun markDelivered() {
        delivered = true
    }

    fun addMarker(marker: String) {
        markers += marker
    }
}

class QueuedResponse(@JvmField val result: Any?)

fun interface DeliveryAction : Runnable

/** Hands [response] over on the delivery thread, then runs [action]. */
class ResponseDeliveryTask(
    private val request: QueuedRequest,
    private val response: QueuedResponse,
    private val action: DeliveryAction?,
    tag: Int,
) : Runnable {
    override fun run() {
        action?.run()
    }
}

class HandlerPoster(owner: MultiHandler, @JvmField val handler: Handler)

// Protobuf-lite schema factories.

interface InfoFactory

class TaggedInfoFactory(@JvmField val tag: Int) : InfoFactory

class CompositeInfoFactory(@JvmField val factories: Array<InfoFactory>, tag: Int) : InfoFactory

object GeneratedInfoFactories {
    @JvmField val shared: InfoFactory = TaggedInfoFactory(0)
}

object ProtoRuntime {
    @JvmField val flags: Int = 0
}

object ProtoCharsets {
    @JvmField val utf8: Charset = Charsets.UTF_8
}

// An ads SDK's request timing, handles and network monitor.

interface TimingListener {
    fun onRequestFailed(code: Int, startMillis: Long, message: String)
    fun onRequestSucceeded(code: Int, startMillis: Long)
}

class RequestLogger(private val tag: String) {
    fun logFailure(code: Int, elapsedMillis: Long, request: Any?, response: Any?, message: String) {
        Log.w(tag, "request failed ($code) after $elapsedMillis ms: $message")
    }

    fun logSuccess(code: Int, elapsedMillis: Long) {
        Log.i(tag, "request succeeded ($code) after $elapsedMillis ms")
    }
}

open class Handle
class HandleSpec
class HandleContext
class HandleHost
class HostHandle(@JvmField val host: HandleHost) : Handle()

interface HandleFactory {
    fun createHandle(time: Long, spec: HandleSpec, context: HandleContext): Handle
}

/** Default-network callback of a connectivity monitor; [owner] is told nothing beyond registration. */
class NetworkStateCallback(private val owner: MultiHandler, tag: Int) : ConnectivityManager.NetworkCallback()
