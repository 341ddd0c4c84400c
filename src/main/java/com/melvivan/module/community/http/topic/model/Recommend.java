/*
 * Holds a suggested user's wire fields, which are read-only except the follow status, and callers
 * can flip that one in place.
 */
package com.melvivan.module.community.http.topic.model;

/**
 * A user user/Recommend/index suggests following, with the number of their posts.
 */
public class Recommend {
    private String user_id;
    private String nick;
    private String avatar;
    private int topic_num;
    private FollowStatus is_follow;

    public String getUser_id() {
        return user_id;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getTopic_num() {
        return topic_num;
    }

    /**
     * These two accessors wrap is_follow under another name, and it stays null until set.
     */
    public FollowStatus getFollowStatus() {
        return is_follow;
    }

    public void setFollowStatus(FollowStatus followStatus) {
        this.is_follow = followStatus;
    }
}
