/*
 * Carries the device record nested inside an activation reply; each field stays null when its key
 * is missing.
 */
package com.melvivan.api.retrofit.model

import com.google.gson.annotations.SerializedName

data class Pb2ServerActivationDeviceInfo(
    @SerializedName("id") val id: Long? = null,
    @SerializedName("company") val company: String? = null,
    @SerializedName("device_id") val deviceId: String? = null
)
