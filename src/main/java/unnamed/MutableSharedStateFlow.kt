/*
 * Declares a flow that can be emitted into, read as state and reset, and that exposes a subscriber
 * count.
 */
package unnamed

public interface MutableSharedStateFlow<T> : FlowEmitter<T>, StateReader<T> {
    fun reset()
    override suspend fun emit(value: T)
    public fun tryEmit(value: T): Boolean

    public val subscriptionCount: ValueProvider<Int>
}
