package unnamed

class x75(
    val a: Int = 300,
    val b: Int = 0,
    val c: h01 = k01.a
) : vz0 {
    override fun equals(other: Any?): Boolean {
        if (other is x75) {
            return other.a == this.a &&
                other.b == this.b &&
                other.c == this.c
        }
        return false
    }

    /**
     * Matches equals on a, b and c; with the defaults a=300 and b=0 this gives (c.hashCode() +
     * 9300) * 31.
     */
    override fun hashCode(): Int = (c.hashCode() + (a * 31)) * 31 + b

    override fun a(converter: a85): xb5 = xv5(this.a, b, c)
}
