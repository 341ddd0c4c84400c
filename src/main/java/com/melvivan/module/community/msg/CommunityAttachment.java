/*
 * Carries a community message as a custom chat attachment. parseValues fills a
 * CommunityMessageInfo from JSON holding a "type" string and a "values" object with postID,
 * fromUserID, targetUserID and fromUserNick. buildValues writes the same shape back. The base
 * class calls parseValues from applyJson and, in toJson, wraps the buildValues output with the
 * COMMUNITY_MESSAGE integer code.
 */
package com.melvivan.module.community.msg;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.melvivan.module.community.data.CommunityMessageInfo;
import com.melvivan.module.community.data.CustomMsgType;
import com.melvivan.module.community.data.MessageType;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityAttachment extends CustomAttachment {
    /**
     * Stays null until parseValues runs, so getMessageInfo returns null for an attachment that was
     * never filled from JSON.
     */
    private CommunityMessageInfo messageInfo;

    public CommunityAttachment() {
        super(CustomMsgType.COMMUNITY_MESSAGE.getRawIntVal());
    }

    @Override
    protected void parseValues(JSONObject data) {
        try {
            //解析数据
            messageInfo = new CommunityMessageInfo();
            String type = data.getString("type");
            // The type is matched against each MessageType raw value; an unknown string leaves
            // messageInfo.type unset.
            for (MessageType msgType : MessageType.values()) {
                if (msgType.getRawValue().equals(type)) {
                    messageInfo.type = msgType;
                    break;
                }
            }
            // If any key is missing, the JSONException stops parsing at that key. Fields read
            // before it are kept, later ones stay unset, and the error is only logged.
            JSONObject msgObj = data.getJSONObject("values");
            messageInfo.postID = msgObj.getString("postID");
            messageInfo.fromUserID = msgObj.getString("fromUserID");
            messageInfo.targetUserID = msgObj.getString("targetUserID");
            messageInfo.fromUserNick = msgObj.getString("fromUserNick");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected JSONObject buildValues() {
        //将消息转换为对应的JsonObject对象
        JSONObject data = new JSONObject();
        // An attachment that was never parsed serializes as an empty object, not as null.
        if (messageInfo == null) {
            return data;
        }
        try {
            // A missing type leaves the "type" key out, so parseValues on this output would throw
            // at getString("type").
            if (messageInfo.type != null) {
                data.put("type", messageInfo.type.getRawValue());
            }
            JSONObject msgObj = new JSONObject();
            msgObj.put("postID", messageInfo.postID);
            msgObj.put("fromUserID", messageInfo.fromUserID);
            msgObj.put("targetUserID", messageInfo.targetUserID);
            msgObj.put("fromUserNick", messageInfo.fromUserNick);
            data.put("values", msgObj);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return data;
    }

    public CommunityMessageInfo getMessageInfo() {
        return messageInfo;
    }
}
