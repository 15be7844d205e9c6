/*
 * Tests runtime helpers: list factories, an array-backed list view, collectionToArray, and how a
 * lambda is rendered. Misreported claims one size but iterates a different number of elements,
 * which shows that the arrays are sized by what iteration yields, not by size. The two-argument
 * collectionToArray fills the given array when the elements fit, setting the slot after the last
 * element to null. Otherwise it makes a new array with the same component type.
 */
package runtime

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import runtime.collections.ArraysJvm
import runtime.collections.Lists
import runtime.jvm.support.CollectionArrays
import runtime.jvm.support.ReflectionHolder

class RuntimeTest {

    /** Says it holds [size] elements but iterates over [elements]. */
    private class Misreported(override val size: Int, val elements: List<Any?>) : AbstractCollection<Any?>() {
        override fun iterator() = elements.iterator()
    }

    @Test
    fun listsAndArrayViews() {
        assertEquals(listOf("a", "b"), Lists.listOf("a", "b"))
        assertTrue(Lists.listOf<String>().isEmpty())
        assertTrue(Lists.emptyList<String>().isEmpty())
        val array = arrayOf("x", "y")
        val view = ArraysJvm.asList(array)
        array[0] = "z"
        // The view reads through to the array, so the write made after it was created shows up.
        assertEquals(listOf("z", "y"), view)
    }

    @Test
    fun collectionsBecomeArrays() {
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), CollectionArrays.collectionToArray(listOf(1, 2, 3)))
        // The result length follows iteration. A reported size of 3 with one element gives [1],
        // and a reported size of 1 with three elements gives all three.
        assertArrayEquals(arrayOf<Any?>(1), CollectionArrays.collectionToArray(Misreported(3, listOf(1))))
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), CollectionArrays.collectionToArray(Misreported(1, listOf(1, 2, 3))))
        // Every empty collection yields the same shared EMPTY array.
        assertSame(CollectionArrays.EMPTY, CollectionArrays.collectionToArray(emptyList<Any>()))

        val large = arrayOf<Any?>("p", "q", "r", "s")
        assertSame(large, CollectionArrays.collectionToArray(listOf(1, 2), large))
        // The array is reused: 1 and 2 are written, the next slot becomes null, and "s" past it is
        // left alone.
        assertArrayEquals(arrayOf<Any?>(1, 2, null, "s"), large)
        val small = arrayOfNulls<String>(1)
        @Suppress("UNCHECKED_CAST")
        val grown = CollectionArrays.collectionToArray(listOf("a", "b"), small as Array<Any?>)
        // The new array keeps String as its component type, not Object.
        assertEquals(String::class.java, grown.javaClass.componentType)
        assertArrayEquals(arrayOf<Any?>("a", "b"), grown)
        // The one-slot array is outgrown for two iterated elements, even though the collection
        // claims 5.
        assertArrayEquals(arrayOf<Any?>(1, 2), CollectionArrays.collectionToArray(Misreported(5, listOf(1, 2)), arrayOfNulls(1)))
        // A null target array throws NullPointerException.
        assertThrows(NullPointerException::class.java) { CollectionArrays.collectionToArray(listOf(1), null) }
    }

    @Test
    fun lambdasRenderAsTheirFunctionType() {
        val length: (String) -> Int = { it.length }
        // The lambda renders as its function type, with boxed Java types for its parameter and
        // result.
        assertEquals("Function1<java.lang.String, java.lang.Integer>", ReflectionHolder.renderLambda(length as kotlin.jvm.internal.Lambda<*>))
    }
}
