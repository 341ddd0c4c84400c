/*
 * Serializes enum constants as strings, using each constant's TypeName annotation value or,
 * without one, its name. Lookup maps in both directions are built once at construction. Decoding
 * an unknown string yields defaultValue instead of failing.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal abstract class EnumSerializer<T : Enum<T>>(entries: Array<T>, private val defaultValue: T) : KSerializer<T> {
    private val enumToName =
        entries.associateWith {
            it.getSerialName()
        }
    private val nameToEnum =
        entries.associateBy {
            it.getSerialName()
        }

    fun Enum<T>.getSerialName(): String {
        // Reads the annotation by reflection on the constant's field of the same name.
        val serialName = this::class.java.getField(this.name).getAnnotation(TypeName::class.java)
        return serialName?.value ?: this.name
    }

    override fun deserialize(decoder: Decoder): T {
        val value = decoder.decodeString()
        return nameToEnum[value] ?: defaultValue
    }

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(entries.first()::class.simpleName!!, PrimitiveKind.STRING)

    override fun serialize(
        encoder: Encoder,
        value: T,
    ) {
        val type = enumToName.getValue(value)
        encoder.encodeString(type)
    }
}
