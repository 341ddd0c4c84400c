/*
 * Holds one conversation as an immutable, serializable value: its id, display fields, type,
 * business entries, participants with the current user's author, loaded messages, timestamps,
 * status and metadata.
 */
package zendesk.conversationkit.android.model

import java.time.LocalDateTime
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
public data class Conversation(
    val id: String,
    val displayName: String?,
    val description: String?,
    val iconUrl: String?,
    val type: ConversationType,
    val isDefault: Boolean,
    val business: List<String>,
    @Contextual
    val businessLastRead: LocalDateTime?,
    val lastUpdatedAt: Double?,
    val myself: Author?,
    val participants: List<Author>,
    val messages: List<Message>,
    val hasPrevious: Boolean,
    val status: ConversationStatus,
    val metadata: Map<String, @Contextual Any>?,
    val routingStatus: ConversationRoutingStatus = ConversationRoutingStatus.UNKNOWN,
    @Contextual
    val createdAt: LocalDateTime?
)
