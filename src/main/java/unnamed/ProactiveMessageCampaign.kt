/*
 * A serializable campaign reference holding only an id, under a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.jwt.ProactiveMessageCampaign")
internal data class ProactiveMessageCampaign(val id: String)
