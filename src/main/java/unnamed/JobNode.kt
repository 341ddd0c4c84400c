package unnamed

import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.internal.LockFreeLinkedListNode

internal abstract class JobNode : LockFreeLinkedListNode(), DisposableHandle, Incomplete {
    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null
    /**
     * Disposing detaches this node from its job, so job must be assigned first or the lateinit
     * access throws.
     */
    override fun dispose() = (job.removeNode(this))
    abstract fun onCancelled(cause: Throwable?)
    abstract fun isCancelling(): Boolean
    lateinit var job: JobSupport

    override fun toString(): String = "${DebugStrings.classSimpleName(this)}@${DebugStrings.hexAddress(this)}[job@${DebugStrings.hexAddress(job)}]"
}
