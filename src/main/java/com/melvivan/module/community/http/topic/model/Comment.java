/*
 * Keeps each wire field of one comment behind a getter and setter, and copy builds a separate
 * Comment holding the same ten values, so a caller can change one without touching the other.
 */
package com.melvivan.module.community.http.topic.model;

/**
 * A comment of a post as comment/Index/index returns it (Gson, field names as on the wire). A reply
 * names the comment, the user and the nick it answers.
 */
public class Comment {
    private String cid;
    private String tid;
    private String user_id;
    private String nick;
    private String avatar;
    private String content;
    /**
     * A primitive long, so it reads 0 when never set, while the String fields stay null.
     */
    private long add_time;
    /**
     * The three reply fields are independent values, and nothing in this class keeps them
     * consistent with one another.
     */
    private String reply_cid;
    private String reply_user_id;
    private String reply_nick;

    /**
     * Every field is a String or a long, so this copy shares no mutable state with the original. A
     * field added to the class must also be copied here, or copies keep its default.
     */
    public Comment copy() {
        Comment comment = new Comment();
        comment.cid = cid;
        comment.tid = tid;
        comment.user_id = user_id;
        comment.nick = nick;
        comment.avatar = avatar;
        comment.content = content;
        comment.add_time = add_time;
        comment.reply_cid = reply_cid;
        comment.reply_user_id = reply_user_id;
        comment.reply_nick = reply_nick;
        return comment;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getReply_cid() {
        return reply_cid;
    }

    public void setReply_cid(String reply_cid) {
        this.reply_cid = reply_cid;
    }

    public String getReply_user_id() {
        return reply_user_id;
    }

    public void setReply_user_id(String reply_user_id) {
        this.reply_user_id = reply_user_id;
    }

    public String getReply_nick() {
        return reply_nick;
    }

    public void setReply_nick(String reply_nick) {
        this.reply_nick = reply_nick;
    }
}
