package unnamed

import kotlinx.coroutines.JobSupport
import kotlinx.coroutines.internal.LockFreeLinkedListNode

internal abstract class JobNode : LockFreeLinkedListNode(), DisposableHandle, Incomplete {
    override val isActive: Boolean get() = true
    override val list: NodeList? get() = null
    /**
     * Disposing unlinks this node from the list it was added to; a node never added is left as it
     * is.
     */
    override fun dispose() { remove() }
    abstract fun onCancelled(cause: Throwable?)
    abstract fun isCancelling(): Boolean
    lateinit var job: JobSupport

    override fun toString(): String = "${DebugStrings.classSimpleName(this)}@${DebugStrings.hexAddress(this)}[job@${DebugStrings.hexAddress(job)}]"
}
