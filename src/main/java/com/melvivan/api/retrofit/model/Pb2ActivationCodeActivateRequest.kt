package com.melvivan.api.retrofit.model

import com.google.gson.annotations.SerializedName

/** Body of pro/activation-code/activate: the code and the serial number of the Pika 2 it is for. */
data class Pb2ActivationCodeActivateRequest(
    @SerializedName("activation_code") val activationCode: String,
    @SerializedName("device_sn") val deviceSn: String
)
