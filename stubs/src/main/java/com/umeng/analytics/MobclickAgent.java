// Stand-in for Umeng analytics (com.umeng.umsdk:common): the served AAR's classes fail bytecode
// verification under Robolectric. Events and page views are counted here; with no Umeng server,
// nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static final Map<String, Integer> EVENT_COUNTS = new ConcurrentHashMap<>();
    private static volatile PageMode pageMode = PageMode.AUTO;
    private static volatile boolean catchUncaughtExceptions = true;

    public static void setCatchUncaughtExceptions(boolean enabled) {
        catchUncaughtExceptions = enabled;
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        count(eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        count(eventId);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        count(eventId);
    }

    public static void onPageStart(String pageName) {
        count("page:" + pageName);
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onKillProcess(Context context) {
    }

    /** How many times an event was reported while reporting was on. */
    public static int getEventCount(String eventId) {
        Integer count = EVENT_COUNTS.get(eventId);
        return count == null ? 0 : count;
    }

    private static void count(String eventId) {
        if (eventId != null && UMConfigure.isReporting()) {
            EVENT_COUNTS.merge(eventId, 1, Integer::sum);
        }
    }
}
