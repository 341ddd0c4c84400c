/*
 * Runs a scooter self-test and shows the motor, M-button and bus results one after another.
 * Tapping the start button resets the three results, shows spinners and asks ScManager for a fault
 * check. The reply comes back through the observer set up in initData as a three-digit string,
 * which startResultAnimation reveals on a staggered timer. The timers are only scheduled while
 * compositeDisposable exists, which is from the first tap until onDestroy disposes them.
 */
package com.melvivan.module.device.scooter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;

import java.util.concurrent.TimeUnit;

import unnamed.AndroidUtils;
import unnamed.DialogHelper;

/**
 * 滑板车故障检测
 */
public class FaultDetectionActivity extends BaseActivity {
    public TextView startCheckTv;
    public ProgressBar driveLoadingPb;
    public ImageView driveStateIv;
    public ProgressBar mLoadingPb;
    public ImageView mStateIv;
    public ProgressBar busLoadingPb;
    public ImageView busStateIv;

    public CompositeDisposable compositeDisposable;

    /**
     * Each result is -1 until a report arrives. 0 is shown as normal, and any other value is shown
     * as an error.
     */
    public int driveResult = -1;
    public int mResult = -1;
    public int busResult = -1;

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_fault_detection;
    }

    @Override
    public void initData() {
        startCheckTv.setOnClickListener(this);
        // The observer takes the activity as its lifecycle owner, so it is tied to this screen and
        // needs no removal in onDestroy.
        ScManager.getInstance().getStateData().observe(this, new Observer<ScManager.ScooterStateData>() {
            @Override
            public void onChanged(ScManager.ScooterStateData data) {
                if (data == null || data.state == null) {
                    return;
                }
                if (data.state != ScManager.ScooterStateData.ScooterState.FAULT_DETECTION_FINISH) {
                    return;
                }
                // Only an exact three-character result is used. Each character is one result, so
                // "010" gives motor 0, M 1 and bus 0: motor and bus show normal and the M button
                // shows an error.
                if (data.text == null || data.text.length() != 3) {
                    return;
                }
                String result = data.text;
                //电机检测
                driveResult = Integer.parseInt(result.substring(0, 1));
                //M按键
                mResult = Integer.parseInt(result.substring(1, 2));
                //总线
                busResult = Integer.parseInt(result.substring(2, 3));
                //开始检测结果动画
                startResultAnimation();
            }
        });
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle(getString(R.string.fault_detection));
        setToolbarBackIcon(R.drawable.left_back_icon);
        startCheckTv = customFindViewById(R.id.start_check_tv);

        driveLoadingPb = customFindViewById(R.id.drive_loading_pb);
        driveStateIv = customFindViewById(R.id.drive_state_iv);
        mLoadingPb = customFindViewById(R.id.m_loading_pb);
        mStateIv = customFindViewById(R.id.m_state_iv);
        busLoadingPb = customFindViewById(R.id.bus_loading_pb);
        busStateIv = customFindViewById(R.id.bus_state_iv);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly one after another are ignored, so a double tap cannot start
        // two checks.
        if (AndroidUtils.isDoubleClick()) return;
        int id = v.getId();
        if (id == R.id.start_check_tv) {
            // The disposable is created here, not in initData, so a result that arrives before the
            // first tap is stored but not animated, because startResultAnimation returns while
            // this is still null.
            if (compositeDisposable == null) {
                compositeDisposable = new CompositeDisposable();
            }
            resetResults();
            // The button stays disabled until the last timer in startResultAnimation turns it back
            // on.
            startCheckTv.setEnabled(false);
            showLoadingViews();
            ScManager.getInstance().requestFaultDetection();
            // For LQ models, three seconds after the request every result is forced to 0 and the
            // animation runs, whatever the device reports.
            if (ScManager.getInstance().isLQModel()) {
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        busResult = 0;
                        mResult = 0;
                        driveResult = 0;
                        startResultAnimation();
                    }
                }, 3000);
            }
        }
    }

    private void resetResults() {
        driveResult = -1;
        mResult = -1;
        busResult = -1;
    }

    private void showLoadingViews() {
        driveLoadingPb.setVisibility(View.VISIBLE);
        driveStateIv.setVisibility(View.GONE);
        mLoadingPb.setVisibility(View.VISIBLE);
        mStateIv.setVisibility(View.GONE);
        busLoadingPb.setVisibility(View.VISIBLE);
        busStateIv.setVisibility(View.GONE);
    }

    private void startResultAnimation() {
        // With no disposable, either before the first tap or after onDestroy, nothing is scheduled
        // and the spinners stay up.
        if (compositeDisposable == null) return;
        // 依次延迟显示各项检测结果
        compositeDisposable.add(Single.timer(350, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // The isFinished guard stops a timer that fires while the activity is
                        // closing from touching its views.
                        if (isFinished) return;
                        driveLoadingPb.setVisibility(View.GONE);
                        driveStateIv.setVisibility(View.VISIBLE);
                        if (driveResult == 0) {
                            driveStateIv.setImageResource(R.drawable.sc_check_normal);
                        } else {
                            driveStateIv.setImageResource(R.drawable.sc_check_error);
                        }
                    }
                }));

        compositeDisposable.add(Single.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (isFinished) return;
                        mLoadingPb.setVisibility(View.GONE);
                        mStateIv.setVisibility(View.VISIBLE);
                        if (mResult == 0) {
                            mStateIv.setImageResource(R.drawable.sc_check_normal);
                        } else {
                            mStateIv.setImageResource(R.drawable.sc_check_error);
                        }
                    }
                }));

        compositeDisposable.add(Single.timer(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        if (isFinished) return;
                        busLoadingPb.setVisibility(View.GONE);
                        busStateIv.setVisibility(View.VISIBLE);
                        if (busResult == 0) {
                            busStateIv.setImageResource(R.drawable.sc_check_normal);
                        } else {
                            busStateIv.setImageResource(R.drawable.sc_check_error);
                        }
                        // The re-enable is in the last timer, so a new check cannot start while an
                        // earlier reveal is still pending.
                        startCheckTv.setEnabled(true);
                        // The "all good" dialog appears only when all three results are 0. Any
                        // error gets no dialog.
                        if (busResult == 0 && mResult == 0 && driveResult == 0) {
                            //弹窗提示
                            DialogHelper.showMessage(FaultDetectionActivity.this,
                                    getString(R.string.sc_good),
                                    getString(R.string.alert_msg), true);
                        }
                        if (ScManager.getInstance().isLQModel()) {
                            ScManager.getInstance().playSelfTestResults();
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending timers are disposed and the field is set to null, so startResultAnimation does
        // nothing from then on.
        ScManager.getInstance().clearState();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    @Override
    public String getPageName0() {
        return "scooter_fault_detection_page";
    }
}
