/*
 * Declares a form-encoded POST that fetches guide data for a single device, sent in the device_id
 * field and wrapped in HttpResp.
 */
package com.melvivan.api.retrofit.newapi.services

import com.melvivan.model.DeviceGuideData
import com.melvivan.model.HttpResp
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface SmartDeviceServiceApi {

    /**
     * 获取设备指引数据
     * @param deviceId 设备ID
     */
    @POST("SmartDevice/get_device_guide")
    @FormUrlEncoded
    fun getDeviceGuide(@Field("device_id") deviceId: String): Call<HttpResp<DeviceGuideData>>
}
