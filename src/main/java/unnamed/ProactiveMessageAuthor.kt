/*
 * Serializable author holding only a display name, encoded under a fixed, fully qualified serial
 * name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.android.internal.proactivemessaging.campaigntriggerservice.model.jwt.ProactiveMessageAuthor")
data class ProactiveMessageAuthor(
    val displayName: String,
)
