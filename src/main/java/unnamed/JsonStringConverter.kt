/*
 * Converts values to and from JSON text, finding each type's serializer in the injected Json's
 * serializers module by its runtime Class.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import javax.inject.Inject

/**
 * [Serializer] backed by [Json]
 */
public class JsonStringConverter @Inject constructor(
    private val json: Json
) : Serializer {

    @Suppress("UNCHECKED_CAST")
    private fun <T> Class<T>.serializerOf(format: Json) =
        format.serializersModule.serializer(this) as KSerializer<T>

    /**
     * No try here: a missing serializer or an encoding error propagates, unlike decode, which
     * turns any Exception, that lookup failure included, into null.
     */
    override fun <T> encode(value: T, type: Class<T>): String =
        json.encodeToString(type.serializerOf(json), value)

    /**
     * Returns null when [string] cannot be decoded.
     */
    @Suppress("TooGenericExceptionCaught")
    override fun <T> decode(string: String, type: Class<T>): T? = try {
        json.decodeFromString(type.serializerOf(json), string)
    } catch (ex: Exception) {
        null
    }
}
