package com.alibaba.oss.utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Stand-in for the OSS module's object-key helper: a folder per kind of file, and a unique name
 * that keeps the file's extension.
 */
public final class OssUtil {
    private OssUtil() {
    }

    public static String getImagePathSegment() {
        return "community/image/";
    }

    public static String getVideoPathSegment() {
        return "community/video/";
    }

    public static String getLogPathSegment() {
        return "log/";
    }

    public static String getOtaLogPathSegment() {
        return "log/ota/";
    }

    public static String getRidingTrackPathSegment(String userId) {
        return "track/" + userId + "/";
    }

    public static String getOtaLogFileName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".log";
    }

    public static String getFileName(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return UUID.randomUUID().toString().replace("-", "") + (dot >= 0 ? name.substring(dot) : "");
    }
}
