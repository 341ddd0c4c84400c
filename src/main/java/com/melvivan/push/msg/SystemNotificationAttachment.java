package com.melvivan.push.msg;

import com.melvivan.entities.SystemMsg;
import com.melvivan.module.community.data.CustomMsgType;

import org.json.JSONObject;

/** A system notice: {"type": "notice"|"grant_label", "title", "content", "extend": JSON text}. */
public class SystemNotificationAttachment extends CustomAttachment {
    private SystemMsg systemMsg;

    public SystemNotificationAttachment() {
        super(CustomMsgType.SYSTEM_NOTICE_MESSAGE.getRawIntVal());
    }

    @Override
    protected void parseData(JSONObject data) {
        systemMsg = new SystemMsg();
        String type = data.optString("type");
        for (SystemMsg.SystemMsgType t : SystemMsg.SystemMsgType.values()) {
            if (t.getRawValue().equals(type)) systemMsg.systemMsgType = t;
        }
        systemMsg.title = data.optString("title", null);
        systemMsg.content = data.optString("content", null);
        systemMsg.extend = data.optString("extend", null);
    }

    public SystemMsg getSystemMsg() {
        return systemMsg;
    }
}
