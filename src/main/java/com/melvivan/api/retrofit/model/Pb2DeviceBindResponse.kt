/*
 * Holds the JSON reply to a device bind request, with Gson matching each field to the snake_case
 * key in its SerializedName annotation.
 */
package com.melvivan.api.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is non-null, and it falls back to 0L when the reply omits it.
 */
data class Pb2DeviceBindResponse(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("user_id") val userId: Long? = null,
    @SerializedName("subscription_id") val subscriptionId: Long? = null,
    @SerializedName("activation_code_id") val activationCodeId: Long? = null,
    @SerializedName("device_sn") val deviceSn: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("created") val created: Boolean? = null
)
