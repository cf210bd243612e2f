package unnamed

object WindowInsetsHelper {
    @JvmStatic
    fun update(composer: Composer, value: Any?, setter: Function2<*, *, *>) = NodeUpdater.set(composer, value, setter)
}
