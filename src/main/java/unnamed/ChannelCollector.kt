/*
 * Forwards each emitted value into a send channel.
 */
package unnamed

import kotlinx.coroutines.channels.SendChannel

internal class ChannelCollector<T>(val channel: SendChannel<T>) : StateReader<T> {
    override suspend fun emit(value: T) {
        // Suspends while the channel cannot accept the value.
        channel.send(value)
    }
}
