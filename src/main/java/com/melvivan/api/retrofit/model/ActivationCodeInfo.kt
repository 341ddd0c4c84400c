package com.melvivan.api.retrofit.model

/**
 * What the server knows of a Pika 2 activation code: its state ("sold" when it can be used) and
 * the firmware version it unlocks ("standard" or "pro").
 */
data class ActivationCodeInfo(
    val activation_code: String? = null,
    val status: String? = null,
    val version: String = ""
)
