/*
 * Drives the home screen. It turns push messages, device events, headset connection failures and
 * app foreground/background broadcasts into calls on the attached IHomeView, and it runs the app
 * update check and the Facebook account merge. The constructor registers the RxBus, device-state
 * and broadcast listeners, registerPushObserver adds the push observer, and detachView removes all
 * of them. Update data comes either from a WorkManager worker or from a direct HTTP call, and both
 * paths end in parseResp.
 */
package com.melvivan.module.home.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.google.gson.reflect.TypeToken;
import com.melvivan.api.CommApi;
import com.melvivan.application.AppConfig;
import com.melvivan.broadcast.SafeLocalBroadcastReceiver;
import com.melvivan.engine.crash.ErrorReportHandle;
import com.melvivan.engine.device.DeviceStateManager;
import com.melvivan.engine.user.AccountManager;
import com.melvivan.engine.workers.AppVersionWorker;
import com.melvivan.entities.CommMsg;
import com.melvivan.entities.MedalMsg;
import com.melvivan.entities.PushMsgData;
import com.melvivan.entities.RidingMoonMsg;
import com.melvivan.model.HttpResp;
import com.melvivan.model.UpdateBean;
import com.melvivan.module.community.data.CustomMsgType;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.presenter.BasePresenter;
import unnamed.PushMessageHandler;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.DeviceEvent;
import com.melvivan.rxbus.event.HeadsetConnectFailEvent;
import com.lorvitia.umeng.shareauth.Utils;
import com.melvivan.utils.AppUtils;
import unnamed.AndroidUtils;
import unnamed.GsonUtils;
import com.melvivan.utils.LanguageUtils;
import com.melvivan.utils.LogUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class HomePresenter extends BasePresenter<IHomeView> {
    private static final String TAG = "HomePresenter";
    /**
     * Unique work name for the version-check worker. REPLACE keeps at most one check queued, and
     * detachView cancels it by this name.
     */
    private static final String UNIQUE_APP_VERSION_NAME = "app_version_name";
    private LogUtils log = new LogUtils(TAG);
    //0-非强制,1-强制更新,2不提醒
    private static final int UPDATE_NORMAL_FLAG = 0;
    private static final int UPDATE_FORCE_FLAG = 1;
    private static final int UPDATE_NO_NOTIFY_FLAG = 2;
    private Context mContext;
    /**
     * RxBus subscription for headset connection failures. registerEvent replaces it and detachView
     * disposes it.
     */
    private Disposable mSubscribe;
    /**
     * Kept so that detachView can unregister the same receiver instance.
     */
    private AppStatusBroadcastReceiver mAppStatusBroadcastReceiver;

    /**
     * Sends each push to one handler by its message type. Null data, a null type and any other
     * type are ignored.
     */
    private final Observer<PushMsgData> mDataObserver = data->{
        if(data!=null){
            CustomMsgType mType = data.mType;
            if(mType!=null){
                switch (mType){
                    case BADGE_MESSAGE:
                        badgeNotify(data);
                        break;
                    case RIDING_MOON_MESSAGE:
                        ridingMoonNotify(data);
                        break;
                    case GENERAL_PURPOSE_MESSAGE:
                        commNotify(data);
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * Listeners are registered here whether or not a view is attached yet, which is why every
     * callback checks isViewAttached.
     */
    public HomePresenter(Context context) {
        mContext = context;
        registerEvent();
        registerDeviceEventObserver();
        registerAppStatusBroadcastReceiver();
    }

    private final Observer<DeviceEvent> mDeviceEventObserver = deviceEvent -> {
        // 500: 头盔防丢事件
        if(deviceEvent!=null&&deviceEvent.code == 500){
            log.e("防丢事件触发===========");
            // Only device events with code 500 reach the view; every other code is dropped.
            if(isViewAttached()){
                getAttachView().triggerHelmetLossEvent();
            }
        }
    };

    private void registerDeviceEventObserver(){
        // observeForever has no lifecycle owner, so this observer stays active until detachView
        // calls unregisterDeviceEventObserver.
        DeviceStateManager.getInstance().getDeviceStateLiveData().observeForever(mDeviceEventObserver);
    }

    private void unregisterDeviceEventObserver(){
        DeviceStateManager.getInstance().getDeviceStateLiveData().removeObserver(mDeviceEventObserver);
    }

    /**
     * The constructor does not call this, so push messages are handled only after a caller invokes
     * it. LiveData ignores a second forever registration of the same observer.
     */
    public void registerPushObserver(){
        PushMessageHandler pushMsgHandler = PushMessageHandler.getInstance();
        pushMsgHandler.getPushData().observeForever(mDataObserver);
    }

    private void unregisterPushObserver(){
        PushMessageHandler pushMsgHandler = PushMessageHandler.getInstance();
        pushMsgHandler.getPushData().removeObserver(mDataObserver);
    }

    /**
     * JUMP opens the url in a web view. APP_PAGE treats the url field as a page key and matches it
     * against each PageType's raw value; if none matches, the view still receives null. Other
     * types and empty urls do nothing.
     */
    private void commNotify(PushMsgData data){
        CommMsg mCommMsg = data.mCommMsg;
        if(mCommMsg!=null){
            CommMsg.CommMsgType type = mCommMsg.type;
            if(type!=null){
                switch (type){
                    case JUMP:
                        String url = mCommMsg.url;
                        if(!TextUtils.isEmpty(url)&&isViewAttached()){
                            getAttachView().openWebViewEvent(url);
                        }
                        break;
                    case APP_PAGE:
                        String value = mCommMsg.url;
                        if(!TextUtils.isEmpty(value)&&isViewAttached()){
                            CommMsg.PageType[] values = CommMsg.PageType.values();
                            CommMsg.PageType targetType = null;
                            for(CommMsg.PageType cmType:values){
                                if(cmType.getRawValue().equals(value)){
                                    targetType = cmType;
                                    break;
                                }
                            }
                            getAttachView().jumpPageEvent(targetType);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Acts only on COURSE messages with a non-empty url, opening that url in a web view.
     */
    private void ridingMoonNotify(PushMsgData data){
        RidingMoonMsg mRidingMoonMsg = data.mRidingMoonMsg;
        if(mRidingMoonMsg!=null){
            RidingMoonMsg.RidingMoonType type = mRidingMoonMsg.type;
            if(type!=null&&type== RidingMoonMsg.RidingMoonType.COURSE){
                String url = mRidingMoonMsg.url;
                if(!TextUtils.isEmpty(url)&&isViewAttached()){
                    getAttachView().openWebViewEvent(url);
                }
            }
        }
    }

    /**
     * Forwards only GRANT messages, passing the badge id, title and url to the view.
     */
    private void badgeNotify(PushMsgData data){
        MedalMsg mMedalMsg = data.mMedalMsg;
        if(mMedalMsg!=null){
            MedalMsg.MedalType mType = mMedalMsg.mType;
            if(mType!=null&&mType== MedalMsg.MedalType.GRANT){
                if(isViewAttached()){
                    getAttachView().notifyBadgeEvent(mMedalMsg.badgeId,mMedalMsg.badgeTitle,mMedalMsg.url);
                }
            }
        }
    }

    private void registerEvent() {
        // Disposing any earlier subscription first stops repeated calls from stacking duplicate
        // handlers.
        unSubscribe();
        // Events are handled on the main thread. An error goes only to the empty handler, and it
        // ends this subscription.
        mSubscribe = RxBus.getInstance()
                .toObservable(HeadsetConnectFailEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    int errorCode = event.errorCode;
                    if (isViewAttached()) {
                        getAttachView().headsetConnectFailEvent(errorCode);
                    }

                }, throwable -> {
                });
    }

    private void unSubscribe() {
        AndroidUtils.disposeQuietly(mSubscribe);
    }

    /**
     * Schedules the version-check worker, then reads its result through WorkInfo LiveData tied to
     * lifecycleOwner. The observer is dropped when that owner is destroyed.
     */
    public void checkNewAppVersion(LifecycleOwner lifecycleOwner) {
        WorkManager workManager = WorkManager.getInstance();
        // The worker waits 6000 ms and needs a connected network before it runs.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(AppVersionWorker.class)
                .setInitialDelay(6000, TimeUnit.MILLISECONDS)
                .setConstraints(new Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build())
                .build();
        workManager.beginUniqueWork(UNIQUE_APP_VERSION_NAME, ExistingWorkPolicy.REPLACE,request).enqueue();
        workManager.getWorkInfoByIdLiveData(request.getId()).observe(lifecycleOwner, info -> {
            if(info!=null){
                WorkInfo.State state = info.getState();
                log.e("state=="+state);
                // Only SUCCEEDED is acted on; failed or cancelled work is only logged. The output
                // must carry the response body under "resps_value" and the app version under
                // "app_version".
                if(state== WorkInfo.State.SUCCEEDED){
                    Data outputData = info.getOutputData();
                    String result = outputData.getString("resps_value");
                    String curAppVersion = outputData.getString("app_version");
                    log.e("result==" + result);
                    // parseResp runs only when GsonUtils.isValidJsonFormat accepts the result.
                    if(GsonUtils.isValidJsonFormat(result)){
                        parseResp(result,curAppVersion);
                    }
                }
            }
        });
    }

    /**
     * Checks the version over a direct HTTP call. It skips a null version and any version
     * containing "debug", and parses only responses that start with "{" and end with "}".
     */
    private void checkAppVersion() {
        try {
            String curAppVersion = AppUtils.getAppVersion(mContext);
            if(curAppVersion==null||curAppVersion.contains("debug")){
                return;
            }

            String languageType = LanguageUtils.getLanguageType(mContext);
            CommApi.getInstance().checkAppVersion(curAppVersion,languageType,new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    log.e("onError ===" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    log.e("onResponse ===" + response);
                    if (TextUtils.isEmpty(response) || !response.startsWith("{") || !response.endsWith("}")) {
                        log.e("onResponse  error");
                        return;
                    }
                    parseResp(response,curAppVersion);
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
            // If the package info cannot be found, the check is skipped after the stack trace is
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * Decodes the body as HttpResp<UpdateBean> and branches on the isforce flag. 1 logs out and
     * shows a forced update, 0 may offer an optional update, 2 only reports the latest version,
     * and any other value does nothing.
     */
    private void parseResp(String response,String appVersion) {
        Type type = new TypeToken<HttpResp<UpdateBean>>(){}.getType();
        final HttpResp<UpdateBean> httpResp = GsonUtils.fromJson(response, type);
        if (httpResp != null) {
            int code = httpResp.getCode();
            if (httpResp.isSuccessful()) {
                final UpdateBean bean = httpResp.getData();
                if (bean != null) {
                    int updateFlag = bean.getIsforce();
                    // Logout happens before the hint, so the account is signed out even when no
                    // view is attached.
                    if (updateFlag == UPDATE_FORCE_FLAG) {
                        //退出登录
                        AccountManager.getInstance().logout();
                        //强制更新
                        final String url = bean.getUrl();
                        final String content = bean.getRenew();
                        if (isViewAttached()) {
                            getAttachView().showForceUpdateHint(url, content);
                        }
                    } else if (updateFlag == UPDATE_NORMAL_FLAG) {
                        //非强制更新
                        long curVersionCode = Long.parseLong(appVersion.replace(".", ""));//当前的版本
                        // Version codes are the version strings with the dots removed, e.g.
                        // "3.1.10" becomes 3110. A segment with any other character makes
                        // Long.parseLong throw.
                        long webVersionCode = Long.parseLong(bean.getVersion().replace(".", ""));//后台版本
                        final String url = bean.getUrl();
                        log.e("版本===curVersionCode=" + curVersionCode + ": webVersionCode =" + webVersionCode + ": url=" + url);
                        // Whether the server version is newer comes from Utils.compareVersion, not
                        // from the stripped codes, which do not order versions: "3.2.0" gives 320,
                        // below 3110. A negative result means the server version is newer.
                        boolean hasNewVersion = Utils.compareVersion(appVersion, bean.getVersion()) < 0;

                        //最新版本
                        if (isViewAttached()){
                            // Reported before the ignore check, so the view learns the latest
                            // version even when its tip is suppressed.
                            getAttachView().lastAppVersion(hasNewVersion, webVersionCode, url);
                        }
                        //此版本已经被忽略
                        long codeFromSP = SharePreferenceUtils.getValueFromSP(mContext, "KEY_IGNORE_CURR_NEW_APP_VERSION", 0L);
                        // The ignore preference stores a stripped code. A match with the server
                        // code suppresses the tip for that release only.
                        if (codeFromSP == webVersionCode) {
                            log.e("当前的新版本已被忽略=====");
                            return;
                        }

                        if (hasNewVersion) {
                            final String content = bean.getRenew();
                            // An update tip needs both an attached view and non-empty release
                            // notes.
                            if (!isViewAttached() || TextUtils.isEmpty(content)) {
                                return;
                            }
                            getAttachView().showAppUpdateTips(url, content, webVersionCode);
                        } else {
                            log.e("没有新的版本===curVersionCode=" + curVersionCode + ": webVersionCode =" + webVersionCode);
                        }
                    } else if (UPDATE_NO_NOTIFY_FLAG == updateFlag) {
                        //此版本不提示
                        long curVersionCode = Long.parseLong(appVersion.replace(".", ""));//当前的版本
                        // Flag 2 never shows a tip; the view only receives the comparison result,
                        // the code and the url.
                        long webVersionCode = Long.parseLong(bean.getVersion().replace(".", ""));//后台版本
                        log.e("版本===curVersionCode=" + curVersionCode + ": webVersionCode =" + webVersionCode);
                        final String url = bean.getUrl();
                        //最新版本
                        if (isViewAttached()) {
                            getAttachView().lastAppVersion(Utils.compareVersion(appVersion, bean.getVersion()) < 0, webVersionCode, url);
                        }
                    }
                } else {
                    log.e("parseResp 没有更新内容 ==");
                }
            } else {
                log.e("parseResp code ==" + code);
            }
        } else {
            log.e("parseResp == null");
        }
    }

    /**
     * 合并使用facebook登录的账号数据
     */
    public void mergeFacebookAccount(){
        //facebook账号合并
        if(!AppConfig.isOverseaVersion){
            return;
        }
        // Runs only in the oversea build. The merge preference defaults to true and is not written
        // here. A non-empty string from the merge callback is passed to the view.
        boolean merge = SharePreferenceUtils.getValueFromSP(mContext, "merge_facebook_account", Boolean.valueOf(true));
        if(merge){
            //fb登录的账号合并
            ErrorReportHandle.get().mergeFBAccount(o -> {
                if(!TextUtils.isEmpty(o)&&isViewAttached()){
                    //合并成功，设置本地的登录账号为facebook数据
                    getAttachView().mergeFbAccountAction(o);
                }
            },0L);
        }
    }

    private void registerAppStatusBroadcastReceiver(){
        mAppStatusBroadcastReceiver = new AppStatusBroadcastReceiver();
        // Covers the background and foreground actions that AppStatusBroadcastReceiver handles,
        // registered with the stored context.
        IntentFilter filter = new IntentFilter("com.livallsports_APP_BACKGROUND_ACTION");
        filter.addAction("com.livallsports_APP_FOREGROUND_ACTION");
        mAppStatusBroadcastReceiver.registerBroadcastReceiver(mContext,filter);
    }

    private void unregisterAppStatusBroadcastReceiver(){
        if(mAppStatusBroadcastReceiver!=null){
            mAppStatusBroadcastReceiver.unregisterBroadcastReceiver(mContext);
        }
        // Clearing the field makes a second unregister call do nothing.
        mAppStatusBroadcastReceiver = null;
    }

    /**
     * Undoes every registration made by the constructor and registerPushObserver. It also calls
     * clearPushData on the push handler, cancels the queued version-check worker by its unique
     * name and cancels any pending Facebook merge task.
     */
    @Override
    public void detachView() {
        super.detachView();
        unregisterAppStatusBroadcastReceiver();
        PushMessageHandler.getInstance().clearPushData();
        WorkManager workManager = WorkManager.getInstance();
        workManager.cancelUniqueWork(UNIQUE_APP_VERSION_NAME);
        ErrorReportHandle.get().cancelMergeFbAccountTask();
        unregisterDeviceEventObserver();
        unSubscribe();
        unregisterPushObserver();
    }

    /**
     * Maps the background and foreground actions to the matching view callbacks. Any other action,
     * or a null one, is ignored.
     */
    private final class AppStatusBroadcastReceiver extends SafeLocalBroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action!=null){
                switch (action){
                    case "com.livallsports_APP_BACKGROUND_ACTION":
                        if(isViewAttached()){
                            getAttachView().onAppBackgroundAction();
                        }
                        break;
                    case "com.livallsports_APP_FOREGROUND_ACTION":
                        if(isViewAttached()){
                            getAttachView().onAppForegroundAction();
                        }
                        break;
                }
            }
        }
    }

}
