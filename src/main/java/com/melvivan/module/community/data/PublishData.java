package com.melvivan.module.community.data;

import java.io.Serializable;
import java.util.Objects;

/**
 * One item of the publish screen's media grid: type 0 is the "add" placeholder, 1 a picture and 2
 * a video, at url (a local path or content uri); text is the post's text carried along. Two items
 * with the same url are the same item, so a file picked twice is added once.
 */
public class PublishData implements Serializable {
    public int type;
    public String url;
    public String text;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PublishData)) {
            return false;
        }
        PublishData that = (PublishData) o;
        return Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(url);
    }
}
