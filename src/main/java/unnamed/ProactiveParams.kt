/*
 * Mutable holder of two nullable proactive-recommendation values, with hand-written equality,
 * hashing and text form covering both fields.
 */
package unnamed

/**
 * ------------------主动推荐相关参数---------------------
 * [proactiveNotificationId] 主动推荐事件id
 * [hasSendReferralInfo] 是否已发送推荐信息
 */
class ProactiveParams(
    var proactiveNotificationId : Int? = null,

    var hasSendReferralInfo : Int? = null
) {
    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is ProactiveParams) return false
        if(proactiveNotificationId != other.proactiveNotificationId) return false
        if(hasSendReferralInfo != other.hasSendReferralInfo) return false
        return true
    }
    override fun hashCode(): Int {
        // A null field hashes to 0. For example, id 2 and flag 1 give 2 × 31 + 1 = 63. Because
        // both fields are var, changing one after the object is put in a hash set changes its
        // hash.
        var bits = proactiveNotificationId.hashCode()
        bits = bits * 31 + hasSendReferralInfo.hashCode()
        return bits
    }

    override fun toString(): String = "ProactiveParams(" +
        "proactiveNotificationId=$proactiveNotificationId" +
        ", hasSendReferralInfo=$hasSendReferralInfo" +
        ")"
}
