package com.melvivan.module.community.data;

/**
 * One uploaded picture or video as a post's "content" lists it: its OSS path, size in pixels,
 * length in seconds (videos) and bytes.
 */
public class PublishReqData {
    private String url;
    private int width;
    private int height;
    private int duration;
    private long size;

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
