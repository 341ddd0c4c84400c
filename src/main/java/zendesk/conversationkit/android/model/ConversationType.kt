/*
 * Serializable conversation kinds, each stored under an explicit name.
 */
package zendesk.conversationkit.android.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ConversationType {
    @SerialName("personal")
    PERSONAL,

    /**
     * Stored as "sdkGroup", not "group".
     */
    @SerialName("sdkGroup")
    GROUP
}
