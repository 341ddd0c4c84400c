package com.melvivan.module.community.http.user.model;

import com.melvivan.module.community.http.topic.model.FollowStatus;

import java.util.List;

/**
 * The head of a user's page: who they are, their counts and whether the current user follows
 * them. label is a JSON list of {@link Label}, parsed into labelList by the page.
 */
public class UserPostDetail {
    private String user_id;
    private String nick;
    private String avatar;
    private FollowStatus is_follow;
    private int like_num;
    private int fans;
    private int attention;
    private int collect;
    private String label;
    private transient List<Label> labelList;

    public String getUser_id() {
        return user_id;
    }

    public String getNick() {
        return nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public FollowStatus getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(FollowStatus is_follow) {
        this.is_follow = is_follow;
    }

    public int getLike_num() {
        return like_num;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getAttention() {
        return attention;
    }

    public void setAttention(int attention) {
        this.attention = attention;
    }

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public String getLabel() {
        return label;
    }

    public List<Label> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<Label> labelList) {
        this.labelList = labelList;
    }

    /**
     * A badge of a user (an official account's flag): its name and icon.
     */
    public static class Label {
        private String label_name;
        private String icon;

        public String getIcon() {
            return icon;
        }
    }
}
