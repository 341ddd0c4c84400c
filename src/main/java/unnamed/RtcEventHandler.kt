package unnamed

/**
 * The RTC engine's events as EventCenter hands them on, uids widened to Long. Every method has an
 * empty default, so a handler overrides only what it uses.
 */
interface RtcEventHandler {
    fun onJoinChannelSuccess(channel: String, uid: Long) {}

    fun onUserJoined(uid: Long) {}

    fun onUserOffline(uid: Long, reason: Int) {}

    fun onTokenPrivilegeWillExpire(token: String?) {}

    fun onRequestToken() {}

    fun onRemoteAudioStateChanged(uid: Long, state: Int, reason: Int) {}

    fun onLocalAudioStateChanged(state: Int, error: Int) {}

    fun onAudioRoutingChanged(routing: Int) {}

    fun onConnectionStateChanged(state: Int, reason: Int) {}

    fun onConnectionLost() {}
}
