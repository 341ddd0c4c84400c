/*
 * Wraps a continuation: t always answers true, and u feeds s() through x into N.
 */
package unnamed

class CancellableResumer(
    private val continuation: kotlinx.coroutines.c<*>
) : mx2() {
    override fun t(): Boolean = true
    override fun u(cause: Throwable?) {
        continuation.N(continuation.x(s()))
    }
}
