/*
 * Converts objects to and from JSON strings with the injected Json codec, and looks up a
 * serializer for the given class on each call.
 */
package unnamed

import javax.inject.Inject

internal class JsonSerializer @Inject constructor(private val codec: Json) : Serializer {
    @Suppress("UNCHECKED_CAST")
    private fun <T> getAdapter(clazz: Class<T>, codec: Json): KSerializer<T> {
        return AdapterFactory.serializer(codec.serializersModule, clazz) as KSerializer<T>
    }

    override fun <T> serialize(value: T, clazz: Class<T>): String {
        return codec.encodeToString(getAdapter(clazz, codec), value)
    }

    /**
     * Any decode failure, including a malformed payload, yields null instead of throwing.
     */
    override fun <T> deserialize(payload: String, clazz: Class<T>): T? =
        try {
            codec.decodeFromString(getAdapter(clazz, codec), payload)
        } catch (e: Exception) { null }
}
