/*
 * Serializable wrapper that carries a list of analytics events under a fixed serial name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.analyticskit.android.internal.model.AnalyticsEventsDto")
internal data class AnalyticsEventsDto(val events: List<AnalyticsEventDto>)
