package com.melvivan.model;

/** The reply of ChatRoom/token: the room's channel, its RTC token, our uid in it and its chat room. */
public class CallRespData {
    public String channel_name;
    public String rtc_token;
    public long expiration_at;
    public long uid;
    public String yx_chat_room_id;

    @Override
    public String toString() {
        return "CallRespData{channel_name=" + channel_name + ", uid=" + uid + ", yx_chat_room_id=" + yx_chat_room_id
                + ", expiration_at=" + expiration_at + "}";
    }
}
