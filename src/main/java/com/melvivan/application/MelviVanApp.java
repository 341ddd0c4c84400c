/*
 * Sets up the application process: attachBaseContext fixes the UI language first, then onCreate
 * reads build flags from preferences and runs initModules, whose work depends on which process is
 * starting. The main process starts push, location, the HTTP clients, social and support SDKs, and
 * hands OkHttp setup and user loading to a background thread. The riding process only starts
 * location, and other processes get just the shared crash, track-log, messaging and resource
 * setup. A static weak reference tracks the resumed activity, and foreground and background
 * changes are rebroadcast locally.
 */
package com.melvivan.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.work.WorkManager;

import com.melvivan.location.androidLocation.AndroidLocationKit;
import com.melvivan.location.log.CLog;
import com.melvivan.location.log.LogToLocalFileUtils;
import com.melvivan.location.log.RidingTrackLogger;
import com.melvivan.net.http.EasyHttp;
import com.melvivan.net.http.cache.converter.SerializableDiskConverter;
import com.melvivan.net.http.https.HttpsUtils;
import com.melvivan.servers.RidingService;
import com.netease.nimlib.sdk.SDKOptions;
import com.lorvitia.umeng.shareauth.PlatformConfigWrapper;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import unnamed.ClipboardWatcher;
import unnamed.ImageRequestFactory;
import unnamed.AppLogger;
import unnamed.NimSdkManager;
import unnamed.AnalyticsManager;
import unnamed.RidingStateListener;
import unnamed.UserSessionManager;
import unnamed.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import unnamed.RidingController;
import unnamed.CommonInterceptor;
import com.melvivan.application.AppConfig;
import unnamed.RecordManager;
import unnamed.AnalyticsLogger;
import unnamed.CrashReportInitializer;
import unnamed.PushManager;
import unnamed.ConsoleLogger;
import unnamed.ThreadPoolHolder;
import unnamed.DebugLog;
import unnamed.AppState;
import com.melvivan.broadcast.NetworkStatus;
import unnamed.LocaleContextWrapper;
import com.melvivan.utils.ProcessUtil;
import com.melvivan.utils.LanguageUtils;
import unnamed.ElnetroLogger;
import unnamed.ApiHosts;
import unnamed.RidingRecordManager;
import unnamed.BaseRetrofitService;

import zendesk.android.Zendesk;
import zendesk.messaging.android.DefaultMessagingFactory;

public class MelviVanApp extends ElnetroApp {

    /**
     * Notifies the clipboard watcher first, then sends a local broadcast that only receivers
     * registered in this process through LocalBroadcastManager receive.
     */
    @Override
    public void onAppBackground() {
        ClipboardWatcher.getInstance().onPrimaryClipChanged();
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent("com.livallsports_APP_BACKGROUND_ACTION"));
    }

    /**
     * A language is saved from the system only when none is stored yet. Chinese is mapped by
     * country: zh-HK and zh-TW store tw, zh-CN stores cn, and any other zh country, such as zh-SG,
     * stores nothing. Other languages store their bare code, so fr-CA stores fr. The wrapped
     * context then becomes this Application's base.
     */
    @Override
    public void attachBaseContext(Context base) {
        //未设置语言时跟随系统语言
        String localLanguage = LanguageUtils.getDefaultLanguage(base);
        if (TextUtils.isEmpty(localLanguage)) {
            // locale stays null when the default list is empty; nothing is saved then, and the
            // wrap uses whatever getLanguage returns.
            Locale locale = null;
            LocaleList localeList = LocaleList.getDefault();
            if (localeList != null && localeList.size() > 0) {
                locale = localeList.get(0);
            }
            if (locale != null) {
                String language = locale.getLanguage();
                String country = locale.getCountry();
                DebugLog.debug("MainApplication language====" + language + "-" + country);
                if ("zh".equals(language)) {
                    if ("HK".equals(country) || "TW".equals(country)) {
                        LanguageUtils.setAppLanguage(base, "tw");
                    } else if ("CN".equals(country)) {
                        LanguageUtils.setAppLanguage(base, "cn");
                    }
                } else {
                    LanguageUtils.setAppLanguage(base, language);
                }
            }
        }
        super.attachBaseContext(LocaleContextWrapper.wrap(base,
                LanguageUtils.getLanguageLocale(LanguageUtils.getLanguage(base)), true));
    }

    @Override
    public void onAppForeground() {
        LocalBroadcastManager.getInstance(getApplicationContext())
                .sendBroadcast(new Intent("com.livallsports_APP_FOREGROUND_ACTION"));
    }

    /**
     * Returns at once; initBackgroundServices runs later on a pool thread, so main-thread code
     * can't assume OkHttpUtils or the user info is ready when onCreate ends.
     */
    public final void initDeferredTasks() {
        //在后台线程初始化Okhttp，并加载用户信息
        ThreadPoolHolder.getInstance().execute(this::initBackgroundServices);
    }

    /**
     * Runs off the main thread through initDeferredTasks. After the client is built, the stored
     * user is loaded from the database. The riding service is rebound only if it is already
     * running, and analytics start only when the app state is not restricted.
     */
    public final void initBackgroundServices() {

        // Runs first, so OkHttpUtils holds a configured client before the later steps run.
        initOkHttp();

        UserSessionManager.getInstance().initUserInfoFromDb();

        if (RidingService.isRunning()) {
            RidingController.getInstance().bindService();
        }

        if (!AppState.getInstance().isRestricted()) {
            AnalyticsManager.INSTANCE.initialize(getApplicationContext());
        }
    }

    /**
     * Timeouts are in milliseconds, so 20 * 1000 is 20 s. One retry is allowed after 500 ms, with
     * a 500 ms step added per further retry. The disk cache is capped at 50 * 1024 * 1024 =
     * 52,428,800 bytes, and the hostname verifier is built from the same base URL the client uses.
     */
    public final void initEasyHttp() {
        EasyHttp.init(this);
        EasyHttp.getInstance()
                .debug("EasyHttp", false)
                .setReadTimeOut(20 * 1000)
                .setWriteTimeOut(20 * 1000)
                .setConnectTimeout(20 * 1000)
                .setRetryCount(1)
                .setRetryDelay(500)
                .setRetryIncreaseDelay(500)
                .setBaseUrl(ApiHosts.getBaseUrl())
                .setCacheDiskConverter(new SerializableDiskConverter())
                .setCacheMaxSize(50 * 1024 * 1024)
                .setCacheVersion(1)
                .setHostnameVerifier(new BaseRetrofitService.WhitelistHostnameVerifier(ApiHosts.getBaseUrl()))
                .addInterceptor(new CommonInterceptor());
    }

    /**
     * Builds the client that OkHttpUtils serves to the rest of the app. Body logging is added only
     * in debuggable builds. HttpsUtils' SSL factory and trust manager replace the defaults only in
     * the non-oversea build, which relies on onCreate setting isOverseaVersion before
     * initDeferredTasks queues this.
     */
    public final void initOkHttp() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20 * 1000, TimeUnit.MILLISECONDS).
                readTimeout(20 * 1000, TimeUnit.MILLISECONDS);
        //设置拦截器
        if (AppLogger.debuggable) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        if (!AppConfig.isOverseaVersion) {
            HttpsUtils.SSLParams sslParams = HttpsUtils.getSslSocketFactory();
            builder.sslSocketFactory(sslParams.sSLSocketFactory, sslParams.trustManager);
        }
        builder.hostnameVerifier(new BaseRetrofitService.WhitelistHostnameVerifier(ApiHosts.getBaseUrl()));
        OkHttpUtils.initClient(builder.build());
    }

    /**
     * Returns the raw WeakReference, which is null before the first resume and may hold null after
     * it has been cleared.
     */
    public static WeakReference getCurrentActivity() {
        return currentActivity;
    }

    public static void setCurrentActivity(WeakReference activity) {
        currentActivity = activity;
    }

    /**
     * Holds the resumed activity weakly, so the cache does not keep a destroyed activity from
     * being garbage collected.
     */
    public static WeakReference<Activity> currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        //全局监听Activity的生命周期
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity,
                                          Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                //缓存当前的活动页面
                setCurrentActivity(new WeakReference<>(activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity,
                                                    Bundle outState) {

            }

            // Clears only when the destroyed activity is still the cached one; if another activity
            // has already resumed and replaced the reference, it is left alone. Clearing empties
            // the WeakReference object rather than setting the field to null.
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (getCurrentActivity() != null && getCurrentActivity().get() == activity) {
                    getCurrentActivity().clear();
                }
            }
        });
        // The flags are set before initModules and initCrashReporting because both branch on them;
        // missing preferences give isSmart4u false and isOverseaVersion true.
        AppConfig.isSmart4u = PreferenceUtils.getBoolean(ElnetroApp.appContext, "IS_SMART4U", false);
        AppConfig.isOverseaVersion = PreferenceUtils.getBoolean(ElnetroApp.appContext, "IS_OVERSEA_VERSION", true);
        AppConfig.stravaSupported = AppConfig.isOverseaVersion; // the global (oversea) build offers Strava
        // Only the main process gets the diagnostic logger and the console forwarding it installs.
        if (ProcessUtil.isMainProcess(this)) {
            initDiagnosticLogger();
        }
        initModules();
        initCrashReporting();
    }

    /**
     * Crash reporting, the track logger, the messaging SDK and the resource locale are set up in
     * every process. The main process then gets the full startup. The process named
     * <package>:riding only starts location and calls enableDebugLogging(false), and any other
     * process stops after the shared part.
     */
    public final void initModules() {

        CrashReportInitializer.initCrashReport(this);
        RidingTrackLogger.init(getApplicationContext(), false, false);
        initNimSdk();
        LanguageUtils.updateResources(LanguageUtils.getLanguage(getApplicationContext()),
                getResources(), getApplicationContext());

        // Read once and used only for the riding-process check in the else branch.
        final String processName = ProcessUtil.getProcessName(getApplicationContext());
        if (ProcessUtil.isMainProcess(getApplicationContext())) {
            if (!AppConfig.isSmart4u) {
                //开启alicloud推送注册
                PushManager.getInstance().createChannel("push");
                // AliCloud push is skipped for Smart4u builds and restricted states, and any
                // exception from its setup is dropped so the rest of startup goes on.
                if (!AppState.getInstance().isRestricted()) {
                    try {
                        DebugLog.debug("initAliCloudChannel====>");
                        PushManager.getInstance().initAliCloud(this, AppConfig.isOverseaVersion);
                    } catch (Exception e) {
                    }
                }
            }
            //开启定位
            initLocationKit();
            //初始化网络请求库
            initEasyHttp();
            initSocialSdks();
            //取消工作管理器的任务
            cancelWorkManagerTasks();
            //初始化网络变化监听
            NetworkStatus.getInstance().register(getApplicationContext());
            //渠道推送初始化
            if (!AppConfig.isSmart4u) {
                // Third-party push, the vendor channel and device registration run in this order
                // and only for non-Smart4u builds.
                PushManager.getInstance().initThirdPartyPush();
                PushManager.getInstance().initVendorChannel();
                PushManager.getInstance().registerDevice();
            }
            initStatsHelper();
            initPushService();
            RecordManager.getInstance().init(getApplicationContext());
            //延迟初始化
            initDeferredTasks();
            initNoop();
            // Passing false makes enableDebugLogging do nothing, so console and file logging keep
            // their current state.
            enableDebugLogging(false);
            initZendesk();
        } else {
            if ((getPackageName() + ":riding").equals(processName)) {
                //定位
                initLocationKit();
                enableDebugLogging(false);
            }
        }
    }

    /**
     * If the package lookup throws, the loggers get the defaults unknown and 0 and only an error
     * is logged. On API 28 and above the long version code is cast to int, which keeps its low 32
     * bits.
     */
    public final void initDiagnosticLogger() {
        String versionName = "unknown";
        int versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

            if (packageInfo.versionName != null) {
                versionName = packageInfo.versionName;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = (int) packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
        } catch (Exception e) {
            Log.e("MelviVanApp", "initDiagnosticLogger get version fail: " + e.getMessage());
        }

        // AnalyticsLogger is initialized first because ElnetroLogger takes its log directory. The
        // writer is then handed back to AnalyticsLogger.
        AnalyticsLogger.getInstance().init(this, versionName, versionCode);
        ElnetroLogger.getInstance().init(this, versionName, versionCode, AnalyticsLogger.getInstance().getLogDir(), false);
        AnalyticsLogger.getInstance().setLogWriter(ElnetroLogger.getInstance().getLogWriter());

        //将控制台日志转发到诊断日志
        ConsoleLogger.setLogCallback(new ConsoleLogger.LogCallback() {
            // Only error, info and warn are forwarded, and each goes to the ElnetroLogger instance
            // initialized just above.
            @Override
            public void e(String tag, String msg) {
                ElnetroLogger.getInstance().error(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                ElnetroLogger.getInstance().info(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                ElnetroLogger.getInstance().warn(tag, msg);
            }
        });
    }

    /**
     * Both callbacks only write to logcat; a failed initialization does not stop startup.
     */
    public final void initZendesk() {
        Zendesk.initialize(this,
                "YOUR_ZENDESK_CHANNEL_KEY",
                initResult -> {
                    Log.d("initZendesk", "Zendesk initialization success: ");
                }, error -> {
                    Log.d("initZendesk", "Zendesk initialization failed: " + error);
                }, new DefaultMessagingFactory());
    }

    /**
     * Only turns logging on; false leaves CLog and the file logger as they are rather than
     * disabling them.
     */
    public final void enableDebugLogging(boolean enable) {
        if (enable) {
            CLog.enableLog();
            LogToLocalFileUtils.init(getApplicationContext());
        }
    }

    //初始化网易云信
    public final void initNimSdk() {
        // A fresh options object is built on each call and handed to NimSdkManager, which does the
        // configuration.
        NimSdkManager.getInstance().configure(getApplicationContext(), createNimSdkOptions());
    }

    /**
     * Awake is disabled, the SDK initializes asynchronously and reduced IM is on. The later
     * assignment leaves preloadAttach true. The storage root becomes <cacheDir>/<package>/nim, and
     * it is left at the SDK default when getCacheDir returns null.
     */
    public final SDKOptions createNimSdkOptions() {
        SDKOptions options = new SDKOptions();
        options.disableAwake = true;
        options.reducedIM = true;
        options.asyncInitSDK = true;
        options.preloadAttach = false;
        options.useXLog = false;

        File cacheDir = getApplicationContext().getCacheDir();
        if (cacheDir != null) {
            options.sdkStorageRootPath = cacheDir.getAbsolutePath() + "/" + getPackageName() + "/nim";
        }

        options.preloadAttach = true;
        return options;
    }

    public final void initLocationKit() {
        AndroidLocationKit.getInstance().initLocationKit(this);
    }

    /**
     * RidingController is initialized before the listener is added in registerPushListener.
     */
    public final void initPushService() {
        RidingController.getInstance().init(getApplicationContext());
        //注册监听事件
        registerPushListener();
    }

    /**
     * Cancels every WorkManager job each time the main process starts; any exception is ignored so
     * startup continues.
     */
    public final void cancelWorkManagerTasks() {
        try {
            WorkManager.getInstance(getApplicationContext()).cancelAllWork();
        } catch (Exception ignored) {
        }
    }

    /**
     * Non-oversea builds register WeChat, Weibo and QQ keys, each with a file provider at
     * <package>.fileprovider, using a separate key set for Smart4u. Oversea builds register none
     * of these and only store the Umeng app key and a channel name in preferences. preInit runs in
     * both cases.
     */
    public final void initSocialSdks() {
        if (!AppConfig.isOverseaVersion) {
            if (AppConfig.isSmart4u) {
                //wechat
                PlatformConfigWrapper.setWeixin("YOUR_ALT_WECHAT_APP_ID",
                        "YOUR_ALT_WECHAT_APP_SECRET");
                PlatformConfigWrapper.setWXFileProvider(getPackageName() + ".fileprovider");
                //weibo
                PlatformConfigWrapper.setSinaWeibo("YOUR_ALT_WEIBO_APP_KEY",
                        "YOUR_ALT_WEIBO_APP_SECRET",
                        "http://sns.whalecloud.com");
                PlatformConfigWrapper.setSinaFileProvider(getPackageName() + ".fileprovider");
                //qq
                PlatformConfigWrapper.setQQZone("YOUR_ALT_QQ_APP_ID",
                        "YOUR_ALT_QQ_APP_KEY");
                PlatformConfigWrapper.setQQFileProvider(getPackageName() + ".fileprovider");
                //dingding
                PlatformConfigWrapper.setAlipay("YOUR_DINGTALK_APP_ID");
            } else {
                //wechat
                PlatformConfigWrapper.setWeixin("YOUR_WECHAT_APP_ID",
                        "YOUR_WECHAT_APP_SECRET");
                PlatformConfigWrapper.setWXFileProvider(getPackageName() + ".fileprovider");
                //weibo
                PlatformConfigWrapper.setSinaWeibo("YOUR_WEIBO_APP_KEY",
                        "YOUR_WEIBO_APP_SECRET",
                        "http://sns.whalecloud.com");
                PlatformConfigWrapper.setSinaFileProvider(getPackageName() + ".fileprovider");
                //qq
                PlatformConfigWrapper.setQQZone("YOUR_QQ_APP_ID",
                        "YOUR_QQ_APP_KEY");
                PlatformConfigWrapper.setQQFileProvider(getPackageName() + ".fileprovider");
                //dingding
                PlatformConfigWrapper.setAlipay("YOUR_DINGTALK_APP_ID");
            }
        } else {
            String appKey = AppConfig.isSmart4u ? "YOUR_ALT_UMENG_APPKEY" : "YOUR_UMENG_APPKEY";
            PreferenceUtils.putString(getApplicationContext(), "UMENG_APPKEY", appKey);
            PreferenceUtils.putString(getApplicationContext(), "UMENG_CHANNEL", "UMENG_CHANNEL");
        }

        AnalyticsManager.INSTANCE.preInit(this);
    }

    /**
     * Umeng's own uncaught-exception catching is turned off, and Twitter is set up only in oversea
     * builds.
     */
    public final void initCrashReporting() {
        MobclickAgent.setCatchUncaughtExceptions(false);
        if (AppConfig.isOverseaVersion) {
            initTwitter();
        }
    }

    /**
     * The consumer key pair is chosen by isSmart4u, then Twitter is initialized with it.
     */
    public final void initTwitter() {
        TwitterAuthConfig authConfig = null;
        if (AppConfig.isSmart4u) {
            authConfig = new TwitterAuthConfig("YOUR_ALT_TWITTER_CONSUMER_KEY", "YOUR_ALT_TWITTER_CONSUMER_SECRET");
        } else {
            authConfig = new TwitterAuthConfig("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
        }
        TwitterConfig.Builder builder = new TwitterConfig.Builder(this).twitterAuthConfig(authConfig);
        Twitter.initialize(builder.build());
    }

    public final void initNoop() {
    }

    public final void registerPushListener() {
        RidingController.getInstance().addListener(new RidingStateListener() {

            @Override
            public void onServiceConnected() {
                // Recording restarts on reconnect unless RidingRecordManager reports state 2.
                if (2 != RidingRecordManager.getInstance().getWorkState()) {
                    RidingController.getInstance().startRecord();
                }
            }

            // Disconnects are ignored; recording is only restarted from onServiceConnected.
            @Override
            public void onServiceDisconnected() {
            }
        });
    }

    /**
     * Any exception from ImageRequestFactory.init is swallowed so startup continues.
     */
    public final void initStatsHelper() {
        try {
            ImageRequestFactory.init(this);
        } catch (Exception e) {
        }
    }

}
