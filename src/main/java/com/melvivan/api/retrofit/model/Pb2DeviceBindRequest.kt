package com.melvivan.api.retrofit.model

import com.google.gson.annotations.SerializedName

/** Body of pro/device/bind: the Pika 2's serial number and the id of the activated code. */
data class Pb2DeviceBindRequest(
    @SerializedName("device_sn") val deviceSn: String,
    @SerializedName("activation_code_id") val activationCodeId: Long
)
