package com.melvivan.push.msg;

import com.melvivan.entities.RidingMoonMsg;
import com.melvivan.module.community.data.CustomMsgType;

import org.json.JSONObject;

/** A Cycling-Moon message: {"type": "course", "url": ...}. */
public class RidingMoonAttachment extends CustomAttachment {
    private RidingMoonMsg ridingMoonMsg;

    public RidingMoonAttachment() {
        super(CustomMsgType.RIDING_MOON_MESSAGE.getRawIntVal());
    }

    @Override
    protected void parseData(JSONObject data) {
        ridingMoonMsg = new RidingMoonMsg();
        String type = data.optString("type");
        for (RidingMoonMsg.RidingMoonType t : RidingMoonMsg.RidingMoonType.values()) {
            if (t.getRawValue().equals(type)) ridingMoonMsg.type = t;
        }
        ridingMoonMsg.url = data.optString("url", null);
    }

    public RidingMoonMsg getRidingMoonMsg() {
        return ridingMoonMsg;
    }
}
