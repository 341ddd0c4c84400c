package unnamed;

import android.content.Context;

import com.lorvitia.umeng.shareauth.UMConfigureWrapper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * The app's Umeng statistics: starts the SDK (after the privacy agreement), and reports pages and
 * events to it.
 */
public final class UmengTracker {
    private static Context appContext;

    private UmengTracker() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        UMConfigureWrapper.init(appContext);
    }

    /** Tells the SDK that the user agreed to the privacy terms, so reports are sent. */
    public static void enableReporting() {
        if (appContext != null) {
            UMConfigure.submitPolicyGrantResult(appContext, true);
        }
    }

    public static void setAutoPageTracking(boolean auto) {
        MobclickAgent.setPageCollectionMode(auto ? MobclickAgent.PageMode.AUTO : MobclickAgent.PageMode.MANUAL);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onEvent(String eventName, String label) {
        if (appContext != null) {
            MobclickAgent.onEvent(appContext, eventName, label);
        }
    }
}
