/*
 * Serializes a Duration as an ISO-8601 string and parses it back.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

public object DurationSerializer : KSerializer<Duration> {
    override val descriptor: SerialDescriptor = PrimitiveDescriptor("kotlin.time.Duration", PrimitiveKind.STRING)

    override public fun serialize(encoder: Encoder, value: Duration) {
        encoder.encodeString(value.toIsoString())
    }

    override public fun deserialize(decoder: Decoder): Duration {
        return Duration.parse(decoder.decodeString())
    }
}
