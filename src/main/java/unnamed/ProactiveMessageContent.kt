/*
 * Serializable holder of one text field, with a fixed serial name that does not depend on its
 * package.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.jwt.ProactiveMessageContent")
internal data class ProactiveMessageContent(
    val text: String,
)
