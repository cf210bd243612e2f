/*
 * Holds a list as a backing array plus a count of used slots, and bases lookup, equality, hashing
 * and text on the first size slots only. Subclasses must assign elements before any of these run,
 * and size must not exceed the array length.
 */
package unnamed

abstract class ObjectArrayList {
    lateinit var elements: Array<Any?>

    var size: Int = 0

    /**
     * Returns the first matching index below size, or -1. A null argument matches null slots; any
     * other argument's own equals decides.
     */
    fun indexOf(element: Any?): Int {
        val content = elements
        if (element == null) {
            for (index in 0 until size) if (content[index] == null) return index
        } else {
            for (index in 0 until size) if (element == content[index]) return index
        }
        return -1
    }

    override operator fun equals(other: Any?): Boolean {
        if (other is ObjectArrayList) {
            if (other.size != size) return false
            val content = elements
            val otherContent = other.elements
            for (index in 0 until size) {
                if (content[index] != otherContent[index]) return false
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        val content = elements
        var hash = 0
        for (index in 0 until size) {
            // Each element hash is multiplied by 31 and summed, with null adding zero. For
            // example, hashes 2 and 5 give 62 + 155 = 217 in either order.
            hash += (content[index]?.hashCode() ?: 0) * 31
        }
        return hash
    }

    override fun toString(): String {
        return (0 until size).joinToString(", ", "[", "]") { this@ObjectArrayList.elements[it].toString() }
    }
}
