/*
 * Retrofit interface with two RxJava GET calls that fetch a body from a full URL given per call;
 * the first is streamed, the second sends zip content headers.
 */
package com.melvivan.module.device.ota.nso.ota.api;

import io.reactivex.Observable;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Streaming;
import retrofit2.http.Url;


/**
 * @desc OTA相关api
 */
public interface OtaApi {

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    @Headers({"Content-Type: application/zip", "Accept: application/zip"})
    @GET
    Observable<ResponseBody> downloadFile2(@Url String url);

}
