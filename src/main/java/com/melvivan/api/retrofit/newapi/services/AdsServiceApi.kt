package com.melvivan.api.retrofit.newapi.services

import com.melvivan.model.CoverData
import com.melvivan.model.HttpResp
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 广告相关接口
 */
interface AdsServiceApi {
    /**
     * 获取广告列表
     * @param placement 版位
     * @param type 广告类型
     */
    @POST("ads/list")
    @FormUrlEncoded
    fun fetchAds(
        @Field("placement") placement: String,
        @Field("type") type: String
    ): Call<HttpResp<List<CoverData>?>>

    /**
     * 获取广告列表
     * @param placement 版位
     * @param type 广告类型
     * @param device 设备来源
     */
    @POST("ads/list")
    @FormUrlEncoded
    fun fetchAds(
        @Field("placement") placement: String,
        @Field("type") type: String,
        @Field("device") device: String
    ): Call<HttpResp<List<CoverData>?>>
}
