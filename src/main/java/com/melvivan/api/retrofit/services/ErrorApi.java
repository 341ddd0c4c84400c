/*
 * Describes the error report call for Retrofit. It returns a plain Call rather than an Observable,
 * so the caller decides whether to run it synchronously with execute() or in the background with
 * enqueue().
 */
package com.melvivan.api.retrofit.services;

import com.melvivan.model.HttpResp;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The error report endpoint ErrorUploadRequest calls (the same path as ApiUrls.reportErrorUrl).
 */
public interface ErrorApi {

    /**
     * Every field is a String, err_time and api_params included, so the caller turns times and
     * parameters into text before the call.
     */
    @FormUrlEncoded
    @POST("other/log/report_error")
    Call<HttpResp> upload(@Field("device") String device, @Field("version") String version,
                          @Field("lang") String lang, @Field("err_code") String errCode,
                          @Field("err_desc") String errDesc, @Field("app_data_sample") String appDataSample,
                          @Field("api_addr") String apiAddr, @Field("api_return") String apiReturn,
                          @Field("err_time") String errTime, @Field("api_params") String apiParams,
                          @Field("sign") String sign);
}
