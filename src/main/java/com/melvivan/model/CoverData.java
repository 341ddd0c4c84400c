package com.melvivan.model;

/**
 * One advert of an ad placement (ads/list): its picture, the page it opens, what a tap does, its
 * order in the placement and a remark.
 */
public class CoverData {
    private String photourl;
    private String link;
    private String click_act;
    private int sort;
    private String remark;

    public String getPhotourl() {
        return photourl;
    }

    public String getLink() {
        return link;
    }

    public String getClick_act() {
        return click_act;
    }

    public int getSort() {
        return sort;
    }

    public String getRemark() {
        return remark;
    }
}
