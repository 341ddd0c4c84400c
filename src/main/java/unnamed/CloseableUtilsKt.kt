/*
 * Closes a nullable resource, adding any close failure to an existing cause as a suppressed
 * exception.
 */
package unnamed

public inline fun AutoCloseable?.closeFinally(cause: Throwable?): Unit = when {
    this == null -> {}
    cause == null -> close()
    else ->
        try {
            close()
        }
        catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
