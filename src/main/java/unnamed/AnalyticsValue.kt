/*
 * Holds six string analytics fields, serialized under a fixed serial name that differs from the
 * Kotlin class name.
 */
package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("zendesk.analyticskit.android.model.Value")
public data class AnalyticsValue(
    public val operatingSystemVersion: String,
    public val channelName: String,
    public val conversationType: String,
    public val device: String,
    public val userType: String,
    public val source: String
) {
    /**
     * Prints under the name "Value" rather than the class name, with every field in declaration
     * order.
     */
    override fun toString(): String =
        "Value(operatingSystemVersion=$operatingSystemVersion, channelName=$channelName, " +
            "conversationType=$conversationType, device=$device, userType=$userType, source=$source)"
}
