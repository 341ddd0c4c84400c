/*
 * Presents the home screen by turning outside events into calls on the registered HomeView. start
 * registers LiveData observers, an RxBus subscription and a local broadcast receiver that carry
 * helmet-loss device events, push messages, headset connection failures and app
 * foreground/background switches. requestData queues a unique WorkManager job that checks the app
 * version and parses its JSON output into an update decision. Two view references are used:
 * listener, set by registerListener, serves the event paths, while BasePresenter's attached view
 * serves the version, ready and Facebook paths, so both must be set for every callback to arrive.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.reflect.TypeToken;
import com.melvivan.application.AppConfig;
import com.melvivan.broadcast.SafeLocalBroadcastReceiver;
import com.melvivan.engine.crash.ErrorReportHandle;
import com.melvivan.engine.device.DeviceStateManager;
import com.melvivan.engine.workers.AppVersionWorker;
import com.melvivan.entities.CommMsg;
import com.melvivan.entities.MedalMsg;
import com.melvivan.entities.PushMsgData;
import com.melvivan.entities.RidingMoonMsg;
import com.melvivan.model.HttpResp;
import com.melvivan.model.UpdateBean;
import com.melvivan.module.community.data.CustomMsgType;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.DeviceEvent;
import com.melvivan.rxbus.event.HeadsetConnectFailEvent;

import com.lorvitia.umeng.shareauth.Utils;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * The home screen's presenter: relays device events (helmet loss), headset failures, push
 * messages and the app's moves to the background and back to the attached HomeView, and checks
 * for a newer app version. detachView undoes every registration (observeForever observers and
 * receivers are not removed by themselves).
 */
public class HomePresenter extends BasePresenter<HomeView> {
    /**
     * One name for enqueueing and for the cancel in detachView, so the cancel reaches the job that
     * requestData queued.
     */
    private static final String UNIQUE_APP_VERSION_NAME = "app_version_name";
    //0-非强制,1-强制更新,2不提醒
    private static final int UPDATE_NORMAL_FLAG = 0;
    private static final int UPDATE_FORCE_FLAG = 1;
    private static final int UPDATE_NO_NOTIFY_FLAG = 2;

    private final Context context;
    private HomeView listener;
    private Disposable headsetSubscription;
    private AppStatusReceiver appStatusReceiver;
    /**
     * Null until requestData runs; kept only so detachView can remove versionObserver from it.
     */
    private LiveData<WorkInfo> versionWork;
    /**
     * True only from a background switch that started the bluetooth service until the next
     * foreground switch, so stopBluetoothService is never sent for a service that was not started.
     */
    private boolean bluetoothServiceStarted;

    /**
     * Registered with observeForever, so no lifecycle removes it; it reads listener on each
     * delivery, so events after detachView clears listener are dropped.
     */
    private final Observer<DeviceEvent> deviceEventObserver = event -> {
        // 500: 头盔防丢事件
        if (event != null && event.code == 500 && listener != null) {
            listener.triggerHelmetLossEvent();
        }
    };

    /**
     * Only a GRANT medal, a COURSE riding-moon message with a non-empty url, or a general-purpose
     * message reaches the view. The listener null check here also covers commNotify, which calls
     * listener without its own check.
     */
    private final Observer<PushMsgData> pushObserver = data -> {
        if (data == null || data.mType == null || listener == null) return;
        CustomMsgType type = data.mType;
        switch (type) {
            case BADGE_MESSAGE:
                MedalMsg medal = data.mMedalMsg;
                if (medal != null && medal.mType == MedalMsg.MedalType.GRANT) {
                    listener.notifyBadgeEvent(medal.badgeId, medal.badgeTitle, medal.url);
                }
                break;
            case RIDING_MOON_MESSAGE:
                RidingMoonMsg moon = data.mRidingMoonMsg;
                if (moon != null && moon.type == RidingMoonMsg.RidingMoonType.COURSE && !TextUtils.isEmpty(moon.url)) {
                    listener.onOpenWebView(moon.url);
                }
                break;
            case GENERAL_PURPOSE_MESSAGE:
                commNotify(data.mCommMsg);
                break;
            default:
                break;
        }
    };

    /**
     * Called on every state change of the job, but only SUCCEEDED has output to read. A result
     * that is not valid JSON is dropped instead of parsed.
     */
    private final Observer<WorkInfo> versionObserver = info -> {
        if (info != null && info.getState() == WorkInfo.State.SUCCEEDED) {
            String result = info.getOutputData().getString("resps_value");
            String appVersion = info.getOutputData().getString("app_version");
            if (GsonUtils.isValidJsonFormat(result)) {
                parseResp(result, appVersion);
            }
        }
    };

    public HomePresenter(Context context) {
        this.context = context;
    }

    /** The view that hears device, push and headset events (the attached home screen). */
    public void registerListener(HomeView listener) {
        this.listener = listener;
    }

    public void start() {
        DeviceStateManager.getInstance().getDeviceStateLiveData().observeForever(deviceEventObserver);
        PushMessageHandler.getInstance().getPushData().observeForever(pushObserver);
        // Disposes any earlier subscription first, so calling start twice does not deliver each
        // headset failure twice.
        AndroidUtils.disposeQuietly(headsetSubscription);
        headsetSubscription = RxBus.getInstance().toObservable(HeadsetConnectFailEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (listener != null) listener.onHeadsetConnectFail(event.errorCode);
                }, throwable -> {
                });
        // One receiver and one filter cover both the foreground and the background action.
        appStatusReceiver = new AppStatusReceiver();
        IntentFilter filter = new IntentFilter(AppConfig.APP_FOREGROUND_ACTION);
        filter.addAction(AppConfig.APP_BACKGROUND_ACTION);
        appStatusReceiver.registerBroadcastReceiver(context, filter);
        // onReady goes out only if a view is attached at this moment; otherwise it is not sent
        // later.
        if (isViewAttached()) getAttachView().onReady();
    }

    /** Checks the app version (after 6 s, on a network) and merges a Facebook account. */
    public void requestData() {
        WorkManager workManager = WorkManager.getInstance(context);
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AppVersionWorker.class)
                .setInitialDelay(6000, TimeUnit.MILLISECONDS)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        // REPLACE means a second requestData drops a pending check and starts over. The job waits
        // at least 6000 ms and then until a network is connected.
        workManager.beginUniqueWork(UNIQUE_APP_VERSION_NAME, ExistingWorkPolicy.REPLACE, request).enqueue();
        // Looked up by this request's id, so the observer follows only the job just enqueued.
        versionWork = workManager.getWorkInfoByIdLiveData(request.getId());
        versionWork.observeForever(versionObserver);
        mergeFacebookAccount();
    }

    private void commNotify(CommMsg msg) {
        if (msg == null || msg.type == null || TextUtils.isEmpty(msg.url)) return;
        switch (msg.type) {
            case JUMP:
                listener.onOpenWebView(msg.url);
                break;
            case APP_PAGE:
                // Compares url with each PageType's raw value. With no match, target stays null
                // and the view is still called with null.
                CommMsg.PageType target = null;
                for (CommMsg.PageType pageType : CommMsg.PageType.values()) {
                    if (pageType.getRawValue().equals(msg.url)) {
                        target = pageType;
                        break;
                    }
                }
                listener.onPageTypeSelected(target);
                break;
        }
    }

    private void parseResp(String response, String appVersion) {
        Type type = new TypeToken<HttpResp<UpdateBean>>() {
        }.getType();
        HttpResp<UpdateBean> resp = GsonUtils.fromJson(response, type);
        // Stops quietly if the response failed, has no data, or the view was detached before the
        // job finished.
        if (resp == null || !resp.isSuccessful() || resp.getData() == null || !isViewAttached()) return;
        UpdateBean bean = resp.getData();
        // For example, flag 1 logs out and forces the update; flag 0 or 2 reports availability;
        // any other value does nothing.
        int flag = bean.getIsforce();
        if (flag == UPDATE_FORCE_FLAG) {
            //退出登录, 强制更新
            UserSessionManager.getInstance().logout();
            getAttachView().onForceUpdate(bean.getUrl(), bean.getRenew());
        } else if (flag == UPDATE_NORMAL_FLAG || flag == UPDATE_NO_NOTIFY_FLAG) {
            // The server version with its dots removed; for example, "3.2.10" gives 3210. It
            // serves as the ignore key and as the version code passed to the view.
            long webVersionCode = Long.parseLong(bean.getVersion().replace(".", ""));
            // hasNewVersion is true when Utils.compareVersion returns a negative value for the
            // installed version against the server's.
            boolean hasNewVersion = Utils.compareVersion(appVersion, bean.getVersion()) < 0;
            getAttachView().onNewVersionAvailable(hasNewVersion, webVersionCode, bean.getUrl());
            if (flag == UPDATE_NO_NOTIFY_FLAG) return;
            //此版本已经被忽略
            long ignored = PreferenceUtils.getLong(context, "KEY_IGNORE_CURR_NEW_APP_VERSION", 0L);
            // Prompts only when this exact code is not the one stored as ignored, the server
            // version is newer, and there is update text to show.
            if (ignored != webVersionCode && hasNewVersion && !TextUtils.isEmpty(bean.getRenew())) {
                getAttachView().onUpdateAvailable(bean.getUrl(), bean.getRenew(), webVersionCode);
            }
        }
    }

    /** 合并使用facebook登录的账号数据 (oversea builds, once). */
    private void mergeFacebookAccount() {
        if (!AppConfig.isOverseaVersion) return;
        // The preference defaults to true, so the merge is tried on each call until something
        // stores false.
        if (PreferenceUtils.getBoolean(context, "merge_facebook_account", true)) {
            ErrorReportHandle.get().mergeFBAccount(token -> {
                // The token reaches the view only if it is non-empty and the view is still
                // attached when the callback runs.
                if (!TextUtils.isEmpty(token) && isViewAttached()) {
                    getAttachView().onFacebookMerge(token);
                }
            }, 0L);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        listener = null;
        if (appStatusReceiver != null) {
            appStatusReceiver.unregisterBroadcastReceiver(context);
            appStatusReceiver = null;
        }
        // Drops the held push data and then removes the forever observer.
        PushMessageHandler.getInstance().clearPushData();
        PushMessageHandler.getInstance().getPushData().removeObserver(pushObserver);
        DeviceStateManager.getInstance().getDeviceStateLiveData().removeObserver(deviceEventObserver);
        if (versionWork != null) versionWork.removeObserver(versionObserver);
        // Cancels a check that has not run yet, so it cannot finish after the screen is gone.
        WorkManager.getInstance(context).cancelUniqueWork(UNIQUE_APP_VERSION_NAME);
        ErrorReportHandle.get().cancelMergeFbAccountTask();
        AndroidUtils.disposeQuietly(headsetSubscription);
    }

    /**
     * To the background with a device connected: the link is kept in a foreground service and the
     * loss alarm stands by. Back in the foreground: an SOS raised while the app was away opens now,
     * the service ends and a sounding loss alarm hands over to the loss page.
     */
    private final class AppStatusReceiver extends SafeLocalBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no listener, events are ignored entirely, including the bluetoothServiceStarted
            // updates.
            if (listener == null) return;
            if (AppConfig.APP_BACKGROUND_ACTION.equals(intent.getAction())) {
                // Without a connected device, going to the background starts neither service.
                if (DeviceManager.getInstance().isAnyDeviceConnected()) {
                    bluetoothServiceStarted = true;
                    listener.startBluetoothService();
                    listener.startLossService();
                }
            } else if (AppConfig.APP_FOREGROUND_ACTION.equals(intent.getAction())) {
                listener.handlePendingSosEvent();
                if (bluetoothServiceStarted) {
                    bluetoothServiceStarted = false;
                    listener.stopBluetoothService();
                }
                // Sent on every foreground switch, even when startLossService was never called.
                listener.stopLossService();
            }
        }
    }
}
