package com.melvivan.module.community.http.topic.model;

/**
 * App a post was published from, sent and read as the string "source_platform".
 */
public enum SourcePlatformType {
    ELNETRO_RIDING("elnetro_riding");

    private final String rawValue;

    SourcePlatformType(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
