/*
 * Runs one Agora voice session on the shared AgoraRtcEngine engine. initParams stores token,
 * channel and uid. joinChannel then registers a RtcConnectStateMonitor on the shared handler,
 * applies role and audio settings, mutes the mic and joins. Join failures and monitor-driven
 * events are forwarded to the OnRtcEvent set by registerRtcEvent, which must come before
 * joinChannel for a failure to be reported. leaveRtcChannel unregisters the monitor, drops the
 * listener and leaves only if a join was attempted.
 */
package com.melvivan.module.team.busniess

import com.melvivan.module.team.busniess.event.OnRtcEvent
import com.melvivan.module.team.busniess.event.RtcConnectStateMonitor
import com.melvivan.utils.LUtils

import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine

/**
 * Describe: 声网rtc工具类
 */
class RtcWorker {

    var uId: Long = 0
    var muteLocalAudioState = false
    private var mIsJoinChannel = false
    private var mRtcEvent: OnRtcEvent? = null
    private var mStateMonitor: RtcConnectStateMonitor? = null
    private var rtcToken: String? = null
    private var rtcChannelName: String? = null
    /**
     * Nothing here reassigns role, so joinChannel always applies the broadcaster role.
     */
    private var role = Constants.CLIENT_ROLE_BROADCASTER

    fun initParams(rtcToken: String?, rtcChannelName: String?, uid: Long) {
        this.rtcChannelName = rtcChannelName
        uId = uid
        this.rtcToken = rtcToken
    }

    /**
     * 设置声网角色
     */
    fun becomeBroadcaster(enable: Boolean) {
        if (enable) {
            // The mute flag is set directly, so a later muteLocalAudio(true) is a no-op, while
            // muteLocalAudio(false) unmutes.
            rtcEngine()?.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
            muteLocalAudioState = true
            rtcEngine()?.muteLocalAudioStream(true)
        } else {
            rtcEngine()?.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
        }
    }

    /**
     * 连接频道
     */
    fun joinChannel() {
        if (mStateMonitor == null) {
            mStateMonitor = RtcConnectStateMonitor(this)
        }
        mStateMonitor?.rtcChannelName = rtcChannelName
        // Removing before adding keeps a repeated join from registering the same monitor twice on
        // the shared handler.
        AgoraRtcEngine.instance.unregisterRtcEvent(mStateMonitor)
        AgoraRtcEngine.instance.registerRtcEvent(mStateMonitor)
        rtcEngine()?.setClientRole(role)
        rtcEngine()?.setAudioProfile(2, 8)
        // Reaches the engine only if the tracked state was unmuted.
        muteLocalAudio(true)
        LUtils.d("joinChannel rtcChannelName=$rtcChannelName; uId=$uId")
        // With no engine the result is -1 and is reported as a join failure; uId.toInt() keeps
        // only the low 32 bits, so 4294967297 joins as uid 1.
        val result = rtcEngine()?.joinChannel(rtcToken, rtcChannelName, null, uId.toInt()) ?: -1
        LUtils.d("joinChannel code=$result")
        // Set before the result check, so leaveRtcChannel still calls leaveChannel after a failed
        // join.
        mIsJoinChannel = true
        if (result < 0) {
            mRtcEvent?.joinChannelFail(result)
        } else {
            rtcEngine()?.adjustRecordingSignalVolume(400)
            rtcEngine()?.adjustPlaybackSignalVolume(400)
        }
    }

    /**
     * 设置声网静音
     */
    fun muteLocalAudio(mute: Boolean) {
        // Calls the engine only on a real change of the tracked state.
        if (muteLocalAudioState != mute) {
            muteLocalAudioState = mute
            LUtils.d("CallManager real muteLocalAudio mute=$mute")
            rtcEngine()?.muteLocalAudioStream(muteLocalAudioState)
        }
    }

    fun onRtcConnectFail() {
        mRtcEvent?.onConnectRtcFail()
    }

    fun connectBannedByServer() {
        mRtcEvent?.onConnectBannedByServer()
    }

    /**
     * Token续期
     */
    fun renewToken(token: String?) = rtcEngine()?.renewToken(token) ?: -1

    fun onTokenExpired() {
        mRtcEvent?.onTokenExpired()
    }

    /**
     * Read on every use, so it is null until AgoraRtcEngine.setup has run.
     */
    private fun rtcEngine() = AgoraRtcEngine.instance.rtcEngine

    fun registerRtcEvent(mRtcEvent: OnRtcEvent?) {
        this.mRtcEvent = mRtcEvent
    }

    /**
     * 获取rtc频道信息,是否需要自动加入频道
     */
    fun fetchRtcToken(joinChannel: Boolean, rtcChannelName: String?) {
        LUtils.d("fetchRtcToken rtc token joinChannel=$joinChannel;mRtcEvent=$mRtcEvent")
        // Only asks the listener for a token; with no listener registered, nothing happens.
        mRtcEvent?.refreshRtcToken(joinChannel, rtcChannelName)
    }

    fun isJoinedChannel() = mIsJoinChannel

    /**
     * 退出通话
     */
    fun leaveRtcChannel() {
        if (mStateMonitor != null) {
            AgoraRtcEngine.instance.unregisterRtcEvent(mStateMonitor)
            mStateMonitor = null
        }
        muteLocalAudioState = false
        // The listener is cleared on leave, so registerRtcEvent must be called again for the next
        // session.
        mRtcEvent = null
        if (mIsJoinChannel) {
            val code = rtcEngine()?.leaveChannel()
            LUtils.d("leaveChannel code=$code")
            mIsJoinChannel = false
        } else {
            LUtils.d("leaveRtcChannel mIsJoinChannel= false")
        }
    }

    fun muteAllRemoteAudio(mute: Boolean) {
        rtcEngine()?.muteAllRemoteAudioStreams(mute)
    }

    fun enableLocalAudio(enable: Boolean) {
        rtcEngine()?.enableLocalAudio(enable)
    }

    fun enableSpeakerphone(enabled: Boolean) {
        rtcEngine()?.setEnableSpeakerphone(enabled)
    }
}
