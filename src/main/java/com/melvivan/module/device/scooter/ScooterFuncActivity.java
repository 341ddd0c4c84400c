/*
 * Settings screen for a connected scooter, filled from the ScooterData held by the ScManager
 * singleton. In the default mode it shows a max-speed seek bar and a lock icon; when started with
 * the "isLq" extra it hides those rows and shows three preset speed-limit tabs and the total range
 * instead. Commands sent from here (a new speed limit, a status report) open a loading dialog,
 * which onScooterStateChanged closes on the next state change from ScManager before it toasts the
 * result or refreshes the tabs. Most actions first check that ScManager reports a connection.
 */
package com.melvivan.module.device.scooter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.model.ScooterData;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.widget.dialog.SLoadingDialogFragment;

import unnamed.AndroidUtils;
import com.elnetro.ble.utils.BleUtils;
import unnamed.DialogHelper;
import com.melvivan.utils.NetUtils;
import com.melvivan.utils.ToastUtils;

public class ScooterFuncActivity extends BaseActivity {
    /**
     * The three speed-limit labels double as selectable tabs in LQ mode; lockTv and distanceTv are
     * toggled or filled by showLqLayout.
     */
    public TextView maxSpeedTv, speedLimit1Tv, speedLimit2Tv, speedLimit3Tv, lockTv, distanceTv;
    public SeekBar speedSeekBar;

    /**
     * Rows whose visibility showLqLayout switches.
     */
    public LinearLayout authLayout, maxSpeedTabLayout, rangeLayout;
    public RelativeLayout throttleBrakeLayout, lockLayout, maxSpeedSeekbarLayout;
    public ImageView lockStateIcon;

    /**
     * Holds the dialog opened by the last showLoadingDialog call; reset to null once dismissed.
     */
    public SLoadingDialogFragment loadingDialog;

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_scooter_func;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        setToolbarTitle(getString(R.string.scooter_func));
        setToolbarBackIcon(R.drawable.left_back_icon);

        maxSpeedSeekbarLayout = customFindViewById(R.id.max_speed_seekbar_rl);
        speedLimit1Tv = customFindViewById(R.id.tv_speed_limit1);
        speedLimit2Tv = customFindViewById(R.id.tv_speed_limit2);
        speedLimit3Tv = customFindViewById(R.id.tv_speed_limit3);
        distanceTv = customFindViewById(R.id.tvDistance);
        maxSpeedTabLayout = customFindViewById(R.id.max_speed_tab_ll);
        rangeLayout = customFindViewById(R.id.range_ll);
        lockTv = customFindViewById(R.id.lock_tv);
        lockLayout = customFindViewById(R.id.lock_rl);
        throttleBrakeLayout = customFindViewById(R.id.throttle_brake_rl);
        LinearLayout faultDetectionLayout = customFindViewById(R.id.fault_detection_ll);
        LinearLayout aboutLayout = customFindViewById(R.id.about_ll);
        authLayout = customFindViewById(R.id.auth_ll);
        authLayout.setOnClickListener(this);
        faultDetectionLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        ((RelativeLayout) customFindViewById(R.id.throttle_brake_rl)).setOnClickListener(this);
        ((RelativeLayout) customFindViewById(R.id.lock_rl)).setOnClickListener(this);

        speedSeekBar = customFindViewById(R.id.max_speed_seekbar);
        maxSpeedTv = customFindViewById(R.id.max_speed_val_tv);
        lockStateIcon = customFindViewById(R.id.lock_state_iv);

        speedLimit1Tv.setOnClickListener(this);
        speedLimit2Tv.setOnClickListener(this);
        speedLimit3Tv.setOnClickListener(this);

        // Must run after the views above are bound, since showLqLayout reads them.
        checkLqMode();
    }

    /**
     * The extra is written by launch; without it the flag defaults to false and the standard
     * layout stays.
     */
    public final void checkLqMode() {
        Intent data = getIntent();
        if (data != null) {
            boolean isLQ = data.getBooleanExtra("isLq", false);
            if (isLQ) {
                showLqLayout();
            }
        }
    }

    public final void showLqLayout() {
        authLayout.setVisibility(View.GONE);
        lockTv.setVisibility(View.GONE);
        lockLayout.setVisibility(View.GONE);
        throttleBrakeLayout.setVisibility(View.GONE);
        maxSpeedSeekbarLayout.setVisibility(View.GONE);
        maxSpeedTabLayout.setVisibility(View.VISIBLE);
        rangeLayout.setVisibility(View.VISIBLE);
        ScooterData scooterData = ScManager.getInstance().getScooter();
        if (scooterData != null) {
            // totalRange is divided by 10 with integer division, e.g. 1234 shows as "123km".
            distanceTv.setText(getString(R.string.scooter_total_range) + " " + (scooterData.totalRange / 10) + "km");
        }
        refreshSpeedLimits();
    }

    /**
     * Speed level 0 or 1 selects the first tab, 2 and 3 the matching tab; any other level leaves
     * the current selection as it is.
     */
    public final void refreshSpeedLimits() {
        ScooterData scooterData = ScManager.getInstance().getScooter();
        if (scooterData != null) {
            speedLimit1Tv.setText(scooterData.speedLimit1 + "km/h");
            speedLimit2Tv.setText(scooterData.speedLimit2 + "km/h");
            speedLimit3Tv.setText(scooterData.speedLimit3 + "km/h");
            if (scooterData.speedLevel == 1 || scooterData.speedLevel == 0) {
                speedLimit1Tv.setSelected(true);
                speedLimit2Tv.setSelected(false);
                speedLimit3Tv.setSelected(false);
            } else if (scooterData.speedLevel == 2) {
                speedLimit1Tv.setSelected(false);
                speedLimit2Tv.setSelected(true);
                speedLimit3Tv.setSelected(false);
            } else if (scooterData.speedLevel == 3) {
                speedLimit1Tv.setSelected(false);
                speedLimit2Tv.setSelected(false);
                speedLimit3Tv.setSelected(true);
            }
        }
    }

    @Override
    public void initData() {
        // Observed with this activity as owner, so updates arrive only while the screen's
        // lifecycle allows.
        ScManager.getInstance().getStateData()
                .observe(this, this::onScooterStateChanged);
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setSpeedLabel(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress > seekBar.getMax()) {
                    progress = 30;
                }
                int speed;
                // Without a connection only a toast is shown and no dialog opens, so nothing waits
                // for a reply.
                if (!ScManager.getInstance().isConnected()) {
                    ToastUtils.toast(getString(R.string.device_not_connected), getApplicationContext());
                } else {
                    //实际速度是：实际速度=输入值/0.26247
                    BleUtils.recordLogTest(getApplicationContext(), "onStopTrackingTouch getProgress=" + progress);
                    // The bar value is divided by 0.26247, scaled by 1000 and truncated, e.g.
                    // progress 20 gives about 76.1992 and sends 76199.
                    speed = (int) ((progress / 0.26247f) * 1000);
                    BleUtils.recordLogTest(getApplicationContext(), "onStopTrackingTouch speed=" + speed);
                    ScManager.getInstance().setSpeedLimitValue(speed);
                    // The dialog stays until onScooterStateChanged receives the next state.
                    showLoadingDialog();
                }

            }
        });
        ScooterData scooterData = ScManager.getInstance().getScooter();
        if (scooterData != null) {
            BleUtils.recordLogTest(this, "当前限速 speedLimit=" + scooterData.speedLimit);
            // The listener is attached first, so a changed progress here also updates the label.
            speedSeekBar.setProgress(scooterData.speedLimit);
            // Any lockState of 1 or more shows the icon as selected.
            lockStateIcon.setSelected(scooterData.lockState >= 1);
        }
        // Sets the label even when no scooter data exists and the bar keeps its default.
        setSpeedLabel(speedSeekBar.getProgress());
    }

    public final void setSpeedLabel(int number) {
        maxSpeedTv.setText(number + " Km");
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs. A tap on the lock row matches no
        // branch below and does nothing.
        if (AndroidUtils.isDoubleClick()) return;
        int viewId = v.getId();
        if (viewId == R.id.tv_speed_limit1) {
            // The three tabs pass levels 1, 2 and 3 to setVoiceVolume; the tabs' selection is only
            // redrawn when a RESP_SUCCESS state arrives.
            ScManager.getInstance().setVoiceVolume(1);
        } else if (viewId == R.id.tv_speed_limit2) {
            ScManager.getInstance().setVoiceVolume(2);
            return;
        } else if (viewId == R.id.tv_speed_limit3) {
            ScManager.getInstance().setVoiceVolume(3);
            return;
        } else if (viewId == R.id.auth_ll) {
            // Network availability is checked before the scooter connection, so with both missing
            // only the network toast appears.
            if (!NetUtils.isNetworkAvailable(getApplicationContext())) {
                ToastUtils.toast(R.string.net_is_not_open, this);
                return;
            }
            if (!ScManager.getInstance().isConnected()) {
                ToastUtils.toast(getString(R.string.device_not_connected), getApplicationContext());
            } else {
                Intent intent = new Intent(this, ScooterAuthActivity.class);
                startActivity(intent);
            }
        } else if (viewId == R.id.fault_detection_ll) {
            if (!ScManager.getInstance().isConnected()) {
                ToastUtils.toast(getString(R.string.device_not_connected), getApplicationContext());
            } else {
                startActivity(new Intent(this, FaultDetectionActivity.class));
            }
        } else if (viewId == R.id.about_ll) {
            if (!ScManager.getInstance().isConnected()) {
                ToastUtils.toast(getString(R.string.device_not_connected), getApplicationContext());
            } else {
                startActivity(new Intent(this, ScooterAboutActivity.class));
            }
        } else if (viewId == R.id.throttle_brake_rl) {
            if (!ScManager.getInstance().isConnected()) {
                ToastUtils.toast(getString(R.string.device_not_connected), getApplicationContext());
            } else {
                // Asks for confirmation first; only the confirm button requests the status report
                // and opens the loading dialog.
                DialogHelper.showConfirmDialog(this,
                        getString(R.string.alert_msg),
                        getString(R.string.sc_check_msg),
                        getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }, getString(R.string.confirm), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                ScManager.getInstance().requestStatusReport();
                                showLoadingDialog();
                            }
                        });

            }
        }
    }

    /**
     * Each call creates a new dialog and replaces the field's reference.
     */
    private void showLoadingDialog() {
        loadingDialog = SLoadingDialogFragment.newInstance();
        loadingDialog.show(getSupportFragmentManager(), "SLoadingDialogFragment");
    }

    /**
     * The null check lets every state change call this, even when no dialog is open.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public String getPageName0() {
        return "scooter_features_page";
    }

    /**
     * Any non-null state closes the loading dialog, including states not handled in the switch.
     */
    public final void onScooterStateChanged(ScManager.ScooterStateData data) {
        if (data != null) {
            ScManager.ScooterStateData.ScooterState state = data.state;
            if (state != null) {
                dismissLoadingDialog();
                ScooterData scooterData = ScManager.getInstance().getScooter();
                switch (state) {
                    case RESP_THROTTLE_BRAKE_SUCCESS:
                        ToastUtils.toast(getString(R.string.check_success), getApplicationContext());
                        break;
                    case RESP_THROTTLE_BRAKE_FAIL:
                        ToastUtils.toast(getString(R.string.check_fail), getApplicationContext());
                        break;
                    case RESP_SPEED_SUCCESS:
                        //更新当前限速值
                        if (scooterData != null) {
                            // Logs the stored limit before it is overwritten with the bar's
                            // current value, so a later visit starts the bar at the accepted
                            // limit.
                            BleUtils.recordLogTest(getApplicationContext(), "onStopTrackingTouch RESP_SPEED_SUCCESS speedLimit=" + scooterData.speedLimit);
                            scooterData.speedLimit = speedSeekBar.getProgress();
                        }
                        break;
                    case RESP_SPEED_FAIL:
                        ToastUtils.toast(getString(R.string.req_fail), getApplicationContext());
                        break;
                    case RESP_SUCCESS:
                        // Re-reads the speed-limit tabs from the current ScooterData.
                        refreshSpeedLimits();
                        break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // ScManager is a singleton that outlives this screen, so its state is cleared when the
        // screen is destroyed.
        ScManager.getInstance().clearState();
    }

    /**
     * The lq flag becomes the "isLq" extra that checkLqMode reads.
     */
    public static void launch(Context context, boolean lq) {
        Intent intent = new Intent(context, ScooterFuncActivity.class);
        intent.putExtra("isLq", lq);
        context.startActivity(intent);
    }
}
