package unnamed

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.double
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull

/**
 * Provides functions to convert `JsonElement` instances from
 * `kotlinx.serialization.json.*` into plain objects
 * (`Map<String, Any>`, `List<Any>`, numbers, `Boolean` and `String`).
 */
public object JsonUnwrapper {

    /**
     * Converts a [JsonElement] to its plain object representation.
     *
     * This function handles various `JsonElement` types:
     * - [JsonPrimitive]:
     *     - Whole numbers become `Long` or `Int`, unless they start with `0`.
     *     - Numbers with a decimal point become `Double`, unless the part before the point
     *       has more than one digit and starts with `0`.
     *     - Boolean literals become `Boolean`.
     *     - Everything else, JSON `null` included, is returned as its text content.
     * - [JsonObject]: Converted to a `Map<String, Any>`, with values recursively converted.
     * - [JsonArray]: Converted to a `List<Any>`, with elements recursively converted.
     *
     * @param element The [JsonElement] to convert.
     * @return The plain object representation of the JSON element.
     * @throws SerializationException if an unsupported `JsonElement` type is encountered.
     */
    public fun unwrap(element: JsonElement): Any = unwrapElement(element)

    /**
     * Whole numbers starting with 0, such as "007" or a lone "0", stay as text so leading zeros
     * are kept.
     */
    public fun unwrapPrimitive(element: JsonPrimitive): Any {
        val content = element.content
        return when {
            // Every value that fits Int also fits Long, so whole numbers in Long range come back
            // as Long.
            element.longOrNull != null -> if (!content.startsWith("0")) element.long else content
            element.intOrNull != null -> if (!content.startsWith("0")) element.int else content
            element.doubleOrNull != null -> {
                // Doubles written without a point, such as "1e5", are returned as text.
                if (!content.contains(".")) content else {
                    val i = content.substringBefore(".")
                    // "0.5" becomes 0.5 because the part before the point is one digit, while
                    // "00.5" stays as text.
                    if (i.length > 1 && i.startsWith("0")) content else element.double
                }
            }
            // Only the literals true and false reach this branch.
            element.booleanOrNull != null -> element.boolean
            else -> content // Anything else, JSON null included, stays as its text content
        }
    }

    /**
     * Objects and arrays recurse once per nesting level.
     */
    public fun unwrapElement(element: JsonElement): Any {
        return when (element) {
            is JsonPrimitive -> unwrapPrimitive(element)
            is JsonObject -> element.mapValues { (_, value) -> unwrapElement(value) }
            is JsonArray -> element.map { value -> unwrapElement(value) }
            else -> throw SerializationException("Unsupported JsonElement type: ${element::class}")
        }
    }
}
