/*
 * Base for custom attachments. It keeps the integer type code chosen by the subclass, passes
 * non-null JSON from applyJson to parseValues, and in toJson hands that code and the buildValues
 * output to CustomAttachmentParser.toJsonString.
 */
package com.melvivan.module.community.msg;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import org.json.JSONObject;

public abstract class CustomAttachment implements MsgAttachment {
    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    public void applyJson(JSONObject json) {
        if (json != null) {
            parseValues(json);//解析出JSONObject中的数据
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachmentParser.toJsonString(type, buildValues());
    }

    /**
     * 打包Values数据
     */
    protected abstract JSONObject buildValues();

    /**
     * 解析values数据
     */
    protected abstract void parseValues(JSONObject data);
}
