package com.melvivan.module.device.pikalite.vm

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvivan.R
import com.melvivan.api.retrofit.CommHttp
import com.melvivan.api.retrofit.api.ScooterAuthApi
import com.melvivan.api.retrofit.model.ScooterAuthInfo
import com.melvivan.application.ElnetroApp
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.rxbus.GenericSchedulersSingleTransformer
import unnamed.DeleteResult
import com.melvivan.utils.NetUtils
import com.melvivan.utils.ToastUtils
import unnamed.UserSessionManager
import unnamed.ab
import unnamed.g85
import unnamed.oj5
import unnamed.qi0

class Pika2BindDeviceViewModel : ViewModel() {
    val disposables = qi0()
    val bindResult = MutableLiveData<String>()
    val authList = MutableLiveData<List<ScooterAuthInfo>>()
    val deleteResult = MutableLiveData<DeleteResult>()

    fun unbindDevice(position: Int) {
        if (!NetUtils.isNetworkAvailable(ElnetroApp.appContext)) {
            ToastUtils.toast(ElnetroApp.appContext.getString(R.string.net_is_not_open), ElnetroApp.appContext)
            return
        }
        if (!UserSessionManager.getInstance().isLoggedIn) return
        val data = PikaLiteManager.getInstance().device ?: return
        val scooterApi = ScooterAuthApi(CommHttp.getHttpHostV5())
        val request = scooterApi.scooterRequest
        request.withSn(data.macAddress)
        request.withToken(UserSessionManager.getInstance().getToken())
        disposables.b(oj5.l(request.unbind())
            .d(GenericSchedulersSingleTransformer())
            .f {
            }
            .q({
                if (it.isSuccessful) {
                    val list = UserSessionManager.getInstance().getScooterAuthList()
                    for (auth in list) {
                        if (auth.device_sn.equals(data.macAddress)) {
                            list.remove(auth)
                            break
                        }
                    }
                    deleteResult.postValue(DeleteResult(position= position, success = true))
                } else {
                    val text = ElnetroApp.appContext.getString(R.string.del_fail)
                    ToastUtils.toast(text, ElnetroApp.appContext)
                    deleteResult.postValue(DeleteResult(position= position, success = false))
                }
            }, {
                val text = ElnetroApp.appContext.getString(R.string.del_fail)
                ToastUtils.toast(text, ElnetroApp.appContext)
                deleteResult.postValue(DeleteResult(position= position, success = false))
            })
        )
    }



    fun loadAuthList() {
        if (!UserSessionManager.getInstance().isLoggedIn) return
        val scooterApi = ScooterAuthApi(CommHttp.getHttpHostV5())
        val request = scooterApi.scooterRequest
        request.withToken(UserSessionManager.getInstance().getToken())
        disposables.b(oj5.l(request.scooterAuthList)
            .s(g85.c())
            .o(ab.a())
            .q({ httpResp ->
                if (httpResp != null && httpResp.isSuccessful) {
                    val list = httpResp.data as List<ScooterAuthInfo>?
                    authList.postValue(list)
                } else {
                    authList.postValue(mutableListOf())
                }
            },
                { authList.postValue(mutableListOf()) })
        )
    }


    fun reportDevice(sn: String) {
        val api = ScooterAuthApi(CommHttp.getHttpHostV5())
        val request = api.scooterRequest
        request.withDeviceName("PikaBoost2")
        request.withSn(sn)
        request.withToken(UserSessionManager.getInstance().getToken())
        disposables.b(
            oj5.l(request.report())
                .d(GenericSchedulersSingleTransformer())
                .f { }
                .q(
                    { httpResp ->
                        if (httpResp != null) {
                            Log.d("reportPwdError", "isSuccessful：" + httpResp.isSuccessful)
                        } else {
                            Log.d("reportPwdError", "httpResp null")
                        }
                    },
                    { throwable -> Log.d("reportPwdError", "error") }
                )
        )
    }

    fun bindDevice(sn: String) {
        val api = ScooterAuthApi(CommHttp.getHttpHostV5())
        val request = api.scooterRequest
        request.withDeviceName("PikaBoost2")
        request.withSn(sn)
        request.withToken(UserSessionManager.getInstance().getToken())
        disposables.b(oj5.l(request.bind())
            .d(GenericSchedulersSingleTransformer())
            .f {
            }
            .q({
                if (null != it && it.isSuccessful) {
                    val scooterAuthInfo = ScooterAuthInfo()
                    scooterAuthInfo.device_sn = sn
                    scooterAuthInfo.device_name = "PikaBoost2"
                    UserSessionManager.getInstance().getScooterAuthList().add(scooterAuthInfo)
                    bindResult.postValue(sn)
                } else {
                    if (null != it && it.code == 117) {
                        bindResult.postValue("")
                    } else bindResult.postValue("")
                }
            }, {
                bindResult.postValue("")
            })
        )

    }


}
