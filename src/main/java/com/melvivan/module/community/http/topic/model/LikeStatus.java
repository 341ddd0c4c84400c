package com.melvivan.module.community.http.topic.model;

/**
 * Whether the user likes a post, read as the integer "is_like" (LikeStatusAdapter).
 */
public enum LikeStatus {
    NOT_LIKE(0),
    LIKE(1);

    private final int rawValue;

    LikeStatus(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }
}
