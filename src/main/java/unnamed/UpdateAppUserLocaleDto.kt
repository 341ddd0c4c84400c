package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * APP 用户语言同步请求
 */
@Serializable
@SerialName("zendesk.conversationkit.android.internal.rest.model.UpdateAppUserLocaleDto")
data class UpdateAppUserLocaleDto(
    val locale: String
)
