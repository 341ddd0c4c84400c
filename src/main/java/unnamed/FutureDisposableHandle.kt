/*
 * Adapts a Future to Disposable; disposing cancels it without interrupting a thread that is
 * already running it.
 */
package unnamed

import java.util.concurrent.Future

class FutureDisposableHandle(
    private val future: Future<*>
) : Disposable {
    override fun dispose() {
        future.cancel(false)
    }

    override fun toString(): String = "DisposableFutureHandle[$future]"
}
