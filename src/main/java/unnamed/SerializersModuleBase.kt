/*
 * Sealed base for serializer lookup. Subclasses report their contents to a
 * SerializersModuleCollector and answer contextual and polymorphic lookups with nullable results.
 */
package unnamed

import kotlinx.serialization.modules.SerializersModuleCollector

sealed class SerializersModuleBase {

    abstract fun collectSerializers(collector: SerializersModuleCollector)


    /**
     * The type argument serializers default to an empty list.
     */
    abstract fun <T : Any> getContextual(
        kClass: mz2<T>,
        typeArgumentsSerializers: List<e03<*>> = emptyList()
    ): e03<T>?


    abstract fun <T : Any> getPolymorphicSerializer(
        baseClass: mz2<in T>,
        value: T
    ): sc5<T>?


    abstract fun <T : Any> getPolymorphicDeserializer(
        baseClass: mz2<in T>,
        serializedClassName: String?
    ): e81<out T>?

}
