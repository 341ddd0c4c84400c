/*
 * Closes a nullable Closeable. When a cause is given, an error from close becomes its suppressed
 * exception instead of being thrown.
 */
package unnamed

import java.io.Closeable

public fun Closeable?.closeFinally(cause: Throwable?) = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
