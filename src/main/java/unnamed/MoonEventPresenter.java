/*
 * Loads the moon cycling event state from the V5 API and exposes it to a view. refresh lets only
 * one request run at a time through the requesting flag, which both handleResponse and handleError
 * reset. A successful response fills contributionMileage, registered, signUrl and the two
 * time-window flags, hands the data to CyclingMoonManager and refreshes a MeFragment view.
 * openWebView later uses the stored signUrl, and onCleared disposes every pending request.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.module.community.http.RetrofitImpl;
import com.melvivan.api.retrofit.api.MoonEventApi;
import com.melvivan.api.retrofit.model.MoonEventInfo;
import com.melvivan.api.retrofit.request.CyclingMoonRequest;
import com.melvivan.model.HttpResp;
import com.melvivan.module.event.CyclingMoonManager;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.module.me.MeFragment;
import com.melvivan.rxbus.GenericSchedulersSingleTransformer;

public class MoonEventPresenter extends WeakViewPresenter<Object> {
    public final MoonEventApi eventApi;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Stays true from the start of refresh until a response or an error arrives; refresh calls
     * made in between are ignored.
     */
    public boolean requesting = false;

    public double contributionMileage;
    public boolean registered, signUpOpen, inEventPeriod;
    public String signUrl;

    public MoonEventPresenter() {
        final RetrofitImpl retrofit = CommHttp.getHttpHostV5();
        eventApi = new MoonEventApi(retrofit);
    }

    public double getContributionMileage() {
        return contributionMileage;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isSignUpOpen() {
        return signUpOpen;
    }

    public boolean isInEventPeriod() {
        return inEventPeriod;
    }

    public void openWebView(Fragment fragment, int reqCode) {
        // Does nothing until a response has supplied a non-empty sign URL.
        if (TextUtils.isEmpty(signUrl)) return;
        Intent intent = new Intent(fragment.getContext(), WebViewActivity.class);
        intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
        intent.putExtra("KEY_SHOW_ACTION_MENU", false);
        intent.putExtra("url", signUrl);
        fragment.startActivityForResult(intent, reqCode);
    }

    public final void handleResponse(HttpResp<MoonEventInfo> resp) throws Exception {
        requesting = false;
        if (resp.isSuccessful()) {
            MoonEventInfo data = resp.getData();
            if (data != null) {
                this.contributionMileage = data.getContribution_mileage();
                // The server marks registration with the integer 1; any other value counts as not
                // registered.
                this.registered = (data.getIs_registered() == 1);

                MoonEventInfo.Info info = data.getInfo();
                if (info != null) {
                    this.signUrl = info.getSign_url();
                    long serverSignUpStartSeconds = info.getSign_up_start_date();
                    info.getSign_up_end_date();
                    long evenStartSeconds = info.getStart_date();
                    long evenEndSeconds = info.getEnd_date();
                    // Server dates are compared in seconds, so the local clock is converted from
                    // milliseconds. For example, with sign-up start 100, event start 150, event
                    // end 200 and local 120, signUpOpen is true and inEventPeriod is false.
                    long local = System.currentTimeMillis() / 1000;
                    // The sign-up window runs from sign-up start up to the event end, and the
                    // event end itself is excluded.
                    this.signUpOpen = (local >= serverSignUpStartSeconds && local < evenEndSeconds);
                    this.inEventPeriod = (local >= evenStartSeconds && local < evenEndSeconds);

                    // 通知更新
                    CyclingMoonManager.getInstance().setInfo(data);
                    // Only a MeFragment view is told to refresh; other view types get no callback
                    // here.
                    if (getView() instanceof MeFragment) ((MeFragment) getView()).refreshUserInfo();
                }
            }
        }
    }

    public final void handleError(Throwable t) throws Exception {
        requesting = false;
    }

    public void onCleared() {
        // Disposing first cancels pending requests, so their handlers no longer run once the
        // presenter is torn down.
        disposables.dispose();
        super.onDestroy();
    }

    public void refresh(boolean onlyLoading) {
        if (requesting) {
            return;
        }
        requesting = true;
        final String token = UserSessionManager.getInstance().getToken();
        CyclingMoonRequest request = eventApi.getCyclingMoonRequest();
        request.withToken(token);
        disposables.add(Single.fromObservable(request.getInfo())
                .compose(new GenericSchedulersSingleTransformer<HttpResp<MoonEventInfo>>())
                .subscribe(resp -> handleResponse(resp), t -> handleError(t)));
    }
}
