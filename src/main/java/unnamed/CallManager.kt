/*
 * Manages joining and leaving one RTC channel on the engine held by EventCenter. setChannelInfo
 * stores what joinChannel later uses, joinChannel registers a ChannelEventHandler, configures the
 * engine and joins, and leaveChannel reverses these steps. Several methods only relay to the
 * RtcCallback given to setRtcCallback. Engine access goes through getRtcEngine, so without an
 * engine the calls are skipped and integer results become -1.
 */
package unnamed

import io.agora.rtc2.ChannelMediaOptions
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine

class CallManager {

    private var channelEventHandler: ChannelEventHandler? = null
    private var channelName: String? = null
    /**
     * Passed to joinChannel as an Int, so larger values wrap, and 4294967297 becomes 1.
     */
    private var uid: Long = 0
    private var rtcToken: String? = null
    private var clientRole = Constants.CLIENT_ROLE_BROADCASTER
    /**
     * Set by joinChannel and cleared by leaveChannel, which calls the engine's leaveChannel only
     * while this is true.
     */
    private var joined: Boolean = false
    private var localAudioMuted = false
    private var rtcCallback: RtcCallback? = null

    /**
     * Call this before joinChannel. Nothing is checked here, and a null or empty token is passed
     * on as is.
     */
    fun setChannelInfo(token: String?, channelName: String?, uid: Long) {
        this.channelName = channelName
        this.uid = uid
        this.rtcToken = token
    }

    /**
     * Choosing broadcaster also mutes the local stream and sets localAudioMuted, while audience
     * leaves the flag as it was.
     */
    fun setBroadcaster(broadcaster: Boolean) {
        if (broadcaster) {
            getRtcEngine()?.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
            localAudioMuted = true
            getRtcEngine()?.muteLocalAudioStream(true)
        } else {
            getRtcEngine()?.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
        }
    }

    fun onRtcEngineReady() {
        rtcCallback?.onRejoinRequired()
    }

    fun requestRtcToken(isAssistant: Boolean, render: String?) {
        DebugLog.debug("fetchRtcToken rtc token joinChannel=$isAssistant;mRtcEvent=$rtcCallback")
        rtcCallback?.onTokenRenewRequired(isAssistant, render)
    }

    fun leaveChannel() {
        if (channelEventHandler != null) {
            EventCenter.getInstance().removeEventHandler(channelEventHandler)
            channelEventHandler = null
        }
        // Reset so that the next join's muteLocalAudio(true) reaches the engine instead of being
        // skipped.
        localAudioMuted = false
        // Cleared here, so setRtcCallback must be called again before a later join can report
        // onJoinFailed.
        rtcCallback = null
        if (joined) {
            val code = getRtcEngine()?.leaveChannel()
            DebugLog.debug("leaveChannel code=${code}")
            joined = false
        } else DebugLog.debug("leaveRtcChannel mIsJoinChannel= false")
    }

    fun isMuted(): Boolean {
        return localAudioMuted
    }

    fun muteRemoteAudio(muted: Boolean) {
        getRtcEngine()?.muteAllRemoteAudioStreams(muted)
    }

    /**
     * Calls the engine only when the value changes, so calling it with true twice sends one call.
     */
    fun muteLocalAudio(mute: Boolean) {

        if (localAudioMuted != mute) {
            localAudioMuted = mute
            DebugLog.debug("CallManager real muteLocalAudio mute=$localAudioMuted")
            getRtcEngine()?.muteLocalAudioStream(localAudioMuted)
        }
    }

    fun onRtcConnected() {
        rtcCallback?.onRejoinFailed()
    }

    fun onRtcDisconnected() {
        rtcCallback?.onRtcError()
    }

    fun setRtcCallback(callback: RtcCallback?) {
        rtcCallback = callback
    }

    fun renewRtcToken(token: String?): Int {
        return getRtcEngine()?.renewToken(token) ?: -1
    }

    fun joinChannel() {
        if (channelEventHandler == null) {
            channelEventHandler = ChannelEventHandler(this)
        }
        channelEventHandler?.setChannelName(channelName)
        // Removing the handler first keeps repeated joins from registering the same handler twice.
        EventCenter.getInstance().removeEventHandler(channelEventHandler)
        EventCenter.getInstance().addEventHandler(channelEventHandler!!)
        getRtcEngine()?.setClientRole(clientRole)
        getRtcEngine()?.setAudioProfile(2, 8)
        val option = ChannelMediaOptions()
        option.channelProfile = Constants.CHANNEL_PROFILE_LIVE_BROADCASTING
        option.clientRoleType = clientRole
        option.autoSubscribeAudio = true
        option.publishMicrophoneTrack = true
        option.autoSubscribeVideo = false
        muteLocalAudio(true)
        DebugLog.debug("joinChannel hasRtcToken=${!rtcToken.isNullOrEmpty()}; rtcChannelName=$channelName; uId=${uid}")
        // With no engine, ret is -1, and that value goes to onJoinFailed.
        val ret = getRtcEngine()?.joinChannel(rtcToken, channelName, uid.toInt(), option) ?: -1
        DebugLog.debug("joinChannel code=${ret}")
        joined = true
        if (ret < 0) {
            rtcCallback?.onJoinFailed(ret)
        } else {
            getRtcEngine()?.adjustRecordingSignalVolume(400)
            getRtcEngine()?.adjustPlaybackSignalVolume(400)
        }
    }

    fun getRtcEngine(): RtcEngine? {
        return EventCenter.getInstance().getRtcEngine()
    }

}
