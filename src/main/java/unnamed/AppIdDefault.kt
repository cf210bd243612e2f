/*
 * Supplies a default for an optional string setting; invoking it always yields null.
 */
package unnamed

object AppIdDefault : kotlin.jvm.functions.Function0<String?> {
    override operator fun invoke(): String? = null
}
