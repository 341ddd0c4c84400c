/*
 * Defines a closed set of chat events, each a data class carrying ids, timestamps, conversation
 * data, connection status or a failure cause. Because the class is sealed, a when over ChatEvent
 * can cover every case without an else branch.
 */
package unnamed

import zendesk.android.events.ConnectionStatus

internal sealed class ChatEvent {
    data class UnreadMessageCountChanged(
        val id: String,
        val timestamp: Long,
        val data: UnreadMessageData,
        val currentUnreadCount: Int,
    ) : ChatEvent()

    data class ConversationStarted(val id: String, val conversationId: String, val timestamp: Long) : ChatEvent()
    /**
     * Unlike ConversationStarted, conversationId may be null here, so handlers must accept an
     * opened event with no conversation.
     */
    data class ConversationOpened(val id: String, val conversationId: String?, val timestamp: Long) : ChatEvent()

    data class SendMessageFailed(val cause: Throwable) : ChatEvent()

    data class ConversationAdded(val conversationId: String) : ChatEvent()

    data class MessagesShown(
        val id: String,
        val conversationId: String,
        val timestamp: Long,
        val messages: List<ChatMessage>,
    ) : ChatEvent()

    data class ConnectionStatusChanged(val connectionStatus: ConnectionStatus) : ChatEvent()

    data class AuthenticationFailed(val error: Throwable) : ChatEvent()
}
