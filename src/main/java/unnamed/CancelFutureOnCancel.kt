/*
 * Cancellation handler that cancels the wrapped Future without interrupting it if it is running,
 * whatever the cause.
 */
package unnamed

import kotlinx.coroutines.CancelHandler
import java.util.concurrent.Future

class CancelFutureOnCancel(
    val future: Future<*>
) : CancelHandler {
    override fun invoke(cause: Throwable?) {
        future.cancel(false)
    }

    override fun toString(): String = "CancelFutureOnCancel[$future]"
}
