package com.melvivan.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Base Application: publishes the application context under the static names its callers read,
 * and tells the subclass when the app comes to the foreground (first started activity) or goes to
 * the background (last started activity stopped).
 */
public abstract class ElnetroApp extends Application {

    public static Context appContext;
    public static Context sContext;
    public static Context context;
    public static Context b;
    public static Context sAppContext;
    public static ElnetroApp instance;
    public static ElnetroApp app;
    public static ElnetroApp inst;

    /** True while no activity of the app is started; the same flag under both names. */
    public static volatile boolean isAppBackground = true;
    public static volatile boolean appInBackground = true;

    /** When set, a network change does not trigger a weather refresh. */
    public static boolean skipWeatherRefresh;

    private int startedActivities;

    public abstract void onAppForeground();

    public abstract void onAppBackground();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        setStaticContext(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setStaticContext(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    setBackground(false);
                    onAppForeground();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedActivities > 0 && --startedActivities == 0) {
                    setBackground(true);
                    onAppBackground();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void setStaticContext(ElnetroApp application) {
        instance = application;
        app = application;
        inst = application;
        appContext = application;
        sContext = application;
        context = application;
        b = application;
        sAppContext = application;
    }

    private static void setBackground(boolean background) {
        isAppBackground = background;
        appInBackground = background;
    }
}
