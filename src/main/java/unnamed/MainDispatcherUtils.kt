/*
 * Helpers for creating and checking the Main coroutine dispatcher.
 */
package unnamed

object MainDispatcherUtils {
    /**
     * Returns a missing dispatcher that keeps cause and the loader's hint; the failure is not
     * thrown here.
     */
    internal fun reportFailure(cause: Throwable? = null, loader: String? = null): MissingMainDispatcher {
        return MissingMainDispatcher(cause, loader)
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun MainDispatcher.isDispatchNeeded(): Boolean {
        checkNotDispatched()
        return false
    }

    /**
     * Always throws, so callers can use it where a value of any type is expected.
     */
    internal fun missingMainDispatcherError(): Nothing {
        throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
    }


    /**
     * Tries createDispatcher with factories; any Throwable is caught and passed to reportFailure
     * along with factoryName, and null is returned instead.
     */
    internal fun MainDispatcherFactory.dispatchOrNull(factories:List<MainDispatcherFactory>):MainDispatcher?{
        return try {
            createDispatcher(factories)
        }catch (cause:Throwable){
            reportFailure(cause,factoryName())
            null
        }
    }

}
