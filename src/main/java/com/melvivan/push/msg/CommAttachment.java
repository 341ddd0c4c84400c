package com.melvivan.push.msg;

import com.melvivan.entities.CommMsg;
import com.melvivan.module.community.data.CustomMsgType;

import org.json.JSONObject;

/** A general message: {"type": "jump"|"app_page", "url": ...}. */
public class CommAttachment extends CustomAttachment {
    private CommMsg commMsg;

    public CommAttachment() {
        super(CustomMsgType.GENERAL_PURPOSE_MESSAGE.getRawIntVal());
    }

    @Override
    protected void parseData(JSONObject data) {
        commMsg = new CommMsg();
        String type = data.optString("type");
        for (CommMsg.CommMsgType t : CommMsg.CommMsgType.values()) {
            if (t.getRawValue().equals(type)) commMsg.type = t;
        }
        commMsg.url = data.optString("url", null);
    }

    public CommMsg getCommMsg() {
        return commMsg;
    }
}
