package unnamed

import com.melvivan.api.retrofit.model.Pb2ProEntitlementStatus
import com.melvivan.api.retrofit.newapi.CommRetrofitClient
import com.melvivan.api.retrofit.newapi.callback.HttpRespCallback
import com.melvivan.model.HttpResp
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import retrofit2.Call

/**
 * Asks the server for the Pro entitlement of the connected Pika 2, by its serial number. Errors
 * come back as a message: "device not connected", "device sn unavailable", or the server's.
 */
class EntitlementCoordinator {

    /** The entitlement of the device with this serial number. */
    data class EntitlementResult(val deviceSn: String, val status: Pb2ProEntitlementStatus)

    fun fetchEntitlement(onResult: (EntitlementResult) -> Unit, onError: (String?) -> Unit) {
        val manager = PikaLiteManager.getInstance()
        if (!manager.isDeviceConnected()) {
            onError("device not connected")
            return
        }
        manager.requestSn({ sn ->
            CommRetrofitClient.getSubscriptionApi().getProEntitlementStatus(sn)
                .enqueue(object : HttpRespCallback<Pb2ProEntitlementStatus>() {
                    override fun handleFailure(call: Call<HttpResp<Pb2ProEntitlementStatus>>, throwable: Throwable) {
                        onError(throwable.message)
                    }

                    override fun handleResponse(call: Call<HttpResp<Pb2ProEntitlementStatus>>, resp: HttpResp<Pb2ProEntitlementStatus>?) {
                        val status = resp?.data
                        if (resp == null || !resp.isSuccessful || status == null) {
                            onError(resp?.msg)
                        } else {
                            onResult(EntitlementResult(sn, status))
                        }
                    }
                })
        }, { onError("device sn unavailable") })
    }
}
