/*
 * Serializable payload that carries only an activity's type string.
 */
package zendesk.conversationkit.android.internal.rest.model

import kotlinx.serialization.Serializable

@Serializable
internal data class ActivityDataDto(
    val type: String,
)
