package unnamed

import android.os.Looper
import kotlinx.coroutines.MainCoroutineDispatcher

/**
 * Android main thread dispatcher factory that uses [Looper.getMainLooper]
 * to obtain a main thread and dispatch to it.
 */
internal class AndroidMainDispatcherFactory : MainDispatcherFactory {
    override fun createDispatcher(allFactories: List<MainDispatcherFactory>): MainCoroutineDispatcher {
        // This is null when no main looper exists, for example in plain JVM tests.
        val mainLooper = Looper.getMainLooper()
        return if (mainLooper != null) {
            // Async messages are not held back by Looper synchronization barriers.
            HandlerDispatcher(createHandler(mainLooper, async = true))
        } else {
            MainThreadHandler.warn("The main looper is not available")
        }
    }

    /**
     * Suggests replacing Main in tests when dispatcher creation fails.
     */
    override fun hintOnError(): String? =
        "For tests Dispatchers.setMain from kotlinx-coroutines-test module can be used"

    override val loadPriority: Int
        get() =
            // Priority of this factory among the available main dispatcher factories.
            Int.MAX_VALUE / 2
}
