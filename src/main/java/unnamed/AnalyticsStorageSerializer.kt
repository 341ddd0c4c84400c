/*
 * Turns values into JSON strings and back through an injected Json instance, finding each type's
 * serializer in that instance's serializers module by its Java class. Any exception during
 * decoding is logged and returned as null instead of being thrown.
 */
package unnamed

import javax.inject.Inject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import zendesk.logger.Logger

internal class AnalyticsStorageSerializer @Inject constructor(private val json: Json) : Serializer {

    override fun <T : Any> serialize(value: T, clazz: Class<T>): String {
        return json.encodeToString(json.serializerFor(clazz), value)
    }

    override fun <T : Any> deserialize(string: String, clazz: Class<T>): T? {
        return try {
            json.decodeFromString(json.serializerFor(clazz), string)
        } catch (exception: Exception) {
            Logger.d(LOG_TAG, exception.message)
            null
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Json.serializerFor(clazz: Class<T>): KSerializer<T> {
        // The module returns an untyped serializer, so this cast relies on the given Class
        // matching T.
        return serializersModule.serializer(clazz) as KSerializer<T>
    }

    companion object {
        private const val LOG_TAG = "AnalyticsStorageSerializer"
    }
}
