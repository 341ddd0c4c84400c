package com.umeng.socialize.media;

/** Stand-in for Umeng share's media base: a title, a description and a thumbnail. */
public abstract class BaseMediaObject {
    protected String title = "", description = "";
    protected UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }

    public UMImage getThumbImage() {
        return thumb;
    }
}
