/*
 * Parameters for inserting one element into a chatroom queue. The key and value are fixed at
 * construction, while a transient flag and an owner account can be set afterwards. isValid
 * requires both key and value to be non-empty. The flag defaults to false and the owner to null.
 */
package com.netease.nimlib.sdk.v2.chatroom.params;

import android.text.TextUtils;

/**
 * 聊天室将元素插入指定队列参数
 */
public class V2NIMChatroomQueueOfferParams {
    /**
     * elementKey 队列元素的 Key
     */
    private final String elementKey;
    /**
     * elementValue 队列元素的 Value
     */
    private final String elementValue;
    /**
     * isTransient 是否是临时队列元素
     */
    private boolean isTransient;
    /**
     * elementOwnerAccountId 队列元素的所有者
     */
    private String elementOwnerAccountId;

    /**
     * Sets the final key and value to null, so an instance made here fails isValid.
     */
    private V2NIMChatroomQueueOfferParams() {
        isTransient = false;
        elementKey = null;
        elementValue = null;
    }

    public V2NIMChatroomQueueOfferParams(String elementKey, String elementValue) {
        this.elementKey = elementKey;
        this.elementValue = elementValue;
    }

    public String getElementKey() {
        return elementKey;
    }

    public String getElementOwnerAccountId() {
        return elementOwnerAccountId;
    }

    public String getElementValue() {
        return elementValue;
    }

    public boolean isTransient() {
        return isTransient;
    }

    public boolean isValid() {
        if (TextUtils.isEmpty(elementKey)) {
            return false;
        }
        // TextUtils.isEmpty treats null and the empty string alike, so either one fails for key or
        // value. Whitespace-only strings pass.
        return !TextUtils.isEmpty(elementValue);
    }

    public void setElementOwnerAccountId(String elementOwnerAccountId) {
        this.elementOwnerAccountId = elementOwnerAccountId;
    }

    public void setTransient(boolean aTransient) {
        isTransient = aTransient;
    }
}
