/*
 * Declares one parameterless POST that fetches AI customer-service settings; the payload inside
 * HttpResp may be null.
 */
package com.melvivan.api.retrofit.newapi.services

import com.melvivan.api.retrofit.model.AiCSSetting
import com.melvivan.model.HttpResp
import retrofit2.Call
import retrofit2.http.POST

interface SettingServiceApi {

    /**
     * AI客服设置
     */
    @POST("Other/ai_cs_setting")
    fun aiCustomServiceSetting(): Call<HttpResp<AiCSSetting?>>
}
