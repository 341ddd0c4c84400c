/*
 * Runs the app's main screen: it places a HomeFragment in the container, builds a HomePresenter
 * and acts as its HomeView, turning presenter callbacks into dialogs, pages, services and
 * notifications. The base-class hooks initView and initData set up the fragment, the presenter,
 * the screenshot watcher and two LiveDataBus observers, and handleIntent routes the launch intent
 * and every later intent from onNewIntent. The observers use observeForever, so finish(), or
 * onDestroy on a system recreate, must remove them. A voice-assistant poll on mainHandler retries
 * every 30 seconds until the service starts or the switch is turned off. When the activity really
 * finishes, onDestroy releases process-wide singletons, unless a language switch cleared
 * skipDestroyCleanup.
 */
package com.melvivan.module.home;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.elnetro.ble.DeviceTypeEnum;
import com.melvivan.R;
import com.melvivan.aidl.BinderPool;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.CommMsg;
import com.melvivan.entities.DeviceBean;
import com.melvivan.model.UserInfo;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.community.activity.DetailActivity;
import com.melvivan.module.community.activity.MessageActivity;
import com.melvivan.module.device.DeviceActivity;
import com.melvivan.module.device.HelmetLossActivity;
import com.melvivan.module.device.SosNewActivity;
import com.melvivan.module.device.scooter.ScManager;
import com.melvivan.module.event.AwardNotificationActivity;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.module.me.setting.SettingActivity;
import com.melvivan.module.voice.service.VoiceAssistantService;
import com.melvivan.rxbus.event.SosEvent;
import com.melvivan.servers.BluetoothForegroundService;
import com.melvivan.servers.DownloadApkService;
import com.melvivan.servers.FunService;
import com.melvivan.servers.LossAlarmService;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.ForceUpdateDialogFragment;
import com.melvivan.widget.dialog.UpdateAppDialogFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.Stack;

import unnamed.ClipboardWatcher;
import unnamed.UserStatusManager;
import unnamed.ScreenshotObserver;
import unnamed.AppVersionUtil;
import unnamed.AppLogger;
import com.elnetro.ble.utils.BleUtils;
import unnamed.GeoFenceManager;
import unnamed.ProcessInfo;
import unnamed.ColoredAlertDialogBuilder;
import unnamed.BleClient;
import unnamed.DialogHelper;
import unnamed.UserSessionManager;
import unnamed.PermissionHelper;
import com.melvivan.livedatabus.LiveDataBus;
import unnamed.PreferenceUtils;
import unnamed.RidingController;
import com.melvivan.application.AppConfig;
import unnamed.DeviceManager;
import unnamed.HomePresenter;
import unnamed.PushManager;
import unnamed.TalkRoomManager;
import unnamed.AppInitializer;
import com.melvivan.utils.NetUtils;
import unnamed.MusicPlayerClient;
import unnamed.ConsoleLogger;
import unnamed.PushMessageHandler;
import unnamed.ResourceCleaner;
import unnamed.HomeView;
import unnamed.DatabaseManager;
import unnamed.AppPrefs;
import unnamed.MusicScanner;
import unnamed.NotificationChannelFactory;
import unnamed.RidingRecordManager;
import unnamed.ActivityStack;
import unnamed.ConnectionHub;

/**
 * 程序主界面
 */
public class HomeActivity extends BaseActivity implements ForceUpdateDialogFragment.ForceUpdateListener, HomeView {

    private final AppLogger logger = new AppLogger("HomeActivity");
    /**
     * Main-looper handler shared by the voice poll, the posted web view start and the delayed
     * award launch; onDestroy removes every callback still queued on it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private HomePresenter presenter;
    /**
     * Created in initView; callbacks that forward to it check for null and skip or log when it is
     * missing.
     */
    private HomeFragment homeFragment;

    // ---------- 语音助手自动启动逻辑（轮询保证）----------
    private boolean voiceAssistantStarted = false;
    /**
     * Non-null from scheduling until cancelVoicePoll, including while the task reposts itself, so
     * schedulePollVoiceAssistant can refuse to start a second chain.
     */
    private Runnable voicePollTask;   // 统一管理的轮询任务，确保唯一性

    /**
     * 注册 Eventbus 事件
     */
    private void initEvent() {
        // Any stored SOS event is dropped before the observers are registered, so only events that
        // arrive after this call can be replayed by handlePendingSosEvent.
        pendingSosEvent = null;

        // The auth-update observer is registered only in the global version, and finish() removes
        // it under the same condition.
        if (AppConfig.isGlobalVersion) {
            LiveDataBus.getInstance()
                    .with("update_strava_auth")
                    .observeForever(stravaAuthObserver);
        }

        // observeForever has no lifecycle owner, so both observers stay registered until finish(),
        // or onDestroy on a system recreate, removes them.
        LiveDataBus.getInstance()
                .with("sos_trigger_event")
                .observeForever(sosEventObserver);

    }

    /**
     * Called from onCreate; the matching unregister happens only in the onDestroy cleanup block,
     * so it is skipped after a language switch or a system recreate.
     */
    private void initBackgroundServices() {
       UserStatusManager.getInstance().register();
    }

    /**
     * Reacts only to the value 1. It removes itself before doing anything else, so the prompt
     * appears at most once per registration, even when no top activity exists and no dialog is
     * shown.
     */
    private final Observer<Integer> stravaAuthObserver = new Observer<Integer>() {
        @Override
        public void onChanged(Integer event) {
            if (event == 1) {
                LiveDataBus.getInstance()
                        .with("update_strava_auth")
                        .removeObserver(stravaAuthObserver);
                if (ActivityStack.getInstance().getTopActivity() != null) {
                    // The dialog is attached to whatever activity is on top, not necessarily this
                    // one; confirming opens SettingActivity with the flag set to true.
                    DialogHelper.showConfirmDialog(ActivityStack.getInstance().getTopActivity(),
                            getString(R.string.need_update_strava_auth),
                            getString(R.string.cancel),
                            (dialog, which) -> {
                                dialog.dismiss();
                            }, getString(R.string.confirm),
                            (dialog, which) -> {
                                dialog.dismiss();
                                SettingActivity.start(HomeActivity.this, true);
                            }
                    );
                }
            }
        }
    };

    /**
     * Null events are ignored. An event with isOpenPage either opens the SOS page at once (app in
     * foreground) or is stored for handlePendingSosEvent (app in background).
     */
    private final Observer<SosEvent> sosEventObserver = new Observer<SosEvent>() {
        @Override
        public void onChanged(SosEvent event) {
            if (event != null) {
                if (event.isOpenPage) {
                    // 检查app是否在前台
                    if (ElnetroApp.appInBackground) {
                        // app在后台，保存事件，等待下次进入前台或点击通知时处理
                        pendingSosEvent = event;
                    } else {
                        // app在前台，直接跳转到SOS页面
                        SosNewActivity.launch(getApplicationContext(), event.isManualTrigger);
                    }
                } else {
                    // An event without isOpenPage cancels a stored one, so a later return to the
                    // foreground does not open the SOS page.
                    pendingSosEvent = null;
                }
            }
        }
    };

    /**
     * 待处理的 SOS 事件
     * 用于在应用进入前台时延迟跳转
     * 由 SosEvent 的 sosEventObserver 设置
     */
    private SosEvent pendingSosEvent;

    /**
     * Cleared by setSwitchPageEnabled during pairing or data-transfer animations; while false,
     * handleBackPressed consumes back presses and does nothing else.
     */
    private boolean switchPageEnabled = true;

    /**
     * Created in initData and listening only between onStart and onStop; finish() stops it and
     * sets it to null, so a later onStart returns early.
     */
    private ScreenshotObserver screenshotWatcher;

    // 切换语言重启时置为 false，onDestroy 中不再释放全局资源
    private boolean skipDestroyCleanup = true;

    /**
     * The key and the flag are read back by handlePayloadIntent, which runs only when the intent
     * has no action, as is the case here.
     */
    public static void start(Context context, String notifyKey, boolean payload) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra("payload_key", notifyKey);
        intent.putExtra("third_platform", payload);
        context.startActivity(intent);
    }

    /**
     * Tries the app's notification settings page, using the package extra on Android 8 and later
     * and the package and uid extras before that. If starting it throws, it falls back to the app
     * details page, started only when an activity resolves, and a second failure is swallowed.
     */
    private void openNotificationSettings() {
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                intent.putExtra("android.intent.extra.CHANNEL_ID", getApplicationInfo().uid);
            } else {
                intent.putExtra("app_package", getPackageName());
                intent.putExtra("app_uid", getApplicationInfo().uid);
            }
            startActivity(intent);
        } catch (Exception e) {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } catch (Exception ignored) {
                // 什么都不干
            }
        }
    }

    private void resetDeviceConnection() {
        // Removes the device of type 2 from the BLE client, the device cache and the database; the
        // double-back exit calls this just before finish().
        BleClient.getInstance().unbindDevice(2, false, DeviceTypeEnum.BR_80);
        DeviceManager.getInstance().clearCache(2);
        // The bean passed for deletion carries only the type "2".
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setType("2");
        DatabaseManager.getInstance().deleteDeviceById(deviceBean);
    }

    /**
     * Shown on back when the riding work state is not 2. The positive button keeps everything
     * running and just shows the home screen; the negative button ends the app.
     */
    private void showExitDialog() {
        AlertDialog.Builder dialog = new ColoredAlertDialogBuilder(HomeActivity.this);
        dialog.setMessage(getString(R.string.is_continuing_riding));
        dialog.setPositiveButton(R.string.background_running, this::onBackgroundRunClick);
        dialog.setNegativeButton(R.string.exit, this::onExitClick);
        dialog.show();
    }

    private void onBackgroundRunClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        trackEvent("click_riding_background_run");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void onExitClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // 埋点
        trackEvent("click_riding_exit_app");
        // The broadcast is sent before finish(), while the activity and its context are still
        // alive.
        Intent finishIntent = new Intent("com.livallsports.finished.sport");
        sendBroadcast(finishIntent);
        finish();
    }

    private void downloadApk(String downloadUrl, UpdateAppDialogFragment dialog) {
        // Below Android 10 without write permission, this only requests it with code 1222 and
        // returns, and the download is not started by this call. From Android 10 on, or with
        // permission, the service downloads the URL and the update dialog, if one was given, is
        // dismissed.
        if (!hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PermissionHelper.requestPermissions(this
                    , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , null, 1222);
        } else {
            Intent intent = new Intent(getApplicationContext(), DownloadApkService.class);
            intent.putExtra("KEY_DOWNLOAD_APP_URL", downloadUrl);
            startService(intent);
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Called once per instance from the first onResume. Android 8 and later requires a
     * foreground-service start for a background-capable service, and any exception from either
     * start is ignored.
     */
    private void startFunService() {
        try {
            Intent intent = new Intent(this, FunService.class);
            intent.putExtra("INIT_ACTION_REQUIRE_PERMISSION_FLAG", true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception ignored) {}
    }

    /**
     * 语音助手自动启动（统一管理）
     * 只尝试一次启动，失败后通过轮询重试。
     */
    private void checkVoiceAssistant() {
        // With the switch off, this returns without touching the poll, unlike
        // resumeVoiceAssistant, which cancels it.
        Boolean enable = PreferenceUtils.get(this,
                "key_voice_assistant_enable", false);
        if (!enable) {
            return;
        }
        if (VoiceAssistantService.Companion.startIfAllowed(this)) {
            // A successful start cancels any poll that an earlier failed attempt left scheduled.
            cancelVoicePoll();
        } else {
            schedulePollVoiceAssistant();
        }
    }

    /**
     * Runs on the first onResume after checkVoiceAssistant in initData. If that attempt already
     * scheduled a poll, the scheduling call here is ignored by the non-null guard, so one chain
     * remains.
     */
    private void resumeVoiceAssistant() {
        Boolean enable = PreferenceUtils.get(this,
                "key_voice_assistant_enable", false);
        if (enable) {
            if (VoiceAssistantService.Companion.startIfAllowed(this)) {
                cancelVoicePoll();
            } else {
                schedulePollVoiceAssistant();
            }
        } else {
            cancelVoicePoll();
        }
    }

    private void schedulePollVoiceAssistant() {
        // One chain at a time: while voicePollTask exists, further requests do nothing.
        if (voicePollTask != null) {
            return;
        }
        voicePollTask = new Runnable() {
            @Override
            public void run() {
                // Example: the first check runs 30 s after scheduling and then every 30 s, so a
                // permission granted at 45 s leads to a start at the 60 s check.
                try {
                    // 每次检查前重新确认开关和 Activity 状态
                    Boolean currentEnable = PreferenceUtils.get(HomeActivity.this,
                            "key_voice_assistant_enable", false);
                    // The switch and the activity state are read again on each run, because either
                    // can change between checks.
                    if (!currentEnable || isFinishing() || isDestroyed()) {
                        // 用户已关闭或 Activity 已销毁，停止轮询
                        cancelVoicePoll();
                        return;
                    }
                    // The service is started only when canStart agrees and startIfAllowed
                    // succeeds; any other result falls through to the repost.
                    if (VoiceAssistantService.Companion.canStart(HomeActivity.this)) {
                        if (VoiceAssistantService.Companion.startIfAllowed(HomeActivity.this)) {
                            cancelVoicePoll();
                            return;
                        }
                    }
                } catch (Exception e) {
                    // An exception is logged and does not end the poll; the repost below still
                    // runs.
                    logger.error("语音助手权限轮询异常: " + e.getMessage());
                }
                // The same Runnable reposts itself, so voicePollTask keeps pointing at the queued
                // callback and cancelVoicePoll can remove it.
                mainHandler.postDelayed(this, 30_000);
            }
        };
        mainHandler.postDelayed(voicePollTask, 30_000);
    }

    private void cancelVoicePoll() {
        // Clearing the field lets a later schedule build a new chain. When called from inside the
        // task, nothing is queued and the caller returns before reposting.
        if (voicePollTask != null) {
            mainHandler.removeCallbacks(voicePollTask);
            voicePollTask = null;
        }
    }

    private void openUrl(String url, boolean isfinish) {
        // An empty URL does nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When an activity can view the URL, it starts in a new task and this activity finishes
        // only if asked to.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
            if (isfinish) {
                finish();
            }
        } else {
            // When nothing resolves, the non-global version treats the URL as an APK to download,
            // and the global version only logs it; the log line is written in both versions.
            if (!AppConfig.isGlobalVersion) {
                downloadApk(url, null);

            }
            BleUtils.recordLogTest(getApplicationContext(),"toUpgrade resolveActivity = null downloadUrl="+url);
        }
    }

    @Override
    public int getNavBarColor() {
        return getResources().getColor(R.color.color_232323);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_home;
    }

    @Override
    public View getSnackBarContainer() {
        // The same container that initView fills with HomeFragment.
        return findViewById(R.id.act_home_container);
    }

    @Override
    public void initData() {
        //无论从哪启动，都得开启权限
        //第一次启动自动获取Permission
        requestStoragePermissions();
        presenter = new HomePresenter(getApplicationContext());
        // The presenter gets this activity both as its view and as its listener; finish() and
        // onDestroy detach the view again.
        presenter.attachView(this);
        presenter.registerListener(this);
        presenter.start();
        presenter.requestData();
        // The launch intent goes through the same routing as intents from onNewIntent.
        handleIntent(this.getIntent());
        // The watcher must exist before onStart, which returns early while it is null.
        screenshotWatcher = new ScreenshotObserver(this);

        initEvent();

        // 检查通知权限并弹框引导用户开启（海外版不弹）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!AppConfig.isGlobalVersion) {
                showNotificationPermissionDialog();
            }
        }

        checkVoiceAssistant();
    }

    private void showNotificationPermissionDialog() {
        // The prompt appears only when notifications are off and AppPrefs.shouldNotify allows it;
        // setCancelable(false) means the user must choose a button.
        if (!NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled()
                && AppPrefs.shouldNotify(getApplicationContext())) {
            new ColoredAlertDialogBuilder(this).setCancelable(false).setTitle("")
                    .setMessage(getString(R.string.request_notification_permission))
                    .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                    .setPositiveButton(R.string.confirm, (dialog, which) -> {
                        dialog.dismiss();
                        openNotificationSettings();
                    }).show();
        }
    }

    @Override
    public void initView() {
        super.initView();
        initStatusBar();
        homeFragment = HomeFragment.newInstance(null);
        // The fragment is added with the tag "HomeFragment", replacing whatever the container
        // held.
        getSupportFragmentManager().beginTransaction().replace(R.id.act_home_container, homeFragment, "HomeFragment").commit();
    }

    /**
     * 获取程序打开到前台的栈顶显示的页面
     */
    private FragmentActivity getTopActivity() {
        // The last element of the stack is the top page; an empty or missing stack gives null.
        ActivityStack stack = ActivityStack.getInstance();
        Stack<FragmentActivity> activityStack = stack.getActivityStack();
        if (activityStack != null && activityStack.size() > 0) {
            return activityStack.get(activityStack.size() - 1);
        }
        return null;
    }

    private void onBluetoothDialogClick(int errorCode, FragmentActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        // Error code 102 opens the system Bluetooth settings when something resolves them. Any
        // other code finishes the top page, but only when that page is a DeviceActivity.
        if (errorCode == 102) {
            Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            if (intent.resolveActivityInfo(getPackageManager(), 0) != null) {
                startActivity(intent);
            }
        } else if (activity instanceof DeviceActivity) {
            activity.finish();
        }
    }

    private void handleIntent(@Nullable Intent intent) {
        // A null intent is ignored, an intent without an action goes to the payload path, and
        // unknown actions fall through the switch with no effect.
        if (intent == null)
            return;
        String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            //处理Payload消息
            handlePayloadIntent(intent);
            return;
        }
        switch (action) {
            case "com.livallsports.gps.lost.action":
                // The riding view is refreshed only when the work state is not 2 and the fragment
                // exists.
                if (RidingRecordManager.getInstance().getWorkState() != 2 && null != homeFragment) {
                    homeFragment.refreshRiding();
                }
                break;
            case "elnetro.action.yunxin_kictout":
                //来自消息的提示
                showKickoutDialog();
                break;
            case "jump_to_community":
                //社区消息 点击进入帖子详情
                if (null != homeFragment) {
                    // Switches to tab index 2 first, then opens the post detail only when the type
                    // is non-empty, user info exists and the post id is not the default -1.
                    homeFragment.selectTabByIndex(2);
                }
                int post_id = intent.getIntExtra("loc_post_id", -1);
                String post_type = intent.getStringExtra("loc_post_type");
                if (!TextUtils.isEmpty(post_type)) {
                    String token = UserSessionManager.getInstance().getToken();
                    String userId = UserSessionManager.getInstance().getUserId();
                    UserInfo mUserInfo = UserSessionManager.getInstance().getUserInfo();
                    if (mUserInfo != null && post_id != -1) {
                        DetailActivity.startWithPublish(HomeActivity.this, token, userId, mUserInfo.nickName, true, post_id, post_type);
                    }
                }
                break;
            case "jump_to_webview_page":
                //加载本地或者页面
                String url = intent.getStringExtra("url");
                if (!TextUtils.isEmpty(url)) {
                    // Without a network, the page is not opened and only a toast is shown.
                    if (NetUtils.isNetworkAvailable(getApplicationContext())) {
                        Intent webIntent = new Intent(this, WebViewActivity.class);
                        webIntent.putExtra("KEY_START_FROM_WEB_VIEW", true);
                        webIntent.putExtra("KEY_SHOW_ACTION_MENU", false);
                        webIntent.putExtra("url", url);
                        startActivityWithAnim(webIntent);
                    } else {
                        toast(getString(R.string.net_is_not_open));
                    }
                }
                break;
            case "invite_walk_talk_event":
                //跳转到队行的Fragment 进行房间号操作
                String roomNum = intent.getStringExtra("room_num");
                // A missing room number or fragment skips the team tab.
                if (roomNum != null) {
                    if (homeFragment != null) {
                        homeFragment.openTeamTab(roomNum);
                    }
                }
                break;
            case "APP_SWITCH_LANGUAGE_ACTION"://切换语言
                // Clearing the flag makes this instance's onDestroy skip the global release; every
                // activity is finished and a fresh HomeActivity starts in a new task.
                skipDestroyCleanup = false;
                ActivityStack.getInstance().finishAll();
                Intent toIntent = new Intent(getApplicationContext(), HomeActivity.class);
                toIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(toIntent);
                break;
        }
    }

    private void handlePayloadIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String payloadKey = intent.getStringExtra("payload_key");
        boolean isPayload = intent.getBooleanExtra("third_platform", false);
        // Dispatches only when the key is non-empty and the third_platform flag is true, as
        // start() sets them.
        if (!TextUtils.isEmpty(payloadKey) && isPayload) {
            PushMessageHandler.getInstance().dispatchCustomMessage(this, payloadKey, true);
        }
    }

    @Override
    public boolean consumeStatusBarInsets() {
        return false;
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and shows the
     * toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean handleBackPressed() {
        //判断当前是否能切换tab，能切换就是不在配对或数据传输动画中
        if (!switchPageEnabled) {
            return true;
        }
        if (RidingRecordManager.getInstance().getWorkState() != 2) {
            showExitDialog();
        } else {
            handleDoubleBackExit();
        }
        return true;
    }

    private void handleDoubleBackExit() {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 is 1500
        // ms later, not over 2000, so the app exits; a press at 12500 instead is 2500 ms later, so
        // the toast is shown again and the time is reset.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            toast(R.string.check_esc_activity);
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // 上报退出埋点
            trackEvent("exit_app");
            resetDeviceConnection();
            finish();
        }
    }

    @Override
    public void finish() {
        // Everything registered in initData and initEvent is released here, before super.finish(),
        // so onDestroy sees isFinishing() true and skips its own copy of this release.
        if (AppConfig.isGlobalVersion) {
            LiveDataBus.getInstance()
                    .with("update_strava_auth")
                    .removeObserver(stravaAuthObserver);
        }
        LiveDataBus.getInstance()
                .with("sos_trigger_event")
                .removeObserver(sosEventObserver);
        if (screenshotWatcher != null) {
            screenshotWatcher.stopListening();
            screenshotWatcher = null;
        }
        pendingSosEvent = null;
        if (presenter != null) {
            presenter.detachView();
        }
        super.finish();
    }

    @Override
    public String[] getPermissionsToRequest() {
        // The non-global version asks for nothing here. The global version asks for Bluetooth scan
        // and connect plus location on Android 12 and later, for location only on Android 10 and
        // 11, and for location plus storage write below Android 10.
        if (AppConfig.isGlobalVersion) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//12
                return new String[]{Manifest.permission.BLUETOOTH_SCAN
                        , Manifest.permission.BLUETOOTH_CONNECT
                        , Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION
                };
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION
                };
            } else {
                return new String[]{Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION
                        , Manifest.permission.WRITE_EXTERNAL_STORAGE};
            }
        } else {
            return null;
        }

    }

    @Override
    public void onHasPermissionsChanged(boolean hasPermissions) {
        // Nothing happens while permissions are missing. Below Android 10 the storage write
        // permission is also needed before music is scanned; from Android 10 on, that check is
        // skipped.
        if (!hasPermissions) {
            return;
        }
        if (!hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        MusicScanner.getInstance().prepare(getApplicationContext());
    }

    @Override
    public String getPageName0() {
        return "home_page";
    }

    private void requestStoragePermissions() {
        // Music is prepared when storage write is granted or on Android 10 and later; the global
        // version then requests its permission set if any are missing. startBluetoothService also
        // calls this.
        if (hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //谷歌禁止读取外挂存储，使用MediaStore 加载音乐
            MusicScanner.getInstance().prepare(getApplicationContext());
        }
        if (AppConfig.isGlobalVersion && !hasPermissions()) {
            requestPermissions();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logger.error("onCreate ====");
        // Runs after super.onCreate; both singletons stay alive until the onDestroy cleanup block
        // releases them.
        initBackgroundServices();
        // Application 的初始化
        AppInitializer.getInstance().init(getApplicationContext());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.error("onNewIntent ====");
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 只在首次 onResume 时启动 FunService 和检查语音助手
        if (!voiceAssistantStarted) {
            voiceAssistantStarted = true;
            startFunService();
            resumeVoiceAssistant();
        }
        Window window = getWindow();
        if (null != window) {
            View decorView = window.getDecorView();
            if (null != decorView) {
                // The clipboard check is posted to the decor view, so it runs later on the UI
                // thread rather than inside onResume, and only when the watcher reports a change.
                decorView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isHandleClipData() && ClipboardWatcher.getInstance().isChanged()) {
                            ClipboardWatcher.getInstance().checkClipboard();
                        }
                    }
                });
            }
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        if (screenshotWatcher == null) {
            return;
        }
        // The path callback opens ScreenshotActivity only while the app is in the foreground;
        // otherwise it only logs.
        screenshotWatcher.startListening(new ScreenshotObserver.ScreenshotListener() {
            @Override
            public void onScreenshot() {
                logger.error("onPermissionDenied===");
            }

            @Override
            public void onScreenshotPath(String path) {
                logger.error("onScreenshotCaptured===" + path);
                if (!ElnetroApp.appInBackground) {
                    ScreenshotActivity.launch(HomeActivity.this, path);
                } else {
                    logger.error("app background------------");
                }
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listening stops, but the watcher is kept so the next onStart can restart it.
        if (screenshotWatcher != null) {
            screenshotWatcher.stopListening();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消语音轮询，防止 Activity 销毁后 Handler 继续触发检查
        cancelVoicePoll();
        // 取消所有延迟任务
        mainHandler.removeCallbacksAndMessages(null);
        // When the system recreates the activity (a configuration change), finish() is not called:
        // this instance's observers and presenter are released here, and the new instance
        // registers its own.
        if (!isFinishing()) {
            LiveDataBus.getInstance().with("update_strava_auth").removeObserver(stravaAuthObserver);
            LiveDataBus.getInstance().with("sos_trigger_event").removeObserver(sosEventObserver);
            if (presenter != null) {
                presenter.detachView();
            }
        }

        // This is true unless a language switch set it false. The switch at 531-534 finishes every
        // activity and starts a new HomeActivity at once, and the new instance keeps using these
        // process-wide singletons, so releasing them here would tear down what it had just set up.
        // A system recreate destroys this instance without finishing it and starts a new one that
        // keeps using them too, so they are released only when the activity finishes.
        if (skipDestroyCleanup && isFinishing()) { // 切换语言后，不能清理
            logger.error("home act   onDestroy");
            // Geofencing is released only in the non-global version.
            if (!AppConfig.isGlobalVersion) {
                GeoFenceManager.getInstance().destroy();
            }
            TalkRoomManager.get().leaveRoom();
            ConnectionHub.getInstance().closeAll();
            AppInitializer.getInstance().release();
            PushManager.getInstance().release();
            DeviceManager.getInstance().releaseVideoService();

            DeviceManager.getInstance().unregisterDeviceReceiver();
            DeviceManager.getInstance().unregisterBluetoothStateReceiver();

            DeviceManager.getInstance().clearLightAdaptationCache();
            DeviceManager.getInstance().clearSppRockCache();
            //当退出后，需要清空单例使用
            RidingController.getInstance().release();
            ResourceCleaner.getInstance().clean();
            UserStatusManager.getInstance().unregister();
            MusicPlayerClient.getInstance().release();

            // Unbinding the binder pool and stopping FunService undo what startFunService and the
            // services started.
            BinderPool.getInstance(getApplicationContext()).unbindService(getApplicationContext());
            stopService(new Intent(getApplicationContext(), FunService.class));
            ScManager.getInstance().release();
            //蓝牙断开且相关资源清空，避免泄漏
            BleClient.getInstance().releaseAll();
            // The Umeng analytics SDK is told the process is ending, after every other release has
            // run.
            MobclickAgent.onKillProcess(this);

        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // UI_HIDDEN clears the in-memory caches of both Glide and Fresco; any other level only
        // lets Glide trim by that level, and Fresco is left as is.
        if (TRIM_MEMORY_UI_HIDDEN == level) {
            logger.error("clearMemory =============");
            Glide.get(getApplicationContext()).clearMemory();
            Fresco.getImagePipeline().clearMemoryCaches();
        } else {
            Glide.get(getApplicationContext()).trimMemory(level);
        }
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onNewVersionAvailable(boolean showTips, long versionCode, String lastAppVersion) {
        // The version info is forwarded to the fragment; without it, only a log line is written.
        if (null != homeFragment) {
            homeFragment.setNewVersionInfo(showTips, versionCode, lastAppVersion);
        } else {
            logger.error("lastAppVersion====null");
        }
    }

    @Override
    public void onUpdateAvailable(String url, String tip, long tickTime) {
        // 有新版本
        UpdateAppDialogFragment dialog = UpdateAppDialogFragment.newInstance(null);
        // Each "//" in the tip becomes a line break, so "Fix A//Fix B" shows as two lines; a tip
        // without "//" is unchanged.
        String content = tip.replaceAll("//", "\n");
        dialog.setContent(content);
        dialog.setCancelable(false);
        dialog.setVersionCode(tickTime);
        dialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                // The global version always sends the user to the store page for this package
                // without finishing. Otherwise, a URL containing the app-market host in the check
                // is opened as a page, and any other URL is downloaded directly.
                if (AppConfig.isGlobalVersion) {
                    String url = "https://play.google.com/store/apps/details?id=" + getPackageName();
                    openUrl(url, false);
                } else {
                    if (url.contains("app.qq.com")) {
                        //应用宝下载,打开应用宝页面
                        openUrl(url, false);
                    } else {
                        //直接下载
                        downloadApk(url, dialog);
                    }
                }
            }

            @Override
            public void onCancel2() {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "UpdateAppDialogFragment");
    }

    @Override
    public void onForceUpdate(String downloadUrl, String tips) {
        // Only the URL goes to the dialog; the tips text is not used here.
        showForceUpdateDialog(downloadUrl);
    }

    @Override
    public void onOpenWebView(String url) {
        //打开App内浏览器
        //判读网络是否已经连接
        if (NetUtils.isNetworkAvailable(ElnetroApp.appContext)) {
            mainHandler.post(() -> {
                openWebView(url);
            });
        } else {
            toast(getString(R.string.net_is_not_open));
        }
    }


    @Override
    public void onFacebookMerge(String fbToken) {
        // The token goes to MergeFbAccountActivity with the flag false and the number 0.
        MergeFbAccountActivity.launch(HomeActivity.this, fbToken, false, 0);
    }

    @Override
    public void triggerHelmetLossEvent() {
        boolean isAppInForeground = ActivityStack.getInstance().isAppInForeground();
        int sdkVersion = android.os.Build.VERSION.SDK_INT;
        ConsoleLogger.error("[UI] triggerHelmetLossEvent sdk=" + sdkVersion
                + " appInForeground=" + isAppInForeground
                + " " + ProcessInfo.getProcessName()
                + " " + ProcessInfo.getMemoryInfo());
        // From Android 10 on, an app in the background may not start activities itself, so this
        // path raises the loss alarm and posts a full-screen notification whose tap or full-screen
        // launch opens HelmetLossActivity.
        if (sdkVersion >= 29 && !isAppInForeground) {
            LossAlarmService.controller.trigger(ElnetroApp.appContext, false, "helmet_loss_background");
            // The channel is created before the builder refers to its id; recreating an existing
            // channel with the same id leaves it in place.
            createHelmetLossChannel();
            Intent intent = new Intent(this, HelmetLossActivity.class);
            intent.putExtra("isPika2", false);
            intent.putExtra("loss_source", "helmet_loss_notification");
            PendingIntent hudPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            Notification notification = new NotificationCompat.Builder(this, "helmet_loss_channel_id")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(getString(R.string.helmet_disconnect_hint))
                    .setContentText(getString(R.string.helmet_disconnect_hint))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_CALL)
                    .setFullScreenIntent(hudPendingIntent, true)
                    .build();
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
            // On API 33 and later without POST_NOTIFICATIONS, this asks for the permission and
            // drops this notification. A later loss event posts it once the permission is granted.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later, without POST_NOTIFICATIONS, this asks for it and drops
                // this notification.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
                    ConsoleLogger.error("[UI] triggerHelmetLossEvent abort missing POST_NOTIFICATIONS");
                    return;
                }
            }
            // A fixed id of 1 means a later loss notification replaces the earlier one instead of
            // stacking.
            notificationManager.notify(1, notification);
        } else {
            // In the foreground, or below Android 10, the loss page opens directly with a bottom
            // slide-in animation.
            Intent intent = new Intent(this, HelmetLossActivity.class);
            intent.putExtra("isPika2", false);
            intent.putExtra("loss_source", "helmet_loss_foreground");
            startActivity(intent);
            overridePendingTransition(R.anim.riding_choose_params_push_bottom_in, 0);
        }
    }

    private void initStatusBar() {
        // The status bar is transparent and the layout extends under it.
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void showForceUpdateDialog(String downloadUrl) {
        ForceUpdateDialogFragment dialogFragment = ForceUpdateDialogFragment.newInstance(downloadUrl);
        // The dialog cannot be dismissed by back or outside touch; this activity is its
        // ForceUpdateListener.
        dialogFragment.setCancelable(false);
        dialogFragment.show(getSupportFragmentManager(), "ForceUpdateDialogFragment");
    }

    public void setSwitchPageEnabled(boolean enable) {
        // Without the fragment, nothing changes, so switchPageEnabled keeps its old value and back
        // stays enabled.
        if (null != homeFragment) {
            logger.error("setEnableSwitchPage ==" + enable);
            //当配对或数据传输动画时，不可切换page
            switchPageEnabled = enable;
            homeFragment.setTabSwitchEnabled(enable);
        }
    }

    @Override
    public void openUrlAndFinish(String url) {
        // Used when the presenter wants the page opened and this activity closed; an unresolved
        // URL leaves the activity open.
        openUrl(url, true);
    }

    @Override
    public void onPageTypeSelected(CommMsg.PageType pageType) {
        // Only the community message-center type is handled; null and other types are ignored.
        if (pageType != null) {
            switch (pageType) {
                case COMMUNITY_USER_MSG_CENTER:
                    MessageActivity.start(this);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handlePendingSosEvent() {
        // The event is cleared before the launch, so a stored event opens the SOS page at most
        // once.
        if (pendingSosEvent != null && pendingSosEvent.isOpenPage) {
            boolean isManualTrigger = pendingSosEvent.isManualTrigger;
            // 清除待处理事件
            pendingSosEvent = null;

            // 跳转到SOS页面
            SosNewActivity.launch(getApplicationContext(), isManualTrigger);
        }
    }

    private void showKickoutDialog() {
        // Any dialog still shown with the same tag is removed first so repeated kick-outs show one
        // dialog; commitAllowingStateLoss avoids an exception when state has already been saved.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("KicoutDialog");
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment).commitAllowingStateLoss();
        }
        final CommAlertDialog dialog = CommAlertDialog.withArguments(null);
        dialog.setMessage(getString(R.string.exception_login));
        dialog.setPositiveText(getString(R.string.login_again));
        dialog.setNegativeText(getString(R.string.exit));
        dialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                // Confirming opens the login page while this activity stays in the stack.
                dialog.dismiss();
                // 重新跳转登录页
                startActivityWithAnim(new Intent(HomeActivity.this, LoginActivity.class));
            }

            @Override
            public void onCancel2() {
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "KicoutDialog");
    }

    private void createHelmetLossChannel() {
        // Channels exist only on Android 8 and later. High importance allows the heads-up and
        // full-screen display, the channel is silent, and its content is visible on the lock
        // screen.
        if (AppVersionUtil.isOreoOrLater()) {
            NotificationChannel channel = NotificationChannelFactory.create("helmet_loss_channel_id",
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(false);
            channel.shouldShowLights();
            channel.setSound(null, null);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManagerCompat.from(getApplicationContext()).createNotificationChannel(channel);
        }
    }

    @Override
    public void startBluetoothService() {
        // On Android 14 and later, a missing permission from hasPermissions() routes to
        // requestStoragePermissions and the service is not started by this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE && !hasPermissions()) {
            requestStoragePermissions();
            return;
        }
        try {
            // Any exception from the start is caught, so a failed start leaves the app running
            // without the service.
            BluetoothForegroundService.Companion.startBluetoothService(this);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void stopBluetoothService() {
        BluetoothForegroundService.Companion.stopBluetoothService(this);
    }

    @Override
    public void startLossService() {
        ConsoleLogger.debug("[LOSS_SERVICE] HomeActivity.startLossService");
        // Starting and stopping the loss service both go through the controller that
        // triggerHelmetLossEvent also uses for the background alarm.
        LossAlarmService.controller.start(this);
    }

    @Override
    public void stopLossService() {
        ConsoleLogger.debug("[LOSS_SERVICE] HomeActivity.stopLossService → stopAndStartActivity");
        LossAlarmService.controller.stop(this);
    }

    @Override
    public void onHeadsetConnectFail(int errorCode) {
        logger.error("headsetConnectFailEvent ===" + errorCode);
        // The dialog is attached to the top page, not this activity; with no top page, only the
        // log line is written.
        FragmentActivity activity = getTopActivity();
        if (activity != null) {
            //弹出对话框
            AlertDialog.Builder builder = new ColoredAlertDialogBuilder(activity);
            // Code 102 gets an empty title and the headset-not-connected text; other codes get the
            // not-found title and message. The button behaviour depends on the same code.
            if (errorCode == 102) {
                builder.setTitle("");
                builder.setMessage(R.string.lts_headset_not_connected);
            } else {
                builder.setTitle(getString(R.string.headset_not_connected));
                builder.setMessage(R.string.not_find_headset);
            }
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.confirm, (dialog, which) -> onBluetoothDialogClick(errorCode, activity, dialog, which)).show();
        }
    }

    public void showAwardNotification(String award_id, String title, String imgUrl) {
        // Called after a delay by notifyBadgeEvent.
        AwardNotificationActivity.launch(HomeActivity.this, award_id, title, imgUrl);
    }

    private void openWebView(String url) {
        Log.d("openWebViewEvent", "openWebViewEvent:" + url);
        // Unlike the jump_to_webview_page intent path, this omits the action-menu extra and starts
        // without the custom animation.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void notifyBadgeEvent(String id, String title, String thum) {
        // 延时跳转
        Log.e("sws", "notifyBadgeEvent===0" + Thread.currentThread().getName());
        // An empty id is ignored; otherwise the award page opens one second later through
        // mainHandler, and onDestroy drops it if it has not run yet.
        if (!TextUtils.isEmpty(id)) {
            mainHandler.postDelayed(() -> showAwardNotification(id, title, thum), 1000L);
        }
    }
}
