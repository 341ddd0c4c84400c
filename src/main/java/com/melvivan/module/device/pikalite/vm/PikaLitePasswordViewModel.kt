/*
 * Verifies the password of the connected PikaLite device using three sources: a value saved in
 * preferences, the password the device reports over Bluetooth, and the account the server links to
 * the device serial. Construction registers DeviceEventListener with PikaLiteBleManager, and
 * onCleared only clears disposables, so unregisterListener must be called to remove the listener.
 * When the device reports its password, verifyPassword accepts a known value, asks the device for
 * its password, or loads the server account. applyAccountInfo and resolvePasswordState then mark
 * the device verified or post to verifyPassed or macAddressResult.
 */
package com.melvivan.module.device.pikalite.vm

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melvivan.api.retrofit.CommHttp
import com.melvivan.api.retrofit.api.ScooterAuthApi
import com.melvivan.api.retrofit.model.DeviceAccountInfo
import com.melvivan.application.ElnetroApp
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.model.PikaLiteData
import com.melvivan.rxbus.GenericSchedulersSingleTransformer
import unnamed.PikaLiteBleManager
import unnamed.PikaLiteCallback
import unnamed.PikaLiteEncoder
import unnamed.PreferenceUtils
import unnamed.UserSessionManager

class PikaLitePasswordViewModel: ViewModel() {
    /**
     * Only the password and login-state callbacks act; every other device callback is empty.
     */
    inner class DeviceEventListener() : PikaLiteCallback() {
        override fun onVersionType(level: Int) {}
        override fun onTriggerLossChange(content: Boolean) {}
        override fun onPasswordReceived(content: String) {
            verifyPassword()
            errorMessage.postValue(content)
        }
        override fun onPairInfo(value: Int,range: Int) {}
        override fun onEnabledChanged(value: Boolean) {}
        override fun onAutoBoot(value: Boolean) {}
        override fun onAutoShutdown(value: Boolean) {}
        override fun onLedChanged(value: Boolean) {}
        override fun onLoginState(value: Boolean) {
            loginState.postValue(value)
        }

        override fun onVersionReceived(model: String, hardwareVersion: String, softwareVersion: String) {}
        override fun onDebugInfo(
            locker: Byte,
            reserve0: Byte,
            speed: Int,
            mile: Short,
            totalMile: Short,
            resetMile: Short,
            level: Byte,
            hallSensor: Byte,
            power: Byte,
            autoOffTime: Byte,
            range: Int,
            sensitivity: Int,
            switchType: Int,
            reserve1: Int
        ) {

        }
        override fun onDeviceData(data: PikaLiteData, isHistory: Boolean) {

        }
    }

    val verifyPassed = MutableLiveData<Boolean>()
    val macAddressResult = MutableLiveData<String>()
    val loginState = MutableLiveData<Boolean>()
    val errorMessage = MutableLiveData<String>()
    val disposables = CompositeDisposable()
    var deviceListener: PikaLiteCallback =
        DeviceEventListener()
    init {
        // The listener stays registered after this ViewModel is cleared unless unregisterListener
        // is called.
        PikaLiteBleManager.get(ElnetroApp.appContext).addListener(deviceListener)
    }
    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
    fun savePassword(password: String) {
        PreferenceUtils.putString(ElnetroApp.appContext, "PIKA2_DEVICE_PASSWORD",password)
    }

    fun saveHexPassword(password: String) {
        // Splits the password into single characters, each of which must be a decimal digit
        // because toInt throws otherwise. Each digit is formatted as two hex digits, so "123" is
        // sent as "010203".
        val twoChunks = mutableListOf<@ParameterName("it") CharSequence>().apply {
            password.chunked(1) { c -> add(c) }
        }
        val sb = StringBuilder()
        for (twoChunk in twoChunks) {
            val text = String.format("%02x", twoChunk.toString().toInt())
            sb.append(text)
        }
        val data = sb.toString()
        PikaLiteEncoder.sendPassword(data)
    }
    fun isPasswordValid(): Boolean {
        val termsAgreedStr = loadSavedPassword()
        return checkPassword(termsAgreedStr)
    }

    /**
     * Returns false when no device is connected; otherwise it checks for an exact string match
     * with the device's stored password.
     */
    fun checkPassword(inputPassword:String): Boolean {
        val device = PikaLiteManager.getInstance().device
        return device?.let{
            device.password == inputPassword
        } ?: false
    }

    /**
     * Does nothing once the device is verified. An empty device password triggers a request to the
     * device, and the reply arrives in onPasswordReceived, which calls this method again.
     * Otherwise the server account for the device serial decides the outcome.
     */
    fun verifyPassword() {
        val device = PikaLiteManager.getInstance().device
        if (device != null && !device.isVerifyPassword) {
            // applyAccountInfo stores this same value when the server links no account, so such a
            // device is accepted here without another lookup.
            if (device.password == "151515151515"){
                device.isVerifyPassword = true
            } else {
                if (TextUtils.isEmpty(device.password))
                    PikaLiteEncoder.requestPassword()
                else
                    loadAccount(device.macAddress)
            }
        }
    }

    /**
     * Reached from loadAccount on a failed response or an error, and from applyAccountInfo when an
     * account exists.
     */
    fun resolvePasswordState() {
        val device = PikaLiteManager.getInstance().device ?: return
        // 检查本地保存的密码是否正确
        if (isPasswordValid()) {
            // 密码正确，标记设备已验证
            device.isVerifyPassword = true
        } else {
            // 密码不正确，检查用户是否登录
            if (UserSessionManager.getInstance().isLoggedIn) {
                // 获取设备MAC地址并广播
                postMacAddress(device.macAddress)
            } else {
                // 用户未登录
                PikaLiteManager.getInstance().resetConnection()
                postVerifyPassed()
            }
        }
    }

    fun unregisterListener() {
        PikaLiteBleManager.get(ElnetroApp.appContext).removeListener(deviceListener)
    }

    /**
     * Only the serial is set on this request, with no token. Successful data goes to
     * applyAccountInfo; a failed response or an error falls back to resolvePasswordState.
     */
    fun loadAccount(sn: String) {
        val api = ScooterAuthApi(CommHttp.getHttpHostV5())
        val request = api.scooterRequest
        request.withSn(sn)
        disposables.add(
            Single.fromObservable(request.accountByDeviceSn)
                .compose(GenericSchedulersSingleTransformer())
                .doOnSubscribe {  }
                .subscribe({
                    if (it != null && it.isSuccessful) {
                        applyAccountInfo(it.data)
                    } else {
                        resolvePasswordState()
                    }
                }, {
                    resolvePasswordState()
                }
        ))
    }

    fun loadSavedPassword():String {
        return PreferenceUtils.getString(ElnetroApp.appContext, "PIKA2_DEVICE_PASSWORD","")
    }

    /**
     * A null account or a blank device_sn is treated as the server linking no account. In that
     * case the device is sent a fixed password and marked verified with the local value that
     * verifyPassword accepts directly. An account with a serial defers to resolvePasswordState.
     */
    fun applyAccountInfo(data: DeviceAccountInfo?) {
        if (data == null || data.device_sn.isEmpty()) {
            val hexPassword = "0F0F0F0F0F0F"
            PikaLiteEncoder.sendPassword(hexPassword)
            // The password is sent before the device check, so it goes out even when no device is
            // current, and in that case nothing is marked.
            val device = PikaLiteManager.getInstance().device ?: return
            device.isVerifyPassword = true
            device.password = "151515151515"
            return
        }
        resolvePasswordState()
    }

    fun postVerifyPassed() {
        verifyPassed.postValue(true)
    }

    fun postMacAddress(macAddress: String) {
        macAddressResult.postValue(macAddress)
    }
}
