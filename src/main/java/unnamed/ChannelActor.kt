/*
 * Runs an actor coroutine on a channel; whenever the coroutine finishes, normally or by
 * cancellation, the channel gets closed.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal class ChannelActor<E>(
    context: CoroutineContext,
    channel: Channel<E>,
) : ChannelCoroutine<E>(context, channel, initParentJob = true, active = true), ActorScope<E> {
    override fun onCancelled(cause: Throwable, handled: Boolean) {
        // close returns false if the channel is already closed, and only then is an unhandled
        // cause passed to the context's exception handler.
        if (!channel.close(cause))
            if (!handled) handleCoroutineException(context, cause)
    }

    override fun onClosed(unit: Unit) {
        channel.close()
    }

    override val isActive: Boolean
        get() = super<ChannelCoroutine>.isActive
}
