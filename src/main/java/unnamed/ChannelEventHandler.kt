/*
 * Keeps a joined flag from connection-state changes and, when the connection fails, turns the
 * reason into a CallManager call. Token requests carry whatever channel name was last set through
 * setChannelName, which is null until the first call.
 */
package unnamed

import io.agora.rtc2.Constants

/**
 * Watches the connection of one channel for CallManager: a refused connection, a failed join and
 * token trouble. The first token error asks for a new token, the second reports the token expired.
 */
class ChannelEventHandler(private val callManager: CallManager) : RtcEventHandler {
    private var channelName: String? = null
    private var joined = false
    /**
     * Counts token-related failures over this handler's lifetime. Nothing here resets it, so only
     * the second failure reaches onRtcEngineReady, and the third and later ask for a token again.
     */
    private var tokenErrorCount = 0

    fun setChannelName(channelName: String?) {
        this.channelName = channelName
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        when (state) {
            Constants.CONNECTION_STATE_CONNECTED -> if (reason == Constants.CONNECTION_CHANGED_JOIN_SUCCESS) joined = true
            Constants.CONNECTION_STATE_DISCONNECTED, Constants.CONNECTION_STATE_RECONNECTING -> joined = false
            Constants.CONNECTION_STATE_FAILED -> {
                DebugLog.debug("rtc connection failed reason=$reason; joined=$joined")
                when (reason) {
                    Constants.CONNECTION_CHANGED_BANNED_BY_SERVER -> callManager.onRtcConnected()
                    Constants.CONNECTION_CHANGED_JOIN_FAILED -> callManager.onRtcDisconnected()
                    Constants.CONNECTION_CHANGED_INVALID_APP_ID,
                    Constants.CONNECTION_CHANGED_INVALID_TOKEN,
                    Constants.CONNECTION_CHANGED_TOKEN_EXPIRED -> {
                        // Example: the first token failure makes the count 1 and requests a token;
                        // the second makes it 2 and calls onRtcEngineReady.
                        if (++tokenErrorCount == 2) callManager.onRtcEngineReady() else onRequestToken()
                    }
                }
                // Cleared after every failure, including reasons the inner when does not handle.
                joined = false
            }
        }
    }

    override fun onTokenPrivilegeWillExpire(token: String?) {
        // Renewal before expiry and the engine's own request both go through the same
        // requestRtcToken(false, channelName) call.
        callManager.requestRtcToken(false, channelName)
    }

    override fun onRequestToken() {
        callManager.requestRtcToken(false, channelName)
    }
}
