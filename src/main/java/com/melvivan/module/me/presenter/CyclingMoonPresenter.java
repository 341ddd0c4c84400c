/*
 * Tracks a cycling event: whether the user has signed up, the mileage they contributed, and
 * whether the sign-up or active period is open now. Info comes from getEventInfo over the V5 host
 * and is also handed to CyclingMoonManager. A CyclingMoonEvent on RxBus triggers sign-up, and a
 * RidingEvent refreshes the info while the event is active. Bus handling starts in the
 * constructor, so events are handled before any view attaches; detachView ends it.
 */
package com.melvivan.module.me.presenter;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.RetrofitImpl;
import com.melvivan.api.retrofit.api.MoonEventApi;
import com.melvivan.api.retrofit.model.MoonEventInfo;
import com.melvivan.api.retrofit.request.CyclingMoonRequest;
import com.melvivan.application.MelviVanApp;
import unnamed.UserSessionManager;
import com.melvivan.model.UserInfo;
import com.melvivan.module.event.CyclingMoonManager;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.CyclingMoonEvent;
import com.melvivan.rxbus.event.RidingEvent;
import com.melvivan.rxbus.event.RxEvent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class CyclingMoonPresenter extends BasePresenter<CyclingMoonView> {
    /**
     * Start of the current 24-hour window in epoch milliseconds, and how many times the register
     * page was shown within it; shouldShow reads and writes both.
     */
    private final static String KEY_SHOW_REGISTER_PAGE_EXPIRED = "key_show_register_page_expired";
    private final static String KEY_SHOW_REGISTER_PAGE_COUNT = "key_show_register_page_count";

    private final MoonEventApi mMoonEventApi;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * True while now, in seconds, lies in [start_date, end_date).
     */
    private boolean startActive;
    /**
     * True while now lies in [sign_up_start_date, end_date).
     */
    private boolean showLayout;
    /**
     * Keeps getEventInfo to one request in flight; cleared when that request completes or fails.
     */
    private boolean isInit = false;
    private boolean isRegister;
    private double ridingDis;
    /**
     * Sign-up page URL from the last info response; jumpToPage does nothing until it is set.
     */
    private String mHostUrl;

    public CyclingMoonPresenter() {
        RetrofitImpl api = CommHttp.getHttpHostV5();
        mMoonEventApi = new MoonEventApi(api);
        registerEvent();
    }

    public boolean isStartActive() {
        return startActive;
    }

    public boolean isShowLayout() {
        return showLayout;
    }

    public double getRidingDis() {
        return ridingDis;
    }

    public boolean isRegister() {
        return isRegister;
    }

    private void registerEvent() {
        mCompositeDisposable.add(RxBus.getInstance().toObservable(RxEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxEvent -> {
                    if (rxEvent instanceof CyclingMoonEvent) {
                        cyclingMoonSignUpAction((CyclingMoonEvent) rxEvent);
                    } else if (rxEvent instanceof RidingEvent) {
                        RidingEvent event = (RidingEvent) rxEvent;
                        // Info is refetched only for a code-200 ride result with at least one
                        // success while the event is active.
                        if (event.code == 200 && event.result != null && event.result.successCount > 0 && isStartActive()) {
                            getEventInfo(false);
                        }
                    }
                }, e -> {
                }));
    }

    private void cyclingMoonSignUpAction(CyclingMoonEvent cyclingMoonEvent) {
        CyclingMoonRequest request = mMoonEventApi.getCyclingMoonRequest();
        // An email takes priority; otherwise phone and zone identify the user.
        if (!TextUtils.isEmpty(cyclingMoonEvent.email)) {
            request.withEmail(cyclingMoonEvent.email);
        } else {
            request.withPhone(cyclingMoonEvent.phone).withZone(cyclingMoonEvent.zone);
        }
        UserInfo userInfo = UserSessionManager.getInstance().getUserInfo();
        // Without a signed-in user no request is sent, and the request built above is dropped.
        if (userInfo == null) {
            return;
        }
        request.withName(userInfo.nickName).withToken(UserSessionManager.getInstance().getToken());
        mCompositeDisposable.add(Single.fromObservable(request.signUp()).compose(new GenericSchedulersSingleTransformer<>())
                .retry(2L).subscribe(resp -> {
                    if (resp.isSuccessful()) {
                        isRegister = true;
                        if (isViewAttached()) {
                            getAttachView().cyclingMoonSignUpSuccess();
                        }
                    }
                }, e -> {
                }));
    }

    public void getEventInfo(final boolean isLoginAction) {
        // A second call while a request is pending returns at once.
        if (!isInit) {
            isInit = true;
        } else {
            return;
        }
        String accessToken = UserSessionManager.getInstance().getToken();
        CyclingMoonRequest request = mMoonEventApi.getCyclingMoonRequest();
        request.withToken(accessToken);
        mCompositeDisposable.add(Single.fromObservable(request.getInfo())
                .compose(new GenericSchedulersSingleTransformer<>()).subscribe(resp -> {
                    isInit = false;
                    if (resp.isSuccessful()) {
                        MoonEventInfo data = resp.getData();
                        // An empty body leaves every field at its previous value.
                        if (data == null) {
                            return;
                        }
                        ridingDis = data.getContribution_mileage();
                        int is_registered = data.getIs_registered();
                        isRegister = is_registered == 1;
                        MoonEventInfo.Info info = data.getInfo();
                        if (info != null) {
                            mHostUrl = info.getSign_url();
                            long sign_up_start_date = info.getSign_up_start_date();
                            info.getSign_up_end_date();
                            long startDate = info.getStart_date();
                            long endDate = info.getEnd_date();
                            // Server dates are in seconds, so the clock is divided by 1000.
                            // Example: with sign-up start 1000, start 2000 and end 3000, now 1500
                            // gives showLayout true and startActive false. Now 2500 makes both
                            // true, and now 3000 makes both false.
                            long currentTime = System.currentTimeMillis() / 1000;
                            showLayout = currentTime >= sign_up_start_date && currentTime < endDate;
                            startActive = currentTime >= startDate && currentTime < endDate;
                            CyclingMoonManager.getInstance().setInfo(data);
                        }
                    }
                }, e -> isInit = false));
    }

    private void showCyclingMoonRegisterPage(boolean isRegister) {
        if (!shouldShow() || !isViewAttached()) return;
        getAttachView().showCyclingMoonEventPage(mHostUrl, isRegister);
    }

    // Shows the page at most twice within a day.
    private boolean shouldShow() {
        long expired = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, KEY_SHOW_REGISTER_PAGE_EXPIRED, 0L);
        long currentTime = System.currentTimeMillis();
        // The window restarts on first use, or once 86400000 ms (24 hours) have passed since it
        // began; that first showing sets the count to 1.
        if (expired == 0 || currentTime - expired >= 86400000) {
            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, KEY_SHOW_REGISTER_PAGE_EXPIRED, currentTime);
            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, KEY_SHOW_REGISTER_PAGE_COUNT, 1);
            return true;
        }
        // A second call in the same window sees count 1 and raises it to 2; a third sees 2 and
        // returns false. A missing count reads as 3, which means hidden.
        int count = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, KEY_SHOW_REGISTER_PAGE_COUNT, 3);
        if (count < 2) {
            SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, KEY_SHOW_REGISTER_PAGE_COUNT, 2);
            return true;
        } else {
            return false;
        }
    }

    public void jumpToPage(Fragment activity, int reqCode) {
        // The result comes back to the fragment under reqCode.
        if (TextUtils.isEmpty(mHostUrl)) return;
        Intent intent = new Intent(activity.getContext(), WebViewActivity.class);
        intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
        intent.putExtra("KEY_SHOW_ACTION_MENU", false);
        intent.putExtra("url", mHostUrl);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void detachView() {
        // Also ends the bus subscription made in the constructor, since it shares this
        // CompositeDisposable with pending requests.
        mCompositeDisposable.dispose();
        super.detachView();
    }
}
