/*
 * Builds Conversation models from DTOs: fromResponse unwraps the response's d() and passes it to
 * fromDto, which fills Conversation positionally and maps raw type and status strings to enums.
 */
package unnamed

import zendesk.conversationkit.android.internal.rest.model.i
import zendesk.conversationkit.android.internal.rest.model.j
import zendesk.conversationkit.android.internal.rest.model.r
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.ConversationStatus
import zendesk.conversationkit.android.model.ConversationType
import zendesk.conversationkit.android.model.b
import zendesk.conversationkit.android.model.h

/**
 * Copy whose messages are each passed through b with this conversation; the receiver is left
 * unchanged.
 */
internal fun Conversation.normalizeMessages() = copy(messages = messages.map { it.b(this) })

internal fun i.fromDto(
    selfId: String,
    relatedById: Map<String, zendesk.conversationkit.android.internal.rest.model.c> = emptyMap(),
    list: List<r>? = j(),
    participants: Boolean = false,
    outboundSettings: Map<String, Any>? = null
) = Conversation(
    h(),
    f(),
    e(),
    g(),
    when (o()) {
        "personal" -> ConversationType.PERSONAL
        else -> ConversationType.GROUP
    },
    p(),
    c().orEmpty(),
    b().toLocalDateTime(),
    i(),
    l()?.firstOrNull { it.a() == selfId }?.toConversationModel(),
    l().orEmpty().map { it.toConversationModel() },
    list?.map { it.h() }.orEmpty(),
    participants,
    when (n()) {
        "active" -> ConversationStatus.ACTIVE
        else -> ConversationStatus.IDLE
    },
    outboundSettings,
    m(),
    d().toLocalDateTime()
)

internal fun j.fromResponse(
    selfId: String
): Conversation {
    return d()
        .fromDto(
            selfId = selfId,
            relatedById = c() + (b().d() to b()),
            list = f(),
            participants = e() ?: false,
            outboundSettings = d().k()
        )
}
