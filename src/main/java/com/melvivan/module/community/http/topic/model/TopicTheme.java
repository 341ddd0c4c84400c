package com.melvivan.module.community.http.topic.model;

/**
 * A theme label a post can be published under; selected marks the one the user picked.
 */
public class TopicTheme {
    private String theme_name;
    public transient boolean selected;

    public String getTheme_name() {
        return theme_name;
    }
}
