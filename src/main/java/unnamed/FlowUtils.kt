/*
 * Consumes a DataFlow either by discarding every value through NoOpCollector or by running a
 * suspend transform on each value and then collecting.
 */
package unnamed

object FlowUtils {
    @JvmStatic
    suspend fun collectAndDiscard(flow: DataFlow<*>) {
        flow.collect(NoOpCollector)
    }

    @JvmStatic
    suspend fun <T> transformAndCollect(flow: DataFlow<T>, transform: suspend (T) -> Unit) {
        flow.mapEach(transform).buffer(0).collectAll()
    }
}
