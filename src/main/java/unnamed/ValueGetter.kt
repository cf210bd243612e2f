package unnamed

import kotlin.jvm.internal.PropertyReference0Impl

class ValueGetter(
    flags: Int,
    boundReceiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    private val kind: Int
) : PropertyReference0Impl(boundReceiver, owner, name, signature, flags) {
    /**
     * Kind 3 returns the receiver's simple class name; any other kind casts the receiver to MutableState.
     */
    override fun get(): Any? = when (kind) {
        3 -> receiver.javaClass.simpleName
        else -> (receiver as MutableState).value
    }
}
