/*
 * Helpers for running a suspend block in a given coroutine context without dispatching, and for
 * wrapping a StateReader as a collector bound to a context.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.internal.UndispatchedContextCollector

public fun <T> StateReader<T>.safeCollector(context: CoroutineContext): StateReader<T> = createSafeCollector(context)

internal suspend fun <T, V> withContextUndispatched(
    context: CoroutineContext,
    value: V,
    contextState: Any = ThreadContext.threadContextElements(context),
    block: suspend (V) -> T
): T = suspendCoroutineUninterceptedOrReturn { completion ->
    val oldState = ThreadContext.enter(context, contextState)
    // Thread context elements are entered before the block starts and restored in finally, so the
    // calling thread's state comes back whether the block finishes, suspends or throws.
    try {
        val continuation = UndispatchedCoroutine(completion, context)
        block.startCoroutineUninterceptedOrReturn(value, continuation)
    } finally {
        ThreadContext.restore(context, oldState)
    }
}

public fun <T> StateReader<T>.createSafeCollector(context: CoroutineContext): StateReader<T> {
    // safeCollector simply delegates here, so both names give the same result for the same
    // receiver.
    return when (this) {
        is ChannelCollector -> this // fast-path
        is SafeFlow -> this
        else -> UndispatchedContextCollector(this, context)
    }
}
