package zendesk.conversationkit.android.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** What kind of business author wrote a message. */
@Serializable
enum class AuthorSubtype {
    @SerialName("AI")
    AI
}
