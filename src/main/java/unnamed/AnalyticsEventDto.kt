/*
 * Holds one analytics event record for kotlinx.serialization, with the language stored under the
 * JSON key accept_language and the user action nested inside.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.analyticskit.android.internal.model.AnalyticsEventDto")
data class AnalyticsEventDto(
    val buid: String,
    val uuid: String,
    val version: String,
    val channel: String,
    val timestamp: String,
    @SerialName(value = "accept_language")
    val acceptLanguage: String,
    val userAction: UserAction,
)
