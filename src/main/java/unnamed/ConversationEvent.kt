/*
 * Defines a closed set of events, each carrying the outcome or data of one conversation-related
 * change. Operation results are wrapped in Outcome, failures carry a Throwable, and updates carry
 * users, conversations, messages or status values. Because the class is sealed, a `when`
 * expression over it must cover every subclass, so adding an event requires updating each such
 * handler.
 */
package unnamed

import java.io.File
import zendesk.conversationkit.android.ConnectionStatus
import zendesk.conversationkit.android.model.Conversation
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageActionSize
import zendesk.conversationkit.android.model.User

internal sealed class ConversationEvent {
    /**
     * Keeps the token beside the outcome, so a handler can tell which token the result belongs to
     * whether it succeeded or failed.
     */
    data class PushTokenUpdateResult(val result: Outcome<Unit>, val pushNotificationToken: String) : ConversationEvent()
    data class LogoutUserCompleted(val result: Outcome<Unit>) : ConversationEvent()
    data class PushTokenPrepared(val pushNotificationToken: String) : ConversationEvent()
    data class PersistedUserReceived(val user: User) : ConversationEvent()
    data class SendMessageFailed(val cause: Throwable) : ConversationEvent()
    data class UserAccessRevoked(val cause: Throwable) : ConversationEvent()
    data class UserUpdated(val user: User) : ConversationEvent()
    data class ConnectionStatusChanged(val connectionStatus: ConnectionStatus) : ConversationEvent()
    data class ActivityEventReceived(val activityEvent: ActivityEvent) : ConversationEvent()
    data class ConversationUpdated(val conversation: Conversation) : ConversationEvent()
    data class ConversationRemovedSuccess(val conversationId: String) : ConversationEvent()
    data class ConversationAddedSuccess(val conversation: Conversation) : ConversationEvent()
    data class ConversationRemovedFailure(val cause: Throwable) : ConversationEvent()
    data class ConversationAddedFailure(val cause: Throwable) : ConversationEvent()
    data class ConversationUpdatedFailure(val cause: Throwable) : ConversationEvent()
    /**
     * Pairs the message with its conversation id, and MessageUpdated and LoadMoreMessages use the
     * same pairing.
     */
    data class MessageReceived(val message: Message, val conversationId: String) : ConversationEvent()
    data class MessageUpdated(val message: Message, val conversationId: String) : ConversationEvent()
    data class PostbackFailure(val cause: Throwable) : ConversationEvent()
    data class PostbackSuccess(val actionId: String) : ConversationEvent()
    data class ProactiveMessageStatusChanged(val status: ProactiveMessageStatus) : ConversationEvent()
    /**
     * Holds a batch of messages for one conversation rather than a single message.
     */
    data class LoadMoreMessages(val listOfMessages: List<Message>, val conversationId: String) : ConversationEvent()
    /**
     * Carries the URL together with the requested display size and the conversation id.
     */
    data class OpenWebViewMessageReceived(val url: String, val size: MessageActionSize, val conversationId: String) : ConversationEvent()
    data class OpenFileAttachment(val file: File, val conversationId: String) : ConversationEvent()
}
