/*
 * Fetches the PikaBoost2 setup guide through the smart-device API and exposes its data on
 * guideData. An HTTP error status or a transport failure posts null.
 */
package com.melvivan.module.device.pikalite.vm

import androidx.lifecycle.MutableLiveData
import com.melvivan.api.retrofit.newapi.CommRetrofitClient
import com.melvivan.model.DeviceGuideData
import com.melvivan.model.HttpResp
import com.melvivan.module.base.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class Pika2GuideViewModel: BaseViewModel(){
    val guideData = MutableLiveData<DeviceGuideData>()

    fun requestDeviceGuide() {
        CommRetrofitClient.getSmartDeviceApi().getDeviceGuide("PikaBoost2")
            .enqueue(object : Callback<HttpResp<DeviceGuideData>> {
                override fun onResponse(
                    call: Call<HttpResp<DeviceGuideData>>,
                    response: Response<HttpResp<DeviceGuideData>>
                ) {
                    // A successful status with a null body posts nothing, so guideData gets no
                    // update in that case. A body whose data is null still posts null.
                    if (response.isSuccessful) {
                        val resp = response.body()
                        resp?.let {
                            guideData.postValue(resp.data)
                        }
                    } else {
                        guideData.postValue(null)
                    }
                }

                override fun onFailure(call: Call<HttpResp<DeviceGuideData>>, t: Throwable) {
                    guideData.postValue(null)
                }
            })
    }
}
