/*
 * Declares an intent-recognition POST whose full URL and Authorization header are given per call;
 * the reply is a raw String, not HttpResp.
 */
package com.melvivan.api.retrofit.newapi.services

import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface AiVoiceServiceApi {

    /**
     * 意图识别
     */
    @POST
    fun checkIntent(
        @Url url: String,
        @Header("Authorization") authorization: String,
        @Body body: RequestBody): Call<String>

    companion object {
        const val AI_CHAT_STREAM_PATH = "ai/chat/stream"
    }
}
