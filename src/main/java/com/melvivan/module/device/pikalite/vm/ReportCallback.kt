/*
 * Retrofit callback for the activation report. Any received response is ignored, whatever its
 * status or body, and only a transport failure shows a toast with the throwable's message.
 */
package com.melvivan.module.device.pikalite.vm

import com.melvivan.application.ElnetroApp
import com.melvivan.model.HttpResp
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.melvivan.utils.ToastUtils

class ReportCallback() : Callback<HttpResp<Any?>> {
    override fun onResponse(
        call: Call<HttpResp<Any?>>,
        response: Response<HttpResp<Any?>>
    ) {
    }

    override fun onFailure(call: Call<HttpResp<Any?>>, t: Throwable) {
        ToastUtils.toast("reportActivationCodeActivated failed:" + t.message, ElnetroApp.appContext)
    }
}
