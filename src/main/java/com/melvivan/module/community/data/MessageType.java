package com.melvivan.module.community.data;

/**
 * What a community message tells of, the string "type" of its values.
 */
public enum MessageType {
    LIKE("like"),
    COLLECTION("collection"),
    COMMENT("comment"),
    FOLLOW("follow");

    private final String rawValue;

    MessageType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
