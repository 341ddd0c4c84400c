/*
 * Declares the subscription and pro-entitlement endpoints. The three POSTs send their request
 * objects as the body through @Body, so the Retrofit converter serializes them. The two GETs have
 * no body: subscription status takes no parameters, while entitlement status sends deviceSn as a
 * query parameter. Every reply is wrapped in HttpResp.
 */
package com.melvivan.api.retrofit.newapi.services

import com.melvivan.api.retrofit.model.Pb2ActivationCodeActivateRequest
import com.melvivan.api.retrofit.model.Pb2ActivationCodeActivateResponse
import com.melvivan.api.retrofit.model.Pb2DeviceBindRequest
import com.melvivan.api.retrofit.model.Pb2DeviceBindResponse
import com.melvivan.api.retrofit.model.Pb2ProEntitlementStatus
import com.melvivan.api.retrofit.model.Pb2SubscriptionStatus
import com.melvivan.api.retrofit.model.Pb2SubscriptionVerifyRequest
import com.melvivan.api.retrofit.model.Pb2SubscriptionVerifyResponse
import com.melvivan.model.HttpResp
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SubscriptionServiceApi {
    @POST("iap/google/verify")
    fun verifyGoogleSubscription(
        @Body request: Pb2SubscriptionVerifyRequest
    ): Call<HttpResp<Pb2SubscriptionVerifyResponse>>

    @GET("iap/subscription/status")
    fun getSubscriptionStatus(): Call<HttpResp<Pb2SubscriptionStatus>>

    @GET("pro/entitlement/status")
    fun getProEntitlementStatus(
        @Query("deviceSn") deviceSn: String?
    ): Call<HttpResp<Pb2ProEntitlementStatus>>

    @POST("pro/activation-code/activate")
    fun activateSubscriptionCode(
        @Body request: Pb2ActivationCodeActivateRequest
    ): Call<HttpResp<Pb2ActivationCodeActivateResponse>>

    @POST("pro/device/bind")
    fun bindSubscriptionDevice(
        @Body request: Pb2DeviceBindRequest
    ): Call<HttpResp<Pb2DeviceBindResponse>>
}
