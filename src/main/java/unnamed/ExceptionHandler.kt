package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext

// Reports the exception to the Rx error handler; if that throws, falls back to the coroutine exception handler.
internal fun handleUncaughtCoroutineException(exception: Throwable, context: CoroutineContext) {
    // Cancellation is normal completion, not a failure, so it is never reported.
    if (exception is CancellationException) return
    try {
        RxErrors.handleErrorInRxScheduler(exception)
    } catch (e: Throwable) {
        // The handler's own failure stays attached to the original exception for the fallback.
        exception.addSuppressed(e)
        handleCoroutineException(context, exception)
    }
}
