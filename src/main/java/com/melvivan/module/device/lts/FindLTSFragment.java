/*
 * Runs a 10-second "find device" countdown over a BLE voice link. A button toggles between idle
 * and finding. Starting checks the connection and ticks a counter down once per second. When the
 * counter reaches 0 while still finding, a find command is sent and initLtsFound is set. Stopping
 * the search, or destroying the fragment, sends the opposite command only if that earlier one was
 * sent. The search GIF is loaded from a URL into gifView.
 */
package com.melvivan.module.device.lts;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melvivan.R;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.rxbus.GenericSchedulersTransformer;

import java.util.concurrent.TimeUnit;

import unnamed.BleClient;
import unnamed.DebugLog;
import com.melvivan.utils.SafeOnClickListener;
import com.melvivan.utils.ToastUtils;

public class FindLTSFragment extends BaseFragment {

    public TextView countdownView;
    public ImageView gifView;
    public TextView findButton;

    /**
     * The two states drive both the button label and which payload sendFindCommand builds.
     */
    public final int stateFinding = 1;
    public final int stateIdle = 0;

    public int state = stateIdle;
    /**
     * Records that the finding command went out, so exactly one matching idle command follows when
     * the search is stopped or the fragment is destroyed.
     */
    public boolean initLtsFound;

    public Disposable disposable;
    /**
     * True only while the interval subscription is live; cancelCountdown does nothing when it is
     * false.
     */
    public boolean searching;

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountdown();
        // State is set to idle before sendFindCommand, so the command sent here uses the idle
        // payload.
        if (state == stateFinding) {
            state = stateIdle;
            if (initLtsFound) {
                initLtsFound = false;
                sendFindCommand();
            }
        }
        if (gifView != null) {
            gifView.setImageDrawable(null);
        }
    }

    private void cancelCountdown() {
        if (searching) {
            if (disposable != null) {
                disposable.dispose();
                disposable = null;
            }
            searching = false;
        }
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_find_lts;
    }

    @Override
    public String getPageName() {
        return "lts21_device_find_page";
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        setToolbarTitle(getString(R.string.elnetro_lts21));
        setToolbarBackIcon(R.drawable.left_back_icon);
        countdownView = customFindViewById(R.id.frag_find_lts_countdown_tv);
        gifView = customFindViewById(R.id.frag_find_lts_iv);
        countdownView.setText(String.valueOf(ltsFindDuration));
        findButton = customFindViewById(R.id.frag_find_lts_find_tv);
        findButton.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View view) {
                if (state == stateIdle) {
                    startCountdown();
                } else {
                    // State is reset to idle before sendFindCommand, so the idle payload is sent,
                    // then initLtsFound is cleared, so a repeat click sends nothing more.
                    cancelCountdown();
                    countdownView.setText(String.valueOf(ltsFindDuration));
                    state = stateIdle;
                    updateFindButtonText();
                    if (initLtsFound) {
                        initLtsFound = false;
                        sendFindCommand();
                    }
                }
            }
        });
        loadGif();
    }

    /**
     * This is the countdown length in seconds, and also the text shown before and after a search.
     */
    private static final int ltsFindDuration = 10;//10秒

    private void startCountdown() {
        // A second start while the timer is running is ignored.
        if (searching) return;
        state = stateFinding;
        updateFindButtonText();
        cancelCountdown();
        // When no voice connection exists, no timer starts and only a toast is shown.
        if (BleClient.getInstance().isVoiceConnected()) {
            searching = true;
            // intervalRange(0, 10, 0, 1000 ms) emits 0 through 9, the first immediately and then
            // one per second.
            disposable = Observable.intervalRange(0, ltsFindDuration, 0, 1000, TimeUnit.MILLISECONDS)
                    .compose(new GenericSchedulersTransformer<>())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) {
                            DebugLog.debug("readLtsBattery====>" + aLong);
                            // Trace: tick 0 shows 10 − 1 = 9, and tick 9 shows 10 − 10 = 0, which
                            // ends the search.
                            long timestamp = ltsFindDuration - (aLong + 1);
                            countdownView.setText(String.valueOf(timestamp));
                            if (timestamp == 0) {
                                //本次搜索过程结束
                                cancelCountdown();
                                // If the user has already stopped the search, state is idle and no
                                // command is sent.
                                if (state == stateFinding) {
                                    initLtsFound = true;
                                    sendFindCommand();
                                }
                            }
                        }
                    });
        } else {
            ToastUtils.toast(R.string.device_not_connected, requireContext());
        }
    }

    private void updateFindButtonText() {
        if (state == stateFinding) {
            findButton.setText(getString(R.string.elnetro_lts_search_stop));
        } else {
            findButton.setText(getString(R.string.elnetro_lts_search_start));
        }
    }


    public final void loadGif() {
        String url = "https://resources.vendor.example/app/ota/search.gif";
        Glide.with(gifView).asGif().load(url).into(gifView);
    }

    /**
     * The payload is picked from state at call time, so callers must update state before calling
     * this.
     */
    public final void sendFindCommand() {
        // Command payload depends on whether a search is in progress
        String code = state == stateFinding ? "4c015201" : "4c005200";
        String command = "55aa9204" + "01" + code + "02";
        BleClient.getInstance().sendVoiceCommand(command);
    }

    public static FindLTSFragment newInstance() {
        Bundle args = new Bundle();
        FindLTSFragment fragment = new FindLTSFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
