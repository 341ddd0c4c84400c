/*
 * Keeps a local database record for each device, keyed by deviceSg and deviceHardwareNo, that
 * snapshots its upgrade purchase state. Every public write goes through updateRecord. updateRecord
 * reads the current record on the IO dispatcher, passes it to a transform and inserts the result,
 * so each apply helper only decides the new field values. Every apply helper builds a fresh record
 * when none is stored; withPurchaseToken instead leaves a missing record absent. Reads deliver
 * their result through a callback on the main thread.
 */
package com.melvivan.module.device.pikalite.subscription

import com.melvivan.api.retrofit.model.Pb2SubscriptionVerifyResponse
import com.melvivan.application.ElnetroApp
import com.melvivan.db.Pb2SubscriptionDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.Pb2SubscriptionRecord
import unnamed.SubscriptionDao
import unnamed.toEntity
import unnamed.toRecord

/**
 * PB2 续航订阅本地事实仓：
 * - 保存 deviceSg / deviceHardwareNo / productId / purchaseTime / token 等快照
 */
object Pb2LocalSubscriptionStore {
    /**
     * Opened when the object is first accessed, using the application-wide instance.
     */
    private val database = Pb2SubscriptionDatabase.getInstance(ElnetroApp.instance)
    private val subscriptionDao = database.getSubscriptionDao()
    /**
     * Lives as long as the object, so launched reads and writes are not cancelled when a caller
     * goes away.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO)

    fun getDao(): SubscriptionDao = subscriptionDao

    /**
     * Returns at once. The callback runs later on the main thread, with null when no row matches
     * the pair.
     */
    fun getRecord(deviceSg: String, deviceHardwareNo: String, callback: (Pb2SubscriptionRecord?) -> Unit) {
        ioScope.launch {
            val entity = getDao().findByUserAndToken(deviceSg, deviceHardwareNo)
            val record = entity?.toRecord()
            withContext(Dispatchers.Main) {
                callback(record)
            }
        }
    }

    /**
     * Asynchronous: the row changes after this returns, so a getRecord started earlier may still
     * see the old state. If the transform returns null, the insert is skipped and the stored row
     * stays as it was.
     */
    fun updateRecord(
        deviceSg: String,
        deviceHardwareNo: String,
        transform: (Pb2SubscriptionRecord?) -> Pb2SubscriptionRecord?
    ) {
        ioScope.launch {
            val current = getDao().findByUserAndToken(deviceSg, deviceHardwareNo)?.toRecord()
            val updated = transform(current) ?: return@launch
            getDao().insert(updated.toEntity())
        }
    }

    fun markVerified(deviceSg: String, deviceHardwareNo: String, purchaseToken: String?) {
        updateRecord(deviceSg, deviceHardwareNo) { current ->
            applyVerified(deviceSg, deviceHardwareNo, purchaseToken, current)
        }
    }

    fun updateToken(deviceSg: String, deviceHardwareNo: String, purchaseToken: String?) {
        // A null or blank token returns before any database work.
        if (purchaseToken.isNullOrBlank()) {
            return
        }
        // No record is created here. withPurchaseToken returns null when nothing is stored, and
        // updateRecord then skips the insert.
        updateRecord(deviceSg, deviceHardwareNo) { current ->
            withPurchaseToken(purchaseToken, current)
        }
    }

    fun purchaseRecord(
        deviceSg: String,
        productId: String,
        deviceHardwareNo: String,
        purchaseMs: Long,
        purchaseToken: String?
    ) {
        updateRecord(deviceSg, deviceHardwareNo) { current ->
            applyPurchase(deviceSg, deviceHardwareNo, productId, purchaseMs, purchaseToken, current)
        }
    }

    fun upgradeRecord(deviceSg: String, deviceHardwareNo: String, purchaseToken: String?, upgradeTimeMs: Long) {
        updateRecord(deviceSg, deviceHardwareNo) { current ->
            applyUpgrade(deviceSg, deviceHardwareNo, purchaseToken, upgradeTimeMs, current)
        }
    }

    fun verifyRecord(
        deviceSg: String,
        deviceHardwareNo: String,
        purchaseToken: String?,
        response: Pb2SubscriptionVerifyResponse
    ) {
        updateRecord(deviceSg, deviceHardwareNo) { current ->
            applyVerifyResponse(deviceSg, deviceHardwareNo, response, purchaseToken, current)
        }
    }

    /**
     * Sets all four status flags and stamps lastSuccessAt with the time the transform runs, not
     * the time of the call. A record built from nothing gets the fixed upgrade product id.
     */
    private fun applyVerified(
        deviceSg: String,
        deviceHardwareNo: String,
        purchaseToken: String?,
        current: Pb2SubscriptionRecord?
    ): Pb2SubscriptionRecord {
        val base = current ?: Pb2SubscriptionRecord(
            deviceSg = deviceSg,
            deviceHardwareNo = deviceHardwareNo,
            productId = "pikaboost2_lite_upgrade"
        )
        // A null token keeps the stored one. For example, a stored T1 with argument null stays T1,
        // while argument T2 replaces it.
        return base.copy(
            purchaseToken = purchaseToken ?: current?.purchaseToken,
            validated = true,
            serverConfirmed = true,
            verified = true,
            acknowledged = true,
            lastSuccessAt = System.currentTimeMillis()
        )
    }

    /**
     * Sets only validated among the flags, leaving serverConfirmed, verified and acknowledged as
     * stored. productId always takes the argument, even over an existing record.
     */
    private fun applyPurchase(
        deviceSg: String,
        deviceHardwareNo: String,
        productId: String,
        purchaseMs: Long,
        purchaseToken: String?,
        current: Pb2SubscriptionRecord?
    ): Pb2SubscriptionRecord {
        val base = current ?: Pb2SubscriptionRecord(
            deviceSg = deviceSg,
            deviceHardwareNo = deviceHardwareNo,
            productId = productId
        )
        return base.copy(
            productId = productId,
            purchaseTimeMs = purchaseMs,
            purchaseToken = purchaseToken ?: current?.purchaseToken,
            validated = true,
            lastSuccessAt = System.currentTimeMillis()
        )
    }

    /**
     * Each response field replaces the stored value only when it is non-null. For example, a null
     * response orderId with a stored O1 keeps O1. The method sets validated and serverConfirmed
     * but leaves verified and acknowledged untouched.
     */
    private fun applyVerifyResponse(
        deviceSg: String,
        deviceHardwareNo: String,
        response: Pb2SubscriptionVerifyResponse,
        purchaseToken: String?,
        current: Pb2SubscriptionRecord?
    ): Pb2SubscriptionRecord {
        val base = current ?: Pb2SubscriptionRecord(
            deviceSg = deviceSg,
            deviceHardwareNo = deviceHardwareNo,
            productId = response.productId ?: "pikaboost2_lite_upgrade"
        )
        return base.copy(
            productId = response.productId ?: base.productId,
            purchaseTimeMs = response.purchaseMs ?: base.purchaseTimeMs,
            purchaseToken = purchaseToken ?: base.purchaseToken,
            orderId = response.orderId ?: base.orderId,
            activationCode = response.resolvedActivationCode() ?: base.activationCode,
            validated = true,
            serverConfirmed = true,
            lastSuccessAt = System.currentTimeMillis()
        )
    }

    /**
     * Sets the same flags as applyVerified except verified, which keeps its stored value. It also
     * records upgradeTimeMs.
     */
    private fun applyUpgrade(
        deviceSg: String,
        deviceHardwareNo: String,
        purchaseToken: String?,
        upgradeTimeMs: Long,
        current: Pb2SubscriptionRecord?
    ): Pb2SubscriptionRecord {
        val base = current ?: Pb2SubscriptionRecord(
            deviceSg = deviceSg,
            deviceHardwareNo = deviceHardwareNo,
            productId = "pikaboost2_lite_upgrade"
        )
        return base.copy(
            purchaseToken = purchaseToken ?: current?.purchaseToken,
            upgradeTimeMs = upgradeTimeMs,
            validated = true,
            serverConfirmed = true,
            acknowledged = true,
            lastSuccessAt = System.currentTimeMillis()
        )
    }

    /**
     * Touches only an existing record, updating its token and lastSuccessAt. It returns null when
     * none exists, and updateRecord treats null as no write.
     */
    private fun withPurchaseToken(purchaseToken: String, current: Pb2SubscriptionRecord?): Pb2SubscriptionRecord? {
        return current?.copy(
            purchaseToken = purchaseToken,
            lastSuccessAt = System.currentTimeMillis()
        )
    }
}
