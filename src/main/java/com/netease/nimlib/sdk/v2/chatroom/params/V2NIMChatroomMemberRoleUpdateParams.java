/*
 * Request to change a chatroom member's role, optionally with a level and a notification
 * extension. isValid accepts only a non-null role other than the creator, anonymous-guest and
 * virtual roles, and a level that is unset or not negative. The no-arg constructor and the setters
 * let the request be filled in step by step before it is checked.
 */
package com.netease.nimlib.sdk.v2.chatroom.params;

import com.netease.nimlib.sdk.v2.chatroom.enums.V2NIMChatroomMemberRole;

import java.io.Serializable;

public class V2NIMChatroomMemberRoleUpdateParams implements Serializable {
    /**
     * 成员在房间内的角色
     */
    private V2NIMChatroomMemberRole memberRole;
    private Integer memberLevel;
    private String notificationExtension;

    public V2NIMChatroomMemberRoleUpdateParams(V2NIMChatroomMemberRole memberRole, Integer memberLevel, String notificationExtension) {
        this.memberRole = memberRole;
        this.memberLevel = memberLevel;
        this.notificationExtension = notificationExtension;
    }

    public Integer getMemberLevel() {
        return memberLevel;
    }

    public V2NIMChatroomMemberRole getMemberRole() {
        return memberRole;
    }

    public String getNotificationExtension() {
        return notificationExtension;
    }

    public boolean isValid() {
        // A null role, or any of these three roles, fails before the level is looked at.
        if (memberRole == null
                || memberRole == V2NIMChatroomMemberRole.V2NIM_CHATROOM_MEMBER_ROLE_CREATOR
                || memberRole == V2NIMChatroomMemberRole.V2NIM_CHATROOM_MEMBER_ROLE_ANONYMOUS_GUEST
                || memberRole == V2NIMChatroomMemberRole.V2NIM_CHATROOM_MEMBER_ROLE_VIRTUAL) {
            return false;
        }
        // Example: level -1 fails, 0 passes, and null passes because the level is optional.
        // setMemberLevel takes an int, so once it has been called the level can no longer be null.
        return memberLevel == null || memberLevel >= 0;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    public void setMemberRole(V2NIMChatroomMemberRole memberRole) {
        this.memberRole = memberRole;
    }

    public void setNotificationExtension(String notificationExtension) {
        this.notificationExtension = notificationExtension;
    }

    public V2NIMChatroomMemberRoleUpdateParams() {
    }
}
