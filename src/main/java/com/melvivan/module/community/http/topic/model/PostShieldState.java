package com.melvivan.module.community.http.topic.model;

/**
 * Whether a post's author is shielded by the user, read as the integer "is_deny"; the lists drop shielded posts.
 */
public enum PostShieldState {
    NOT_SHIELD(0),
    SHIELD(1);

    private final int rawValue;

    PostShieldState(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }
}
