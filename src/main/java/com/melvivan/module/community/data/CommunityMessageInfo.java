package com.melvivan.module.community.data;

/**
 * A community push message: who (fromUserID, fromUserNick) did what (type) to which post of whom.
 */
public class CommunityMessageInfo {
    public MessageType type;
    public String postID;
    public String fromUserID;
    public String targetUserID;
    public String fromUserNick;
}
