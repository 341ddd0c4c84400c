/*
 * Both lookups ask the serializer first. On a null result they fall back to x1.b with the name, or
 * to x1.a with the value's class, each together with serializer.j().
 */
package unnamed

public object SerializerLookup {

    @JvmStatic
    public fun <T> findSerializerByName(serializer: w1<T>, decoder: pi0, name: String?): e81<T> =
        serializer.h(decoder, name)
            ?: x1.b(name, serializer.j())

    @JvmStatic
    public fun <T> findPolymorphicSerializer(serializer: w1<T>, encoder: qk1, value: T & Any): sc5<T> =
        serializer.i(encoder, value)
            ?: x1.a(value::class, serializer.j())
}
