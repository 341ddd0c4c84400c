package com.melvivan.module.team.busniess.event

/**
 * 特殊说明:有声通话Token重新获取的
 */
interface OnRtcEvent {
    /**
     * Token失效时调用
     */
    fun onTokenExpired() {}

    /**
     * 建立网络连接失败
     */
    fun onConnectRtcFail() {}

    /**
     * 加入有声频道失败
     * */
    fun joinChannelFail(code: Int) {}

    /**
     * 推流失败
     * */
    fun localAudioStateFail(errCode: Int) {}

    /**
     * 刷新Token回调
     * @param isJoinChannel 是否需要对加入有声频道 true重新加入有声频道
     * @param rtcChannelName 频道名称
     * */
    fun refreshRtcToken(isJoinChannel: Boolean, rtcChannelName: String?) {}

    /**
     * 被服务器禁止连接时回调
     */
    fun onConnectBannedByServer() {}

    /**
     * Default no-op like every method here, so implementers override only the events they use;
     * roomId may be null.
     */
    fun fetchToken(roomId: String?) {}
}
