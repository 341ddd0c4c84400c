package com.youdao.sdk.app;

/**
 * Stand-in for the Youdao translation SDK (not served): languages by their Chinese display name.
 */
public final class LanguageUtils {
    private LanguageUtils() {
    }

    public static Language getLangByName(String name) {
        switch (name) {
            case "自动":
                return Language.AUTO;
            case "中文":
                return Language.CHINESE;
            case "英文":
                return Language.ENGLISH;
            default:
                return null;
        }
    }
}
