package unnamed

import java.util.concurrent.Executor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Adapts QueueHandler to Executor: a runnable is handed to the handler when it reports that
 * dispatch is needed for an empty context, otherwise run at once on the calling thread.
 */
class DispatcherExecutor(@JvmField val dispatcher: QueueHandler) : Executor {

    override fun execute(runnable: Runnable) {
        val context = EmptyCoroutineContext
        if (dispatcher.isDispatchNeeded(context)) {
            dispatcher.dispatch(context, runnable)
        } else {
            runnable.run()
        }
    }

    override fun toString(): String = dispatcher.toString()
}
