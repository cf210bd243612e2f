/*
 * Tests ObjectArrayList's indexOf, equals and toString on a backing array that holds a stray
 * element past size, showing that each reads only the first size slots.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test

class ObjectArrayListTest {
    private class Items(vararg content: Any?) : ObjectArrayList() {
        init {
            // The extra "beyond-size" element sits at index size, so any method reading past size
            // would meet it.
            elements = arrayOf(*content, "beyond-size")
            size = content.size
        }
    }

    @Test
    fun indexOfLooksOnlyBelowSizeAndMatchesNullDirectly() {
        val list = Items("a", null, "b")
        assertEquals(1, list.indexOf(null))
        assertEquals(2, list.indexOf("b"))
        // Present in the array, but at index 3 with size 3, so it must not be found.
        assertEquals(-1, list.indexOf("beyond-size"))
    }

    @Test
    fun equalityComparesTheMeaningfulSlotsInOrder() {
        assertEquals(Items("a", "b"), Items("a", "b"))
        assertNotEquals(Items("a", "b"), Items("b", "a"))
        assertNotEquals(Items("a"), Items("a", "b"))
        assertEquals("[a, null]", Items("a", null).toString())
    }
}
