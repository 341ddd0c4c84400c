package com.melvivan.module.community.http.user.model;

/**
 * Kind of a community message, read as the string "msg_type" (UserPostMessageTypeAdapter).
 */
public enum UserPostMessageType {
    LIKE("like"),
    COMMENT("comment"),
    FOLLOW("follow"),
    DISABLE("disable");

    private final String rawValue;

    UserPostMessageType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
