/*
 * Conversation intents; in serialized form each constant uses its SerialName string, not its
 * Kotlin name.
 */
package zendesk.conversationkit.android.internal.rest.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class Intent {
    @SerialName("conversation:start")
    CONVERSATION_START,
    @SerialName("proactiveMessaging")
    PROACTIVE,
}
