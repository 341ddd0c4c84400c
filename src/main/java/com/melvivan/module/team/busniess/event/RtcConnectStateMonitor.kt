/*
 * Tracks the RTC engine's connection state and turns token failures into either a token refetch or
 * a token-expired report to RtcWorker. Engine callbacks arrive through SimpleRtcEventHandler
 * methods, and each posts its work to the main thread through AppExecutor, so the flags and the
 * counter change only inside posted work. rtcChannelName is set from outside and is passed along
 * whenever a new token is fetched. tokenErrorCount is the state shared between failures: every
 * connected state resets it, and it decides that the second token failure is reported rather than
 * retried.
 */
package com.melvivan.module.team.busniess.event

import com.melvivan.module.team.busniess.RtcWorker
import com.melvivan.threadpool.AppExecutor
import com.melvivan.utils.LUtils
import io.agora.rtc2.Constants

/**
 * Dec 自定义的一些Rtc处理事件
 * 如 网络连接状态，Token刷新等
 *
 */
class RtcConnectStateMonitor(private val rtcWorker: RtcWorker) : SimpleRtcEventHandler {
    /**
     * 有声连接成功标志位
     */
    private var joinRtcSuccess = false
    /**
     * 网络对应的频道名
     */
    var rtcChannelName: String? = null
    /**
     * 记录Token获取错误的次数
     */
    private var tokenErrorCount = 0

    /**
     * 网络连接状态的改变
     *
     * @param state  当前的状态
     * @param reason 改变的原因
     */
    override fun onRtcConnectionStateChanged(state: Int, reason: Int) {
        // Hands the change to the main thread, so the fields below are only updated there.
        runOnUiThread { rtcConnectionStateChanged(state, reason) }
    }

    private fun rtcConnectionStateChanged(state: Int, reason: Int) {
        when (state) {
            Constants.CONNECTION_STATE_DISCONNECTED -> {
                LUtils.d("onRtcConnectionStateChanged 网络连接断开== reason=>$reason")
                joinRtcSuccess = false
            }
            Constants.CONNECTION_STATE_CONNECTING -> LUtils.d("onRtcConnectionStateChanged 建立网络连接中== reason=>$reason")
            Constants.CONNECTION_STATE_CONNECTED -> {
                LUtils.d("onRtcConnectionStateChanged 网络已连接== reason=>$reason")
                // Any successful connection clears the failure count, so the two-strike rule below
                // counts only failures since the last connect.
                tokenErrorCount = 0
                /**
                 * 加入频道成功
                 */
                if (reason == Constants.CONNECTION_CHANGED_JOIN_SUCCESS) {
                    joinRtcSuccess = true
                }
            }
            Constants.CONNECTION_STATE_RECONNECTING -> {
                LUtils.d("onRtcConnectionStateChanged 重新建立网络连接中== reason=>$reason")
                joinRtcSuccess = false
            }
            Constants.CONNECTION_STATE_FAILED -> {
                LUtils.d("onRtcConnectionStateChanged 网络连接失败== reason=>$reason: mJoinRtcSuccess=$joinRtcSuccess")
                when (reason) {
                    Constants.CONNECTION_CHANGED_BANNED_BY_SERVER -> //被服务器禁止连接
                        rtcWorker.connectBannedByServer()
                    Constants.CONNECTION_CHANGED_JOIN_FAILED -> rtcWorker.onRtcConnectFail()
                    // An invalid app id, an invalid token and an expired token all add to one
                    // count: the first failure (count 1) asks for a new token, and the second
                    // (count 2) reports the token as expired to RtcWorker instead of refetching.
                    Constants.CONNECTION_CHANGED_INVALID_APP_ID,
                    Constants.CONNECTION_CHANGED_INVALID_TOKEN -> {
                        //第二次出错时通知Token失效，否则重新请求Token
                        LUtils.d("rtcConnectionStateChanged CONNECTION_CHANGED_INVALID_TOKEN===" + ++tokenErrorCount + ";reason=" + reason)
                        if (tokenErrorCount == 2) {
                            rtcWorker.onTokenExpired()
                        } else {
                            // Goes through onRequestToken, which logs and posts the refetch to the
                            // main thread again rather than running it inline.
                            onRequestToken()
                        }
                    }
                    Constants.CONNECTION_CHANGED_TOKEN_EXPIRED -> {
                        LUtils.d("rtcConnectionStateChanged CONNECTION_CHANGED_TOKEN_EXPIRED ===" + ++tokenErrorCount)
                        if (tokenErrorCount == 2) {
                            rtcWorker.onTokenExpired()
                        } else {
                            onRequestToken()
                        }
                    }
                    else -> {
                    }
                }
                // Every failed state, whatever the reason, marks the join as lost.
                joinRtcSuccess = false
            }
            else -> {
            }
        }
    }

    /**
     * The early expiry warning and the engine's request for a token both lead to the same refetch.
     */
    override fun onTokenPrivilegeWillExpire(token: String) {
        LUtils.d("onRtcTokenPrivilegeWillExpire===>")
        runOnUiThread { refreshNewToken() }
    }

    override fun onRequestToken() {
        LUtils.d("onRtcRequestToken===>")
        runOnUiThread { refreshNewToken() }
    }

    private fun refreshNewToken() {
        // Uses whatever channel name was last assigned to rtcChannelName, which is null if none
        // was set.
        rtcWorker.fetchRtcToken(false, rtcChannelName)
    }

    private fun runOnUiThread(runnable: Runnable) {
        AppExecutor.getInstance().mainThread.execute(runnable)
    }

}
