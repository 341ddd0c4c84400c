/*
 * Sends a coroutine exception to the ExceptionHandler found in the context. It falls back to
 * CoroutineExceptions when there is no handler, or when the handler throws, in which case both
 * throwables are combined.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

internal object CoroutineExceptionHandling {

    @JvmStatic
    fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
        try {
            context[ExceptionHandler.Key]?.let {
                it.handleException(context, exception)
                // Returning here skips the fallback below, so a handler that succeeds is the only
                // one to see the exception.
                return
            }
        } catch (t: Throwable) {
            CoroutineExceptions.handleCoroutineException(context, combineExceptions(exception, t))
            return
        }
        CoroutineExceptions.handleCoroutineException(context, exception)
    }

    @JvmStatic
    fun combineExceptions(exception: Throwable, handler: Throwable): Throwable {
        // When both are the same object, it is returned as is rather than suppressed into itself.
        if (exception === handler) return exception
        return RuntimeException("Exception while trying to handle coroutine exception", handler).also {
            ThrowableUtils.addSuppressed(it, exception)
        }
    }
}
