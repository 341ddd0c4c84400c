/*
 * Screen that runs a four-part fault check (drive, motor, bus, sensor) and shows a normal or error
 * icon for each part. A click resets the results, sends the query commands and shows spinners.
 * Status words then arrive as a LiveData list, which applyStatusFlags decodes into the four result
 * fields before starting startResultAnimations, which reveals the rows on staggered timers. For
 * the LQ model, a delayed runnable sets three results to 0 after 3 seconds instead. All timers
 * share one CompositeDisposable, created on the first click and disposed in onDestroy.
 */
package com.melvivan.module.device.pikalite.ui;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.device.pikalite.manager.PikaLiteManager;
import com.melvivan.module.device.scooter.ScManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AndroidUtils;
import unnamed.DialogHelper;
import unnamed.PikaLiteEncoder;

/**
 * <pre>
 * desc:   故障检测
 * </pre>
 */
public class PikaFaultDetectionActivity extends BaseActivity {
    public String tag = PikaFaultDetectionActivity.class.getName();
    /**
     * Created lazily on the first check click and disposed and nulled in onDestroy, so
     * startResultAnimations does nothing before a click or after destroy.
     */
    private CompositeDisposable disposables;
    //加载条
    private ProgressBar driveLoadingBar, sensorLoadingBar, busLoadingBar,motorLoadingBar;
    //检测后显示结果状态
    private ImageView driveStateImage,motorStateImage, sensorStateImage,busStateImage;
    private TextView startCheckTv;

    //-1未检查，0:正常 非0：异常
    private int driveResult = -1;
    private int motorResult = -1;
    private int sensorResult = -1;
    private int busResult = -1;

    @Override
    public int attachLayoutRes() {
        return R.layout.pika_fragment_fault_detection;
    }

    /**
     * The empty body means menu providers passed through this method are not added.
     */
    @Override
    public void addMenuProvider(MenuProvider provider, LifecycleOwner owner, Lifecycle.State state) {

    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public String getPageName0() {
        return "pika_fault_diagnosis_page";
    }

    @Override
    public void initData() {
        startCheckTv.setOnClickListener(this);
        // Bound to this activity's lifecycle. A list that arrives before the first click is
        // decoded, but nothing is revealed yet because disposables is still null.
        PikaLiteManager.getInstance().getIntegerListLive().observe(this, new Observer<List<Integer>>() {
            @Override
            public void onChanged(List<Integer> list) {
                applyStatusFlags(list);
            }
        });
    }

    @Override
    public void initView() {
        super.initView();

        setToolbarTitle(getString(R.string.fault_detection));

        setToolbarBackIcon(R.drawable.left_back_icon);

        startCheckTv = customFindViewById(R.id.start_check_tv);
        driveLoadingBar = customFindViewById(R.id.drive_loading_pb);
        driveStateImage = customFindViewById(R.id.drive_state_iv);
        motorLoadingBar = customFindViewById(R.id.m_loading_pb);
        motorStateImage = customFindViewById(R.id.m_state_iv);
        busLoadingBar = customFindViewById(R.id.bus_loading_pb);
        busStateImage = customFindViewById(R.id.bus_state_iv);
        sensorStateImage = customFindViewById(R.id.sensor_state_iv);
        sensorLoadingBar = customFindViewById(R.id.sensor_loading_pb);
    }

    @Override
    public void onClick(View v) {
        // Repeated taps that AndroidUtils.isDoubleClick reports are ignored.
        if (AndroidUtils.isDoubleClick())
            return;
        if (v.getId() == R.id.start_check_tv) {
            if (disposables == null) disposables = new CompositeDisposable();
            // Reset before sending the request, so values from an earlier run are not shown as
            // this run's results.
            resetResults();
            PikaLiteEncoder.commands.queryMotorTest();
            // Only the 1000 ms sensor timer re-enables the button, so a new check cannot start
            // while a reveal is pending.
            startCheckTv.setEnabled(false);
            showLoadingState();
            ScManager.getInstance().requestFaultDetection();
            //LQ车型模拟故障检测完成
            if (ScManager.getInstance().isLQModel()) {
                // Only bus, sensor and drive are set here. motorResult keeps -1 from resetResults
                // unless a flags list has set it in the meantime.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        busResult = 0;
                        sensorResult = 0;
                        driveResult = 0;
                        startResultAnimations();
                    }
                }, 3000);
            }
        }
    }

    private void resetResults() {
        driveResult = -1;
        sensorResult = -1;
        busResult = -1;
        motorResult = -1;
    }

    private void showLoadingState() {
        driveLoadingBar.setVisibility(View.VISIBLE);
        driveStateImage.setVisibility(View.GONE);
        motorLoadingBar.setVisibility(View.VISIBLE);
        motorStateImage.setVisibility(View.GONE);
        busLoadingBar.setVisibility(View.VISIBLE);
        busStateImage.setVisibility(View.GONE);
        sensorLoadingBar.setVisibility(View.VISIBLE);
        sensorStateImage.setVisibility(View.GONE);
    }

    /**
     * Schedules one reveal per row: drive at 350 ms, motor at 500, bus at 800 and sensor at 1000.
     * The timers run on the io scheduler and the callbacks run on the main thread. Each call adds
     * four more timers, so two calls (for example the LQ runnable plus a flags list) reveal every
     * row twice.
     */
    private void startResultAnimations() {
        if (disposables == null) return;

        disposables.add(Single.timer(350, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                // Skip view updates once isFinished is set.
                if (isFinished) return;

                driveLoadingBar.setVisibility(View.GONE);
                driveStateImage.setVisibility(View.VISIBLE);
                if (driveResult == 0) {
                    driveStateImage.setImageResource(R.drawable.sc_check_normal);
                } else {
                    driveStateImage.setImageResource(R.drawable.sc_check_error);
                }
            }
        }));

        disposables.add(Single.timer(500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (isFinished) return;
                motorLoadingBar.setVisibility(View.GONE);
                motorStateImage.setVisibility(View.VISIBLE);
                if (motorResult == 0) {
                    motorStateImage.setImageResource(R.drawable.sc_check_normal);
                } else {
                    motorStateImage.setImageResource(R.drawable.sc_check_error);
                }
            }
        }));

        disposables.add(Single.timer(800, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (isFinished) return;

                busLoadingBar.setVisibility(View.GONE);
                busStateImage.setVisibility(View.VISIBLE);
                if (busResult == 0) {
                    busStateImage.setImageResource(R.drawable.sc_check_normal);
                } else {
                    busStateImage.setImageResource(R.drawable.sc_check_error);
                }
            }
        }));

        disposables.add(Single.timer(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) {
                if (isFinished) return;
                sensorLoadingBar.setVisibility(View.GONE);
                sensorStateImage.setVisibility(View.VISIBLE);
                if (sensorResult == 0) {
                    sensorStateImage.setImageResource(R.drawable.sc_check_normal);
                } else {
                    sensorStateImage.setImageResource(R.drawable.sc_check_error);
                }
                // The last timer re-enables the button. It shows the success dialog only when all
                // four results are exactly 0.
                startCheckTv.setEnabled(true);
                if ((busResult == 0)
                        && (sensorResult == 0)
                        && (driveResult == 0)
                        && (motorResult == 0)
                ) {
                    DialogHelper.showMessage(PikaFaultDetectionActivity.this, getString(R.string.pika_fault_good_result), getString(R.string.alert_msg), true);
                }
            }
        }));
    }

    /**
     * Decodes the status words as follows: bit 0 of word 0 gives sensor, bit 3 (0x0008) of word 0
     * gives bus, bit 10 (0x0400) of word 1 gives motor, and the whole of word 2 gives drive. The
     * masked value is stored rather than 0 or 1, so flags 0x0009 give sensorResult 1 and busResult
     * 8, and both show as errors.
     */
    private void applyStatusFlags(List<Integer> infoList) {
        if (infoList == null || infoList.isEmpty()) {
            return;
        }
        int statusFlags = infoList.get(0);
        sensorResult = statusFlags & 0x0001;
        busResult = statusFlags & 0x0008;
        // A one-word list marks drive and motor as normal and returns without starting the reveal,
        // so the spinners stay visible.
        if(infoList.size()<2){
            driveResult = 0;
            motorResult = 0;
            return;
        }
        statusFlags = infoList.get(1);
        motorResult = statusFlags & 0x0400;
        // A two-word list marks drive as normal and also returns without starting the reveal.
        if (infoList.size() < 3) {
            driveResult = 0;
            return;
        }
        statusFlags = infoList.get(2);
        // The whole third word is the drive result, so any set bit counts as a fault. Only lists
        // of three or more words reach startResultAnimations.
        driveResult = statusFlags;
        startResultAnimations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the manager state, then disposes pending timers so no callback touches views
        // after the screen is gone.
        ScManager.getInstance().clearState();
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }
}
