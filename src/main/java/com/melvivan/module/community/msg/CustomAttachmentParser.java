/*
 * Converts between attachment JSON strings and CustomAttachment objects. The outer object holds a
 * "type" raw string and a "messageInfo" payload. parse picks the subclass from the type and feeds
 * the payload to applyJson. toJsonString builds the outer object from an integer code, so the two
 * methods mirror each other.
 */
package com.melvivan.module.community.msg;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.melvivan.module.community.data.CustomMsgType;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomAttachmentParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        // A null or empty string yields null without any parsing.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                String type = object.getString("type");
                // Both keys are required: get throws if "messageInfo" is absent. The payload may
                // be a nested object or a string holding JSON. Any other value type leaves
                // messageData null, which applyJson then ignores.
                Object data = object.get("messageInfo");
                JSONObject messageData = null;
                if (data instanceof String) {
                    messageData = new JSONObject((String) data);
                } else if (data instanceof JSONObject) {
                    messageData = (JSONObject) data;
                }

                CustomMsgType cType = null;
                for (CustomMsgType customType : CustomMsgType.values()) {
                    if (customType.getRawVal().equals(type)) {
                        cType = customType;
                        break;
                    }
                }
                // Only COMMUNITY_MESSAGE produces an attachment. An unmatched or other type
                // returns null.
                if(cType != null) {
                    switch (cType) {
                        case COMMUNITY_MESSAGE:
                            attachment = new CommunityAttachment();
                            break;
                        default:
                            break;
                    }
                }
                if (attachment != null) {
                    attachment.applyJson(messageData);
                }
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return attachment;
    }

    /**
     * Looks up the type by its integer code and writes the raw string form. An unknown code
     * returns null. A null data object produces an object holding only "type".
     */
    static String toJsonString(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        CustomMsgType cType = null;
        for (CustomMsgType customType : CustomMsgType.values()) {
            if (customType.getRawIntVal() == type) {
                cType = customType;
                break;
            }
        }
        if (cType != null) {
            try {
                object.put("type", cType.getRawVal());
                if (data != null) {
                    // The payload is nested as an object. parse accepts this form as well as a
                    // string, so output from here reads back in.
                    object.put("messageInfo", data);
                }
                return object.toString();
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return null;
    }
}
