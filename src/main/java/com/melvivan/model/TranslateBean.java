package com.melvivan.model;

import java.util.Objects;

/**
 * One translation of a post's text: the request (from, to, text, for post postId) and, once done,
 * its result or error code. Two requests for the same text of the same post are the same request.
 */
public class TranslateBean {
    public final String from;
    public final String to;
    public final String text;
    public final String postId;
    public String result;
    public int errorCode;

    public TranslateBean(String from, String to, String text, String postId) {
        this.from = from;
        this.to = to;
        this.text = text;
        this.postId = postId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TranslateBean)) {
            return false;
        }
        TranslateBean that = (TranslateBean) o;
        return Objects.equals(from, that.from) && Objects.equals(to, that.to)
                && Objects.equals(text, that.text) && Objects.equals(postId, that.postId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, to, text, postId);
    }
}
