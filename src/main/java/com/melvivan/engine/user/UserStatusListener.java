/*
 * Reacts to login-state events for the app by subscribing to LoginStatusEvent on the RxBus. On the
 * main thread it passes login and logout to registered callbacks and starts or stops watching the
 * NIM online status. It also sends the user to the login screen when the token expires and shows
 * an upgrade prompt. When NIM reports a status from which it will not log in again, the account is
 * logged out and HomeActivity is started with KIC_OUT_ACTION. It also exposes the current avatar
 * path as LiveData, and registerObserver must be called before any of these events are handled.
 */
package com.melvivan.engine.user;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.R;
import com.melvivan.application.AppConfig;
import com.melvivan.application.MelviVanApp;
import com.melvivan.entities.UpgradeData;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.module.team.ClipDataManager;
import com.melvivan.nim.NimHandle;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.LoginStatusEvent;
import com.melvivan.servers.DownloadApkService;
import com.melvivan.utils.ActManager;
import unnamed.AndroidUtils;
import com.melvivan.utils.LUtils;
import com.melvivan.utils.LogUtils;
import com.melvivan.utils.ToastUtils;
import com.melvivan.widget.dialog.AppTipsDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class UserStatusListener {
    private static final String TAG = "UserStatusListener";
    /**
     * Intent action put on the HomeActivity launch after a kick-out, so that screen can recognise
     * the case.
     */
    public static final String KIC_OUT_ACTION = "elnetro.action.yunxin_kictout";
    private LogUtils log = new LogUtils(TAG);

    private static class Holder {
        private static final UserStatusListener sUserStatusListener = new UserStatusListener();
    }

    public static UserStatusListener getInstance() {
        return Holder.sUserStatusListener;
    }

    private UserStatusListener() {
    }

    /**
     * Holds the single RxBus subscription; registerObserver replaces it and unregisterObserver
     * disposes it.
     */
    private Disposable mSubscription;
    /**
     * Records whether the NIM observer is attached, so it is added and removed at most once each.
     */
    private boolean isRegisterOnlineState;
    private List<LoginEventCallback> mLoginEventCallbacks;
    /**
     * Set while an upgrade dialog is showing so later upgrade events do not stack a second one;
     * either button resets it.
     */
    private boolean isShowUpgradeDialog;

    private MutableLiveData<String> userAvatarData=new MutableLiveData<>();

    public LiveData<String> getAvatarData() {
        return userAvatarData;
    }

    /**
     * Uses setValue, so it must be called on the main thread; empty or null paths are ignored.
     */
    public void updateAvatar(String path){
        if(!TextUtils.isEmpty(path)){
            userAvatarData.setValue(path);
        }
    }


    /**
     * Watches the NIM online status. A code whose wontAutoLogin is true triggers logout and the
     * kick-out screen; other codes are only logged.
     */
    private final Observer<StatusCode> mStatusCodeObserver = code -> {
        log.i("User status changed to: " + code);
        // 自定义提示
        if (code.wontAutoLogin()) {
            log.i("异常退出===========: ");
            occurLoginError();
        }
    };

    public interface LoginEventCallback {
        void login();
        void logout();
    }

    /**
     * Disposing first makes repeat calls safe, because only the newest subscription handles
     * events. Events are observed on the main thread, so callbacks, dialogs and activity starts
     * run there. An error ends the subscription after it is logged, and codes other than 1, -1, 2
     * and 3 are ignored.
     */
    public void registerObserver() {
        //监听登录结果 先取消以前的订阅
        AndroidUtils.disposeQuietly(mSubscription);
        mSubscription = RxBus.getInstance().toObservable(LoginStatusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    switch (event.code) {
                        case 1://登录成功
                            dispatchLoginEvent(true);
                            log.e("用户登录成功==============");
                            // NIM must be initialised before registerUserOnlineState, which checks
                            // isNimSDKInitialized and skips registration otherwise.
                            initNimSdk();
                            registerUserOnlineState();
                            break;
                        case -1://退出登录
                            log.e("用户退出登录==============");
                            ClipDataManager.getInstance().clearClipData();
                            dispatchLoginEvent(false);
                            unregisterUserOnlineState();
                            break;
                        case 2://token过期需要重新登录
                            log.e("token 已过期===");
                            // Token expiry logs the account out first, then opens the login
                            // screen.
                            logout();
                            toLogin();
                            break;
                        case 3://检查升级事件
                            showUpgradeTips(event.upgradeData);
                            break;
                    }
                }, throwable -> {
                    if (throwable != null)
                        log.e("throwable ==" + throwable.getMessage());
                });
    }

    /**
     * Does nothing when no upgrade data is given, a dialog is already up, or the current activity
     * is not a FragmentActivity; in those cases the event is dropped and not retried.
     */
    private void showUpgradeTips(UpgradeData upgradeData) {
        if (upgradeData != null && !isShowUpgradeDialog) {
            Activity activity = ActManager.getInstance().currentAct();
            if (activity instanceof FragmentActivity) {
                isShowUpgradeDialog = true;
                FragmentActivity mFragmentActivity = (FragmentActivity) activity;
                AppTipsDialogFragment appTipsDialogFragment = AppTipsDialogFragment.newInstance(null);
                appTipsDialogFragment.setContent(upgradeData.last_version.msg);
                appTipsDialogFragment.setShowCancel(true);
                appTipsDialogFragment.setShowSwitchState(false);
                appTipsDialogFragment.setConfirmText(MelviVanApp.sContext.getString(R.string.update));
                appTipsDialogFragment.setMyDialogClickListener(new CommAlertDialog.OnMyDialogClickListener() {
                    @Override
                    public void onPositiveEvent() {
                        LUtils.d("onPositiveEvent==>" + upgradeData);
                        appTipsDialogFragment.dismiss();
                        // Overseas builds open the upgrade URL in a browser, skipped when no app
                        // can handle it. Other builds download the APK in DownloadApkService, or
                        // show a toast if a download is already running.
                        if (AppConfig.isOverseaVersion) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.BROWSABLE");
                            Uri url = Uri.parse(upgradeData.last_version.url);
                            intent.setData(url);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (intent.resolveActivity(MelviVanApp.sContext.getPackageManager()) != null) {
                                MelviVanApp.sContext.startActivity(intent);
                            }
                        } else {
                            if (!DownloadApkService.isDownload) {
                                LUtils.d("onPositiveEvent startService==>" + upgradeData.last_version.url);
                                Intent downloadIntent = new Intent(MelviVanApp.sContext, DownloadApkService.class);
                                downloadIntent.putExtra("KEY_DOWNLOAD_APP_URL", upgradeData.last_version.url);
                                MelviVanApp.sContext.startService(downloadIntent);
                            } else {
                                ToastUtils.toast(MelviVanApp.sContext.getString(R.string.app_download_ing), MelviVanApp.sContext);
                            }
                        }
                        isShowUpgradeDialog = false;
                    }

                    @Override
                    public void onNegativeEvent() {
                        LUtils.d("onNegativeEvent==>");
                        appTipsDialogFragment.dismiss();
                        isShowUpgradeDialog = false;
                    }
                });
                appTipsDialogFragment.show(mFragmentActivity.getSupportFragmentManager(), "AppTipsDialogFragment");
            }
        }
    }

    /**
     * Starts the activity from the application context rather than from the activity on top.
     */
    private void toLogin() {
        Intent toLoginIntent = new Intent(MelviVanApp.sContext, LoginActivity.class);
        //这个flag比较重要，TOPAcitvity可能是其他Acitvity，所以不加指定FLag则无广播无法启动Acitvity
        toLoginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MelviVanApp.sContext.startActivity(toLoginIntent);
    }

    /**
     * Registration is skipped with a log line when NIM is not initialised; isRegisterOnlineState
     * prevents attaching the same observer twice.
     */
    private void registerUserOnlineState() {
        if (NimHandle.getInstance().isNimSDKInitialized()) {
            if (!isRegisterOnlineState) {
                isRegisterOnlineState = true;
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mStatusCodeObserver, true);
            }
        } else {
            log.e("nim 未初始化");
        }
    }

    private void initNimSdk() {
        NimHandle.getInstance().initNimSDK();
    }

    /**
     * Detaches only if the observer was attached and NIM is initialised; otherwise the flag stays
     * as it was.
     */
    private void unregisterUserOnlineState() {
        if (NimHandle.getInstance().isNimSDKInitialized()) {
            if (isRegisterOnlineState) {
                isRegisterOnlineState = false;
                NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mStatusCodeObserver, false);
            }
        } else {
            log.e("nim 未初始化");
        }
    }

    /**
     * Runs from the NIM observer: clears the account through AccountManager, then starts
     * HomeActivity with the kick-out action.
     */
    private void occurLoginError() {
        logout();
        showAlert();
    }

    private void showAlert() {
        Intent intent = new Intent(MelviVanApp.sContext, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(KIC_OUT_ACTION);
        MelviVanApp.sContext.startActivity(intent);
    }

    private void logout() {
        AccountManager.getInstance().logout();
    }

    /**
     * Calls callbacks in registration order. A callback must not register or unregister a listener
     * from inside login or logout, because that would change the list while it is being iterated.
     */
    private synchronized void dispatchLoginEvent(boolean isLogin) {
        if (mLoginEventCallbacks != null && mLoginEventCallbacks.size() > 0) {
            for (LoginEventCallback callback : mLoginEventCallbacks) {
                if (isLogin)
                    callback.login();
                else
                    callback.logout();
            }
        }
    }

    /**
     * Creates the list on first use and skips a callback already present by equals, so each one is
     * called once per event.
     */
    public synchronized void registerLoginEventListener(LoginEventCallback loginEventCallback) {
        if (mLoginEventCallbacks == null) {
            mLoginEventCallbacks = new ArrayList<>();
        }
        if (!mLoginEventCallbacks.contains(loginEventCallback)) {
            mLoginEventCallbacks.add(loginEventCallback);
        }
    }

    /**
     * Removing an absent callback, or removing one before the first registration, does nothing.
     */
    public synchronized void unregisterLoginEventListener(LoginEventCallback loginEventCallback) {
        if (mLoginEventCallbacks != null) {
            mLoginEventCallbacks.remove(loginEventCallback);
        }
    }

    public void unregisterObserver() {
        //取消订阅
        AndroidUtils.disposeQuietly(mSubscription);
    }
}
