/*
 * Declares form-encoded POST endpoints: one fetches per-country speed limits since a last_time
 * given as Int, one reports an OTA upgrade result, one looks up activation-code details, and one
 * reports an activation-code upgrade result. Every reply is wrapped in HttpResp; the two report
 * calls use Any or Any? because their payloads are not read as a typed model.
 */
package com.melvivan.api.retrofit.newapi.services

import com.melvivan.api.retrofit.model.ActivationCodeInfo
import com.melvivan.api.retrofit.model.PikaSpeedLimit
import com.melvivan.model.HttpResp
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface PikaServiceApi {

    /**
     * pika获取各个国家限速值
     */
    @POST("Scooter/speed_limit")
    @FormUrlEncoded
    fun getCountrySpeedList(
        @Field("last_time") lastTime: Int
    ): Call<HttpResp<PikaSpeedLimit>>


    /**
     * pika上报车辆ota升级信息
     */
    @POST("Ota/reportUpgradeRes")
    @FormUrlEncoded
    fun reportOTAResult(
        @Field("device_id") deviceId: String,
        @Field("previousSoftVersion") previousSoftVersion: String,
        @Field("softVersion") softVersion: String,
        @Field("hardwareVersion") hardwareVersion: String,
        @Field("mac") mac: String,
        @Field("version_id") versionId: String,
        @Field("result") result: String,
        @Field("result_err_code") resultErrCode: String,
        @Field("log_file") logFile: String
    ): Call<HttpResp<Any>>


    /**
     * pika激活码：获取激活码详情
     */
    @POST("Ota/getActivationCodeInfo")
    @FormUrlEncoded
    fun getActivationCodeInfo(
        @Field("activation_code") activationCode: String
    ): Call<HttpResp<ActivationCodeInfo>>

    /**
     * pika激活码：上报激活码升级结果
     */
    @POST("Ota/activated")
    @FormUrlEncoded
    fun reportActivationCodeActivated(
        @Field("device_id") deviceId: String,
        @Field("activation_code") activationCode: String,
        @Field("mac") mac: String,
        @Field("upgrade_result") upgradeResult: Int
    ): Call<HttpResp<Any?>>
}
