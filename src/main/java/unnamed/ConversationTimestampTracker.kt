/*
 * Keeps a map from String keys to LocalDateTime values. recordFirstUnread stores an entry,
 * getTimestamp reads one and forget removes one.
 */
package unnamed

import java.time.LocalDateTime
import javax.inject.Inject
import zendesk.conversationkit.android.model.c

internal class ConversationTimestampTracker @Inject constructor() {
    private val timestamps = mutableMapOf<String, LocalDateTime>()

    fun getTimestamp(conversationId: String) = timestamps[conversationId]

    fun forget(conversationId: String) {
        timestamps.remove(conversationId)
    }

    /**
     * Returns early when l()?.d() is null or hasNewMessages is false. Otherwise first throws
     * NoSuchElementException if no element of j() passes the filter.
     */
    fun recordFirstUnread(conversation: c) {
        val lastRead = conversation.l()?.d() ?: return
        if (!conversation.hasNewMessages) return
        timestamps[conversation.h()] = conversation.j().first { message ->
            !message.q(conversation.l()) &&
                message.m() > lastRead
        }.m()
    }
}
