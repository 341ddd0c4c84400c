/*
 * Drives the account-binding screen: it asks for a verification code, runs a 60-second countdown,
 * waits for an AccountEvent on the RxBus and checks whether an account given by openId and type is
 * registered. Results from three RxJava subscriptions and from the shared VerifyCodeHandle timer
 * all go to the attached BindView. Every callback checks isViewAttached first, so nothing is sent
 * to a detached view. Each start method disposes its previous subscription before it stores a new
 * one, and onDestroy disposes all three and unregisters from VerifyCodeHandle.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.UserApi;
import com.melvivan.api.retrofit.model.AccountRegisterState;
import com.melvivan.model.AccountParam;
import com.melvivan.module.me.presenter.VerifyCodeHandle;
import com.melvivan.model.HttpResp;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;

import java.util.concurrent.TimeUnit;

public class BindAccountPresenter extends BasePresenter<BindAccountPresenter.BindView> implements VerifyCodeHandle.CountDownCallback {

    /** What the presenter tells its screen (the login screen, the cancel-account check). */
    public interface BindView {
        void showCountdown(long seconds);

        void onCountdownEnd();

        void onBindResult(boolean success, int errorCode, String msg);

        void onRegisterStateChecked(boolean registered, String openId, String nickname, String unionId, int type);

        void showErrorMessage(int stringId);
    }

    /**
     * Local countdown started by startCountdown for the non-SMS path. Only disposeCountdown sets
     * it back to null.
     */
    public Disposable countdownSubscription;
    /**
     * Bus subscription that waits for a bind result. subscribeAccountEvents replaces it, and the
     * first event or error drops it.
     */
    public Disposable accountEventSubscription;
    /**
     * Registration check in flight. A new checkRegisterState disposes it, so only the latest
     * request can reach the view.
     */
    public Disposable registerCheckSubscription;

    public final void disposeAccountEventSubscription() {
        if (this.accountEventSubscription != null) {
            this.accountEventSubscription.dispose();
            this.accountEventSubscription = null;
        }
    }

    public void disposeCountdown() {
        if (this.countdownSubscription != null) {
            this.countdownSubscription.dispose();
            this.countdownSubscription = null;
        }
    }

    public final void disposeRegisterCheck() {
        if (this.registerCheckSubscription != null) {
            this.registerCheckSubscription.dispose();
            this.registerCheckSubscription = null;
        }
    }

    /**
     * A successful response with data counts as registered only when is_registered equals 1, so 0
     * or 2 both give false. Successful but empty data shows the message for code -1. A failed
     * response shows the message for the server's own code.
     */
    public final void onRegisterStateResult(String openId, String nickname, String unionId, int type, HttpResp httpResp) throws Exception {
        if (httpResp.isSuccessful()) {
            AccountRegisterState accountRegisterState = (AccountRegisterState) httpResp.getData();
            if (accountRegisterState != null) {
                boolean registered = true;
                if (accountRegisterState.getIs_registered() != 1) {
                    registered = false;
                }
                if (isViewAttached()) {
                    getView().onRegisterStateChecked(registered, openId, nickname, unionId, type);
                    return;
                }
                return;
            }
            showErrorCode(-1);
            return;
        }
        showErrorCode(httpResp.getCode());
    }

    /**
     * Any request failure is shown with the same code, -1, whatever the cause.
     */
    public final void onRegisterStateError(Throwable error) throws Exception {
        showErrorCode(-1);
    }

    public final void onCountdownError(Throwable error) throws Exception {
        if (isViewAttached()) {
            getView().onCountdownEnd();
        }
    }

    /**
     * Runs from doFinally, so it fires on completion, on error and also when the countdown is
     * disposed, which includes the restart inside startCountdown.
     */
    public final void onCountdownFinished() throws Exception {
        if (isViewAttached()) {
            getView().onCountdownEnd();
        }
    }

    public final void onCountdownTick(Long tick) throws Exception {
        if (isViewAttached()) {
            // remaining seconds of the 60 second countdown
            getView().showCountdown(60 - tick.longValue());
        }
    }

    public final void onCountdownComplete() throws Exception {
        if (isViewAttached()) {
            getView().onCountdownEnd();
        }
    }

    public final void onAccountEvent(AccountEvent accountEvent) throws Exception {
        // Only events of type 1 reach the view. Success means code equals 1, and errorCode and msg
        // pass through unchanged.
        if (accountEvent != null && accountEvent.type == 1 && isViewAttached()) {
            getView().onBindResult(accountEvent.code == 1, accountEvent.errorCode, accountEvent.msg);
        }
        // This runs for every event, matching or not, so the first event of any type ends the
        // wait.
        disposeAccountEventSubscription();
    }

    /**
     * A bus error is shown as a failed bind with code -1 and an empty message.
     */
    public final void onAccountEventError(Throwable error) throws Exception {
        disposeAccountEventSubscription();
        if (isViewAttached()) {
            getView().onBindResult(false, -1, "");
        }
    }

    /**
     * Single.fromObservable sends an empty or multi-item response stream to onRegisterStateError.
     * The lambdas capture the original arguments so the view gets them back with the result.
     */
    public void checkRegisterState(String openId, String nickname, String unionId, int type) {
        disposeRegisterCheck();
        this.registerCheckSubscription = Single.fromObservable(new UserApi(CommHttp.getHttpHostV5()).getUserRequest().withType(type).withOpenId(openId).checkRegisterState()).compose(new GenericSchedulersSingleTransformer<>()).subscribe(httpResp -> onRegisterStateResult(openId, nickname, unionId, type, httpResp), error -> onRegisterStateError(error));
    }

    /**
     * True while the local countdown subscription is set and not yet disposed.
     */
    public boolean isRegisterCheckPending() {
        return this.countdownSubscription != null && !this.countdownSubscription.isDisposed();
    }

    /**
     * Events are subscribed before the request is sent, so a fast reply is not missed. When useSms is
     * true, the shared VerifyCodeHandle runs the countdown and this presenter gets its ticks as a
     * listener. Otherwise a local countdown runs.
     */
    public void onBindAccount(boolean useSms, AccountParam accountParam) {
        subscribeAccountEvents();
        if (useSms) {
            // In the code shown, only onDestroy removes this listener again, through
            // unregisterEventBus.
            registerEventBus();
            VerifyCodeHandle.getInstance().startTimer();
            ApiClient.getInstance().requestSmsCode(accountParam);
            return;
        }
        // The countdown starts before the email request is sent, so the first tick reaches the
        // view right away.
        startCountdown();
        ApiClient.getInstance().requestEmailCode(accountParam);
    }

    @Override
    public void countDownFinish() {
        if (isViewAttached()) {
            getView().onCountdownEnd();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the shared VerifyCodeHandle so its timer no longer calls into this
        // presenter, then disposes every subscription. Disposing the countdown fires its
        // doFinally.
        super.onDestroy();
        unregisterEventBus();
        disposeRegisterCheck();
        disposeCountdown();
        disposeAccountEventSubscription();
    }

    public void registerEventBus() {
        VerifyCodeHandle.getInstance().addCallback(this);
    }

    public void resetSession() {
        // Cancels the shared timer. This presenter stays registered as a listener.
        VerifyCodeHandle.getInstance().cancel();
    }

    @Override
    public void countDownTime(long seconds) {
        if (isViewAttached()) {
            getView().showCountdown(seconds);
        }
    }

    public final void showErrorCode(int errorCode) {
        // Turns the code into a string resource id through SdkUtils. In this class, -1 stands for
        // empty data and request errors.
        int errorMessage = SdkUtils.getErrorMessageRes(errorCode);
        if (isViewAttached()) {
            getView().showErrorMessage(errorMessage);
        }
    }

    public final void startCountdown() {
        disposeCountdown();
        // intervalRange emits ticks 0 through 59, the first at once and then one per second, so
        // the view shows 60 down to 1. On normal completion both onCountdownComplete and doFinally
        // call onCountdownEnd.
        this.countdownSubscription = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doFinally(() -> onCountdownFinished()).subscribe(tick -> onCountdownTick(tick), error -> onCountdownError(error), () -> onCountdownComplete());
    }

    public final void subscribeAccountEvents() {
        disposeAccountEventSubscription();
        // Events are observed on the Android main thread, where the view calls are made.
        this.accountEventSubscription = RxBus.getInstance().toObservable(AccountEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(accountEvent -> onAccountEvent(accountEvent), error -> onAccountEventError(error));
    }

    public void unregisterEventBus() {
        VerifyCodeHandle.getInstance().removeCallback(this);
    }
}
