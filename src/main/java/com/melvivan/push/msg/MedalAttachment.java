package com.melvivan.push.msg;

import com.melvivan.entities.MedalMsg;
import com.melvivan.module.community.data.CustomMsgType;

import org.json.JSONObject;

/** A badge message: {"type": "grant", "badge_id", "badge_title", "url"}. */
public class MedalAttachment extends CustomAttachment {
    private MedalMsg medalMsg;

    public MedalAttachment() {
        super(CustomMsgType.BADGE_MESSAGE.getRawIntVal());
    }

    @Override
    protected void parseData(JSONObject data) {
        medalMsg = new MedalMsg();
        String type = data.optString("type");
        for (MedalMsg.MedalType t : MedalMsg.MedalType.values()) {
            if (t.getRawValue().equals(type)) medalMsg.mType = t;
        }
        medalMsg.badgeId = data.optString("badge_id", null);
        medalMsg.badgeTitle = data.optString("badge_title", null);
        medalMsg.url = data.optString("url", null);
    }

    public MedalMsg getMedalMsg() {
        return medalMsg;
    }
}
