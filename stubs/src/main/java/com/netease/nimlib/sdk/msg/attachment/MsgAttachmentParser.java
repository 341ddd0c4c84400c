package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK (not served): turns a custom message's JSON back into its
 * attachment.
 */
public interface MsgAttachmentParser extends Serializable {
    MsgAttachment parse(String attach);
}
