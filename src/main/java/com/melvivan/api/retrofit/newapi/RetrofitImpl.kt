/*
 * Builds a new Retrofit for the given base URL on every call, each with its own OkHttpClient, so
 * nothing is cached or shared between calls. OkHttp runs application interceptors in the order
 * they are added, so the failure interceptor receives each request after NewRequestInfoInterceptor
 * has passed it on.
 */
package com.melvivan.api.retrofit.newapi

import com.melvivan.api.retrofit.newapi.interceptor.NewRequestInfoInterceptor
import com.melvivan.api.retrofit.newapi.interceptor.RequestFailureLoggingInterceptor

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the Retrofit of the newer services (CommRetrofitClient): the common parameters of
 * every request (NewRequestInfoInterceptor), failed requests logged, JSON through Gson.
 */
object RetrofitImpl {
    /**
     * Seconds. The same limit applies to connecting, reading and writing; OkHttp fails a call
     * whose phase goes past it.
     */
    private const val DEFAULT_TIME = 30L

    /**
     * Lets Java callers write RetrofitImpl.createRetrofit(url) without going through INSTANCE.
     */
    @JvmStatic
    fun createRetrofit(baseUrl: String): Retrofit {
        val client = OkHttpClient.Builder()
            .connectTimeout(DEFAULT_TIME, TimeUnit.SECONDS)
            .readTimeout(DEFAULT_TIME, TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_TIME, TimeUnit.SECONDS)
            .addInterceptor(NewRequestInfoInterceptor())
            .addInterceptor(RequestFailureLoggingInterceptor())
            .build()
        // Retrofit.Builder.baseUrl throws IllegalArgumentException when the URL's path does not
        // end in "/", so callers must pass a base URL ending in a slash.
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
