/*
 * Wraps wait-time data for kotlinx.serialization, which reads and writes it under the JSON key
 * data.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.conversationkit.android.model.WaitTimeDataResponse")
data class WaitTimeDataResponse(
    @SerialName("data")
    val waitTimeData: WaitTimeData,
)
