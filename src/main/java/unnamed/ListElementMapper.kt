/*
 * Reads the argument as a numeric index into items and returns transform applied to that element.
 */
package unnamed

class ListElementMapper(
    val items: List<*>,
    val variant: Int,
    val transform: Function1<Any?, Any?>,
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        val index = (obj as Number).toInt()
        return transform.invoke(items[index])
    }
}
