package unnamed

/**
 * A Pika 2 subscription as the local store works on it, keyed by user (deviceSg) and purchase
 * token (deviceHardwareNo). purchaseToken holds the serial number of the device it was last used
 * for and upgradeTimeMs the id of the activated code; the four flags are the steps done: paid
 * (validated), verified by the server (serverConfirmed), code activated (acknowledged), device
 * bound (verified).
 */
data class Pb2SubscriptionRecord(
    val deviceSg: String,
    val deviceHardwareNo: String,
    val productId: String,
    val id: Long = 0L,
    val purchaseToken: String? = null,
    val purchaseTimeMs: Long = 0L,
    val orderId: String? = null,
    val activationCode: String? = null,
    val upgradeTimeMs: Long = 0L,
    val validated: Boolean = false,
    val serverConfirmed: Boolean = false,
    val acknowledged: Boolean = false,
    val verified: Boolean = false,
    val lastSuccessAt: Long = 0L
) {
    fun isValid(): Boolean = serverConfirmed

    fun isActivated(): Boolean = acknowledged

    fun isBound(): Boolean = verified

    fun getBoundDeviceId(): Long? = upgradeTimeMs.takeIf { it > 0L }
}

fun Pb2SubscriptionRecord.toEntity(): SubscriptionRecord = SubscriptionRecord().also {
    it.id = id
    it.userId = deviceSg
    it.purchaseToken = deviceHardwareNo
    it.productId = productId
    it.purchaseTime = purchaseTimeMs
    it.lastDeviceSn = purchaseToken
    it.orderId = orderId
    it.activationCode = activationCode
    it.activationCodeId = upgradeTimeMs.takeIf { id -> id > 0L }
    it.paymentCompleted = validated
    it.verifyCompleted = serverConfirmed
    it.activationSent = acknowledged
    it.bindCompleted = verified
    it.updatedAt = lastSuccessAt
}

fun SubscriptionRecord.toRecord(): Pb2SubscriptionRecord = Pb2SubscriptionRecord(
    deviceSg = userId ?: "",
    deviceHardwareNo = purchaseToken ?: "",
    productId = productId ?: "",
    id = id,
    purchaseToken = lastDeviceSn,
    purchaseTimeMs = purchaseTime,
    orderId = orderId,
    activationCode = activationCode,
    upgradeTimeMs = activationCodeId ?: 0L,
    validated = paymentCompleted,
    serverConfirmed = verifyCompleted,
    acknowledged = activationSent,
    verified = bindCompleted,
    lastSuccessAt = updatedAt
)
