package zendesk.conversationkit.android.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Who wrote a message: the app's user or the business answering. */
@Serializable
enum class AuthorType {
    @SerialName("user")
    USER,

    @SerialName("business")
    BUSINESS
}
