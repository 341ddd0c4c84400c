/*
 * Handles the final bind response of the subscription flow: success marks the local record
 * verified and reports a result built from two true values. A failed call, a missing body or an
 * unsuccessful response reports failure instead.
 */
package unnamed

import com.melvivan.api.retrofit.model.Pb2DeviceBindResponse
import com.melvivan.model.HttpResp
import com.melvivan.module.device.pikalite.subscription.Pb2LocalSubscriptionStore
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DeviceBindCallback(
    private val userId:String,
    private val pt:String,
    private val wake: String,
    private val ml: (RecoveryResult) -> Unit) : Callback<HttpResp<Pb2DeviceBindResponse>> {
    override fun onFailure(call: Call<HttpResp<Pb2DeviceBindResponse>>, th: Throwable) {
        ml(RecoveryResult.failure())
    }

    override fun onResponse(
        call: Call<HttpResp<Pb2DeviceBindResponse>>,
        response: Response<HttpResp<Pb2DeviceBindResponse>>
    ) {
        val s = response.body()
        // The == true comparison treats a null body the same as an unsuccessful one.
        if (s?.isSuccessful == true) {
            Pb2LocalSubscriptionStore.markVerified(userId,pt,wake)
            ml(RecoveryResult(true,true))
        } else {
            ml(RecoveryResult.failure())
        }
    }
}
