/*
 * Serializable set of proactive campaign analytics actions, each written under a lower-case wire
 * name.
 */
package zendesk.android.internal.frontendevents.analyticsevents.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal enum class ProactiveCampaignAnalyticsAction {
    @SerialName("sent")
    SENT,

    @SerialName("opened")
    OPENED,

    /**
     * The wire name keeps its underscore: replied_to.
     */
    @SerialName("replied_to")
    REPLIED_TO,
}
