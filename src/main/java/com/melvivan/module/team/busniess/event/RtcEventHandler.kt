/*
 * Receives the Agora engine callbacks and relays each one to every registered
 * SimpleRtcEventHandler, in registration order. On the way it drops parameters the listeners do
 * not take, such as elapsed, and widens user ids from the engine's Int to Long through
 * AppUtils.formatUid. Listeners can be added and removed at any time through the register and
 * remove methods.
 */
package com.melvivan.module.team.busniess.event

import com.melvivan.utils.AppUtils
import com.melvivan.utils.LUtils

import io.agora.rtc2.IRtcEngineEventHandler

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Dec 处理RTC引擎回调回来的事件
 */
class RtcEventHandler() : IRtcEngineEventHandler() {
    /**
     * Copy-on-write list: each loop walks a snapshot, so a listener that registers or removes
     * itself inside a callback does not disturb the loop in progress.
     */
    private val mHandlers: CopyOnWriteArrayList<SimpleRtcEventHandler>

    fun registerEventHandler(handler: SimpleRtcEventHandler) {
        // Registering the same handler twice is ignored, so it is never called twice for one
        // event.
        if (mHandlers.contains(handler)) return
        mHandlers.add(handler)
    }

    fun removeEventHandler(handler: SimpleRtcEventHandler) {
        mHandlers.remove(handler)
    }

    /**
     * 有用户加入RTC,建立连接
     */
    override fun onUserJoined(uid: Int, elapsed: Int) {
        LUtils.d("onUserJoined uid=$uid")
        for (handler in mHandlers) {
            handler.onUserJoined(formatUid(uid))
        }
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        LUtils.d("onJoinChannelSuccess uid=" + uid + "; channel=" + channel)
        for (handler in mHandlers) {
            handler.onJoinChannelSuccess(channel, formatUid(uid))
        }
    }

    /**
     * 用户断开通话回调
     * reason:用户因为什么原因离开
     */
    override fun onUserOffline(uid: Int, reason: Int) {
        LUtils.d("onUserOffline uid=" + uid + " ; reason=" + reason)
        for (handler in mHandlers) {
            handler.onUserOffline(formatUid(uid), reason)
        }
    }

    /**
     * Token即将失效
     */
    override fun onTokenPrivilegeWillExpire(token: String) {
        // Token and connection-state events are relayed without logging here, while
        // RtcConnectStateMonitor logs them itself.
        for (handler in mHandlers) {
            handler.onTokenPrivilegeWillExpire(token)
        }
    }

    /**
     * Token已经过期,主动去请求更新新的Token
     */
    override fun onRequestToken() {
        for (handler in mHandlers) {
            handler.onRequestToken()
        }
    }

    /**
     * 音频远端流状态改变的回调
     * @param uid    远端用户Id
     * @param state  状态
     * @param reason 原因
     */
    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        LUtils.d("onRemoteAudioStateChanged uid=" + uid + "; state=" + state + " ; reason=" + reason)
        for (handler in mHandlers) {
            handler.onRemoteAudioStateChanged(formatUid(uid), state, reason)
        }
    }

    /**
     * 音频本地流状态改变的回调
     *
     * @param state 本地流的状态
     * @param error 本地流的错误码
     */
    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        LUtils.e("onLocalAudioStateChanged state=" + state + "; error=" + error)
        for (handler in mHandlers) {
            handler.onLocalAudioStateChanged(state, error)
        }
    }

    /**
     * 连接状态的改变
     */
    override fun onConnectionStateChanged(state: Int, reason: Int) {
        // The engine's onConnectionStateChanged reaches listeners under the name
        // onRtcConnectionStateChanged.
        for (handler in mHandlers) {
            handler.onRtcConnectionStateChanged(state, reason)
        }
    }

    override fun onAudioRouteChanged(routing: Int) {
        LUtils.e("onAudioRouteChanged routing=$routing")
        for (handler in mHandlers) {
            handler.onAudioRouteChanged(routing)
        }
    }

    /**
     * This is the one place where uids are converted, so every callback that carries a uid gives
     * listeners the same Long form.
     */
    private fun formatUid(uid: Int): Long {
        return AppUtils.formatUid(uid)
    }

    init {
        // The list is assigned here because the property is declared without an initializer, and
        // it is in place before any handler can register.
        mHandlers = CopyOnWriteArrayList()
    }
}
