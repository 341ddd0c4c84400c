/*
 * Turns the result of a room-token HTTP request into a CommHttpResult and pushes it into the
 * SingleLiveData it was given, so one observer gets either the room data or the error.
 */
package com.melvivan.module.team.viewmodel

import com.melvivan.application.ElnetroApp
import com.melvivan.livedatabus.SingleLiveData
import com.melvivan.model.CallRespData
import com.melvivan.model.CommHttpResult
import com.melvivan.net.http.callback.SimpleCallBack
import com.melvivan.net.http.exception.ApiException
import com.elnetro.ble.utils.BleUtils

open class CreateRoomCallback(private val liveData: SingleLiveData<CommHttpResult<CallRespData>>,
                              private val channelName:String?
) :SimpleCallBack<CallRespData>() {

    override fun onSuccess(t: CallRespData) {
        // Logs the response with the requested channel name before it is published.
        BleUtils.recordLogTest(ElnetroApp.context, "createRoom===>$t;rtcChannelName=$channelName")
        val httpResult = CommHttpResult<CallRespData>()
        httpResult.success = true
        httpResult.data = t
        liveData.value = httpResult

    }

    override fun onError(e: ApiException?) {
        val httpResult = CommHttpResult<CallRespData>()
        httpResult.success = false
        httpResult.errorMsg = e?.message
        // Falls back to -1 when no exception object is passed.
        httpResult.errorCode= e?.code ?: -1
        liveData.value = httpResult
    }

}
