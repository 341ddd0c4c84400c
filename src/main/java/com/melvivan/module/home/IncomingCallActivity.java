/*
 * Shows the activity_incoming_call layout and closes itself as soon as an IncomingCallEvent
 * arrives on RxBus. initView subscribes on the main thread and keeps the subscription in
 * mSubscription. Any event finishes the activity whatever it contains, and errors in the stream
 * are only logged.
 */
package com.melvivan.module.home;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.util.Log;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.IncomingCallEvent;


public class IncomingCallActivity extends BaseActivity {

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_incoming_call;
    }

    @Override
    public void initView() {
        mSubscription = RxBus.getInstance().toObservable(IncomingCallEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(incomingCallEvent -> onIncomingCall(incomingCallEvent), throwable -> Log.e("IncomingCallActivity",
                        "throwable ==" + throwable.getMessage()));
    }

    public final void onIncomingCall(IncomingCallEvent incomingCallEvent) throws Exception {
        finish();
    }

    @Override
    public String getPageName0() {
        return "incoming_call_alert_page";
    }
}
