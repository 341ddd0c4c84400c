package com.aliyun.ams.emas.push.notification;

/**
 * STAND-IN (stubs/): the Aliyun push SDK's custom (pass-through) message, which can't be had here:
 * its id, title and content as the push stand-in (MessageReceiver) delivers them.
 */
public class CPushMessage {
    private final String messageId;
    private final String title;
    private final String content;

    public CPushMessage(String messageId, String title, String content) {
        this.messageId = messageId;
        this.title = title;
        this.content = content;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
