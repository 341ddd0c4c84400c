package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * Encodes the elements of a structure described by a [SerialDescriptor].
 */
interface StructuredEncoder {

    /**
     * Returns whether the element at the given [index] should be encoded; `true` unless overridden.
     */
    fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean = true

    /**
     * Encodes the boolean [value] under the given [index].
     */
    fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean)

    /**
     * Encodes the byte [value] under the given [index].
     */
    fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte)

    /**
     * Encodes the short [value] under the given [index].
     */
    fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short)

    /**
     * Encodes the char [value] under the given [index].
     */
    fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char)

    /**
     * Encodes the int [value] under the given [index].
     */
    fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int)

    /**
     * Encodes the long [value] under the given [index].
     */
    fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long)

    /**
     * Encodes the float [value] under the given [index].
     */
    fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float)

    /**
     * Encodes the double [value] under the given [index].
     */
    fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double)

    /**
     * Encodes the string [value] under the given [index].
     */
    fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String)

    /**
     * Encodes the element under the given [index] using the given [serializer].
     */
    fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: sc5<in T>,
        value: T,
    )

    /**
     * Encodes the nullable element under the given [index] using the given [serializer].
     */
    fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: sc5<in T>,
        value: T?,
    )

    /**
     * Returns the encoder for the element at the given [index].
     */
    fun beginStructure(descriptor: SerialDescriptor, index: Int): qk1

    /**
     * Ends the structure described by [descriptor].
     */
    fun endStructure(descriptor: SerialDescriptor)
}
