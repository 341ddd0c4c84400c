/*
 * Wraps the four subscription endpoints as fire-and-forget calls, and publishes each outcome to
 * one LiveData per endpoint. Each method enqueues a Retrofit call. Both the failure path and a
 * null response become a placeholder HttpResp with code -1, so observers always receive a value
 * and must check the code rather than null. Results are posted with postValue because callbacks
 * may arrive off the main thread. Nothing cancels a call, so overlapping calls of one kind post in
 * completion order.
 */
package com.melvivan.module.device.pikalite.subscription

import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.melvivan.api.retrofit.model.Pb2ActivationCodeActivateRequest
import com.melvivan.api.retrofit.model.Pb2ActivationCodeActivateResponse
import com.melvivan.api.retrofit.model.Pb2DeviceBindRequest
import com.melvivan.api.retrofit.model.Pb2DeviceBindResponse
import com.melvivan.api.retrofit.model.Pb2SubscriptionStatus
import com.melvivan.api.retrofit.model.Pb2SubscriptionVerifyRequest
import com.melvivan.api.retrofit.model.Pb2SubscriptionVerifyResponse
import com.melvivan.api.retrofit.newapi.CommRetrofitClient
import com.melvivan.api.retrofit.newapi.callback.HttpRespCallback
import com.melvivan.model.HttpResp
import com.melvivan.module.base.BaseViewModel
import retrofit2.Call

class Pb2SubscriptionViewModel : BaseViewModel() {

    private val tag = Pb2SubscriptionViewModel::class.java.simpleName

    /**
     * Each LiveData holds the latest result of its endpoint; the type allows null, but the
     * callbacks below never post null.
     */
    val statusData = MutableLiveData<HttpResp<Pb2SubscriptionStatus>?>()
    val verifyData = MutableLiveData<HttpResp<Pb2SubscriptionVerifyResponse>?>()
    val activationData = MutableLiveData<HttpResp<Pb2ActivationCodeActivateResponse>?>()
    val bindData = MutableLiveData<HttpResp<Pb2DeviceBindResponse>?>()

    fun fetchSubscriptionStatus() {
        Log.d(tag, "fetchSubscriptionStatus")

        CommRetrofitClient.getSubscriptionApi()
            .getSubscriptionStatus()
            .enqueue(object : HttpRespCallback<Pb2SubscriptionStatus>() {
                override fun handleFailure(call: Call<HttpResp<Pb2SubscriptionStatus>>, e: Throwable) {
                    // e.message can be null, so the placeholder may carry a null msg alongside
                    // code -1.
                    statusData.postValue(statusErrorOf(e.message))
                }

                override fun handleResponse(call: Call<HttpResp<Pb2SubscriptionStatus>>, resp: HttpResp<Pb2SubscriptionStatus>?) {
                    // A null resp is reported as an error with a fixed message, so observers can
                    // tell it apart from a network failure only by msg.
                    statusData.postValue(resp ?: statusErrorOf("subscription status is empty"))
                }
            })
    }

    /**
     * Sends the product id and purchase token to the server for verification; the verdict arrives
     * in verifyData, not as a return value.
     */
    fun verifyGooglePurchase(productId: String, purchaseToken: String) {
        Log.d(tag, "verifyGooglePurchase")

        // 将 Google 返回的 token 交给服务端验证
        CommRetrofitClient.getSubscriptionApi()
            .verifyGoogleSubscription(Pb2SubscriptionVerifyRequest(productId, purchaseToken))
            .enqueue(object : HttpRespCallback<Pb2SubscriptionVerifyResponse>() {
                override fun handleFailure(call: Call<HttpResp<Pb2SubscriptionVerifyResponse>>, e: Throwable) {
                    verifyData.postValue(verifyErrorOf(e.message))
                }

                override fun handleResponse(call: Call<HttpResp<Pb2SubscriptionVerifyResponse>>, resp: HttpResp<Pb2SubscriptionVerifyResponse>?) {
                    verifyData.postValue(resp ?: verifyErrorOf("verify response is empty"))
                }
            })
    }

    /**
     * Activation takes the device id as a String, while binding takes it as a Long; each is passed
     * to its request type unchanged.
     */
    fun activateSubscriptionCode(code: String, deviceId: String) {
        Log.d(tag, "activateSubscriptionCode")

        CommRetrofitClient.getSubscriptionApi()
            .activateSubscriptionCode(Pb2ActivationCodeActivateRequest(code, deviceId))
            .enqueue(object : HttpRespCallback<Pb2ActivationCodeActivateResponse>() {
                override fun handleFailure(call: Call<HttpResp<Pb2ActivationCodeActivateResponse>>, e: Throwable) {
                    activationData.postValue(activationErrorOf(e.message))
                }

                override fun handleResponse(call: Call<HttpResp<Pb2ActivationCodeActivateResponse>>, resp: HttpResp<Pb2ActivationCodeActivateResponse>?) {
                    activationData.postValue(resp ?: activationErrorOf("activate response is empty"))
                }
            })
    }

    fun bindSubscriptionDevice(subscriptionCode: String, deviceId: Long) {
        Log.d(tag, "bindSubscriptionDevice")

        CommRetrofitClient.getSubscriptionApi()
            .bindSubscriptionDevice(Pb2DeviceBindRequest(subscriptionCode, deviceId))
            .enqueue(object : HttpRespCallback<Pb2DeviceBindResponse>() {
                override fun handleFailure(call: Call<HttpResp<Pb2DeviceBindResponse>>, e: Throwable) {
                    bindData.postValue(bindErrorOf(e.message))
                }

                override fun handleResponse(call: Call<HttpResp<Pb2DeviceBindResponse>>, resp: HttpResp<Pb2DeviceBindResponse>?) {
                    bindData.postValue(resp ?: bindErrorOf("bind response is empty"))
                }
            })
    }

    /**
     * The four errorOf helpers differ only in the payload type; code -1 marks a locally built
     * failure, e.g. statusErrorOf("timeout") gives code -1 and msg "timeout".
     */
    private fun statusErrorOf(message: String?): HttpResp<Pb2SubscriptionStatus> {
        return HttpResp<Pb2SubscriptionStatus>().apply {
            code = -1
            msg = message
        }
    }

    private fun verifyErrorOf(message: String?): HttpResp<Pb2SubscriptionVerifyResponse> {
        return HttpResp<Pb2SubscriptionVerifyResponse>().apply {
            code = -1
            msg = message
        }
    }

    private fun activationErrorOf(message: String?): HttpResp<Pb2ActivationCodeActivateResponse> {
        return HttpResp<Pb2ActivationCodeActivateResponse>().apply {
            code = -1
            msg = message
        }
    }

    private fun bindErrorOf(message: String?): HttpResp<Pb2DeviceBindResponse> {
        return HttpResp<Pb2DeviceBindResponse>().apply {
            code = -1
            msg = message
        }
    }
}
