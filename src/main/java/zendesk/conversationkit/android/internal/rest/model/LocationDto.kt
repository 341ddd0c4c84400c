/*
 * Serializable model pairing a location's optional name with its optional address.
 */
package zendesk.conversationkit.android.internal.rest.model

import kotlinx.serialization.Serializable

/**
 * Neither field has a default, so constructor callers must pass both, possibly null.
 */
@Serializable
data class LocationDto(
    val name: String?,
    val address: String?
)
