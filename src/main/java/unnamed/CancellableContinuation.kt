/*
 * A Continuation that can also report whether it is active, be cancelled with an optional cause,
 * and register cancellation handlers. Its resume variants take callbacks that receive the
 * cancellation cause, and tryResume returns Any? while completeResume takes a non-null token.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

interface CancellableContinuation<in T> : Continuation<T> {
    val isActive: Boolean

    @ExperimentalApi
    fun resume(value: T, onCancellation: ((cause: Throwable) -> Unit)?)

    fun <R : T> resumeWithContext(value: R, onCancellation: ((cause: Throwable, value: R, context: CoroutineContext) -> Unit)?)

    fun resumeWithDispatcher(block: QueueHandler, value: T)

    fun invokeOnCancellation(handler: (cause: Throwable?) -> Unit)

    fun cancel(cause: Throwable? = null): Boolean

    fun <R : T> tryResume(value: R, idempotent: Any?, block: (cause: Throwable, value: R, context: CoroutineContext) -> Unit): Any?

    fun completeResume(token: Any)
}
