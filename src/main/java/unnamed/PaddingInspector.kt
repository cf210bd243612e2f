package unnamed

class PaddingInspector(
    private val start: Float,
    private val top: Float,
    private val end: Float,
    private val bottom: Float
) : (e02) -> Unit {
    /**
     * Records the four padding values under their side names.
     */
    override fun invoke(e: e02) {
        e.a = "padding"
        e.c.a(ex0(start), "start")
        e.c.a(ex0(top), "top")
        e.c.a(ex0(this.end), "end")
        e.c.a(ex0(bottom), "bottom")
    }
}
