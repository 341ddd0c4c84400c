/*
 * Creates one NotificationProcessor with the app context on first request and caches it in a
 * public field that callers may also set directly; the null check takes no lock.
 */
package unnamed

import zendesk.messaging.android.push.internal.NotificationProcessor

object NotificationProcessorHolder {
    @JvmField
    var notificationProcessor: NotificationProcessor? = null

    fun getNotificationProcessor(): NotificationProcessor {
        var processor = notificationProcessor
        if (processor == null) {
            processor = NotificationProcessor(null, AppContext.get(), 1, null)
            notificationProcessor = processor
        }
        return processor
    }
}
