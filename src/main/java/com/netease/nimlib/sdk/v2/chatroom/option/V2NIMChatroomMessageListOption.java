/*
 * Query settings for listing chatroom messages. The fields are nullable so that unset values can
 * be replaced with defaults on read: descending direction, begin time 0 and limit 100. The full
 * constructor and the setters take primitives, so only the no-arg constructor leaves beginTime and
 * limit unset. isValid reads the limit through getLimit, so an unset limit counts as 100 and
 * passes.
 */
package com.netease.nimlib.sdk.v2.chatroom.option;

import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageQueryDirection;
import com.netease.nimlib.sdk.v2.message.enums.V2NIMMessageType;

import java.io.Serializable;
import java.util.List;

public class V2NIMChatroomMessageListOption implements Serializable {
    private V2NIMMessageQueryDirection direction;
    private List<V2NIMMessageType> messageTypes;
    private Long beginTime;
    private Integer limit;

    public V2NIMChatroomMessageListOption(V2NIMMessageQueryDirection direction, List<V2NIMMessageType> messageTypes, long beginTime, int limit) {
        this.direction = direction;
        this.messageTypes = messageTypes;
        this.beginTime = beginTime;
        this.limit = limit;
    }

    public long getBeginTime() {
        return beginTime == null ? 0L : beginTime;
    }

    public V2NIMMessageQueryDirection getDirection() {
        return direction == null ? V2NIMMessageQueryDirection.V2NIM_QUERY_DIRECTION_DESC : direction;
    }

    public int getLimit() {
        return limit == null ? 100 : limit;
    }

    public List<V2NIMMessageType> getMessageTypes() {
        return messageTypes;
    }

    public boolean isValid() {
        // A type list containing a null element fails, while a null or empty list passes this
        // check. Example: with setLimit(0), getLimit returns 0 and the option is invalid.
        if (messageTypes != null && messageTypes.contains(null)) {
            return false;
        }
        return getLimit() > 0;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setDirection(V2NIMMessageQueryDirection direction) {
        this.direction = direction;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setMessageTypes(List<V2NIMMessageType> messageTypes) {
        this.messageTypes = messageTypes;
    }

    public V2NIMChatroomMessageListOption() {
    }
}
