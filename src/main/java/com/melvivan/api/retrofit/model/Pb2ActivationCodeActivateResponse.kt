package com.melvivan.api.retrofit.model

import com.google.gson.annotations.SerializedName

/** The activated code: its id (0 when absent) is what pro/device/bind takes. */
data class Pb2ActivationCodeActivateResponse(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("status") val status: String? = null,
    @SerializedName("device_sn") val deviceSn: String? = null
)
