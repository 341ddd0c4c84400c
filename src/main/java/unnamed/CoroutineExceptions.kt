package unnamed

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.internal.DiagnosticCoroutineContextException

/**
 * Passes [exception] to every registered handler, attaches [context] to it as diagnostic information
 * and hands it to the final-resort handler.
 *
 * A handler that fails is reported to the final-resort handler together with the original exception.
 */
internal fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    // Every handler runs, even if an earlier one throws.
    for (handler in registeredExceptionHandlers) {
        try {
            handler.handleException(context, exception)
        } catch (t: Throwable) {
            // Report the failing handler together with the original exception
            reportUnhandledException(combineExceptions(exception, t))
        }
    }
    // Attach the coroutine context as diagnostic information
    try {
        // Done after the handlers, so only the final-resort handler sees the context attached.
        exception.addSuppressed(DiagnosticCoroutineContextException(context))
    } catch (t: Throwable) {
        // Attaching diagnostic information is best-effort
    }
    // Always reported, whether or not any handler succeeded.
    reportUnhandledException(exception)
}
