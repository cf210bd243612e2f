package unnamed

object ChangedFlags {
    @JvmStatic
    fun update(flags: Int): Int = updateChangedFlags(flags)
}
