/*
 * Singleton handle that does nothing. dispose is empty, parent is null, and childCancelled returns
 * false, leaving a child's cancellation unhandled.
 */
package unnamed

import kotlinx.coroutines.ChildHandle
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job

@OptIn(InternalCoroutinesApi::class)
object NoOpDisposableHandle : DisposableHandle, ChildHandle {
    override val parent: Job? get() = null
    override fun childCancelled(cause: Throwable): Boolean = false
    override fun dispose() {}
    override fun toString(): String = "NonDisposableHandle"
}
