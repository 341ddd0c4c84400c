/*
 * Binds, unbinds and reports a PikaBoost2 device for the logged-in account on the V5 scooter-auth
 * host, and loads the account's bound devices. Each call builds a fresh ScooterAuthApi request,
 * sets the serial, device name and session token, converts the returned Observable to a Single,
 * and adds the subscription to disposables so that onCleared cancels pending work. bindResult
 * carries the bound serial or an empty string, deleteResult carries success keyed by list
 * position, and authList carries the fetched list. Bind and unbind also keep the session's cached
 * auth list in step with the server.
 */
package com.melvivan.module.device.pikalite.vm

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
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

class Pika2BindDeviceViewModel : ViewModel() {
    /**
     * clear() in onCleared disposes every subscription added here but leaves the container usable.
     */
    val disposables = CompositeDisposable()
    val bindResult = MutableLiveData<String>()
    val authList = MutableLiveData<List<ScooterAuthInfo>>()
    val deleteResult = MutableLiveData<DeleteResult>()

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * position is not sent to the server; it comes back as DeleteResult.type so the screen can
     * match the result to a row. The method returns without posting anything when offline (after a
     * toast), when logged out, or when no device is current.
     */
    fun unbindDevice(position: Int) {
        if (!NetUtils.isNetworkAvailable(ElnetroApp.appContext)) {
            ToastUtils.toast(ElnetroApp.appContext.getString(R.string.net_is_not_open), ElnetroApp.appContext)
            return
        }
        if (!UserSessionManager.getInstance().isLoggedIn) return
        val data = PikaLiteManager.getInstance().device ?: return
        val scooterApi = ScooterAuthApi(CommHttp.getHttpHostV5())
        val request = scooterApi.scooterRequest
        // The device's MAC address is sent as its serial and is matched against device_sn in the
        // cached list below.
        request.withSn(data.macAddress)
        request.withToken(UserSessionManager.getInstance().getToken())
        disposables.add(Single.fromObservable(request.unbind())
            .compose(GenericSchedulersSingleTransformer())
            .doOnSubscribe {
            }
            .subscribe({
                if (it.isSuccessful) {
                    val list = UserSessionManager.getInstance().getScooterAuthList()
                    // Only the first cached entry with a matching serial is removed, and the break
                    // ends the loop right after the list changes.
                    for (auth in list) {
                        if (auth.device_sn.equals(data.macAddress)) {
                            list.remove(auth)
                            break
                        }
                    }
                    deleteResult.postValue(DeleteResult(type = position, isSuccess = true))
                } else {
                    val text = ElnetroApp.appContext.getString(R.string.del_fail)
                    ToastUtils.toast(text, ElnetroApp.appContext)
                    deleteResult.postValue(DeleteResult(type = position, isSuccess = false))
                }
            }, {
                val text = ElnetroApp.appContext.getString(R.string.del_fail)
                ToastUtils.toast(text, ElnetroApp.appContext)
                deleteResult.postValue(DeleteResult(type = position, isSuccess = false))
            })
        )
    }



    /**
     * A failed response or an error posts an empty list instead of null, so null reaches observers
     * only when a successful response has null data.
     */
    fun loadAuthList() {
        if (!UserSessionManager.getInstance().isLoggedIn) return
        val scooterApi = ScooterAuthApi(CommHttp.getHttpHostV5())
        val request = scooterApi.scooterRequest
        request.withToken(UserSessionManager.getInstance().getToken())
        // The threads are set directly here rather than through
        // GenericSchedulersSingleTransformer, which the other calls use.
        disposables.add(Single.fromObservable(request.scooterAuthList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ httpResp ->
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


    /**
     * The result is only logged under the tag shown. Nothing is posted to observers, and no login
     * check runs before the token is read.
     */
    fun reportDevice(sn: String) {
        val api = ScooterAuthApi(CommHttp.getHttpHostV5())
        val request = api.scooterRequest
        request.withDeviceName("PikaBoost2")
        request.withSn(sn)
        request.withToken(UserSessionManager.getInstance().getToken())
        disposables.add(
            Single.fromObservable(request.report())
                .compose(GenericSchedulersSingleTransformer())
                .doOnSubscribe { }
                .subscribe(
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

    /**
     * On success, a local ScooterAuthInfo with this serial and name is added to the session's
     * cached list, so the device shows as bound without a reload, and the serial is posted. Every
     * other outcome, including an error, posts an empty string.
     */
    fun bindDevice(sn: String) {
        val api = ScooterAuthApi(CommHttp.getHttpHostV5())
        val request = api.scooterRequest
        request.withDeviceName("PikaBoost2")
        request.withSn(sn)
        request.withToken(UserSessionManager.getInstance().getToken())
        disposables.add(Single.fromObservable(request.bind())
            .compose(GenericSchedulersSingleTransformer())
            .doOnSubscribe {
            }
            .subscribe({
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
