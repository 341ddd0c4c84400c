/*
 * Bridges the helmet intercom to the UI: four send methods pass fixed command strings to the
 * shared HelmetManager, and handleIntercomBroadcast routes incoming broadcast intents into three
 * LiveData fields. Status strings go on to handleIntercomStatus, which posts them and logs the
 * known codes, while the enter and search flags are posted directly. All updates use postValue, so
 * the handlers may run off the main thread, and observers receive the latest value on the main
 * thread.
 */
package com.melvivan.module.device.mcpro.vm

import android.content.Intent
import android.util.Log
import androidx.lifecycle.MutableLiveData
import com.melvivan.application.ElnetroApp
import com.melvivan.module.base.BaseViewModel
import unnamed.HelmetManager

class BluetoothIntercomViewModel : BaseViewModel() {
    /**
     * Obtained once when the view model is built; every command method sends through this
     * instance.
     */
    private val helmetManager = HelmetManager.getInstance(ElnetroApp.appContext)

    // 用于监听对讲进入状态
    val enterStatus = MutableLiveData<Boolean>()

    // 用于监听对讲搜索状态
    val searchStatus = MutableLiveData<Boolean>()

    // 用于监听对讲状态
    val statusLiveData = MutableLiveData<String>()

    // 发送进入对讲命令
    fun sendIntercomEnter() {
        // Returns nothing and reads no reply; this class learns the outcome only from the
        // broadcasts passed to handleIntercomBroadcast.
        helmetManager.sendCommand("55AAEF000102")
    }

    // 发送F6对讲命令
    fun sendIntercomCommandF6() {
        helmetManager.sendCommand("55AAF6000102")
    }

    // 发送F5对讲命令
    fun sendIntercomCommandF5() {
        helmetManager.sendCommand("55AAF5000102")
    }

    // 发送F1对讲命令
    fun sendIntercomCommandF1() {
        helmetManager.sendCommand("55AAF1000102")
    }

    // 接收处理对讲状态
    fun handleIntercomStatus(status: String?) {
        // A null status is dropped without posting or logging.
        status?.let {
            Log.d("handleIntercomStatus", "status:$it")
            // Every non-null string is posted, including codes the when below does not list; the
            // when only adds a log line.
            statusLiveData.postValue(it)
            // Matching is exact and case-sensitive, so for example "1a" falls through with no
            // extra log.
            when (it) {
                "13" -> {
                    // 13=对讲进入搜索
                    Log.d("handleIntercomStatus", "对讲进入搜索成功")
                }

                "14" -> {
                    // 14=对讲连接成功
                    Log.d("handleIntercomStatus", "对讲连接成功")
                }

                "15" -> {
                    // 15=对讲通道建立连接中
                    Log.d("handleIntercomStatus", "对讲通道建立连接中")
                }

                "16" -> {
                    // 16=耳机对讲中断
                    Log.d("handleIntercomStatus", "耳机对讲中断")
                }

                "17" -> {
                    // 17=对讲连接中断(完全中断)
                    Log.d("handleIntercomStatus", "对讲连接中断(完全中断)")
                }

                "18" -> {
                    // 18=对讲配对超时
                    Log.d("handleIntercomStatus", "对讲配对超时")
                }

                "19" -> {
                    // 19=对讲搜索超时
                    Log.d("handleIntercomStatus", "对讲搜索超时")
                }

                "1A" -> {
                    // 1A=耳机对讲中
                    Log.d("handleIntercomStatus", "耳机对讲中")
                }

                "00" -> {
                    // 对讲复位
                    Log.d("handleIntercomStatus", "对讲进入复位")
                }
            }
        }
    }

    // 接收到广播 - 处理对讲状态
    fun handleIntercomBroadcast(intent: Intent) {
        // Actions not listed here, and a null action, are ignored.
        when (intent.action) {
            "HELMET_BLUETOOTH_INTERCOM_STATUS" -> {
                handleIntercomStatus(intent.getStringExtra("HELMET_BLUETOOTH_INTERCOM_STATUS_KEY"))
            }

            "HELMET_BLUETOOTH_INTERCOM_ENTER_STATUS" -> {
                // The extra key is the action name itself, unlike the other two actions whose keys
                // end in _KEY; a missing extra posts false.
                val boolean = intent.getBooleanExtra("HELMET_BLUETOOTH_INTERCOM_ENTER_STATUS", false)
                enterStatus.postValue(boolean)
            }

            "HELMET_BLUETOOTH_INTERCOM_SEARCH_STATUS" -> {
                val boolean = intent.getBooleanExtra("HELMET_BLUETOOTH_INTERCOM_SEARCH_STATUS_KEY", false)
                searchStatus.postValue(boolean)
            }
        }
    }
}
