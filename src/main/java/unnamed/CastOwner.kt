package unnamed

/** Told by [CastVolumeListener] when the Cast device's volume changes. */
fun interface CastOwner {
    fun notifyVolumeChanged()
}
