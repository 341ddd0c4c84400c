package zendesk.conversationkit.android.model

import kotlinx.serialization.Serializable

/** Where a conversation stands in routing to an agent; UNKNOWN until the server says. */
@Serializable
enum class ConversationRoutingStatus {
    UNKNOWN
}
