/*
 * Looks up an activation code and reports whether a device was activated with it, using Retrofit's
 * asynchronous enqueue on the Pika API. Lookup results, including transport failures, reach
 * observers through activationResult. The activation report posts nothing here and leaves its
 * failure handling to ReportCallback.
 */
package com.melvivan.module.device.pikalite.vm

import androidx.lifecycle.MutableLiveData
import com.melvivan.api.retrofit.model.ActivationCodeInfo
import com.melvivan.api.retrofit.newapi.CommRetrofitClient
import com.melvivan.model.HttpResp
import com.melvivan.module.base.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Pika2ActivationViewModel : BaseViewModel() {
    val activationResult = MutableLiveData<HttpResp<ActivationCodeInfo>>()

    fun requestActivationInfo(activationCode: String) {
        CommRetrofitClient.getPikaApi().getActivationCodeInfo(activationCode)
            .enqueue(object : Callback<HttpResp<ActivationCodeInfo>> {
                override fun onResponse(
                    call: Call<HttpResp<ActivationCodeInfo>>,
                    response: Response<HttpResp<ActivationCodeInfo>>
                ) {
                    // Retrofit's body() is null for an unsuccessful HTTP status, so observers can
                    // receive null here and must handle it.
                    val resp = response.body()
                    activationResult.postValue(resp)
                }

                override fun onFailure(call: Call<HttpResp<ActivationCodeInfo>>, t: Throwable) {
                    // A transport failure becomes a response with code -1 and the throwable's
                    // message, so observers get the same object type on both paths.
                    val resp = HttpResp<ActivationCodeInfo>()
                    resp.code = -1
                    resp.msg = t.message
                    activationResult.postValue(resp)
                }
            })
    }

    fun reportActivation(deviceSn: String, activationCode: String, activated: Boolean) {
        // The server receives the flag as 1 for activated and 0 otherwise.
        val code = if (activated) 1 else 0

        CommRetrofitClient.getPikaApi().reportActivationCodeActivated("PikaBoost2", deviceSn, activationCode, code)
            .enqueue(ReportCallback())
    }
}
