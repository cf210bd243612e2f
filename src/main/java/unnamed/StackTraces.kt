package unnamed

object StackTraces {
    /** Shared by exceptions that skip capturing their stack ([WaitTimedOutException]). */
    @JvmField
    val EMPTY_STACK_TRACE: Array<StackTraceElement> = emptyArray()
}
