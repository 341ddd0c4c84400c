package com.melvivan.push.msg;

import com.melvivan.module.community.data.CustomMsgType;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the attachment of a custom push message's JSON; null for bad JSON or an unknown type. */
public class CustomAttachmentParser {

    public CustomAttachment parse(String json) {
        try {
            JSONObject envelope = new JSONObject(json);
            String type = envelope.optString("type");
            JSONObject data = envelope.optJSONObject("data");
            CustomAttachment attachment = null;
            if (CustomMsgType.COMMUNITY_MESSAGE.getRawVal().equals(type)) {
                attachment = new CommunityAttachment();
            } else if (CustomMsgType.SYSTEM_NOTICE_MESSAGE.getRawVal().equals(type)) {
                attachment = new SystemNotificationAttachment();
            } else if (CustomMsgType.RIDING_MOON_MESSAGE.getRawVal().equals(type)) {
                attachment = new RidingMoonAttachment();
            } else if (CustomMsgType.BADGE_MESSAGE.getRawVal().equals(type)) {
                attachment = new MedalAttachment();
            } else if (CustomMsgType.GENERAL_PURPOSE_MESSAGE.getRawVal().equals(type)) {
                attachment = new CommAttachment();
            }
            if (attachment != null && data != null) {
                attachment.parseData(data);
            }
            return attachment;
        } catch (JSONException e) {
            return null;
        }
    }
}
