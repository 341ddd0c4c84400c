/*
 * Models each row a chat list can show as one sealed set of data classes sharing a string id, so a
 * `when` over ChatItem must handle every variant. The message variants pair a Message and its
 * MessageStatus with layout values (direction, position, shape, size) and an optional receipt.
 * Data-class equality compares all fields, so two items with the same id but a different status
 * are not equal.
 */
package unnamed

import java.util.UUID
import zendesk.conversationkit.android.model.Message
import zendesk.conversationkit.android.model.MessageStatus
import zendesk.core.ui.android.internal.model.MessageDirection
import zendesk.core.ui.android.internal.model.MessagePosition
import zendesk.core.ui.android.internal.model.MessageShape
import zendesk.messaging.android.internal.model.LoadMoreStatus
import zendesk.messaging.android.internal.model.MessageLogType
import zendesk.messaging.android.internal.model.MessageSize

/**
 * The id is open so each subclass can declare it as its own constructor property and pass it to
 * the base.
 */
sealed class ChatItem(open val id: String) {
    data class MessageContainer(
        override val id: String,
        val label: String?,
        val avatarUrl: String?,
        val direction: MessageDirection,
        val position: MessagePosition,
        val shape: MessageShape,
        val size: MessageSize,
        val status: MessageStatus,
        val message: Message,
        val receipt: MessageReceipt?
    ) : ChatItem(id)

    /**
     * Because type is a var in a data class, changing it after creation also changes the item's
     * equals and hashCode.
     */
    data class MessagesDivider(
        override val id: String,
        val text: String,
        var type: MessageLogType
    ) : ChatItem(id)

    /**
     * Only id, direction, status and message are required. Omitted layout values default to a
     * standalone, normal-size bubble with no label, avatar or receipt. The file and form
     * containers below use the same defaults.
     */
    data class TextMessageContainer(
        override val id: String,
        val label: String? = null,
        val avatarUrl: String? = null,
        val direction: MessageDirection,
        val position: MessagePosition = MessagePosition.STANDALONE,
        val shape: MessageShape = MessageShape.STANDALONE,
        val size: MessageSize = MessageSize.NORMAL,
        val status: MessageStatus,
        val message: Message,
        val receipt: MessageReceipt? = null
    ) : ChatItem(id)

    /**
     * When no id is passed, each instance gets a fresh random UUID, so two LoadMore items with
     * equal status and text still compare unequal.
     */
    data class LoadMore(
        override val id: String = UUID.randomUUID().toString(),
        val failedRetryText: String? = null,
        val status: LoadMoreStatus
    ) : ChatItem(id)

    data class FileMessageContainer(
        override val id: String,
        val label: String? = null,
        val avatarUrl: String? = null,
        val direction: MessageDirection,
        val position: MessagePosition = MessagePosition.STANDALONE,
        val shape: MessageShape = MessageShape.STANDALONE,
        val size: MessageSize = MessageSize.NORMAL,
        val status: MessageStatus,
        val message: Message,
        val receipt: MessageReceipt? = null,
    ) : ChatItem(id)

    data class QuickReply(
        override val id: String,
        val replies: List<zendesk.conversationkit.android.model.i.f>
    ) : ChatItem(id)

    data class FormMessageContainer(
        override val id: String,
        val label: String? = null,
        val avatarUrl: String? = null,
        val direction: MessageDirection,
        val position: MessagePosition = MessagePosition.STANDALONE,
        val shape: MessageShape = MessageShape.STANDALONE,
        val size: MessageSize = MessageSize.NORMAL,
        val status: MessageStatus,
        val message: Message,
        val receipt: MessageReceipt? = null
    ) : ChatItem(id)

    /**
     * Unlike the other message containers, this one has no size and adds a nullable authorization
     * token.
     */
    data class ImageMessageContainer(
        override val id: String,
        val label: String?,
        val avatarUrl: String?,
        val direction: MessageDirection,
        val position: MessagePosition,
        val shape: MessageShape,
        val status: MessageStatus,
        val message: Message,
        val receipt: MessageReceipt?,
        val authorizationToken: String?
    ) : ChatItem(id)

    /**
     * Here avatarUrl is non-null, unlike the nullable avatar of the message containers.
     */
    data class TypingIndicatorContainer(
        override val id: String,
        val avatarUrl: String
    ) : ChatItem(id)

    data class CarouselContainer(
        override val id: String,
        val label: String?,
        val avatarUrl: String?,
        val direction: MessageDirection,
        val position: MessagePosition,
        val shape: MessageShape,
        val size: MessageSize,
        val status: MessageStatus,
        val message: Message,
        val receipt: MessageReceipt?
    ) : ChatItem(id)
}
