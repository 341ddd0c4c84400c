/*
 * Drives a login screen's verification-code and account-check flows and forwards each outcome to
 * the attached ILoginView. requestVerifyCode first subscribes to AccountEvent on RxBus, then
 * starts a countdown and asks AccountManager for a code. Phone requests tick through the shared
 * VerifyCodeHandle singleton, which this presenter joins as a CountDownCallback, while email
 * requests run a private 60-second Flowable held in verifyDisposable. checkAccountRegistered
 * queries the register state over UserApi. Every view call is guarded by isViewAttached, and
 * detachView drops the callback registration and all three subscriptions.
 */
package com.melvivan.module.me.presenter;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.UserApi;
import com.melvivan.api.retrofit.model.AccountRegisterState;
import com.melvivan.engine.user.AccountManager;
import com.melvivan.model.AccountParam;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;
import com.melvivan.utils.parse.ParseUtils;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginPresenter extends BasePresenter<ILoginView> implements VerifyCodeHandle.CountDownCallback {
    /**
     * Length of the email countdown in seconds, which is also the number of ticks emitted; the
     * phone countdown uses VerifyCodeHandle's own constant.
     */
    private static final int PERIOD_TIME = 60;
    /**
     * Private email countdown; it is non-null and undisposed only while isAcquireCode reports
     * true.
     */
    private Disposable verifyDisposable;
    private Disposable mDisposable,mAccountDisposable;

    public void requestVerifyCode(boolean mPhoneOperate,AccountParam param){
        // The observer is set up before the request goes out, so a reply posted on the bus is
        // already being listened for.
        observerVerifyCodeResult();
        if (mPhoneOperate) {
            // The phone path joins the shared timer; startTimer returns early if that timer is
            // already running, so a repeat request keeps the existing countdown rather than
            // restarting it.
            registerCountDownCallback();
            VerifyCodeHandle.getInstance().startTimer();
            AccountManager.getInstance().requestPhoneCode(param);
        } else {
            startCountDownLatch();
            AccountManager.getInstance().requestEmailCode(param);
        }
    }

    public void registerCountDownCallback() {
        VerifyCodeHandle.getInstance().addCallback(this);
    }

    public void unregisterCountDownCallback() {
        VerifyCodeHandle.getInstance().removeCallback(this);
    }

    //获取验证码RxEvent的结果回调
    private void observerVerifyCodeResult() {
        // Only one result observer exists at a time; an older one is disposed first.
        disposeVerifyCodeObserver();
        mDisposable = RxBus.getInstance()
                .toObservable(AccountEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accountEvent -> {
                    if (accountEvent != null) {
                        int type = accountEvent.type;
                        if (type == 1) {
                            //验证码
                            if (isViewAttached()) {
                                getAttachView().acquireVerifyCodeResult(accountEvent.code == 1, accountEvent.errorCode, accountEvent.msg);
                            }
                        }
                    }
                    // The observer is one-shot: the first AccountEvent of any type ends it, only
                    // type 1 reaches the view, and code 1 means success.
                    disposeVerifyCodeObserver();
                }, throwable -> {
                    // A bus error is reported to the view as a failure with error code -1 and an
                    // empty message.
                    disposeVerifyCodeObserver();
                    if (isViewAttached()) {
                        getAttachView().acquireVerifyCodeResult(false, -1, "");
                    }
                });
    }
    //取消获取验证码的观察者
    private void disposeVerifyCodeObserver() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    private void startCountDownLatch() {
        cancelCountDownLatch();
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 to 59 with the first value at once, so the
        // view sees 60, 59, ... 1 and then requestFinish on completion.
        verifyDisposable = Flowable.intervalRange(0, PERIOD_TIME, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnCancel(() -> {
                    // doOnCancel makes an early dispose, as in cancelCountDownLatch or a restart
                    // through startCountDownLatch, also end with requestFinish.
                    if (isViewAttached()) {
                        getAttachView().requestFinish();
                    }
                }).subscribe(times -> {
                    if (isViewAttached()) {
                        getAttachView().countDownTime(PERIOD_TIME - times);
                    }
                }, throwable -> {
                    if (isViewAttached()) {
                        getAttachView().requestFinish();
                    }
                }, () -> {
                    if (isViewAttached()) {
                        getAttachView().requestFinish();
                    }
                });
    }

    //是否正在倒计时阶段
    public boolean isAcquireCode() {
        // Reflects only the private email countdown, not the shared phone timer in
        // VerifyCodeHandle.
        return verifyDisposable != null && !verifyDisposable.isDisposed();
    }

    //检测该账户有没有注册过
    public void checkAccountRegistered(String openId, String unionID, String nickName, int accountType) {
        // A newer check disposes any pending one, so only the latest request reaches the view.
        accountDispose();
        final UserApi api = new UserApi(CommHttp.getHttpHostV5());
        mAccountDisposable = Single.fromObservable(api.getUserRequest().withType(accountType).withOpenId(openId).checkRegisterState())
                .compose(new GenericSchedulersSingleTransformer<>())
                .subscribe(httpResp -> {
                    if (httpResp.isSuccessful()) {
                        AccountRegisterState state = httpResp.getData();
                        if (state != null) {
                            // The server marks a registered account with is_registered equal to 1;
                            // unionID and nickName are not sent and are only passed back to the
                            // view.
                            boolean isRegister = state.getIs_registered() == 1;
                            //检测后返回
                            if (isViewAttached())
                                getAttachView().checkAccountState(isRegister, openId, unionID, nickName, accountType);
                        } else {
                            // Missing data and thrown errors both map through code -1, while a
                            // failed response uses its own code.
                            errorMsg(-1);
                        }
                    } else {
                        errorMsg(httpResp.getCode());
                    }
                }, throwable -> errorMsg(-1));
    }

    private void errorMsg(int code) {
        // Maps the HTTP or fallback code to a message resource id for checkAccountFail.
        int errMsgRes = ParseUtils.getHttpErrorMsg(code);
        if (isViewAttached()) {
            getAttachView().checkAccountFail(errMsgRes);
        }
    }

    private void accountDispose() {
        if (mAccountDisposable != null) {
            mAccountDisposable.dispose();
            mAccountDisposable = null;
        }
    }

    //取消全局倒计时
    public void cancelGlobalCountdownLatch() {
        // Stops the shared timer for every registered screen; its cancel hook still sends
        // countDownFinish to the callbacks.
        VerifyCodeHandle.getInstance().cancel();
    }

    public void cancelCountDownLatch() {
        if (verifyDisposable != null) {
            verifyDisposable.dispose();
            verifyDisposable = null;
        }
    }

    /**
     * Called by VerifyCodeHandle on each shared tick and relayed unchanged to the view.
     */
    @Override
    public void countDownTime(long times) {
        if (isViewAttached()) {
            getAttachView().countDownTime(times);
        }
    }

    @Override
    public void countDownFinish() {
        if (isViewAttached()) {
            getAttachView().requestFinish();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // VerifyCodeHandle is a singleton, so without unregistering it would keep this presenter
        // reachable and keep calling it after the screen is gone.
        unregisterCountDownCallback();
        accountDispose();
        cancelCountDownLatch();
        disposeVerifyCodeObserver();
    }
}
