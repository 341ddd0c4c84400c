package com.melvivan.push.msg;

import com.melvivan.module.community.data.CommunityMessageInfo;
import com.melvivan.module.community.data.CustomMsgType;
import com.melvivan.module.community.data.MessageType;

import org.json.JSONObject;

/** A community message: {"type": "like"|"collection"|"comment"|"follow", "post_id", "from_user_id", "target_user_id", "from_user_nick"}. */
public class CommunityAttachment extends CustomAttachment {
    private CommunityMessageInfo messageInfo;

    public CommunityAttachment() {
        super(CustomMsgType.COMMUNITY_MESSAGE.getRawIntVal());
    }

    @Override
    protected void parseData(JSONObject data) {
        messageInfo = new CommunityMessageInfo();
        String type = data.optString("type");
        for (MessageType t : MessageType.values()) {
            if (t.getRawValue().equals(type)) messageInfo.type = t;
        }
        messageInfo.postID = data.optString("post_id", null);
        messageInfo.fromUserID = data.optString("from_user_id", null);
        messageInfo.targetUserID = data.optString("target_user_id", null);
        messageInfo.fromUserNick = data.optString("from_user_nick", null);
    }

    public CommunityMessageInfo getMessageInfo() {
        return messageInfo;
    }
}
