package com.melvivan.module.community.http.topic.model;

/**
 * Whether the user follows a post's author, read as the integer "is_follow" (FollowStatusAdapter).
 */
public enum FollowStatus {
    NOT_FOLLOW(0),
    FOLLOW(1);

    private final int rawValue;

    FollowStatus(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }
}
