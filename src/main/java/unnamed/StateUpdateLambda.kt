package unnamed

class StateUpdateLambda(
    val variant: Int,
    val state: BooleanStateFlow,
    val callback: Function1<Any?, Any?>,
) : Function1<Any?, Unit> {
    override fun invoke(obj: Any?) {
        // Variant 0 stores the snapshot and forwards it. Any other variant maps a Speed to an
        // offset from the stored snapshot. Nothing is called when no snapshot is stored.
        when (variant) {
            0 -> {
                val snapshot = obj as PlayerSnapshot
                state.value = snapshot
                callback(snapshot)
            }
            else -> {
                val speed = (obj as Speed).value
                val url = state.value as PlayerSnapshot?
                if (url != null) {
                    callback(url.source.offsetFor(speed))
                }
            }
        }
    }
}
