package com.melvivan.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;
import java.util.Locale;

import unnamed.AndroidUtils;
import unnamed.AppVersionUtil;

/**
 * App and device facts for requests, analytics and error reports.
 */
public class AppUtils {

    /** The app's version name; throws like the package lookup it makes, which its callers catch. */
    public static String getAppVersion(Context context) throws PackageManager.NameNotFoundException {
        return AppVersionUtil.getVersionName(context);
    }

    /** The app's version name, or "" when the package can't be read. */
    public static String getVersionName(Context context) {
        return appVersionOrEmpty(context);
    }

    private static String appVersionOrEmpty(Context context) {
        try {
            return getAppVersion(context);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * A short device description ending in ";" so callers can append their own value, for example
     * "brand=Google;model=Pixel;os=14;app=1.0.0;".
     */
    public static String getDeviceInfo(Context context) {
        return "brand=" + Build.BRAND + ";model=" + Build.MODEL + ";os=" + Build.VERSION.RELEASE
                + ";app=" + appVersionOrEmpty(context) + ";";
    }

    /** The FileProvider authority the app declares: "<packageName>.fileprovider". */
    public static String getFileProviderAuthorities(Context context) {
        return context.getPackageName() + ".fileprovider";
    }

    public static boolean checkedAndroid_Q() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isS() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public static boolean isMainThread() {
        return AppVersionUtil.isMainThread();
    }

    public static boolean isFastClick() {
        return AndroidUtils.isDoubleClick();
    }

    public static boolean isLocationEnabled(Context context) {
        return AppVersionUtil.isLocationEnabled(context);
    }

    public static int dpToPx(Context context, float dp) {
        return AndroidUtils.dpToPx(context, dp);
    }

    /** An RTC uid is an unsigned 32-bit value: -1 gives 4294967295. */
    public static long formatUid(int uid) {
        return uid & 0xFFFFFFFFL;
    }

    /** SHA-1 of the app's signing certificate as colon-separated upper-case hex, or null. */
    public static String sHA1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) return null;
            byte[] digest = MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) sb.append(':');
                sb.append(String.format(Locale.US, "%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
