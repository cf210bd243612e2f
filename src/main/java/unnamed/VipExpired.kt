/*
 * VipState variant that carries the expiry message as its data.
 */
package unnamed

data class VipExpired(val message: String) : VipState()
