package com.melvivan.module.community.http.topic.model;

/**
 * Reason for reporting a post, sent as the "type" field of topic/Complain/add.
 */
public enum ComplainEnum {
    ADV("1"),
    PGY("2"),
    ILLEGAL("3"),
    MALICIOUS("4"),
    PLAGIARISM("5");

    private final String rawValue;

    ComplainEnum(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
