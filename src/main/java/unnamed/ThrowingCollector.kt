/*
 * A collector whose emit throws the stored exception, so collection ends at the first value.
 */
package unnamed

class ThrowingCollector(@JvmField val exception: Throwable) : StateReader<Any?> {
    override suspend fun emit(value: Any?) {
        throw exception
    }
}
