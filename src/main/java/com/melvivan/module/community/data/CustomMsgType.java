package com.melvivan.module.community.data;

/**
 * Kind of a custom (push or IM) message: the string "type" of its JSON envelope and the integer
 * code its attachment keeps.
 */
public enum CustomMsgType {
    COMMUNITY_MESSAGE("community", 1),
    SYSTEM_NOTICE_MESSAGE("system_notice", 2),
    RIDING_MOON_MESSAGE("riding_moon", 3),
    BADGE_MESSAGE("badge", 4),
    GENERAL_PURPOSE_MESSAGE("general", 5);

    private final String rawVal;
    private final int rawIntVal;

    CustomMsgType(String rawVal, int rawIntVal) {
        this.rawVal = rawVal;
        this.rawIntVal = rawIntVal;
    }

    public String getRawVal() {
        return rawVal;
    }

    public int getRawIntVal() {
        return rawIntVal;
    }
}
