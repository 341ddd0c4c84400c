package zendesk.conversationkit.android.internal.rest.model

import kotlinx.serialization.Serializable

/**
 * Represents a message source API object.
 */
@Serializable
internal data class MessageSourceDto(
    val id: String?,
    val type: String,
    val sessionId: String?
)
