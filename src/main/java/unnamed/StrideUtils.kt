/*
 * Returns elementSize × elementCount × lirId, e.g. 4 × 3 × 2 gives 24.
 */
package unnamed

public object StrideUtils {
    public fun stride(descr: StrideDescriptor, lirId: Int): Long =
        descr.layout().elementSize() * (descr.layout().elementCount() * lirId)
}
