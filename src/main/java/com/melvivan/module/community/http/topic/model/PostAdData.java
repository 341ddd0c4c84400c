package com.melvivan.module.community.http.topic.model;

/**
 * An advert of the featured feed's banner: its picture and, when jump is set, the page it opens.
 */
public class PostAdData {
    private String photourl;
    private String link;
    private boolean jump;
    private String click_act;
    private int sort;
    private String remark;

    public String getPhotourl() {
        return photourl;
    }

    public String getLink() {
        return link;
    }

    public boolean isJump() {
        return jump;
    }

    public void setPhotourl(String photourl) {
        this.photourl = photourl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setClick_act(String click_act) {
        this.click_act = click_act;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
