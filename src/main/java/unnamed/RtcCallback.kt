package unnamed

/**
 * What the channel wrapper (CallManager) reports to the call: failures to join or stay in the
 * channel, and when the token must be fetched again.
 */
interface RtcCallback {
    fun onJoinFailed(agoraCode: Int) {}

    /** The server refused the connection. */
    fun onRejoinFailed() {}

    /** A token is needed for the channel; expired says whether the current one has run out. */
    fun onTokenRenewRequired(expired: Boolean, channelName: String?) {}

    /** The token was refused again: fetch one for the current channel. */
    fun onRejoinRequired() {}

    /** The connection to the channel failed. */
    fun onRtcError() {}
}
