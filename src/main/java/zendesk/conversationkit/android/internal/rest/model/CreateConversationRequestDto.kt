package zendesk.conversationkit.android.internal.rest.model

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable
import zendesk.conversationkit.android.model.ConversationType

/**
 * Payload used on conversation creation.
 */
@Serializable
internal data class CreateConversationRequestDto(
    val type: ConversationType,
    val intent: Intent,
    val client: ClientDto,
    val signedCampaignData: String? = null,
    val messages: List<MessageDto>? = null,
    val postback: PostbackDto? = null,
    val metadata: Map<String, @Contextual Any>? = null
)
