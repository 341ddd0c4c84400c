package zendesk.conversationkit.android.internal.rest.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Represents a participant API object.
 */
@Serializable
internal data class ParticipantDto(
    @SerialName("_id")
    val id: String,
    val appUserId: String,
    val unreadCount: Int?,
    val lastRead: Double?
)
