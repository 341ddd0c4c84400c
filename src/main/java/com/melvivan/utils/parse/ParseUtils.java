/*
 * Holds static helpers, none of which keep any mutable state. They guess a default dialing code
 * and country name from the app language, match the SIM operator against a string-array resource,
 * and map numeric server error codes and login types to string resources. They also test whether a
 * sharing app is installed and show a toast if it is not. The rest format a long as hex and check
 * characters and digits. checkAppIsInstalled is built on isAvailableApp, using the package-name
 * constants below.
 */
package com.melvivan.utils.parse;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.melvivan.R;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.ToastUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseUtils {

    /**
     * Returns the first entry of the smssdk_country_group array whose text contains the SIM
     * operator digits as a plain substring. For example, operator "46000" selects any entry
     * holding "46000". It returns null when no SIM is ready or no entry matches.
     */
    public static String getCountryNameAndCode(Context context) {
        String simCode = getSimOperator(context);
        Log.e("ParseUtils", "simCode = " + simCode);
        if (TextUtils.isEmpty(simCode)) return null;
        String[] rules = context.getResources().getStringArray(R.array.smssdk_country_group);
        for (String c : rules) {
            if (c.contains(simCode))
                return c;
        }
        return null;
    }

    /**
     * Maps the language code from LanguageUtils to a dialing code, so "tw" gives "886". Any
     * language not listed, including an unlisted Chinese variant, falls back to "1".
     */
    public static String getCountryCode(Context context) {
        String lan = LanguageUtils.getLanguage(context);
        String defaultCode = "1";
        if (lan.equals("cn"))
            defaultCode = "86";
        else if (lan.equals("tw"))
            defaultCode = "886";
        else if ("it".equals(lan))
            defaultCode = "39";
        else if ("ge".equals(lan))
            defaultCode = "49";
        else if ("ru".equals(lan))
            defaultCode = "7";
        else if ("ko".equals(lan))
            defaultCode = "82";
        else if ("es".equals(lan))
            defaultCode = "34";
        return defaultCode;
    }

    /**
     * Uses the same language branches as getCountryCode, so the name and code stay paired. The
     * final else pairs R.string.american with the "1" default.
     */
    public static String getCountryName(Context context) {
        String lan = LanguageUtils.getLanguage(context);
        String countryName;
        if (lan.equals("cn"))
            countryName = context.getString(R.string.china);
        else if (lan.equals("tw"))
            countryName = context.getString(R.string.tw);
        else if ("it".equals(lan))
            countryName = context.getString(R.string.ita);
        else if ("ge".equals(lan))
            countryName = context.getString(R.string.de);
        else if ("ru".equals(lan))
            countryName = context.getString(R.string.ru);
        else if ("ko".equals(lan))
            countryName = context.getString(R.string.ko);
        else if ("es".equals(lan))
            countryName = context.getString(R.string.es);
        else
            countryName = context.getString(R.string.american);
        return countryName;
    }

    /**
     * Returns null when there is no telephony service or the SIM is absent, locked or otherwise
     * not in the READY state.
     */
    private static String getSimOperator(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager == null) return null;
        int simState = manager.getSimState();
        if (simState == TelephonyManager.SIM_STATE_READY) {
            return manager.getSimOperator();
        }
        return null;
    }

    /**
     * Fallback resource for getHttpErrorMsg. Codes 112 and 120 have no case, so they and any
     * unknown code resolve to this value.
     */
    private static int DEFAULT_ERROR_MSG = R.string.msg_http_error_112;

    /**
     * Package names that checkAppIsInstalled passes to isAvailableApp, one or two per share type.
     */
    public static final String PACKAGE_QQ = "com.tencent.mobileqq";
    public static final String PACKAGE_WECHAT = "com.tencent.mm";
    public static final String PACKAGE_SINA = "com.sina.weibo";
    public static final String PACKAGE_SINA_4G = "com.sina.weibog3";
    public static final String PACKAGE_FACE_BOOK = "com.facebook.katana";
    public static final String PACKAGE_TWITTER = "com.twitter.android";

    /**
     * 判断手机上面是否安装了指定的应用
     */
    public static boolean isAvailableApp(Context context, String pkgName) {
        // When AppUtils.checkedAndroid_Q() is true, the installed-package list is scanned first
        // and a match returns at once. With no match, the code still falls through to the
        // getPackageInfo lookup below.
        if (AppUtils.checkedAndroid_Q()) {
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            for (PackageInfo info : packageInfos) {
                String packageName = info.packageName;
                if (packageName.equals(pkgName))
                    return true;
            }
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            boolean hasPkg = true;
            try {
                // getPackageInfo throws for a package that is not installed. That exception, and
                // any other, is treated as not installed.
                PackageInfo packageInfo = packageManager.getPackageInfo(pkgName, 0);
                if (packageInfo == null)
                    hasPkg = false;
            } catch (Exception e) {
                hasPkg = false;
            }
            return hasPkg;
        }
        return false;
    }

    /**
     * matches() needs the whole string to be digits, so "123" is true and "12a" is false. Because
     * of the * quantifier, an empty string also returns true.
     */
    public static boolean isNumeric(String text) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(text);
        return isNum.matches();
    }

    /**
     * @param source 是否包含表情
     */
    public static boolean containsEmoji(String source) {
        // Walks UTF-16 chars, not code points. It returns true at the first char that
        // isEmojiCharacter rejects. For example, an emoji's high surrogate 0xD83D lies between
        // 0xD7FF and 0xE000, so it is rejected.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 根据错误码获取对应的错误提示信息
     */
    public static int getHttpErrorMsg(int errcode) {
        // Returns a string resource id, not text, so the caller must resolve it. Code 109 borrows
        // an SMS SDK message, and 121 and 4114 map to update and check messages.
        int errMsg;
        switch (errcode) {
            case 100:
                errMsg = R.string.msg_http_error_100;
                break;
            case 101:
                errMsg = R.string.msg_http_error_101;
                break;
            case 102:
                errMsg = R.string.msg_http_error_102;
                break;
            case 103:
                errMsg = R.string.msg_http_error_103;
                break;
            case 104:
                errMsg = R.string.msg_http_error_104;
                break;
            case 105:
                errMsg = R.string.msg_http_error_105;
                break;
            case 106:
                errMsg = R.string.msg_http_error_106;
                break;
            case 107:
                errMsg = R.string.msg_http_error_107;
                break;
            case 108:
                errMsg = R.string.msg_http_error_108;
                break;
            case 109:
                errMsg = R.string.smssdk_error_desc_457;
                break;
            case 110:
                errMsg = R.string.msg_http_error_110;
                break;
            case 111:
                errMsg = R.string.msg_http_error_111;
                break;
            case 113:
                errMsg = R.string.msg_http_error_113;
                break;
            case 114:
                errMsg = R.string.msg_http_error_114;
                break;
            case 115:
                errMsg = R.string.msg_http_error_115;
                break;
            case 116:
                errMsg = R.string.msg_http_error_116;
                break;
            case 117:
                errMsg = R.string.msg_http_error_117;
                break;
            case 118:
                errMsg = R.string.msg_http_error_118;
                break;
            case 119:
                errMsg = R.string.msg_http_error_119;
                break;
            case 121:
                errMsg = R.string.update_emergency_error_msg;
                break;
            case 4114:
                errMsg = R.string.check_fail;
                break;
            default:
                errMsg = DEFAULT_ERROR_MSG;
                break;

        }
        return errMsg;
    }

    /**
     * Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD. Other control chars, surrogate
     * halves, 0xFFFE and 0xFFFF are rejected.
     */
    private static boolean isEmojiCharacter(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }

    /**
     * Codes 2/12 and 3/13 share the phone and email labels, and 4–9 map to one label each. Any
     * other type returns an empty string, never null.
     */
    public static String getLoginTypeStr(int loginType, Resources currentRes) {
        String typeStr = "";
        switch (loginType) {
            case 2:
            case 12:
                typeStr = currentRes.getString(R.string.login_type_phone);
                break;
            case 3:
            case 13:
                typeStr = currentRes.getString(R.string.login_type_email);
                break;
            case 4:
                typeStr = currentRes.getString(R.string.qq);
                break;
            case 5:
                typeStr = currentRes.getString(R.string.wchat);
                break;
            case 6:
                typeStr = currentRes.getString(R.string.sina);
                break;
            case 7:
                typeStr = currentRes.getString(R.string.face_book);
                break;
            case 8:
                typeStr = currentRes.getString(R.string.twitter);
                break;
            case 9:
                typeStr = currentRes.getString(R.string.strava);
                break;
            default:
                break;
        }
        return typeStr;
    }

    /**
     * Long类型转换为十六进制的字符串
     *
     * @param l         值
     * @param minlength 最少输出位数，不足时在前面补0
     */
    public static String toHex(long value, int minlength) {

        // Long.toHexString gives lowercase digits without a prefix, and a negative value yields
        // all 16 digits of its two's complement. Zeros are then added on the left up to minlength,
        // so toHex(255, 4) gives "00ff". A minlength at or below the current length leaves the
        // text unchanged and never truncates it.
        StringBuilder number = new StringBuilder(
                Long.toHexString(value));
        //add '0' to the begin of number for minDigit
        if (minlength > 0) {
            if (minlength > number.length()) {
                // The length is captured once because each insert grows number, which would
                // shorten the loop if it were re-read.
                int currentLength = number.length();
                for (int i = 0; i < minlength - currentLength; i++) {
                    number.insert(0, "0");
                }
            }
        }

        return number.toString();
    }

    /**
     * Passing 0 skips padding, so 255 gives "ff".
     */
    public static String toHex(long value) {
        return toHex(value, 0);
    }

    /**
     * 检查分享的类型
     * 并toast出来
     *
     * @param mShareType 分享的类型
     */
    public static boolean checkAppIsInstalled(Context context, int mShareType) {
        // Share types 4–8 reuse the login-type numbering. Type 9 checks the same package as 5, and
        // 10 the same as 4. A missing app shows a toast and returns false. Unknown types return
        // false without a toast. Only case 5 passes the given context to isAvailableApp instead of
        // the application context.
        boolean isInstall = false;
        switch (mShareType) {
            case 4:
                if (isAvailableApp(context.getApplicationContext(), ParseUtils.PACKAGE_QQ)) {
                    isInstall = true;
                } else {
                    ToastUtils.toast(context, R.string.toast_msg_not_install_qq);
                }
                break;
            case 5:
                if (isAvailableApp(context, ParseUtils.PACKAGE_WECHAT)) {
                    isInstall = true;
                } else {
                    ToastUtils.toast(context, R.string.toast_msg_not_install_wechat);
                }
                break;
            case 6:
                // Either of the two package names counts as installed.
                if (isAvailableApp(context.getApplicationContext(), ParseUtils.PACKAGE_SINA)
                        || isAvailableApp(context.getApplicationContext(), ParseUtils.PACKAGE_SINA_4G)) {
                    isInstall = true;
                } else {
                    ToastUtils.toast(context, R.string.toast_msg_not_install_sina);
                }
                break;
            case 7: {
                if (isAvailableApp(context.getApplicationContext(), ParseUtils.PACKAGE_FACE_BOOK)) {
                    isInstall = true;
                } else {
                    ToastUtils.toast(context, R.string.not_installat_facebook);
                }
            }
            break;
            case 8:
                if (isAvailableApp(context.getApplicationContext(), ParseUtils.PACKAGE_TWITTER)) {
                    isInstall = true;
                } else {
                    ToastUtils.toast(context, R.string.not_installat_twitter);
                }
                break;
            case 9:
                if (isAvailableApp(context.getApplicationContext(), ParseUtils.PACKAGE_WECHAT)) {
                    isInstall = true;
                } else {
                    ToastUtils.toast(context, R.string.toast_msg_not_install_wechat);
                }
                break;
            case 10:
                if (isAvailableApp(context.getApplicationContext(), ParseUtils.PACKAGE_QQ)) {
                    isInstall = true;
                } else {
                    ToastUtils.toast(context, R.string.toast_msg_not_install_qq);
                }
                break;
            default:
                break;
        }

        return isInstall;
    }
}
