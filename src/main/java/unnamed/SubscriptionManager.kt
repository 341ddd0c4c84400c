/*
 * Restores a device subscription through a chain of callbacks. checkPikaLiteSubscription asks the
 * device manager for a value that is passed on as wake, waits for a purchase from BillingFacade
 * and looks up the local record for that purchase's token. It then sends a verify, activate or
 * bind request, as the record requires. Each network step is asynchronous, and its Retrofit
 * callback starts the next step, so the caller learns the outcome only through ml. The same
 * userId, wake and ml travel through every step.
 */
package unnamed

import com.melvivan.application.AppConfig

import android.os.Handler
import android.os.Looper
import com.melvivan.api.retrofit.model.Pb2ActivationCodeActivateRequest
import com.melvivan.api.retrofit.model.Pb2DeviceBindRequest
import com.melvivan.api.retrofit.model.Pb2SubscriptionVerifyRequest
import com.melvivan.api.retrofit.newapi.CommRetrofitClient
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.subscription.BillingFacade
import com.melvivan.module.device.pikalite.subscription.Pb2LocalSubscriptionStore

class SubscriptionManager(val store: BillingFacade) {
    val mainHandler = Handler(Looper.getMainLooper())

    fun checkPikaLiteSubscription(ml: (RecoveryResult) -> Unit) {
        val alMessage = PikaLiteManager.instance.device
        // If any condition fails, including a connected device whose versionType is not 2, failure
        // is reported at once without asking the device.
        if (AppConfig.isSubscriptionEnabled && UserSessionManager.getInstance().isLoggedIn() &&
            alMessage != null && PikaLiteManager.instance.isDeviceConnected && alMessage.versionType != 2
        ) {
            PikaLiteManager.instance.requestSn({ wake -> fetchSubscriptionToken(ml, wake) },{ notifyNone(ml) })
        } else {
            ml(RecoveryResult.failure())
        }
    }


    private fun fetchSubscriptionToken(ml: (RecoveryResult) -> Unit, wake: String) {
        val userId = UserSessionManager.getInstance().getUserId()
        // The user id is read before the listener is registered, so the value captured here is
        // used whenever a purchase arrives.
        store.setPurchaseListener { purchase ->
            onSubscriptionLoaded(ml, userId, wake, this, purchase)
        }
    }

    private fun notifyNone(ml: (RecoveryResult) -> Unit) {
        ml(RecoveryResult.failure())
    }


    private fun verifyGoogleSubscription2(purchase: GoogleSubscriptionPurchase, wake: String, userId: String, ml: (RecoveryResult) -> Unit) {
        CommRetrofitClient.getSubscriptionApi().verifyGoogleSubscription(
            Pb2SubscriptionVerifyRequest(purchase.productId, purchase.purchaseToken)
        ).enqueue(SubscriptionVerifyCallback(userId, purchase, wake, ml,this))
    }


    private fun activateSubscriptionCode3(pt: String, pc: String, wake: String, userId: String, ml: (RecoveryResult) -> Unit) {
        CommRetrofitClient.getSubscriptionApi().activateSubscriptionCode(
            Pb2ActivationCodeActivateRequest(pc, wake)
        ).enqueue(ActivationCodeCallback(userId, pt, wake,this,ml))
    }

    private fun bindSubscriptionDevice3(pt: String, deviceID: Long, wake: String, userId: String, ml: (RecoveryResult) -> Unit) {
        CommRetrofitClient.getSubscriptionApi().bindSubscriptionDevice(
            Pb2DeviceBindRequest(wake, deviceID)
        ).enqueue(DeviceBindCallback(userId, pt, wake,ml))
    }



    private fun handleSubscriptionStatus(
        t: Pb2SubscriptionRecord, purchase: GoogleSubscriptionPurchase, wake: String,userId: String,ml: (RecoveryResult) -> Unit) {
        // Checks run in order, so the first unmet stage picks the request. An invalid record is
        // verified again. An unactivated record is activated if it has a non-blank code, and
        // otherwise verified. An unbound record is bound if it has a positive device id. For
        // example, a valid but unactivated record with a blank code falls back to verification.
        when {
            !t.isValid() -> verifyGoogleSubscription2(purchase, wake,userId,ml)

            !t.isActivated() -> {
                val pc = t.activationCode
                if (pc == null || pc.isBlank()) {
                    verifyGoogleSubscription2(purchase, wake,userId,ml)
                } else {
                    activateSubscriptionCode3(purchase.purchaseToken, pc, wake, userId,ml)
                }
            }
            !t.isBound() -> {
                // A null device id becomes 0, which sends the record down the code-based path
                // below.
                val deviceID = t.getBoundDeviceId()?:0L
                if (deviceID > 0L) {
                    bindSubscriptionDevice3(purchase.purchaseToken, deviceID, wake, userId,ml)
                } else {
                    val pc = t.activationCode
                    if (pc == null || pc.isBlank()) {
                        verifyGoogleSubscription2(purchase, wake,userId,ml)
                    } else {
                        activateSubscriptionCode3(purchase.purchaseToken, pc, wake, userId,ml)
                    }
                }
            }
            else -> ml(RecoveryResult(subscribed = true))
        }
    }


    companion object {

        private fun onSubscriptionLoaded(ml: (RecoveryResult) -> Unit,userId:String,wake:String,target: SubscriptionManager,pur: GoogleSubscriptionPurchase?) {
            if (pur == null) {
                ml(RecoveryResult.failure())
            } else {
                Pb2LocalSubscriptionStore.getRecord(userId,pur.purchaseToken) { t ->
                    syncSubscription(userId, pur,wake,target,ml,t)
                }
            }
        }

        /**
         * deviceId carries the caller's wake value. With no local record, a record is created from
         * the purchase and the purchase is verified with the server. With an existing record, the
         * store is updated with the token and this value before the record's status decides the
         * next step.
         */
        private fun syncSubscription(userId: String, pur: GoogleSubscriptionPurchase,deviceId:String,target: SubscriptionManager,ml: (RecoveryResult) -> Unit,record: Pb2SubscriptionRecord?) {
            if (record == null) {
                Pb2LocalSubscriptionStore.purchaseRecord(
                    userId, pur.productId, pur.purchaseToken,
                    pur.purchaseTime,deviceId
                )
                target.verifyGoogleSubscription2(pur,deviceId,userId,ml)
            } else {
                Pb2LocalSubscriptionStore.updateToken(userId,pur.purchaseToken,deviceId)
                target.handleSubscriptionStatus(record, pur,deviceId,userId,ml)
            }
        }

        /**
         * Let callbacks in other classes reach the private request methods through a
         * SubscriptionManager instance.
         */
        internal fun activateCodeAsync(target: SubscriptionManager, pt: String, pc: String, wake: String, userId: String, ml: (RecoveryResult) -> Unit) {
            target.activateSubscriptionCode3(pt, pc, wake, userId,ml)
        }

        internal fun bindDeviceAsync(target: SubscriptionManager, pt: String, deviceID: Long, wake: String, userId: String, ml: (RecoveryResult) -> Unit) {
            target.bindSubscriptionDevice3(pt, deviceID, wake, userId,ml)
        }
    }
}
