/*
 * Encodes a collection as a counted sequence: it opens a collection with the element count, writes
 * each element at its position with the one element serializer, then closes the structure.
 * Decoding reads each element with the same serializer and hands it to the subclass's
 * insertElement on a builder.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Serializes a collection element by element with a single element serializer.
 */
abstract class AbstractCollectionSerializer<Element, Collection, Builder>(
    private val elementSerializer: KSerializer<Element>
) : CollectionSerializerBase<Element, Collection, Builder>() {
    public abstract override val descriptor: SerialDescriptor

    abstract fun Builder.insertElement(index: Int, element: Element)

    public override fun serialize(encoder: Encoder, value: Collection) {
        val size = value.collectionSize()
        val composite = encoder.beginCollection(descriptor, size)
        val iterator = value.collectionIterator()
        repeat(size) {
            composite.encodeSerializableElement(descriptor, it, elementSerializer, iterator.next())
        }
        composite.endStructure(descriptor)
    }

    final override fun readAll(decoder: CompositeDecoder, builder: Builder, startIndex: Int, size: Int) {
        if (size >= 0) {
            // Elements are read in order at startIndex, startIndex + 1 and so on: startIndex 2
            // with size 3 reads indices 2, 3 and 4. A negative size means the count is unknown,
            // and the code goes to the failure call below.
            repeat(size) { readElement(decoder, startIndex + it, builder, checkIndex = false) }
            return
        }
        Checks.fail("Size must be known in advance when using READ_ALL")
    }

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: Builder,
        checkIndex: Boolean
    ) {
        builder.insertElement(index, decoder.decodeSerializableElement(descriptor, index, elementSerializer))
    }
}
