package com.melvivan.module.community.data;

/**
 * The draft of a comment kept per post while the comment screen is away, with the comment it
 * replies to.
 */
public class CacheComment {
    public String content;
    public String replyCommentId;
    public String replyUserId;
    public String replyUserNick;
}
