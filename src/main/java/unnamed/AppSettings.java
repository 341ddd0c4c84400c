package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * App-wide event reports (smallest version: the members the riding data layer calls). A failure
 * of the ride database is sent as an "init_fail" analytics event, as CollectMsg does.
 */
public class AppSettings {
    public static void reportError(Context context, String status) {
        if (context == null) return;
        MobclickAgent.onEvent(context, "init_fail", status);
    }

    public static void saveLog(Context context, String status) {
        reportError(context, status);
    }

    /** Sends an analytics event (such as "StartRiding") with no detail. */
    public static void logEvent(Context context, String event) {
        if (context == null) return;
        MobclickAgent.onEvent(context, event);
    }
}
