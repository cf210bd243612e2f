/*
 * Pairs a token string with a delay that may be null.
 */
package unnamed

data class RywData(val rywToken: String, val rywDelay: Long?)
