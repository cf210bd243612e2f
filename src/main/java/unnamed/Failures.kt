package unnamed

/** A missing view-model store owner: the lookup cannot go on. */
object Failures {
    @JvmStatic
    fun fail(message: String): Nothing = throw IllegalStateException(message)
}
