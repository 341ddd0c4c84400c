package com.netease.chatroom;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

/** Handles the chat room's incoming messages by kind. */
interface IParseMsg {
    void parseLocationMsg(ChatRoomMessage message);

    void parseTextMsg(ChatRoomMessage message);
}
