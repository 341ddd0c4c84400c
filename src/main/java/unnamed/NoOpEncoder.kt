/*
 * Encoder that accepts every primitive, null and enum value and discards it, producing no output;
 * nested structures go through AbstractEncoder's defaults, which return this same encoder and end
 * in these no-op methods.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

internal object NoOpEncoder : AbstractEncoder() {

    /**
     * Empty module, so any contextual serializer lookup finds nothing registered.
     */
    override val serializersModule: SerializersModule = EmptySerializersModule()

    override fun encodeNull() = Unit

    override fun encodeInt(value: Int) = Unit

    override fun encodeByte(value: Byte) = Unit

    override fun encodeShort(value: Short) = Unit

    override fun encodeLong(value: Long) = Unit

    override fun encodeDouble(value: Double) = Unit

    override fun encodeFloat(value: Float) = Unit

    override fun encodeString(value: String) = Unit

    override fun encodeBoolean(value: Boolean) = Unit

    override fun encodeChar(value: Char) = Unit

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) = Unit
}
