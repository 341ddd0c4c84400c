/*
 * Flattens a message into a data class so that two messages can be compared by value. created,
 * metadata and sourceId may be null; the other fields are required.
 */
package unnamed

import java.time.LocalDateTime

import zendesk.conversationkit.android.model.MessageStatus
import zendesk.conversationkit.android.model.k

internal data class EssentialMessageData(
    val id: String,
    val author: zendesk.conversationkit.android.model.b,
    val status: MessageStatus,
    val received: LocalDateTime,
    val created: LocalDateTime?,
    val content: k,
    val metadata: Map<String, Any>?,
    val sourceId: String?,
    val localId: String
) {
    /**
     * Fills each property from the matching accessor on the given message.
     */
    constructor(message: zendesk.conversationkit.android.model.h) : this(
        id = message.i(),
        author = message.d(),
        status = message.o(),
        received = message.m(),
        created = message.g(),
        content = message.f(),
        metadata = message.k(),
        sourceId = message.n(),
        localId = message.j()
    )
}
