/*
 * Builds a java.util.concurrent.CancellationException that carries both a message and a cause,
 * since its constructor accepts only the message.
 */
package unnamed

import java.util.concurrent.CancellationException

internal fun newCancellationException(message: String?, cause: Throwable?): CancellationException {
    val cancellationException = CancellationException(message)
    cancellationException.initCause(cause)
    return cancellationException
}
