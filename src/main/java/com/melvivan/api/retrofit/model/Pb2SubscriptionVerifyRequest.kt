package com.melvivan.api.retrofit.model

/**
 * PB2 verify 请求体。
 * [kind] 默认为 "subscription"。
 */
data class Pb2SubscriptionVerifyRequest(
    val productId: String,
    val purchaseToken: String,
    val kind: String = "subscription",
)
