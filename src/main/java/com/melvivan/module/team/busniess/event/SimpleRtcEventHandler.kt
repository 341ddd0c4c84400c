package com.melvivan.module.team.busniess.event

/**
 * Dec 处理RTC引擎回调回来的事件
 */
interface SimpleRtcEventHandler {
    /**
     * 加入频道成功的回调
     *
     * @param rtcChannelName 频道名称
     * @param uid     本地用户id
     */
    fun onJoinChannelSuccess(rtcChannelName: String, uid: Long) {}

    /**
     * 其他用户加入进来
     * @param uid 用户id
     */
    fun onUserJoined(uid: Long) {}

    /**
     * 用户断开通话回调
     * reason:用户因为什么原因离开
     */
    fun onUserOffline(uid: Long, reason: Int) {}

    /**
     * Token即将失效
     */
    fun onTokenPrivilegeWillExpire(token: String) {}

    /**
     * Token已经过期
     */
    fun onRequestToken() {}

    /**
     * 音频远端流状态改变的回调
     *
     * @param uid    远端用户Id
     * @param state  状态
     * @param reason 原因
     */
    fun onRemoteAudioStateChanged(uid: Long, state: Int, reason: Int) {}

    /**
     * 音频本地流状态改变的回调
     *
     * @param state 本地流的状态
     * @param error 本地流的错误码
     */
    fun onLocalAudioStateChanged(state: Int, error: Int) {}

    /**
     * 音频路由切换
     *
     * @param routing 音频路由
     */
    fun onAudioRouteChanged(routing: Int) {}

    /**
     * 连接状态的改变
     */
    fun onRtcConnectionStateChanged(state: Int, reason: Int) {}
}
