/*
 * Converts a collection into an array. The array is sized from size(), but the iterator decides
 * the element count: extra elements grow the array, and a short run trims it. The second overload
 * reuses the caller's array when it is big enough and marks the end with null. Otherwise it
 * allocates an array of the same component type.
 */
package runtime.jvm.support

/**
 * Copies the elements of a collection into an array.
 */
object CollectionArrays {
    /**
     * Shared zero-length result returned for empty input instead of allocating a new array.
     */
    @JvmField
    val EMPTY: Array<Any?> = arrayOfNulls<Any>(0)

    @JvmStatic
    fun collectionToArray(collection: Collection<*>): Array<Any?> {
        val size = collection.size
        if (size == 0) {
            return EMPTY
        }
        val result = collection.iterator()
        if (!result.hasNext()) {
            return CollectionArrays.EMPTY
        }
        var resultArray: Array<Any?> = arrayOfNulls<Any>(size)
        var i = 0
        while (true) {
            resultArray[i] = result.next()
            if (++i >= resultArray.size) {
                if (!result.hasNext()) {
                    return resultArray
                }
                // more items than expected, grow the array
                var newSize = i * 3 + 1 ushr 1
                // Catches Int overflow of i*3+1; it then caps at Int.MAX_VALUE - 2, or throws if
                // the array is already at that cap.
                if (newSize <= i) {
                    if (i >= Int.MAX_VALUE - 2) {
                        throw OutOfMemoryError()
                    }
                    newSize = Int.MAX_VALUE - 2
                }
                resultArray = resultArray.copyOf(newSize)
            }
            // The iterator ended before the array filled, so the result is trimmed to the i
            // elements actually written.
            if (!result.hasNext()) {
                return resultArray.copyOf(i)
            }
        }
    }

    @JvmStatic
    fun collectionToArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
        if (array == null) {
            throw NullPointerException()
        }
        val size = collection.size
        if (size == 0) {
            // The first slot is set to null to mark that no elements follow.
            if (!array.isEmpty())
                array[0] = null
            return array
        }
        val result = collection.iterator()
        if (!result.hasNext()) {
            if (!array.isEmpty())
                array[0] = null
            return array
        }
        var resultArray = if (size <= array.size) {
            array
        } else {
            // Created reflectively so the new array keeps the runtime component type of the
            // caller's array, such as String.
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }
        var i = 0
        while (true) {
            resultArray[i] = result.next()
            if (++i >= resultArray.size) {
                if (!result.hasNext()) {
                    return resultArray
                }
                // more items than expected, grow the array
                var newSize = i * 3 + 1 ushr 1
                if (newSize <= i) {
                    if (i >= Int.MAX_VALUE - 2) {
                        throw OutOfMemoryError()
                    }
                    newSize = Int.MAX_VALUE - 2
                }
                resultArray = resultArray.copyOf(newSize)
            }
            if (!result.hasNext()) {
                if (resultArray !== array) {
                    return resultArray.copyOf(i)
                }
                // Here i is below array.size, since a full caller array either returned or was
                // replaced by a grown copy.
                array[i] = null // null-terminate
                return array
            }
        }
    }
}
