/*
 * Reads and writes the app's chosen language code, kept in shared preferences under
 * "app_language", and turns it into Locale objects or into another code set. getLanguage is the
 * common reader: it falls back to "en" on oversea builds or "cn" otherwise, and folds "zh" to "cn"
 * and "de" to "ge", so isChinese, isZh and isSupportedLanguage see "cn" and "ge" rather than "zh"
 * and "de". switchLanguage saves a code and applies it to Resources, updateResources applies one
 * without saving, and setAppLanguage only saves.
 */
package com.melvivan.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.melvivan.application.AppConfig;
import com.melvivan.preferences.SharePreferenceUtils;

import java.util.Locale;

public class LanguageUtils {


    /**
     * Same result as getLanguage, including its build-dependent fallback and its "zh"/"de"
     * folding.
     */
    public static String getLanguageType(Context context){
        return getLanguage(context);
    }

    /**
     * Maps the stored code to another set: "cn" gives "zh-CHS", "tw" gives "zh-CHT", "ge" gives
     * "de", "jp" gives "ja", and any other code passes through unchanged. It reads the preference
     * directly rather than through getLanguage, so a stored "zh" comes back as "zh".
     */
    public static  String getTranslateLanguage(Context context){
        String language;
        if (AppConfig.isOverseaVersion) {
            language = SharePreferenceUtils.getValueFromSP(context, "app_language",
                    Locale.ENGLISH.getLanguage());
        } else {
            language = SharePreferenceUtils.getValueFromSP(context, "app_language",
                    "cn");
        }
        if ("cn".equals(language)) {
            return "zh-CHS";
        }else if ("tw".equals(language)) {
            return "zh-CHT";
        }else if ("ge".equals(language)) {
            return "de";
        }else if ("jp".equals(language)) {
            return "ja";
        }
        return language;
    }

    public static String getDefaultLanguage(Context context){
        // Unlike getLanguage, there is no build-dependent fallback and no folding of "zh" or "de";
        // the raw stored value is returned.
        return SharePreferenceUtils.getValueFromSP(context, "app_language","");
    }

    public static String getLanguage(Context context){
        String language;
        if (AppConfig.isOverseaVersion) {
            language = SharePreferenceUtils.getValueFromSP(context, "app_language",
                    Locale.ENGLISH.getLanguage());
        } else {
            language = SharePreferenceUtils.getValueFromSP(context, "app_language",
                    "cn");
        }
        // A stored standard code is folded into the app's own code, e.g. "de" becomes "ge", which
        // is the form getLanguageLocale and the checks below expect.
        if("zh".equals(language)){
            return "cn";
        }
        if("de".equals(language)){
            return "ge";
        }
        return language;
    }

    /** Simplified or traditional Chinese ("cn" or "tw"). */
    public static boolean isChinese(Context context){
        String language = getLanguage(context);
        return "cn".equals(language) || "tw".equals(language);
    }

    public static boolean isZh(Context context){
        // True only for simplified Chinese, whether stored as "cn" or as "zh".
        return "cn".equals(getLanguage(context));
    }

    /**
     * Switching on a null string throws NullPointerException; any code not matched keeps the
     * English default, e.g. both "en" and "zh" give Locale.ENGLISH.
     */
    public static Locale getLanguageLocale(String language){
        Locale locale = Locale.ENGLISH;
        switch (language) {
            case "cn":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "ru":
                locale = new Locale("ru");
                break;
            case "tw":
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "ge":
                locale = new Locale("de", "DE");
                break;
            case "nl":
                locale = new Locale("nl", "NL");;
                break;
            case "es":
                locale = new Locale("es");
                break;
            case "fr":
                locale = new Locale("fr", "FR");;
                break;
            case "it":
                locale = new Locale("it", "IT");;
                break;
            case "jp":
                locale = new Locale("ja", "JP");;
                break;
            case "ko":
                locale = new Locale("ko", "KR");;
                break;
            case "pl":
                locale = new Locale("pl", "PL");;
                break;
        }
        return locale;
    }
    /**
     * 切换本地语言
     * @param resources
     */
    public static void switchLanguage(String language, Resources resources,
                                      Context context) {
        // The Configuration returned here is changed in place and then handed back through
        // updateConfiguration.
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        switch (language) {
            case "cn":
                config.locale = Locale.SIMPLIFIED_CHINESE;
                config.locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "tw":
                config.locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "ko":
                config.locale = Locale.KOREA;
                config.locale = new Locale("ko", "KR");
                break;
            case "ge":
                config.locale = new Locale("de", "DE");
                config.locale = new Locale("de", "DE");
                break;
            case "pl":
                config.locale = new Locale("pl", "PL");
                break;
            case "fr":
                config.locale = new Locale("fr", "FR");
                config.locale = new Locale("fr", "FR");
                break;
            case "it":
                config.locale = new Locale("it", "IT");
                config.locale = new Locale("it", "IT");
                break;
            case "nl":
                config.locale = new Locale("nl", "NL");
                break;
            case "ru":
                config.locale = new Locale("ru");
                break;
            case "jp":
                config.locale = new Locale("ja", "JP");
                config.locale = new Locale("ja", "JP");
                break;
            case "es":
                config.locale = new Locale("es");
                break;
            // Any code not listed above, including "en", applies English.
            default:
                config.locale = Locale.ENGLISH;
                break;
        }
        // The code is stored exactly as given, before the configuration is applied; getLanguage
        // later folds a stored "zh" or "de" when reading it back.
        SharePreferenceUtils.putValueToSP(context, "app_language", language);
        resources.updateConfiguration(config, dm);
    }

    /**
     * Applies the language to these resources without saving it, so a system language that was
     * not stored is looked at again on the next launch.
     */
    public static void updateResources(String language, Resources resources, Context context) {
        Configuration config = resources.getConfiguration();
        // The locale comes from getLanguageLocale, so an unknown code sets English here too.
        config.setLocale(getLanguageLocale(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void setAppLanguage(Context context,String language){
        // Only the preference is written; the current Resources keep their locale until
        // switchLanguage or updateResources runs.
        SharePreferenceUtils.putValueToSP(context, "app_language", language);
    }

    /** Whether the app's language is one of those the language screen offers. */
    public static boolean isSupportedLanguage(Context context) {
        // The check goes through getLanguage, so a stored "de" is read as "ge" and passes, while a
        // code such as "pt" fails.
        return java.util.Arrays.asList("cn", "tw", "en", "it", "ge", "ru", "ko", "es", "fr", "jp", "nl", "pl")
                .contains(getLanguage(context));
    }
}
