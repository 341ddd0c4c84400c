/*
 * Yields a DoubleArray's elements in order. A read past the end undoes the index step, then passes
 * the exception message to IterationFailures.fail.
 */
package unnamed

class DoubleArrayIterator(private val array: DoubleArray) : DoubleIterator() {
    private var index = 0

    override fun hasNext() = index < array.size

    override fun nextDouble() =
        try {
            array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            index--
            IterationFailures.fail(e.message)
            0.0
        }
}
