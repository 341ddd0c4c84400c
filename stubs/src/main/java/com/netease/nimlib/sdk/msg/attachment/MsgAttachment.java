package com.netease.nimlib.sdk.msg.attachment;

import java.io.Serializable;

/**
 * Stand-in for the NetEase NIM SDK (not served): the attachment of a custom message, sent as the
 * JSON it writes.
 */
public interface MsgAttachment extends Serializable {
    String toJson(boolean send);
}
