/*
 * Handles the server's answer to an activation-code request and either goes on to bind the device
 * or reports failure through ml.
 */
package unnamed

import com.melvivan.api.retrofit.model.Pb2ActivationCodeActivateResponse
import com.melvivan.model.HttpResp
import com.melvivan.module.device.pikalite.subscription.Pb2LocalSubscriptionStore
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ActivationCodeCallback(
    private val userId:String,
    private val pt:String,
    private val wake: String,
    private val target: SubscriptionManager,
    private val ml: (RecoveryResult) -> Unit) : Callback<HttpResp<Pb2ActivationCodeActivateResponse>> {
    override fun onFailure(call: Call<HttpResp<Pb2ActivationCodeActivateResponse>>, th: Throwable) {
        ml(RecoveryResult.failure())
    }

    override fun onResponse(
        call: Call<HttpResp<Pb2ActivationCodeActivateResponse>>,
        response: Response<HttpResp<Pb2ActivationCodeActivateResponse>>
    ) {
        val s = response.body()
        // A missing body, data or id gives 0, which fails the check below, so only a successful
        // response with a positive id leads on.
        val co = s?.data?.id ?: 0L
        if (s != null && s.isSuccessful && co > 0) {
            // The local record gets the id before the bind request is sent, and the bind's
            // outcome, not this one, reaches ml.
            Pb2LocalSubscriptionStore.upgradeRecord(userId,pt,wake,co)
            SubscriptionManager.bindDeviceAsync(target, pt, co, wake, userId,ml)
        } else {
            ml(RecoveryResult.failure())
        }
    }
}
