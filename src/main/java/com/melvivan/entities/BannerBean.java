package com.melvivan.entities;

/** One banner slide: its picture (or a default drawable), the link and the click action ("jump"). */
public class BannerBean {
    private String photoUrl;
    private String linkUrl;
    private String click_act;
    private int defaultResId;

    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getLinkUrl() { return linkUrl; }
    public void setLinkUrl(String linkUrl) { this.linkUrl = linkUrl; }
    public String getClick_act() { return click_act; }
    public void setClick_act(String click_act) { this.click_act = click_act; }
    public int getDefaultResId() { return defaultResId; }
    public void setDefaultResId(int defaultResId) { this.defaultResId = defaultResId; }
}
