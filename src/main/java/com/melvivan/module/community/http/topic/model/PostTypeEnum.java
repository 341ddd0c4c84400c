package com.melvivan.module.community.http.topic.model;

/**
 * Kind of a post, sent and read as the string "type" (PostTypeAdapter). Only picture and video
 * posts are shown in the feeds; banner and recommend are rows the lists insert themselves.
 */
public enum PostTypeEnum {
    TEXT("text"),
    PIC("pic"),
    VIDEO("video"),
    BANNER("banner"),
    RECOMMEND("recommend");

    private final String rawValue;

    PostTypeEnum(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }

    public boolean isPicture() {
        return this == PIC;
    }

    /**
     * The type whose raw value is {@code rawValue}, or null.
     */
    public static PostTypeEnum getType(String rawValue) {
        for (PostTypeEnum type : values()) {
            if (type.rawValue.equals(rawValue)) {
                return type;
            }
        }
        return null;
    }
}
