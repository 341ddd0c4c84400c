package unnamed

/**
 * Both bounds are inclusive. When start exceeds endInclusive, for example 5 and 3, the range is
 * empty and contains nothing.
 */
public interface ClosedRange<T: Comparable<T>> {
    /**
     * Minimum value.
     */
    public val start: T

    /**
     * Maximum value.
     */
    public val endInclusive: T

    /**
     * Checks whether the specified [value] belongs to the range.
     */
    public operator fun contains(value: T): Boolean = value >= start && value <= endInclusive

    /**
     * Checks whether the range is empty.
     */
    public fun isEmpty(): Boolean = start > endInclusive
}
