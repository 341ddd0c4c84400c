/*
 * Maps a server activation record from JSON and nests its device as Pb2ServerActivationDeviceInfo;
 * dates and version stay raw strings for callers to parse.
 */
package com.melvivan.api.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, so a reply missing any key, device included, still builds an
 * instance.
 */
data class Pb2ServerActivationInfo(
    @SerializedName("code") val code: String? = null,
    @SerializedName("id") val id: Long? = null,
    @SerializedName("version") val version: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("customer_id") val customerId: String? = null,
    @SerializedName("use_device_sn") val useDeviceSn: String? = null,
    @SerializedName("expiration_date") val expirationDate: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("updated_at") val updatedAt: String? = null,
    @SerializedName("device") val device: Pb2ServerActivationDeviceInfo? = null
)
