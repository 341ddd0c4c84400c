/*
 * Carries the outcome of an entitlement refresh for one device serial, including the version types
 * and whether a switch was needed and then made.
 */
package unnamed

import com.melvivan.api.retrofit.model.Pb2ProEntitlementStatus

data class EntitlementRefreshResult(
    val deviceSn: String,
    val entitlementStatus: Pb2ProEntitlementStatus,
    val currentVersionType: Int?,
    val targetVersionType: Int?,
    val shouldSwitchVersion: Boolean,
    val didSwitchVersion: Boolean
) {
    /**
     * The printed name is not the class name, so logs show the Pika2 prefix.
     */
    override fun toString(): String =
        "Pika2EntitlementRefreshResult(deviceSn=$deviceSn, entitlementStatus=$entitlementStatus, currentVersionType=$currentVersionType" +
            ", targetVersionType=$targetVersionType, shouldSwitchVersion=$shouldSwitchVersion, didSwitchVersion=$didSwitchVersion)"
}
