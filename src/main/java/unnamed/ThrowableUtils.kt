/*
 * Attaches one throwable as suppressed to another through DispatcherHolder's dispatcher, but skips
 * a throwable suppressing itself.
 */
package unnamed

internal object ThrowableUtils {
    @JvmStatic
    fun addSuppressed(target: Throwable, suppressed: Throwable) {
        if (target !== suppressed) {
            val dispatcher = DispatcherHolder.dispatcher
            dispatcher.addSuppressed(target, suppressed)
        }
    }
}
