package unnamed

/** StringBuilder size hint used by [ByteString]'s messages: [base] plus the digits of [value]. */
object BuilderCapacity {
    @JvmStatic
    fun compute(value: Int, base: Int): Int = base + value.toString().length
}
