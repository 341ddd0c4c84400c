package com.youdao.sdk.app;

/**
 * Stand-in for the Youdao translation SDK (not served): the languages a text can be translated
 * between, by their Youdao codes.
 */
public enum Language {
    AUTO("auto"),
    CHINESE("zh-CHS"),
    CHINESE_TRADITIONAL("zh-CHT"),
    ENGLISH("en"),
    JAPANESE("ja"),
    KOREAN("ko"),
    FRENCH("fr"),
    GERMAN("de"),
    SPANISH("es"),
    ITALIAN("it"),
    RUSSIAN("ru");

    private final String code;

    Language(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * The language with this code (or constant name), or null.
     */
    public static Language getLanguage(String code) {
        for (Language language : values()) {
            if (language.code.equalsIgnoreCase(code) || language.name().equalsIgnoreCase(code)) {
                return language;
            }
        }
        return null;
    }
}
