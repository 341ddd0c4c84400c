package zendesk.conversationkit.android.internal.rest.model

import kotlinx.serialization.Serializable

/**
 * Container for DisplaySettingsDto fields.
 */
@Serializable
data class DisplaySettingsDto(
    val imageAspectRatio: String
)
