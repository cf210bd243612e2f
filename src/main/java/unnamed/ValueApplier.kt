package unnamed

class ValueApplier(
    private val state: jk4,
    private val tag: Int,
) : Function1<Any?, Any> {

    /**
     * Tag 0 and any other tag behave the same; only tag 1 returns a value other than Unit.
     */
    override operator fun invoke(target: Any?): Any = when (tag) {
        0 -> {
            (target as d04).b((state.value as Number).toFloat())
            kotlin.Unit
        }
        1 -> {
            val packed = tr6.b((target as ft0).F((state.value as ex0).a), 0)
            q02(packed)
        }
        else -> {
            (target as d04).b((state.value as Number).toFloat())
            kotlin.Unit
        }
    }
}
