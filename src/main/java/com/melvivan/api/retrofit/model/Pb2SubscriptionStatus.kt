/*
 * Holds the nested subscription state that Gson fills from snake_case JSON keys; a missing
 * is_active reads as false and the other missing keys as null.
 */
package com.melvivan.api.retrofit.model

import com.google.gson.annotations.SerializedName

data class Pb2SubscriptionStatus(
    @SerializedName("is_active") val isActive: Boolean = false,
    @SerializedName("tier") val tier: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("platform") val platform: String? = null,
    @SerializedName("product_id") val productId: String? = null,
    @SerializedName("expires_at") val expiresAt: String? = null,
    @SerializedName("auto_renew_enabled") val autoRenewEnabled: Boolean? = null,
)
