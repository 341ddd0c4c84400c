package unnamed;

/**
 * Events of the team call that TalkRoomManager hands to its listeners. Every method has an empty
 * default, so a listener implements only what it shows. RTC users are identified by their uid.
 */
public interface RoomEventListener {
    /** The RTC channel was joined. */
    default void onJoinRoomSuccess(String rtcChannelName) {}

    /** The call ended; wasCalling says whether the channel had been joined. */
    default void onLeaveRoom(String rtcChannelName, boolean wasCalling) {}

    default void onUserJoined(long uid) {}

    default void onUserLeft(long uid, int reason) {}

    default void onRemoteAudioStateChange(long uid, int state, int reason) {}

    /** This member's microphone opens (push-to-talk pressed). */
    default void startTalking() {}

    /** This member's microphone closes. */
    default void stopTalking() {}

    default void onMusicModeChanged(boolean isMusicMode) {}

    /** Someone (this member included) starts or stops talking. */
    default void onSpeakingStateChanged(long uid, boolean isSpeaking) {}

    /** Entering the room's chat room succeeded or failed. */
    default void onRoomJoined(boolean success) {}

    /** A member's profile came in (add) or the member left the call. */
    default void onMembersUpdated(boolean add, String uid) {}

    /** The map screens' room hooks (BaseMapFragment): no call event reaches them. */
    default void onRoomJoined() {}

    default void onRoomLeft() {}

    default void onGroupStateChanged() {}
}
