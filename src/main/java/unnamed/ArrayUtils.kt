/*
 * Array helpers for backing a list or collection with an Object array. They create null-filled
 * generic arrays, clear slots, copy arrays to a new size, and compute equals, hashCode and
 * toString over a slice. The public Any? wrappers delegate to the generic versions. In the slice
 * helpers, start is the first index and end is the number of elements.
 */
package unnamed

object ArrayUtils {

    @JvmStatic
    fun <E> arrayOfNulls(capacity: Int): Array<E?>? {
        if (capacity >= 0) {
            @Suppress("UNCHECKED_CAST")
            return kotlin.arrayOfNulls<Any?>(capacity) as Array<E?>
        }
        // A negative capacity goes to throwIllegalArgument, and the null return is reached only if
        // that call returns normally.
        throwIllegalArgument("capacity must be non-negative.")
        return null
    }

    @JvmStatic
    fun <E> nullifyAt(array: Array<E?>, index: Int) {
        array[index] = null
    }

    @JvmStatic
    fun <E> nullifyRange(array: Array<E?>, start: Int, end: Int) {
        // Here end is an exclusive index, not a count: start=2, end=5 clears slots 2, 3 and 4.
        for (i in start until end) {
            nullifyAt(array, i)
        }
    }

    @JvmStatic
    fun <T> rangeEquals(array: Array<T>, start: Int, end: Int, list: List<*>): Boolean {
        // A slice matches only when its length equals the list size, so a list of a different size
        // fails before any element is read.
        if (end != list.size) return false
        for (i in 0 until end) {
            if (array[start + i] != list[i]) return false
        }
        return true
    }

    @JvmStatic
    fun <T> rangeHashCodeImpl(array: Array<T>, start: Int, end: Int): Int {
        var result = 1
        for (i in 0 until end) {
            val element = array[start + i]
            // This is the List.hashCode formula, with null counted as 0. For the slice [1, null],
            // result goes 1 → 31·1+1=32 → 31·32+0=992.
            result = 31 * result + (element?.hashCode() ?: 0)
        }
        return result
    }

    @JvmStatic
    fun <T> rangeToStringImpl(array: Array<T>, start: Int, end: Int, collection: Collection<T>): String {
        // This is only an initial capacity guess, and the builder grows if elements print longer.
        val bufferSize = 2 + 3 * end
        val sb = StringBuilder(bufferSize)
        sb.append("[")
        for (i in 0 until end) {
            if (i > 0) sb.append(", ")
            val e = array[start + i]
            // An element that is the collection itself is printed as a placeholder rather than
            // recursing into its own toString. Nulls print as "null", so ["a", null] gives "[a,
            // null]".
            if (e === collection) sb.append("(this Collection)") else sb.append(e)
        }
        sb.append("]")
        return sb.toString()
    }

    @JvmStatic
    fun listRangeEquals(array: Array<Any?>, start: Int, end: Int, list: List<*>): Boolean {
        return rangeEquals(array, start, end, list)
    }

    @JvmStatic
    fun rangeHashCode(array: Array<Any?>, start: Int, end: Int): Int {
        return rangeHashCodeImpl(array, start, end)
    }

    @JvmStatic
    fun rangeToString(array: Array<Any?>, start: Int, end: Int, collection: Collection<Any?>): String {
        return rangeToStringImpl(array, start, end, collection)
    }

    @JvmStatic
    fun <T> copyOfArray(array: Array<T>, newSize: Int): Array<T> {
        // Arrays.copyOf truncates when newSize is smaller and pads with nulls when it is larger.
        return java.util.Arrays.copyOf(array, newSize)
    }
}
