/*
 * Pairs a throwable with a handled flag that is held as an Int and changed atomically through a
 * shared field updater.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

/**
 * Holds a throwable together with an atomically updated "handled" flag.
 */
internal open class HandledThrowable(@JvmField val cause: Throwable, handled: Boolean = false) {
    @Volatile
    private var `_handled$volatile`: Int = if (handled) 1 else 0

    companion object {
        val handledUpdater: AtomicIntegerFieldUpdater<HandledThrowable> = AtomicIntegerFieldUpdater.newUpdater(
            HandledThrowable::class.java, "_handled\$volatile")
    }

    fun isHandled(): Boolean = handledUpdater.get(this) != 0

    /**
     * Only a call that finds the flag at 0 sets it and returns true; if it is already set,
     * including through the constructor, the call returns false.
     */
    fun markHandled(): Boolean = handledUpdater.compareAndSet(this, 0, 1)

    override fun toString(): String = "${classSimpleName(this)}[$cause]"
}
