// Stands in for OneSignal SDK internals that FirebaseConfig, QueueDefaults and ServiceRegistry build
// on (the property-backed Model, the operation repository and its operations, the service provider);
// the SDK is not in the build. Only the members those files call.
package unnamed

/**
 * A model whose properties live in a map. A nested model ([parent], [key]) is stored in its parent
 * under [key] once it has a property set.
 */
open class PropertyStore(private val parent: PropertyStore? = null, private val key: String? = null) {
    private val data = mutableMapOf<String, Any?>()

    fun getOptStringProperty(name: String, default: kotlin.jvm.functions.Function0<String?>? = null): String? =
        if (data.containsKey(name)) data[name] as String? else default?.invoke()

    fun setOptStringProperty(name: String, value: String?) {
        data[name] = value
        if (parent != null && key != null) parent.data[key] = this
    }
}

/** An operation to run through a [CommandQueue]. */
abstract class QueueCommand

/** Runs queued operations; [flush] asks for the queue to be run at once. */
interface CommandQueue {
    fun enqueue(command: QueueCommand, flush: Boolean)

    suspend fun enqueueAndWait(command: QueueCommand, flush: Boolean): Any?
}

/** Resolves registered services for [ServiceRegistry]. */
interface ServiceContainer
