/*
 * Reports whether a Pro entitlement is active for a device, as Gson reads it from snake_case JSON
 * keys, with the expiry kept as a raw string.
 */
package com.melvivan.api.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor for Gson; missing keys
 * leave isActive false and everything else null.
 */
data class Pb2ProEntitlementStatus(
    @SerializedName("is_active") val isActive: Boolean = false,
    @SerializedName("subscription_state") val subscriptionState: String? = null,
    @SerializedName("action") val action: String? = null,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("device_sn") val deviceSn: String? = null,
    @SerializedName("subscription_id") val subscriptionId: Long? = null,
    @SerializedName("activation_code_id") val activationCodeId: Long? = null,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("features") val features: List<String>? = null
)
