/*
 * Shared helpers for serialization descriptors and serializer-not-found errors.
 */
package unnamed

import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor

internal object SerializationHelpers {
    /**
     * Returns the cached name set when the descriptor is CachedNames; otherwise it builds a new
     * set of all element names.
     */
    inline fun elementNames(descriptor: SerialDescriptor): Set<String> {

        if (descriptor is CachedNames) return descriptor.serialNames
        val result = HashSet<String>(descriptor.elementsCount)
        for (i in 0 until descriptor.elementsCount)
            result.add(descriptor.getElementName(i))
        return result
    }

    val EMPTY_DESCRIPTORS = emptyArray<SerialDescriptor>()
    /**
     * Both a null list and an empty list return the one shared EMPTY_DESCRIPTORS array; only a
     * non-empty list is copied into a new array.
     */
    inline fun List<SerialDescriptor>?.toDescriptorArray() = this?.takeIf { it.isNotEmpty() }?.toTypedArray() ?: EMPTY_DESCRIPTORS

    internal inline fun serializerNotFoundMessageFor(classRef: ClassRef<*>): String {
        // A class with no simple name falls back to a placeholder, so the message always names
        // something.
        val className = classRef.simpleName ?: "<local class name not available>"
        return serializerNotFoundMessage(className)
    }

    internal inline fun serializerNotFoundMessage(className: String): String =
        "Serializer for class '$className' is not found.\n" +
            "Please ensure that class is marked as '@Serializable' and that the serialization compiler plugin is applied.\n"

    /**
     * Always throws, with the same message text that serializerNotFoundMessageFor builds.
     */
    internal fun throwSerializerNotFound(classRef: ClassRef<*>): Nothing =
        throw SerializationException(serializerNotFoundMessageFor(classRef))
}
