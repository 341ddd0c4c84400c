/*
 * Lets a holder finish a task normally or with a Throwable, each reporting a Boolean.
 */
package unnamed

internal interface Completable2 : kotlinx.coroutines.g {
    fun complete(): Boolean
    fun completeExceptionally(exception: Throwable): Boolean
}
