/*
 * Tracks the user's login state and reacts to its changes. register subscribes to LoginStatusEvent
 * from RxBus on the main thread, and onLoginEvent dispatches by code to logout, login success,
 * token expiry or an upgrade prompt. Login success notifies listeners, initializes the NIM SDK and
 * starts observing online status; logout notifies listeners and stops that observation. An
 * online-status change after which the SDK won't log in again by itself clears local data and
 * reopens HomeActivity with a kick-out action.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.melvivan.utils.ToastUtils;
import com.melvivan.application.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.UpgradeData;
import com.melvivan.module.home.HomeActivity;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.LoginStatusEvent;
import com.melvivan.servers.DownloadApkService;
import com.melvivan.widget.dialog.AppTipsDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;

import java.util.ArrayList;
import java.util.List;

public class UserStatusManager {
    public AppLogger logger = new AppLogger("UserStatusListener");
    public List<StatusListener> listeners;
    /**
     * Set and cleared only by the start and stop methods, so the observer is registered with NIM
     * at most once and unregistered only when registered.
     */
    public boolean isObservingOnlineStatus;//是否正在observe online status
    public Disposable subscription;
    /**
     * While true, showUpgradeDialog ignores further upgrade events; only the dialog's confirm and
     * cancel callbacks reset it.
     */
    public boolean isDialogShowing;//version正在提示弹出框是否显示了
    public MutableLiveData<String> statusMessage = new MutableLiveData<>();
    /**
     * Kept as one field so the same observer object is passed both when registering and when
     * unregistering with NIM.
     */
    public final Observer<StatusCode> statusObserver = (code) -> {
        onStatusChanged(code);
    };

    public interface StatusListener {
        void onLogin();//登录状态

        void logout();//退出状态
    }

    public UserStatusManager() {}

    /**
     * The JVM initializes this holder once, on the first getInstance call, so every caller gets
     * the same instance.
     */
    public static class SingletonHolder {
        public static final UserStatusManager instance = new UserStatusManager();

        public static UserStatusManager getInstance() {
            return instance;
        }
    }

    public static UserStatusManager getInstance() {
        return SingletonHolder.getInstance();
    }

    /***************************************************************************************/
    public final synchronized void notifyListeners(boolean login) {
        // Listeners run in the order they were added, on the caller's thread and while holding
        // this object's lock; a listener must not add or remove listeners from inside its
        // callback, since the list is being iterated.
        if (listeners != null && listeners.size() > 0) {
            for (StatusListener listener : listeners) {
                if (login) {
                    listener.onLogin();
                } else {
                    listener.logout();
                }
            }
        }
    }

    public LiveData<String> getStatusMessage() {
        return statusMessage;
    }

    public final void clearUserCache() {
        // Runs on login success just before startObservingOnlineStatus, which returns early unless
        // the SDK reports it is initialized.
        NimSdkManager.getInstance().initSdk();
    }

    /**
     * 在线状态监听
     *
     * @param code
     */
    public final void onStatusChanged(StatusCode code) {
        logger.info("User status changed to: " + code);
        if (code.wontAutoLogin()) {
            //被踢出、账号被禁用、密码错误等情况，自动登录失败，需要返回到登录界面进行重新登录操作
            logger.info("异常退出===========: ");
            forceLogout();
        }
    }

    /**
     * token失效处理
     */
    private void handlerTokenInvalid() {
        logger.error("token 已过期===");
        clearLocalData();
        startLoginActivity();
    }

    /**
     * 登录成功处理
     */
    private void handlerUserLoginSuccess() {
        notifyListeners(true);
        logger.error("用户登录成功==============");
        clearUserCache();
        startObservingOnlineStatus();
    }

    /**
     * 退出登录处理
     */
    private void handlerUserLogout() {
        logger.error("用户退出登录==============");
        // Clipboard data is cleared before listeners hear about the logout.
        ClipboardWatcher.getInstance().clearClipData();
        notifyListeners(false);
        stopObservingOnlineStatus();
    }

    public final void onLoginEvent(LoginStatusEvent event) throws Exception {
        // Codes other than -1, 1, 2 and 3 fall through the switch and are ignored.
        switch (event.code) {
            case -1:
                //退出登录
                handlerUserLogout();
                break;
            case 1:
                //登录成功
                handlerUserLoginSuccess();
                break;
            case 2:
                //token过期
                handlerTokenInvalid();
                break;
            case 3:
                //版本升级
                showUpgradeDialog(event.upgradeData);
                break;
        }
    }

    /**
     * Under RxJava, an error ends the subscription made in register, so no further login events
     * arrive until register is called again.
     */
    public final void onLoginError(Throwable throwable) throws Exception {
        if (throwable != null) {
            logger.error("throwable ==" + throwable.getMessage());
        }
    }

    public final void clearLocalData() {
        ApiClient.getInstance().logout();
    }

    public final void forceLogout() {
        clearLocalData();
        startKickoutActivity();
    }

    /**
     * 添加状态监听
     *
     * @param listener
     */
    public synchronized void addListener(StatusListener listener) {
        // The list is created on first add; a listener already present (by equals) is not added
        // twice.
        if (listeners == null) listeners = new ArrayList<>();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除状态监听
     *
     * @param listener
     */
    public synchronized void removeListener(StatusListener listener) {
        // Removing before any listener was added does nothing.
        if (listeners == null) return;
        listeners.remove(listener);
    }

    public void register() {
        //订阅登录状态事件
        AndroidUtils.disposeQuietly(subscription);
        subscription = RxBus.getInstance().toObservable(LoginStatusEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((event) -> {
                    onLoginEvent(event);
                }, (ex) -> {onLoginError(ex);});
    }

    public void unregister() {
        // The field is not cleared, so register can be called again later.
        AndroidUtils.disposeQuietly(subscription);
    }

    /**
     * 开始监听用户在线状态
     */
    public final void startObservingOnlineStatus() {
        // The flag is only touched after this check, so a call made before the SDK is ready leaves
        // it false and a later call can still register.
        if (!NimSdkManager.getInstance().isSdkInitialized()) {
            logger.error("nim 未初始化");
            return;
        }
        //在第一次登陆成功以后调用该监听
        if (!isObservingOnlineStatus) {
            isObservingOnlineStatus = true;
            // The second argument true registers the observer; stopObservingOnlineStatus passes
            // false to unregister it.
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, true);
        }
    }

    /**
     * 停止监听用户在线状态
     */
    public final void stopObservingOnlineStatus() {
        if (!NimSdkManager.getInstance().isSdkInitialized()) {
            logger.error("nim 未初始化");
            return;
        }
        if (isObservingOnlineStatus) {
            isObservingOnlineStatus = false;
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, false);
        }
    }

    public void setStatusMessage(String message) {
        // Null or empty messages are dropped; LiveData.setValue must be called on the main thread.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        statusMessage.setValue(message);
    }

    /**
     * 启动首页并告知被踢出
     */
    public final void startKickoutActivity() {
        Intent startIntent = new Intent(ElnetroApp.appContext, HomeActivity.class);
        // NEW_TASK is required because the activity is started from the application context rather
        // than from an Activity.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // HomeActivity receives this action in its intent, which marks the launch as a kick-out
        // rather than a normal start.
        startIntent.setAction("elnetro.action.yunxin_kictout");//云信被踢出
        ElnetroApp.appContext.startActivity(startIntent);
    }

    /**
     * 显示升级对话框
     *
     * @param upgradeData
     */
    public final void showUpgradeDialog(final UpgradeData upgradeData) {
        // If the top activity is not a FragmentActivity nothing is shown and the flag stays false,
        // so a later event can try again.
        if (upgradeData == null || isDialogShowing) return;
        AppTipsDialogFragment dialog;
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity instanceof FragmentActivity) {
            isDialogShowing = true;
            FragmentActivity fragmentActivity = (FragmentActivity) activity;
            dialog = AppTipsDialogFragment.newInstance(null);
            // upgradeData.last_version must be non-null here and in the confirm callback, which
            // also reads its url.
            dialog.setContent(upgradeData.last_version.msg);
            dialog.setShowNegative(true);
            dialog.setShowSwitch(false);
            dialog.setPositiveText(ElnetroApp.appContext.getString(R.string.update));
            dialog.setListener(new CommAlertDialog.ButtonListener() {
                @Override
                public void onConfirm() {
                    DebugLog.debug("onPositiveEvent==>" + String.valueOf(upgradeData));
                    dialog.dismiss();
                    // AppConfig.isExternalUpgrade picks between opening the link in another app
                    // and downloading the APK through DownloadApkService.
                    if (AppConfig.isExternalUpgrade) {
                        //通过外部应用打开升级链接
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        Uri contentUrl = Uri.parse(upgradeData.last_version.url);
                        intent.setData(contentUrl);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // If no installed app can handle the link, the confirm does nothing more
                        // and no message is shown.
                        if (intent.resolveActivity(ElnetroApp.appContext.getPackageManager()) != null) {
                            ElnetroApp.appContext.startActivity(intent);
                        }
                    } else {
                        // The service's static isDownloading flag keeps a second confirm from
                        // starting another download; a toast is shown instead.
                        if (DownloadApkService.isDownloading) {//正在下载，避免多次启动
                            ToastUtils.toast(ElnetroApp.appContext.getString(R.string.app_download_ing), ElnetroApp.appContext);
                        } else {
                            DebugLog.debug("onPositiveEvent startService==>" + upgradeData.last_version.url);
                            Intent serviceIntent = new Intent(ElnetroApp.appContext, DownloadApkService.class);
                            serviceIntent.putExtra("KEY_DOWNLOAD_APP_URL", upgradeData.last_version.url);
                            ElnetroApp.appContext.startService(serviceIntent);
                        }
                    }
                    isDialogShowing = false;
                }

                @Override
                public void onCancel2() {
                    DebugLog.debug("onNegativeEvent==>");
                    dialog.dismiss();
                    isDialogShowing = false;
                }
            });
            dialog.show(fragmentActivity.getSupportFragmentManager(), "AppTipsDialogFragment");
        }
    }

    public final void startLoginActivity() {
        // Started from the application context, so NEW_TASK is required, as in
        // startKickoutActivity.
        Intent intent = new Intent(ElnetroApp.appContext, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ElnetroApp.appContext.startActivity(intent);
    }
}
