/*
 * Lazily builds and caches one Retrofit service proxy per service interface, then reuses it on
 * later calls. Each getter forms a key from the interface name, an optional "_v6" suffix and the
 * current BASE_URL, and looks it up in the shared apiMap. On a miss it creates a Retrofit instance
 * through RetrofitImpl.createRetrofit, for either BASE_URL or ApiHosts.getV6BaseUrl(), then stores
 * the proxy. Because BASE_URL is part of every key, changing it makes later getters miss and build
 * fresh proxies, while the old entries stay in the map.
 */
package com.melvivan.api.retrofit.newapi

import com.melvivan.api.retrofit.newapi.services.AdsServiceApi
import com.melvivan.api.retrofit.newapi.services.AiVoiceServiceApi
import com.melvivan.api.retrofit.newapi.services.PikaServiceApi
import com.melvivan.api.retrofit.newapi.services.SettingServiceApi
import com.melvivan.api.retrofit.newapi.services.SmartDeviceServiceApi
import com.melvivan.api.retrofit.newapi.services.SubscriptionServiceApi
import com.melvivan.api.retrofit.newapi.services.TranslateServiceApi

import java.util.HashMap

import unnamed.ApiHosts

class CommRetrofitClient {
    companion object {
        //服务器地址
        private var BASE_URL: String = ApiHosts.getBaseUrl()

        /**
         * Maps a getKey result to a service proxy; values are stored as Any and cast back by each
         * getter, so a key must only ever hold its own interface type. Entries are never removed.
         */
        private val apiMap = HashMap<String, Any>()

        /**
         * Appends BASE_URL to the tag, so the Pika tag under two different base URLs yields two
         * separate keys and two cached proxies.
         */
        private fun getKey(tag:String):String{
            return tag + BASE_URL
        }

        /**
         * 设置服务器地址
         */
        private fun setBaseUrl(baseUrl: String) {
            //设置地址
            BASE_URL = baseUrl
        }

        fun getAdsApi(): AdsServiceApi {
            // This service is built on ApiHosts.getV6BaseUrl(), yet its key still ends with BASE_URL, so
            // only a BASE_URL change triggers a rebuild.
            val key = getKey(AdsServiceApi::class.java.name + "_v6")
            if (apiMap.containsKey(key)) {
                return apiMap[key] as AdsServiceApi
            } else {
                val retrofit = RetrofitImpl.createRetrofit(ApiHosts.getV6BaseUrl())
                val apiService = retrofit.create(AdsServiceApi::class.java)
                // Stored so that the next call with the same BASE_URL returns this same proxy
                // instead of building another.
                apiMap[key] = apiService
                return apiService
            }
        }

        /**
         * Follows the ads getter's pattern: the key carries the "_v6" suffix and BASE_URL, but the
         * proxy is built against the v6 host.
         */
        fun getAiVoiceApi(): AiVoiceServiceApi {
            val key = getKey(AiVoiceServiceApi::class.java.name + "_v6")
            if (apiMap.containsKey(key)) {
                return apiMap[key] as AiVoiceServiceApi
            } else {
                val retrofit = RetrofitImpl.createRetrofit(ApiHosts.getV6BaseUrl())
                val apiService = retrofit.create(AiVoiceServiceApi::class.java)
                apiMap[key] = apiService
                return apiService
            }
        }

        /**
         * Built on BASE_URL itself, so here the key and the host change together.
         */
        fun getPikaApi(): PikaServiceApi {
            val key = getKey(PikaServiceApi::class.java.name)
            if (apiMap.containsKey(key)) {
                return apiMap[key] as PikaServiceApi
            } else {
                val retrofit = RetrofitImpl.createRetrofit(BASE_URL)
                val apiService = retrofit.create(PikaServiceApi::class.java)
                apiMap[key] = apiService
                return apiService
            }
        }

        fun getSettingApi(): SettingServiceApi {
            val key = getKey(SettingServiceApi::class.java.name)
            if (apiMap.containsKey(key)) {
                return apiMap[key] as SettingServiceApi
            } else {
                val retrofit = RetrofitImpl.createRetrofit(BASE_URL)
                val apiService = retrofit.create(SettingServiceApi::class.java)
                apiMap[key] = apiService
                return apiService
            }
        }

        fun getSmartDeviceApi(): SmartDeviceServiceApi {
            val key = getKey(SmartDeviceServiceApi::class.java.name)
            if (apiMap.containsKey(key)) {
                return apiMap[key] as SmartDeviceServiceApi
            } else {
                val retrofit = RetrofitImpl.createRetrofit(BASE_URL)
                val apiService = retrofit.create(SmartDeviceServiceApi::class.java)
                apiMap[key] = apiService
                return apiService
            }
        }

        /**
         * Another v6-host service; its key still depends on BASE_URL, not on the v6 host.
         */
        fun getSubscriptionApi(): SubscriptionServiceApi {
            val key = getKey(SubscriptionServiceApi::class.java.name + "_v6")
            if (apiMap.containsKey(key)) {
                return apiMap[key] as SubscriptionServiceApi
            } else {
                val retrofit = RetrofitImpl.createRetrofit(ApiHosts.getV6BaseUrl())
                val apiService = retrofit.create(SubscriptionServiceApi::class.java)
                apiMap[key] = apiService
                return apiService
            }
        }

        /**
         * Same v6 caching as the ads getter; a change to the v6 host alone does not rebuild this
         * proxy.
         */
        fun getTranslateApi(): TranslateServiceApi {
            val key = getKey(TranslateServiceApi::class.java.name + "_v6")
            if (apiMap.containsKey(key)) {
                return apiMap[key] as TranslateServiceApi
            } else {
                val retrofit = RetrofitImpl.createRetrofit(ApiHosts.getV6BaseUrl())
                val apiService = retrofit.create(TranslateServiceApi::class.java)
                apiMap[key] = apiService
                return apiService
            }
        }

    }
}
