/*
 * Holds the mutable state of one team call: its token data, the channel, the room's members, and
 * audio flags. Screens read the fields directly. reset() brings every field back to its idle
 * value, and the member maps iterate in insertion order.
 */
package com.melvivan.model;

import java.util.LinkedHashMap;
import java.util.Map;

/** The state of the current team call; reset() returns it to no call. */
public class CallData {
    /**
     * The refresh counter starts at this value and goes back to it on reset; the shown code never
     * lowers it.
     */
    public static final int REFRESH_TOKEN_COUNT = 3;

    public CallState mCallState = CallState.IDLE;
    public String chatRoomID;
    public long expiration_at;
    public long rtcUid;
    public String rtcToken;
    public String channelName;
    /** Members by their rtc uid. */
    public Map<String, SimpleUserInfo> userList = new LinkedHashMap<>();
    /** Members talking now, by their rtc uid. */
    public Map<String, SimpleUserInfo> remoteTalkUser = new LinkedHashMap<>();
    public boolean isMuteAllRemoteAudio;
    public TalkActionType actionType;
    public int refreshTokenCount = REFRESH_TOKEN_COUNT;
    public boolean routingHeadsetBle;
    public boolean isMusicMode;
    public boolean joinChatRoomSuccess;

    public void reset() {
        mCallState = CallState.IDLE;
        chatRoomID = null;
        expiration_at = 0;
        rtcUid = 0;
        rtcToken = null;
        channelName = null;
        // reset() makes fresh maps rather than clearing the old ones, so anyone holding the old
        // maps keeps their entries.
        userList = new LinkedHashMap<>();
        remoteTalkUser = new LinkedHashMap<>();
        isMuteAllRemoteAudio = false;
        actionType = null;
        refreshTokenCount = REFRESH_TOKEN_COUNT;
        routingHeadsetBle = false;
        isMusicMode = false;
        joinChatRoomSuccess = false;
    }

    @Override
    public String toString() {
        // Only the member keys are printed, so nick names and avatars stay out of logs.
        return "CallData{state=" + mCallState + ", channelName=" + channelName + ", rtcUid=" + rtcUid
                + ", chatRoomID=" + chatRoomID + ", users=" + userList.keySet() + "}";
    }

    /** A member as the room shows them: account (the rtc uid), nick name and avatar. */
    public static class SimpleUserInfo {
        public String account;
        public String nick;
        public String avatar;

        public SimpleUserInfo() {
        }

        /**
         * This constructor leaves account null, so the rtc uid is known only from the map key.
         */
        public SimpleUserInfo(String avatar, String nick) {
            this.avatar = avatar;
            this.nick = nick;
        }

        public String getAccount() {
            return account;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
