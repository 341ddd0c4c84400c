package com.melvivan.module.community.data;

import com.melvivan.module.community.http.topic.model.Comment;

/**
 * A comment row of the comment screen with its sending state: 0 sent, 1 sending, 2 failed,
 * 3 deleted, 5 delete failed. A comment that fails to send is retried while retryNum lasts.
 */
public class CommentItem {
    public Comment mComment;
    public long createTime;
    public int state;
    public int retryNum = 3;
}
