/*
 * Job node that disposes a handle when invoked.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle

class DisposeOnCancel(val disposable: DisposableHandle) : JobNode() {
    /**
     * The cause is ignored; disposal runs whatever it is.
     */
    override fun invoke(cause: Throwable?) {
        disposable.dispose()
    }

    override fun isCancelling(): Boolean {
        return false
    }
}
