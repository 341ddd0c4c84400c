/*
 * Looks up the serializer for a runtime Class in the Json's module, casting it to KSerializer<T>.
 */
package unnamed

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

@Suppress("UNCHECKED_CAST")
internal fun <T> serializerFor(type: Class<T>, json: Json): KSerializer<T> {
    return json.serializersModule.serializer(type) as KSerializer<T>
}
