/*
 * Serializes lists by decoding elements into an ArrayList builder and returning that builder as
 * the result.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor

internal class ArrayListSerializer<E>(elementSerializer: KSerializer<E>) : CollectionSerializer<E, List<E>, ArrayList<E>>(elementSerializer) {
    /**
     * The descriptor is built from the element serializer's descriptor.
     */
    override val descriptor: SerialDescriptor = ArrayListClassDesc(elementSerializer.descriptor)

    override fun builder() = ArrayList<E>()
    override fun ArrayList<E>.builderSize(): Int = size
    override fun ArrayList<E>.checkCapacity(i: Int) = ensureCapacity(i)
    override fun ArrayList<E>.insert(i: Int, element: E) { add(i, element) }
    /**
     * An existing ArrayList is reused as the builder, not copied, so decoding into it mutates that
     * instance.
     */
    override fun List<E>.toBuilder() = this as? ArrayList<E> ?: ArrayList(this)
    /**
     * No conversion is needed, because the builder already is the result.
     */
    override fun ArrayList<E>.toResult() = this
}
