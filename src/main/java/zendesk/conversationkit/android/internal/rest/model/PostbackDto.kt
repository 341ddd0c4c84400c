package zendesk.conversationkit.android.internal.rest.model

import kotlinx.serialization.Serializable

/**
 * Represents a postback API object.
 */
@Serializable
internal data class PostbackDto(
    val actionId: String
)
