/*
 * Declares one POST that sends a TranslateRequest as the body and expects a TranslateResult
 * wrapped in HttpResp.
 */
package com.melvivan.api.retrofit.newapi.services

import com.melvivan.api.retrofit.model.TranslateRequest
import com.melvivan.api.retrofit.model.TranslateResult
import com.melvivan.model.HttpResp
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface TranslateServiceApi {
    @POST("youdao/translate")
    fun translate(@Body request: TranslateRequest): Call<HttpResp<TranslateResult>>
}
