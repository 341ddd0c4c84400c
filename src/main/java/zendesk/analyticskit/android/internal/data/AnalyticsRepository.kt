/*
 * Stores analytics events locally and uploads them in batches of config.batchSize, removing a
 * batch from storage once the service call returns without throwing. process adds one event and
 * then sends only full batches, while processAllAnalyticsEvents launches in the injected scope and
 * also sends a trailing partial batch. Both paths hold the same mutex around reading, sending and
 * removing. A failed batch is only logged and stays stored for a later attempt.
 */
package zendesk.analyticskit.android.internal.data

import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import unnamed.AnalyticsConfig
import unnamed.AnalyticsEvent
import unnamed.AnalyticsEventsDto
import unnamed.DataToEventMapper
import unnamed.EventDataMapper
import zendesk.analyticskit.android.internal.storage.AnalyticsStorage
import zendesk.logger.Logger

internal class AnalyticsRepository @Inject constructor(
    private val config: AnalyticsConfig,
    private val service: AnalyticsService,
    private val storage: AnalyticsStorage,
    private val scope: CoroutineScope,
    @Named("Dispatcher") private val dispatcher: CoroutineDispatcher
) {

    /**
     * Shared by both entry points, so one read-send-remove cycle finishes before another starts
     * and stored events are not sent twice concurrently.
     */
    private val mutex = Mutex()

    suspend fun process(event: AnalyticsEvent) {
        mutex.lock()
        try {
            storage.addEvent(event)
            val storedEvents = storage.getAllEvents()
            processAnalyticsEvents(storedEvents)
        } finally {
            mutex.unlock()
        }
    }

    fun processAllAnalyticsEvents() {
        scope.launch {
            mutex.lock()
            try {
                val storedEvents = storage.getAllEvents()
                processAnalyticsEvents(storedEvents, true)
            } finally {
                mutex.unlock()
            }
        }
    }

    /**
     * Example: with batch size 10 and 23 stored events, chunking gives 10, 10 and 3; the batch of
     * 3 is sent only when sendEvenIfBelowThreshold is true.
     */
    private suspend fun processAnalyticsEvents(events: List<AnalyticsEvent>, sendEvenIfBelowThreshold: Boolean = false) {
        val batchSize = config.batchSize

        events.chunked(batchSize)
            .map { list ->
                AnalyticsEventsDto(list.map { EventDataMapper.toEventDto(it) })
            }.filter { eventsDto ->
                eventsDto.events.size >= batchSize || sendEvenIfBelowThreshold
            }.forEach { eventsDto ->

                sendAnalyticsEvents(eventsDto)
                    .onSuccess {
                        // The sent DTOs are mapped back to events so that this batch is removed
                        // from storage, while unsent events stay stored.
                        storeEvents(it)
                    }.onFailure { error ->
                        Logger.d(LOG_TAG, error.message)
                    }
            }
    }

    private suspend fun storeEvents(eventsDto: AnalyticsEventsDto) {
        val events = eventsDto.events.map { DataToEventMapper.toEvent(it) }
        storage.removeEvents(events)
    }

    private suspend fun sendAnalyticsEvents(payload: AnalyticsEventsDto): Result<AnalyticsEventsDto> {
        return withContext(dispatcher) {
            try {
                service.sendAnalyticsEvents(config.clientGuid, payload)

                Result.success(payload)
            } catch (e: Exception) {
                // Rethrown so that coroutine cancellation propagates instead of becoming a failed
                // Result.
                if (e is CancellationException) {
                    throw e
                }
                Result.failure(e)
            }
        }
    }

    companion object {
        private const val LOG_TAG = "AnalyticsRepository"
    }
}
