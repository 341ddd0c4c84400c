/*
 * Serializable analytics event whose serial name is set explicitly, so renaming this class keeps
 * the format.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.analyticskit.android.model.UserAction")
data class UserAction(val category: String, val action: String, val label: String, val value: AnalyticsValue)
