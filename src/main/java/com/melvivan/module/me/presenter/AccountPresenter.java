/*
 * Serves an IAccountView for linking and binding accounts. It relays the shared VerifyCodeHandle
 * countdown to the view and sends a link-account request that carries a verify code. It also
 * starts a bind through ApiClient.login and waits for LoginEvent on RxBus. Each result reaches the
 * view as a success flag plus a string resource id from SdkUtils. Only one link request and one
 * login listener are live at a time, because each new call disposes the previous one; detachView
 * releases all of them.
 */
package com.melvivan.module.me.presenter;

import android.content.pm.PackageManager;

import com.melvivan.R;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.UserApi;
import com.melvivan.api.retrofit.request.UserRequest;
import com.melvivan.application.MelviVanApp;
import com.melvivan.model.AccountParam;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.LoginEvent;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.LanguageUtils;

import io.reactivex.Single;
import unnamed.ApiClient;
import unnamed.SdkUtils;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AccountPresenter extends BasePresenter<IAccountView> implements VerifyCodeHandle.CountDownCallback {
    private Disposable mDisposable;
    private Disposable loginDispose;

    /**
     * Registers first so that ticks from the shared timer reach this presenter once it starts.
     */
    public void startTimer() {
        registerCountDownCallback();
        VerifyCodeHandle.getInstance().startTimer();
    }

    public void registerCountDownCallback() {
        VerifyCodeHandle.getInstance().addCallback(this);
    }

    public void unregisterCountDownCallback() {
        VerifyCodeHandle.getInstance().removeCallback(this);
    }

    @Override
    public void countDownTime(long time) {
        if (isViewAttached()) {
            getAttachView().countDownTime(time);
        }
    }

    @Override
    public void countDownFinish() {
        if (isViewAttached()) {
            getAttachView().requestFinish();
        }
    }

    public void linkAccount(String token, String bindExportUid, String verifyCode, String zone, int bindType) {
        // Cancels any earlier link request so only the latest response reaches the view.
        dispose();
        final UserApi mUserApi = new UserApi(CommHttp.getHttpHostV4());
        UserRequest userRequest = mUserApi.getUserRequest();
        userRequest.withScode(verifyCode).withName(bindExportUid).withZone(zone).withType(bindType).withToken(token);
        mDisposable = Single.fromObservable(userRequest.linkAccount()).compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(resp -> {
                    // Success passes -1 as the reason. A rejected response passes its server code
                    // to notifyFail, and a stream error passes -1.
                    if (resp.isSuccessful()) {
                        if (isViewAttached()) {
                            getAttachView().linkAccount(true, bindExportUid, -1);
                        }
                    } else {
                        notifyFail(resp.getCode(), bindExportUid);
                    }
                }, e -> {
                    notifyFail(-1, bindExportUid);
                });
    }

    private void notifyFail(int code, String bindExportUid) {
        if (isViewAttached()) {
            // Maps the numeric code to a string resource id, which the view receives as the
            // reason.
            int errorMsg = SdkUtils.getErrorMessageRes(code);
            getAttachView().linkAccount(false, bindExportUid, errorMsg);
        }
    }

    private void dispose() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public void requestBindAccount(String uid, String satoken, String nickName, int loginType, String bindExportUid,
                                   String bindZone, String bindVerifyCode, int bindAccountType) {
        // Stays empty when the package lookup fails, and the bind still goes ahead.
        String appVersion = "";
        try {
            appVersion = AppUtils.getAppVersion(MelviVanApp.sContext);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String languageType = LanguageUtils.getLanguageType(MelviVanApp.sContext);
        AccountParam param = new AccountParam("", "", "", uid, nickName, loginType, appVersion, languageType, "");
        // satoken travels as unionId, and the bind fields describe the account to attach; the
        // other constructor strings are empty.
        param.unionId = satoken;
        param.bindName = bindExportUid;
        param.bindType = bindAccountType;
        param.bindZone = bindZone;
        param.verifyCode = bindVerifyCode;
        // The listener is registered before login is called, so it is in place by the time login
        // runs; any earlier listener is dropped first.
        registerLoginListener();
        ApiClient.getInstance().login(param);
    }

    private void registerLoginListener() {
        loginUnregister();
        loginDispose = RxBus.getInstance().toObservable(LoginEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginEvent -> {
                    // Code 1 means success; -1 means failure, with errorCode mapped to a message.
                    // Other codes are ignored, and the listener stays subscribed for later events
                    // until detach or the next bind.
                    switch (loginEvent.code) {
                        case 1:
                            if (isViewAttached()) {
                                getAttachView().bindAccountResult(true, R.string.login_success);
                            }
                            break;
                        case -1:
                            if (isViewAttached()) {
                                int result = SdkUtils.getErrorMessageRes(loginEvent.errorCode);
                                getAttachView().bindAccountResult(false, result);
                            }
                            break;
                        default:
                            break;
                    }
                }, e -> {
                    if (isViewAttached()) {
                        getAttachView().bindAccountResult(false, R.string.login_fail);
                    }
                });
    }

    private void loginUnregister() {
        if (loginDispose != null) {
            loginDispose.dispose();
            loginDispose = null;
        }
    }

    public void cancelGlobalCountdownLatch() {
        VerifyCodeHandle.getInstance().cancel();
    }

    @Override
    public void detachView() {
        // Undoes each registration made while attached: the countdown callback, the login listener
        // and any pending link request.
        super.detachView();
        unregisterCountDownCallback();
        loginUnregister();
        dispose();
    }
}
