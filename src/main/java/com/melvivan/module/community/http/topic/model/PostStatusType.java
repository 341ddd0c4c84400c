package com.melvivan.module.community.http.topic.model;

/**
 * Review state of a post, read as the integer "status".
 */
public enum PostStatusType {
    REVIEWING(0),
    PUBLISHED(1),
    REJECTED(2);

    private final int rawValue;

    PostStatusType(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }
}
