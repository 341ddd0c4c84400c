package unnamed

object MainDispatcherUtils {
    /**
     * Rethrows cause when one is given, and otherwise throws the missing-dispatcher error, so it
     * never returns normally.
     */
    internal fun reportFailure(cause: Throwable? = null, loader: String? = null): MissingMainDispatcher {
        cause?.let { throw it }
        missingMainDispatcherError()
    }

    @Suppress("NOTHING_TO_INLINE")
    internal inline fun MainDispatcher.isDispatchNeeded(): Boolean {
        checkNotDispatched()
        return false
    }

    internal fun missingMainDispatcherError(): Nothing {
        throw IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'")
    }


    /**
     * A failure from createDispatcher is handed to reportFailure together with this factory's
     * name.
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
