/*
 * Fetches the country speed-limit list from the server, publishes it through speedLimitLiveData
 * and keeps a serialized copy in private app storage. loadSavedSpeedLimit reads that copy back
 * through PikaUtils. A response is written only when its limit_list is non-empty and its
 * last_update_time is strictly newer than the stored copy's. A failed request is ignored, so
 * observers get nothing new.
 */
package com.melvivan.module.device.pika.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.melvivan.api.retrofit.model.PikaSpeedLimit
import com.melvivan.api.retrofit.newapi.CommRetrofitClient
import com.melvivan.application.ElnetroApp
import com.melvivan.model.HttpResp
import com.melvivan.module.base.BaseViewModel
import com.melvivan.module.device.pika.utils.PikaUtils
import java.io.ObjectOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PikaCountryListViewModel : BaseViewModel(){

    /**
     * Filled from the Retrofit callback with postValue; a null body.data is posted as well.
     */
    val speedLimitLiveData = MutableLiveData<PikaSpeedLimit>()

    /**
     * 获取国家列表
     */
    fun getCountryList(languageId: Int) {
        // enqueue returns at once; the result arrives in one of the two callbacks.
        CommRetrofitClient.getPikaApi()
                .getCountrySpeedList(languageId)
                .enqueue(object : Callback<HttpResp<PikaSpeedLimit>> {
                    override fun onFailure(call: Call<HttpResp<PikaSpeedLimit>>, t: Throwable) {
                    }

                    override fun onResponse(call: Call<HttpResp<PikaSpeedLimit>>, response: Response<HttpResp<PikaSpeedLimit>>) {
                        if (response.isSuccessful) {
                            val body = response.body()
                            if (body != null) {
                                speedLimitLiveData.postValue(body.data)
                                // A new scope not tied to the ViewModel, so the write can outlive
                                // it.
                                CoroutineScope(Dispatchers.IO).launch {
                                    saveJsonToDisk(body.data)
                                }
                            }
                        }
                    }
                })
    }


    suspend fun loadSavedSpeedLimit(): PikaSpeedLimit? {
        return PikaUtils.readJsonFromDisk()
    }

    /**
     * A null object, null list or empty list returns before any disk access, leaving the stored
     * copy as it was.
     */
    private suspend fun saveJsonToDisk(speedLimit: PikaSpeedLimit?) {
        if (speedLimit == null) {
            return
        }
        if (speedLimit.limit_list == null) {
            return
        }
        if (speedLimit.limit_list.size == 0) {
            return
        }
        withContext(Dispatchers.IO) {
            val oldLimit = loadSavedSpeedLimit()
            if (oldLimit != null) {
                val lastUpdateTime = oldLimit.last_update_time
                // Equal times also skip, e.g. stored 1000 and received 1000 keep the old file;
                // only 1001 or more overwrites it.
                if (lastUpdateTime >= speedLimit.last_update_time) {
                    return@withContext
                }
            }
            try {
                // MODE_PRIVATE replaces the whole file; any exception during the write, such as
                // from serialization, is caught and printed.
                ElnetroApp.instance.openFileOutput(PikaUtils.getSpeedLimitFileName(), Context.MODE_PRIVATE).use { fileOutputStream ->
                    val oos = ObjectOutputStream(fileOutputStream)
                    oos.writeObject(speedLimit)
                    oos.close()
                    fileOutputStream.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
