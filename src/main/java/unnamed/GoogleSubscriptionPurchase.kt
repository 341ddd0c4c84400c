/*
 * Holds a subscription purchase's product, token and time; toString prints the token in full.
 */
package unnamed

/**
 * Google 订阅购买凭证
 */
data class GoogleSubscriptionPurchase(
    val productId: String,
    val purchaseToken: String,
    val purchaseTime: Long,
) {
    override fun toString(): String =
        "Pb2GoogleSubscriptionPurchase(productId=$productId, purchaseToken=$purchaseToken, purchaseTime=$purchaseTime)"
}
