/*
 * Serializes UByteArray through a generic array serializer built on the UByte element serializer.
 * Each element passes through an inline element encoder or decoder as a signed byte.
 */
package unnamed

/**
 * Serializer for [UByteArray] that writes and reads each element as an inline byte.
 */
object UByteArraySerializer : ArraySerializerBase<UByte, UByteArray, UByteArrayBuilder>(UByte.serializer()),
    Serializer<UByteArray> {

    override fun collectionSize(array: UByteArray): Int = array.size

    override fun toBuilder(array: UByteArray): UByteArrayBuilder = UByteArrayBuilder(array)

    override fun empty(): UByteArray = UByteArray(0)

    override fun readElement(decoder: ElementDecoder, index: Int, builder: UByteArrayBuilder, checkIndex: Boolean) {
        // The signed byte is converted back to unsigned; e.g. a stored -1 becomes 255u.
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeByte().toUByte())
    }

    override fun writeContent(encoder: ElementEncoder, content: UByteArray, size: Int) {
        // Only the first size elements are written; e.g. 200u is encoded as byte -56.
        for (index in 0 until size)
            encoder.encodeInlineElement(descriptor, index).encodeByte(content[index].toByte())
    }
}
