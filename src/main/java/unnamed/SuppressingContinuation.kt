/*
 * ScopedCoroutine variant whose shouldHandle answers false for every cause, whatever the
 * throwable.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

internal class SuppressingContinuation<T>(context: CoroutineContext, continuation: Continuation<T>) :
    ScopedCoroutine<T>(context, continuation) {

    override fun shouldHandle(cause: Throwable): Boolean {
        return false
    }
}
