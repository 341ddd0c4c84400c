package com.melvivan.module.community.http.user.model;

import com.melvivan.module.community.http.topic.model.PostTypeEnum;

/**
 * A post in a user's page grid: its cover and the number of pictures. A post still waiting to be
 * uploaded is shown from its local file (isLocalSource, mLocalPostID).
 */
public class PostSummary {
    private String tid;
    private PostTypeEnum type;
    private String cover_url;
    private int resource_num;

    public transient boolean isLocalSource;
    public transient int mLocalPostID;

    public String getTid() {
        return tid;
    }

    public PostTypeEnum getType() {
        return type;
    }

    public void setType(PostTypeEnum type) {
        this.type = type;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public int getResource_num() {
        return resource_num;
    }

    public void setResource_num(int resource_num) {
        this.resource_num = resource_num;
    }
}
