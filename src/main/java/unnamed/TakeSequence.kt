package unnamed

/**
 * A sequence that returns at most [count] values from the underlying [sequence].
 */
internal class TakeSequence<T>(
    private val sequence: ValueSequence<T>,
    val count: Int
) : ValueSequence<T>, SliceableSequence<T> {

    /**
     * A count of 0 is accepted and gives a sequence that yields nothing.
     */
    init {
        require(count >= 0) { "count must be non-negative, but was $count." }
    }

    /**
     * drop and take build new sequences over the source, not over this one. Example: with count 5,
     * drop(2) gives RangeSequence(sequence, 2, 5), and drop(5) or more gives an empty sequence.
     */
    override fun drop(n: Int): ValueSequence<T> = if (n >= count) Sequences.empty() else RangeSequence(sequence, n, count)

    /**
     * Any n at or above count returns this unchanged; take(3) with count 5 wraps the source again
     * with count 3.
     */
    override fun take(n: Int): ValueSequence<T> = if (n >= count) this else TakeSequence(sequence, n)

    override fun iterator(): Iterator<T> = object : Iterator<T> {
        var left = count
        val iterator = sequence.iterator()

        override fun next(): T {
            // This throws once count values have been returned, even if the source has more.
            if (left == 0)
                IteratorErrors.noSuchElement()
            left--
            return iterator.next()
        }

        override fun hasNext(): Boolean {
            // This ends early if the source runs out before count values.
            return left > 0 && iterator.hasNext()
        }
    }
}
