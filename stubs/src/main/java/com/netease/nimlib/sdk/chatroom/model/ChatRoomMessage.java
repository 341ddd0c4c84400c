// Stand-in for the NetEase NIM (Yunxin) SDK, which no registry serves (the real one is native): a chat room message.
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.io.Serializable;
import java.util.Map;

/**
 * In this stub ChatRoomMessage is a concrete class with a public constructor; in the NIM SDK it is
 * an interface, and instances come from ChatRoomMessageBuilder.
 */
public class ChatRoomMessage implements Serializable {
    private final String sessionId;
    private final MsgTypeEnum msgType;
    private final long time;
    private String fromAccount;
    private String fromNick;
    private String content;
    private MsgAttachment attachment;
    private Map<String, Object> remoteExtension;

    public ChatRoomMessage(String sessionId, MsgTypeEnum msgType, long time) {
        this.sessionId = sessionId;
        this.msgType = msgType;
        this.time = time;
    }

    public String getSessionId() {
        return sessionId;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public long getTime() {
        return time;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromNick() {
        return fromNick;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(MsgAttachment attachment) {
        this.attachment = attachment;
    }

    public Map<String, Object> getRemoteExtension() {
        return remoteExtension;
    }

    public void setRemoteExtension(Map<String, Object> remoteExtension) {
        this.remoteExtension = remoteExtension;
    }
}
