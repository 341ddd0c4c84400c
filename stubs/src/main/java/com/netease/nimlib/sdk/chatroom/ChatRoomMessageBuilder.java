// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves (the real one is native): builds the chat room messages the app sends.
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

public final class ChatRoomMessageBuilder {
    private ChatRoomMessageBuilder() {
    }

    public static ChatRoomMessage createEmptyChatRoomMessage(String roomId, long time) {
        return new ChatRoomMessage(roomId, MsgTypeEnum.undef, time);
    }

    public static ChatRoomMessage createChatRoomTextMessage(String roomId, String text) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.text, System.currentTimeMillis());
        message.setContent(text);
        return message;
    }

    public static ChatRoomMessage createChatRoomLocationMessage(String roomId, double latitude, double longitude, String address) {
        ChatRoomMessage message = new ChatRoomMessage(roomId, MsgTypeEnum.location, System.currentTimeMillis());
        message.setAttachment(new LocationAttachment(latitude, longitude, address));
        return message;
    }
}
