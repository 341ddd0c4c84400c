/*
 * Models the server's reply to a subscription verify call, with Gson mapping the flat verification
 * record and the nested Pb2SubscriptionStatus by their snake_case keys. isVerifyPayloadReady folds
 * three checks into one answer: the record status is verified, the nested subscription is active,
 * and the activation code is not blank. The resolved helpers give the code and its id, or null
 * when activationCode is absent.
 */
package com.melvivan.api.retrofit.model

import com.google.gson.annotations.SerializedName

/**
 * PB2 verify 响应体。
 *
 * 顶层扁平字段为订单校验记录（含 [status]、[id] 等），
 * 另含嵌套 [subscription]（active / tier / status 等）。
 */
data class Pb2SubscriptionVerifyResponse(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("user_id") val userId: Long? = null,
    @SerializedName("platform") val platform: String? = null,
    @SerializedName("product_id") val productId: String? = null,
    /** 校验记录状态，如 `"verified"` */
    @SerializedName("status") val status: String? = null,
    @SerializedName("original_transaction_id") val originalTransactionId: String? = null,
    @SerializedName("transaction_id") val transactionId: String? = null,
    @SerializedName("apple_environment") val appleEnvironment: String? = null,
    @SerializedName("purchase_ms") val purchaseMs: Long? = null,
    @SerializedName("purchase_token") val purchaseToken: String? = null,
    @SerializedName("order_id") val orderId: String? = null,
    @SerializedName("created_at") val createdAt: String? = null,
    @SerializedName("created") val created: Boolean = false,

    /** 是否创建了 subscription 行 */
    @SerializedName("subscription_created") val subscriptionCreated: Boolean = false,

    /** 嵌套订阅状态 */
    @SerializedName("subscription") val subscription: Pb2SubscriptionStatus? = null,

    @SerializedName("activation_code_created") val activationCodeCreated: Boolean = false,

    /** 服务端返回的激活码 */
    @SerializedName("activation_code") val activationCode: Pb2ServerActivationInfo? = null,
) {
    /**
     * 订阅有效 + [status] 为 verified + 存在非空白激活码时返回 true。
     */
    fun isVerifyPayloadReady(): Boolean {
        val verified = status == VERIFY_STATUS_VERIFIED
        // A missing subscription gives null here, and the == true comparison turns that into
        // false.
        val subActive = subscription?.isActive == true
        // With status "pending" this returns false even if a code is present.
        if (!subActive || !verified) return false
        val code = resolvedActivationCode()
        // Null, empty and whitespace-only codes all count as not ready.
        return !code.isNullOrBlank()
    }

    fun resolvedActivationCode(): String? = activationCode?.code

    fun resolvedActivationCodeId(): Long? = activationCode?.id

    companion object {
        private const val VERIFY_STATUS_VERIFIED = "verified"
    }
}
