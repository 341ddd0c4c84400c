package com.melvivan.module.community.http.topic.model;

/**
 * An advert of the featured feed's banner: its picture and, when jump is set, the page it opens.
 */
public class PostAdData {
    private String photourl;
    private String link;
    private boolean jump;

    public String getPhotourl() {
        return photourl;
    }

    public String getLink() {
        return link;
    }

    public boolean isJump() {
        return jump;
    }
}
