package zendesk.conversationkit.android.internal.rest.model

import kotlinx.serialization.Serializable

/**
 * Represents a message list response API object.
 */
@Serializable
internal data class MessageListResponseDto(
    val messages: List<MessageDto>,
    val hasPrevious: Boolean?,
    val hasNext: Boolean?
)
