/*
 * A base for registrations that record, through chainable provides calls, which service classes
 * they supply. Building the actual instance from a ServiceContainer is left to each subclass's
 * resolve.
 */
package unnamed

import java.lang.reflect.InvocationTargetException

abstract class ServiceRegistry {
    private val serviceSet: MutableSet<Class<*>> = mutableSetOf()

    val services: Set<Class<*>>
        get() = serviceSet

    inline fun <reified TService : Any> provides(): ServiceRegistry = provides(TService::class.java)

    fun <TService : Any> provides(serviceType: Class<TService>): ServiceRegistry {
        // Adding a class that is already present leaves the set unchanged. Either way, this
        // registry is returned for chaining.
        serviceSet.add(serviceType)
        return this
    }

    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    abstract fun resolve(container: ServiceContainer): Any
}
