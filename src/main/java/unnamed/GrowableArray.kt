package unnamed

/**
 * Array wrapper whose underlying buffer can be grown on demand.
 *
 * @param Array is the underlying array instance type.
 */
abstract class GrowableArray<Array> {
    /**
     * Ensures underlying buffer capacity is large enough to hold
     * [desiredSize] elements.
     */
    abstract fun ensureCapacity(desiredSize: Int = getCapacity() + 1)

    /**
     * This is the number of elements the buffer holds before it must grow.
     */
    abstract fun getCapacity(): Int

    abstract fun toArray(): Array
}
