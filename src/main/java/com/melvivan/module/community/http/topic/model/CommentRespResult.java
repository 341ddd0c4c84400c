package com.melvivan.module.community.http.topic.model;

/**
 * Answer of comment/Add/index: the id the server gave the new comment.
 */
public class CommentRespResult {
    private String cid;

    public String getCid() {
        return cid;
    }
}
