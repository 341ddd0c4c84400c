/*
 * Serializable record of three integers, upper, lower and value, under a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.conversationkit.android.model.ResponseTimeDto")
internal data class ResponseTimeDto(val upper: Int, val lower: Int, val value: Int)
