/*
 * Handles the server's answer to a Google subscription verification. When the answer carries an
 * activation code, control passes to the activation request through SubscriptionManager.
 */
package unnamed

import com.melvivan.api.retrofit.model.Pb2SubscriptionVerifyResponse
import com.melvivan.model.HttpResp
import com.melvivan.module.device.pikalite.subscription.Pb2LocalSubscriptionStore
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SubscriptionVerifyCallback(
    private val userId:String,
    private val purchase: GoogleSubscriptionPurchase,
    private val wake:String,
    private val ml: (RecoveryResult) -> Unit,
    private val target: SubscriptionManager) : Callback<HttpResp<Pb2SubscriptionVerifyResponse>> {
    override fun onFailure(
        call: Call<HttpResp<Pb2SubscriptionVerifyResponse>>,
        t: Throwable
    ) {
        ml(RecoveryResult.failure())
    }

    override fun onResponse(
        call: Call<HttpResp<Pb2SubscriptionVerifyResponse>>,
        response: Response<HttpResp<Pb2SubscriptionVerifyResponse>>
    ) {
        val s = response.body()
        val payload = s?.data
        // All three conditions must hold; a null body, null data or a payload that is not ready
        // reports failure.
        if (s?.isSuccessful == true && payload != null && payload.isVerifyPayloadReady()) {
            // The record is saved as verified before the code is checked, so it is kept even when
            // a blank code then ends the flow with failure.
            Pb2LocalSubscriptionStore.verifyRecord(userId, purchase.purchaseToken,wake,payload)
            val pc = payload.resolvedActivationCode()
            if (pc == null || pc.isBlank()) {
                ml(RecoveryResult.failure())
            } else {
                SubscriptionManager.activateCodeAsync(target, purchase.purchaseToken,pc, wake, userId,ml)
            }
        } else {
            ml(RecoveryResult.failure())
        }
    }

}
