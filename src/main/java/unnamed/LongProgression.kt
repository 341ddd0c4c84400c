package unnamed

/**
 * A progression of values of type `Long`.
 */
public open class LongProgression internal constructor (
    start: Long,
    endInclusive: Long,
    step: Long
) : Iterable<Long> {
    init {
        // A zero step would never advance, so construction rejects it.
        if (step == 0L) throw MessageErrorThrower.throwIllegalArgument("Step must be non-zero.")
        // Negating Long.MIN_VALUE overflows back to itself, so that step is rejected too.
        if (step == Long.MIN_VALUE) throw MessageErrorThrower.throwIllegalArgument("Step must be greater than Long.MIN_VALUE to avoid overflow on negation.")
    }

    /**
     * The first element in the progression.
     */
    public val first: Long = start

    /**
     * The last element in the progression.
     */
    public val last: Long = ProgressionUtilsKt.wrappedDiffLong(start, endInclusive, step)

    /**
     * The step of the progression.
     */
    public val step: Long = step

    override operator fun iterator(): LongIterator = LongRangeIterator(first, last, step)

    public companion object
}
