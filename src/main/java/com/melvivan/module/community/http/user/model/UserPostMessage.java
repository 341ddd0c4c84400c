/*
 * Holds one message as read from the server, with getters and no setters, so each row shows the
 * values as loaded; it carries the acting user's nick and avatar and the post's tid and cover.
 */
package com.melvivan.module.community.http.user.model;

/**
 * A community message of the current user: who (do_user_id) liked, commented on or followed what.
 */
public class UserPostMessage {
    private String mid;
    private UserPostMessageType msg_type;
    private String do_user_id;
    private String nick;
    private String avatar;
    private String tid;
    private String cover_url;
    private String content;
    /**
     * A primitive long, so it is 0 when never set.
     */
    private long add_time;

    public String getMid() {
        return mid;
    }

    public UserPostMessageType getMsg_type() {
        return msg_type;
    }

    public String getDo_user_id() {
        return do_user_id;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTid() {
        return tid;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getContent() {
        return content;
    }

    public long getAdd_time() {
        return add_time;
    }
}
