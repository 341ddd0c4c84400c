/*
 * Static helpers that check installed apps through PackageManager and compare dotted version
 * strings. isMobileQQSupportShare uses compareVersion to require QQ 4.1 or newer. The WeChat and
 * Sina checks only test whether the package is installed. isAvailableApp checks any package name,
 * such as the Twitter and Facebook constants below.
 */
package com.lorvitia.umeng.shareauth;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Utils {
    public static final String PACKAGE_TWITTER = "com.twitter.android";
    public static final String PACKAGE_FACE_BOOK = "com.facebook.katana";

    /**
     * Returns a negative, zero or positive result in the way compareTo does. Two nulls are equal,
     * and null sorts before any non-null string.
     */
    public static int compareVersion(String curVersionStr, String comparedVersionStr) {
        if (curVersionStr == null && comparedVersionStr == null) {
            return 0;
        }
        if (curVersionStr != null && comparedVersionStr == null) {
            return 1;
        }
        if (curVersionStr == null && comparedVersionStr != null) {
            return -1;
        }
        String[] curVersionValues = curVersionStr.split("\\.");
        String[] comparedVersionValues = comparedVersionStr.split("\\.");
        try {
            int i = 0;
            // Segments are parsed pair by pair and compared as numbers: 4.10 against 4.9 compares
            // 10 with 9 and returns 1. A bad segment beyond the first difference is never parsed.
            for (; i < curVersionValues.length && i < comparedVersionValues.length; i++) {
                int curValue = Integer.parseInt(curVersionValues[i]);
                int comparedValue = Integer.parseInt(comparedVersionValues[i]);
                if (curValue < comparedValue) {
                    return -1;
                } else if (curValue > comparedValue) {
                    return 1;
                }
            }
            // When all shared segments match, the longer string is greater: 4.1.2 against 4.1
            // gives 1, and 4.1 against 4.1.0 gives -1.
            if (curVersionValues.length > i) {
                return 1;
            } else if (comparedVersionValues.length > i) {
                return -1;
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            // A segment that is not a plain int, such as 10a, falls back to lexical comparison:
            // 10a against 9 gives a negative value, and any int may be returned.
            return curVersionStr.compareTo(comparedVersionStr);
        }
    }

    public static boolean isAvailableApp(Context context, String packageName) {
        boolean available = false;
        PackageManager pm = context.getPackageManager();
        // The result stays false when the package manager is null or the package is not found.
        if (pm != null) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
                if (packageInfo != null) {
                    available = true;
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }

        return available;
    }

    public static boolean isMobileWechatSupportShare(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mm", 0);
            // getPackageInfo returns info for the name it was asked for, so this check passes
            // whenever the package is installed.
            if ("com.tencent.mm".equals(packageInfo.packageName)) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 是否支持分享
     *
     * @param context 上下文
     */
    public static boolean isMobileQQSupportShare(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.tencent.mobileqq", 0);
            // A versionName of 4.0.1 is below 4.1 and gives false, while 4.1 or 5.0 gives true. A
            // null versionName counts as lower and gives false.
            if (compareVersion(packageInfo.versionName, "4.1") >= 0) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 是否支持分享
     *
     * @param context 上下文
     */
    public static boolean isMobileSinaWeiboSupportShare(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo("com.sina.weibo", 0);
            if ("com.sina.weibo".equals(packageInfo.packageName)) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }
}
