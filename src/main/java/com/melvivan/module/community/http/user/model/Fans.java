package com.melvivan.module.community.http.user.model;

/**
 * A row of the fans, follow and shield lists: fid is the relation's id (the lists page by it),
 * user_id the followed user and fan_user_id the follower.
 */
public class Fans {
    private String fid;
    private String user_id;
    private String fan_user_id;
    private String nick;
    private String avatar;

    public String getFid() {
        return fid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getFan_user_id() {
        return fan_user_id;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }
}
