/*
 * Fetches the AI customer-service setting through Retrofit and publishes its ai_cs_sw value
 * through aiCsSwitch for observers.
 */
package com.melvivan.module.me.setting

import androidx.lifecycle.MutableLiveData
import com.melvivan.api.retrofit.model.AiCSSetting
import com.melvivan.api.retrofit.newapi.CommRetrofitClient
import com.melvivan.model.HttpResp
import com.melvivan.module.base.BaseViewModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SettingViewModel : BaseViewModel(){
    val aiCsSwitch: MutableLiveData<String> = MutableLiveData()

    fun loadAiCsSetting(){
        CommRetrofitClient.getSettingApi().aiCustomServiceSetting().enqueue(object :Callback<HttpResp<AiCSSetting?>>{
            override fun onFailure(call: Call<HttpResp<AiCSSetting?>>, t: Throwable) {
            }

            override fun onResponse(call: Call<HttpResp<AiCSSetting?>>, response: Response<HttpResp<AiCSSetting?>>) {
                // A value is posted only for an HTTP success whose body code is 0, and that value
                // is null when data is absent. Failures and any other code leave aiCsSwitch
                // untouched.
                if(response.isSuccessful){
                    val body = response.body()
                    if(body?.code == 0){
                        aiCsSwitch.postValue(body.data?.ai_cs_sw)
                    }
                }
            }
        })
    }
}
