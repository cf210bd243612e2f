package unnamed

/** A missing view-model store owner or an unattached navigator: the caller cannot go on. */
object ErrorLogger {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
