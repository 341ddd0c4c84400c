/*
 * Serializes a value into a JsonWriter2 by driving a JsonTreeEncoder started in object mode.
 */
package unnamed

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.WriteMode

internal fun <T> encode(
    json: Json,
    writer: JsonWriter2,
    serializer: SerializationStrategy<T>,
    value: T,
) {
    // The array has one empty slot per WriteMode entry.
    val encoder =
        JsonTreeEncoder(
            writer,
            json,
            WriteMode.OBJ,
            arrayOfNulls(WriteMode.entries.size),
        )
    encoder.encodeSerializableValue(serializer, value)
}
