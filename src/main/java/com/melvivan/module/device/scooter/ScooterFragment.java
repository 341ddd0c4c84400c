/*
 * Shows a stored scooter's connection, battery, mileage, headlight, lock and voice settings, and
 * sends control commands through the ScManager singleton. stateObserver is registered in initBar
 * and sends each ScooterStateData state to the matching refresh or dialog step. onClick checks
 * connection, lock, network, login and authorization, then sets pendingAction, sends a command and
 * shows a loading dialog; the later RESP_SUCCESS or RESP_FAIL state ends that request.
 * ScooterBlePresenter, attached in initBar with this fragment as its callback, drives scanning and
 * connecting and calls back into the dialog methods. initBar uses views found in initData, and
 * onResume, onPause and onDestroy use the presenter that initBar creates.
 */
package com.melvivan.module.device.scooter;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.ScooterData;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.me.LoginActivity;
import com.melvivan.widget.dialog.BleScanDialogFragment;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.DeviceAlertDialog;
import com.melvivan.widget.dialog.SLoadingDialogFragment;
import com.melvivan.widget.dialog.ScooterTipsDialog;
import com.melvivan.widget.dialog.VoiceFeedbackDialogFragment;

import java.util.concurrent.TimeUnit;

import unnamed.AppLogger;
import unnamed.DialogHelper;
import unnamed.DistanceFormatter;
import com.melvivan.utils.AppUtils;
import com.melvivan.utils.NetUtils;
import unnamed.PreferenceUtils;
import unnamed.ScooterBlePresenter;
import com.melvivan.utils.ToastUtils;
import unnamed.UploadCallback;
import unnamed.UserSessionManager;

/**
 * 滑板车
 */
public class ScooterFragment extends BaseFragment implements View.OnClickListener,
        UploadCallback,
        BleScanDialogFragment.Listener {
    private RelativeLayout nameLayout;
    private RelativeLayout lightsFuncLayout;
    private TextView unbindText;
    //我的滑板车
    private TextView nameText;
    private RelativeLayout argsLayout;
    //大灯
    private RelativeLayout lightsSettingLayout;
    private ImageView headlightsCheck;
    //锁
    private ImageView lockCheck;
    private AlertDialog notConnectedDialog;//设备没有连接弹窗
    private DeviceAlertDialog notFoundDialog;//没找到设备弹窗
    private ProgressDialog connectingDialog;//连接中
    private DeviceAlertDialog connectFailDialog;//提示重连、退出
    private SLoadingDialogFragment scooterLoadingDialog;
    private BleScanDialogFragment bleScanDialog;
    private ScooterTipsDialog tipsDialog;
    //状态与进度
    private TextView batteryText;
    private ImageView batteryIcon;
    private TextView mileageText;
    private ProgressBar mileageProgress;
    private LinearLayout mileageLayout;
    private RelativeLayout batteryLayout;

    /**
     * Created in initBar and used without a null check in onResume, onPause, onDestroy and the
     * dialog buttons, so those depend on initBar having run.
     */
    private ScooterBlePresenter presenter;
    private AppLogger logger = new AppLogger("ScooterFragment");
    /**
     * True between onResume and onPause; checkMotionState reads it so the tips dialog opens only
     * while the page is in the foreground.
     */
    private boolean resumed;
    /**
     * Value of pendingAction when no request is waiting. 1 marks a headlight request and 2 a lock
     * request; applyPendingAction reads it when RESP_SUCCESS arrives.
     */
    private static final int INVALID = -1;
    /**
     * Set by initBar when no connected scooter is stored. The next onResume clears it and starts a
     * scan instead of the sync and heartbeat path.
     */
    private boolean resumePending;
    //待处理的操作, 方便在回调中处理结果
    private int pendingAction = INVALID;

    /**
     * atmosphere lamp 大气灯
     */
    private RelativeLayout atmosphereLampLayout;
    /**
     * 语音播报
     */
    private RelativeLayout voiceAnnouncementsLayout;
    private ImageView voiceAnnouncementsCheck;
    private RelativeLayout voiceTypeLayout;
    private RelativeLayout voiceFrequencyLayout;

    private TextView voiceTypeText;
    private TextView voiceFrequencyText;

    /**
     * Returns false when no scooter is stored, so callers treat a missing scooter like a non-LQ
     * one.
     */
    private boolean isLqScooter() {
        final ScooterData scooter = ScManager.getInstance().getScooter();
        return scooter != null && scooter.isLQ();
    }

    public static ScooterFragment newInstance() {
        return new ScooterFragment();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onClick(View v) {
        // Taps that AppUtils.isFastClick flags are dropped before any id is checked, so no branch
        // below runs for them.
        if (AppUtils.isFastClick()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.voice_announcements_rl) {
            voiceAnnouncements();
        } else if (id == R.id.scooter_unbind_tv) {
            showUnbindDialog();
        } else if (id == R.id.scooter_name_rl) {
        } else if (id == R.id.scooter_lights_func_rl) {
            // A live connection is required before the function page opens. It is checked before
            // the lock state, so the unlock toast only appears for a connected scooter.
            if (!ScManager.getInstance().isConnected()) {
                ToastUtils.toast(getString(R.string.device_not_connected), getContext());
                return;
            }

            // Only LQ scooters are blocked while locked; other models open the function page
            // whatever their lock state.
            if (ScManager.getInstance().isLocked() && isLqScooter()) {
                ToastUtils.toast(requireContext(), R.string.please_unlock_scooter);
                return;
            }

            openFuncActivity();
        } else if (id == R.id.scooter_lights_setting_rl) {
            if (!ScManager.getInstance().isConnected()) {
                ToastUtils.toast(getString(R.string.device_not_connected), getContext());
                return;
            }
            //灯光设置
            startActivity(new Intent(getContext(), LampEffectActivity.class));
        } else if (id == R.id.scooter_lock_rl) {
            if (!ScManager.getInstance().isConnected()) {
                ToastUtils.toast(getString(R.string.device_not_connected), getContext());
                return;
            }

            // LQ scooters toggle the lock straight away. The network, login and authorization
            // checks below apply only to other models.
            if (isLqScooter()) {
                toggleLock();
                return;
            }

            final boolean network = NetUtils.isNetworkAvailable(getContext());
            if (!network) {
                ToastUtils.toast(getString(R.string.net_is_not_open), getContext());
                return;
            }

            if (!UserSessionManager.getInstance().isLoggedIn()) {
                LoginActivity.start(getContext());
                return;
            }

            //判断是否进行了鉴权
            final boolean B = ScManager.getInstance().isAuthorized();
            // When not yet authorized, the auth status is fetched and the toggle waits for it. A
            // null result only closes the loading dialog, true toggles the lock, and false shows a
            // failure toast.
            if (!B) {
                showLoadingDialog();
                // The observer is bound to this fragment's lifecycle, so LiveData stops delivering
                // to it once the fragment is destroyed.
                ScManager.getInstance().fetchAuthStatus().observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        dismissLoadingDialog();
                        if (aBoolean == null) return;
                        if (aBoolean) {
                            toggleLock();
                        } else {
                            ToastUtils.toast(getString(R.string.req_fail), getContext());
                        }
                    }
                });
                return;
            }
            toggleLock();
        } else if (id == R.id.scooter_headlights_rl) {
            if (!ScManager.getInstance().isConnected()) {
                ToastUtils.toast(getString(R.string.device_not_connected), getContext());
                return;
            }

            if (ScManager.getInstance().isLocked() && isLqScooter()) {
                ToastUtils.toast(requireContext(), R.string.please_unlock_scooter);
                return;
            }

            final ScooterData scooter = ScManager.getInstance().getScooter();
            if (scooter == null) return;
            // A state of -1 means the headlight state is unknown, and then no command is sent and
            // no loading dialog opens. State 1 sends sendLightOnCommand and state 0 sends
            // sendLightCommand.
            if (scooter.headlightsState != -1) {
                //大灯状态
                pendingAction = 1;
                if (scooter.headlightsState == 1) {
                    ScManager.getInstance().sendLightOnCommand();
                } else if (scooter.headlightsState == 0) {
                    ScManager.getInstance().sendLightCommand();
                }

                showLoadingDialog();
            }
        } else if (id == R.id.voice_announcements_type_rl) {
            showVoiceTypeDialog();
        } else if (id == R.id.voice_announcements_frequency_rl) {
            showVoiceFrequencyDialog();
        }
    }

    /**
     * 语音播报
     */
    private void voiceAnnouncements() {
        // The stored switch is flipped: 0 becomes 1, and any other stored value becomes 0. The
        // icon and the preference are updated before the device is told anything, and the type and
        // frequency rows show only while the switch is 1.
        if (ScManager.getInstance().isLocked() && isLqScooter()) {
            ToastUtils.toast(requireContext(), R.string.please_unlock_scooter);
            return;
        }

        int voiceSwitch = PreferenceUtils.getInt(requireContext(),
                "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS", 0);
        if (voiceSwitch == 0) {
            voiceSwitch = 1;
        } else {
            voiceSwitch = 0;
        }

        voiceAnnouncementsCheck.setSelected(voiceSwitch == 1);

        PreferenceUtils.setInt(requireContext(),
                "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS", voiceSwitch);

        // playCurrentRange is called only when the switch turns on; turning it off sends nothing
        // to the scooter.
        if (voiceSwitch == 1) ScManager.getInstance().playCurrentRange();

        if (voiceSwitch == 1) {
            voiceFrequencyLayout.setVisibility(View.VISIBLE);
            voiceTypeLayout.setVisibility(View.VISIBLE);

            // Besides setting the texts, this pushes the stored type and frequency to ScManager.
            refreshVoiceSettingTexts();
        } else {
            voiceFrequencyLayout.setVisibility(View.GONE);
            voiceTypeLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_scooter;
    }

    @Override
    public String getPageName() {
        return "scooter_device_control_page";
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    /**
     * 滑板车状态回调
     */
    private final Observer<ScManager.ScooterStateData> stateObserver = new Observer<ScManager.ScooterStateData>() {
        // Registered with observeForever in initBar and removed only in onDestroy, so it is not
        // tied to the view lifecycle. Updates that arrive while the fragment is detached or being
        // removed are dropped.
        @Override
        public void onChanged(ScManager.ScooterStateData data) {
            if (isDetached() || isRemoving()) {
                return;
            }
            if (data == null) return;
            final ScManager.ScooterStateData.ScooterState state = data.state;
            if (state == null) return;
            switch (state) {
                // A failed or lost connection blanks the name and hides the argument layout, but
                // keeps its space.
                case FAIL:
                case DISCONNECTED:
                    clearDeviceName();
                    break;
                // NORMAL_DATA refreshes the headlight and the status row. NOT_REAL_TIME_DATA
                // refreshes only the headlight. REAL_TIME_DATA refreshes the status and may start
                // fault detection through requestDeviceSync.
                case NORMAL_DATA:
                    refreshHeadlightsState();
                    refreshStatus();
                    break;
                case NOT_REAL_TIME_DATA:
                    refreshHeadlightsState();
                    break;
                case REAL_TIME_DATA:
                    refreshStatus();
                    requestDeviceSync();
                    break;
                case FAULT_DETECTION_FINISH:
                    // After fault detection ends, a 2000 ms timer fires on the main thread. It
                    // closes the loading dialog that requestDeviceSync opened and then runs
                    // checkMotionState. The isDestroyed check skips this if the fragment went away
                    // during the wait, and the error consumer does nothing.
                    Observable.timer(2000L,
                            TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    if (isDestroyed) return;
                                    dismissLoadingDialog();
                                    checkMotionState();
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) {
                                }
                            });
                    break;
                // Only a headlight request (1) or a lock request (2) gets a failure toast; in
                // every case the loading dialog closes.
                case RESP_FAIL:
                    dismissLoadingDialog();
                    if (pendingAction == 1 || pendingAction == 2) {
                        ToastUtils.toast(getString(R.string.req_fail), getContext());
                    }
                    break;
                case RESP_SUCCESS:
                    applyPendingAction();
                    break;
                // On connecting, refreshIfLq sets up the LQ voice rows first. Then the
                // connect-fail, not-found, scan, connecting and not-connected dialogs are closed,
                // the presenter is told, and the device name is shown.
                case SUCCESS:
                    refreshIfLq();
                    dismissConnectFailDialog();
                    hideNotFoundDialog();
                    onRetry();
                    dismissConnectingDialog();
                    dismissNotConnectedDialog();
                    if (presenter != null) {
                        presenter.onConnected();
                    }
                    updateDeviceName();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 刷新语音播报类型与频率显示.
     */
    private void refreshVoiceSettingTexts() {
        // Defaults: when nothing is stored, the type is 1 and the frequency index is 0.
        final int voiceType = PreferenceUtils.getInt(requireContext(),
                "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS_TYPE",
                1);
        final int voiceFrequency = PreferenceUtils.getInt(requireContext(),
                "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS_FREQUENCY"
                , 0);

        // Type 0 uses the time-interval array with a minute suffix, and type 1 uses the distance
        // array with a km suffix. The stored frequency indexes the chosen array, so frequency 2
        // shows the third entry. Any other type leaves both texts as they were.
        if (voiceType == 0) {
            final String[] voiceTimeIntervals = ElnetroApp.appContext.getResources().
                    getStringArray(R.array.lq_voice_over_duration_interval);

            voiceTypeText.setText(R.string.time);
            voiceFrequencyText.setText(voiceTimeIntervals[voiceFrequency] + getString(R.string.minute));
        } else if (voiceType == 1) {
            final String[] voiceTimeIntervals = ElnetroApp.appContext.getResources().
                    getStringArray(R.array.lq_voice_over_dis_interval);

            voiceTypeText.setText(R.string.distance);
            voiceFrequencyText.setText(voiceTimeIntervals[voiceFrequency] + getString(R.string.unit_km));
        }

        // Runs for every type, so each refresh also sends the current type and frequency pair to
        // ScManager; changing either preference takes effect through this call.
        ScManager.getInstance().setVoiceSettings(voiceType, voiceFrequency);
    }

    private void showLoadingDialog() {
        // Closing the old dialog first keeps at most one loading dialog open, and scooterLoadingDialog
        // always points at the one shown.
        dismissLoadingDialog();
        scooterLoadingDialog = SLoadingDialogFragment.newInstance();
        scooterLoadingDialog.show(getChildFragmentManager(), "SLoadingDialogFragment");
    }

    /**
     * Does nothing when no loading dialog is tracked. Clearing the field lets later calls to this
     * method and to showLoadingDialog see that none is open.
     */
    private void dismissLoadingDialog() {
        if (scooterLoadingDialog != null) {
            scooterLoadingDialog.dismiss();
            scooterLoadingDialog = null;
        }
    }

    @Override
    public void initData() {
        // Looks up the views and sets click listeners on the voice, headlight, lock and
        // light-setting rows. The unbind, name and function rows get their listeners in initBar
        // instead.
        setToolbarTitle(getString(R.string.scooter));
        setToolbarBackIcon(R.drawable.left_back_icon);

        //voice
        voiceAnnouncementsCheck = customFindViewById(R.id.voice_announcements_check_iv);
        //大气灯
        atmosphereLampLayout = customFindViewById(R.id.scooter_atmosphere_lamp_rl);
        //语音播报
        voiceAnnouncementsLayout = customFindViewById(R.id.voice_announcements_rl);
        voiceAnnouncementsLayout.setOnClickListener(this);
        //播报类型
        voiceTypeLayout = customFindViewById(R.id.voice_announcements_type_rl);
        //播报频率
        voiceFrequencyLayout = customFindViewById(R.id.voice_announcements_frequency_rl);
        //播报类型
        voiceTypeLayout.setOnClickListener(this);
        //播报频率
        voiceFrequencyLayout.setOnClickListener(this);

        //播报类型
        voiceTypeText = customFindViewById(R.id.voice_announcements_type_selected_tv);
        //播报频率
        voiceFrequencyText = customFindViewById(R.id.voice_announcements_frequency_selected_tv);


        nameLayout = customFindViewById(R.id.scooter_name_rl);
        RelativeLayout headlightsLayout = customFindViewById(R.id.scooter_headlights_rl);
        headlightsCheck = customFindViewById(R.id.scooter_headlights_check_iv);
        headlightsLayout.setOnClickListener(this);
        RelativeLayout lockLayout = customFindViewById(R.id.scooter_lock_rl);
        lockCheck = customFindViewById(R.id.scooter_lock_check_iv);
        lockLayout.setOnClickListener(this);
        lightsSettingLayout = customFindViewById(R.id.scooter_lights_setting_rl);
        lightsFuncLayout = customFindViewById(R.id.scooter_lights_func_rl);
        lightsSettingLayout.setOnClickListener(this);

        mileageText = customFindViewById(R.id.scooter_mileage_tv);
        batteryIcon = customFindViewById(R.id.scooter_battery_iv);
        batteryText = customFindViewById(R.id.scooter_battery_tv);
        unbindText = customFindViewById(R.id.scooter_unbind_tv);
        nameText = customFindViewById(R.id.scooter_name_tv);
        argsLayout = customFindViewById(R.id.scooter_args_rl);

        mileageProgress = customFindViewById(R.id.scooter_mileage_pb);
        mileageLayout = customFindViewById(R.id.mileage_ll);
        batteryLayout = customFindViewById(R.id.battery_rl);
    }

    @Override
    public void initBar() {
        // Paired with removeObserver in onDestroy, which is the only place this observer is
        // unregistered.
        ScManager.getInstance().getStateData().observeForever(stateObserver);
        final DeviceModel model = ScManager.getInstance().getScooter();
        // A stored, connected scooter is shown straight away. Otherwise the page is blanked, and
        // resumePending makes the next onResume start a scan.
        if (model != null && model.isConn) {
            updateDeviceName();
            refreshStatus();
            refreshHeadlightsState();
            refreshIfLq();
        } else {
            resumePending = true;
            clearDeviceName();
        }
        // These listeners are set here rather than in initData, so the rows stay inert until
        // initBar runs.
        unbindText.setOnClickListener(this);
        nameLayout.setOnClickListener(this);
        lightsFuncLayout.setOnClickListener(this);
        //订阅硬件回调
        presenter = new ScooterBlePresenter(getContext());
        //添加监听
        presenter.attach(this);
    }

    @Override
    public void onResume() {
        // The first resume after an unconnected start begins a scan. Later resumes with a
        // connected non-LQ scooter may request fault detection and start the heartbeat, which
        // onPause stops.
        super.onResume();
        resumed = true;
        if (resumePending) {
            resumePending = false;
            presenter.startScan();
        } else {
            if (ScManager.getInstance().isConnected() && !isLqScooter()) {
                requestDeviceSync();
                ScManager.getInstance().startHeartbeat();
            }
        }
    }

    /**
     * 如果本地保存有LQ滑板车，刷新对应页面与状态
     */
    private void refreshIfLq() {
        // Only an LQ scooter changes the rows here; for other models the layout keeps what
        // initData left.
        final ScooterData scooter = ScManager.getInstance().getScooter();
        if (scooter != null && scooter.isLQ()) {
            updateVoiceAnnouncementViews();// 刷新语音播报设置
        }
    }

    /**
     * 刷新语音播报
     */
    private void updateVoiceAnnouncementViews() {
        // LQ scooters hide the light-setting row and show the voice row. The type and frequency
        // rows follow the stored switch, which defaults to 0 (off).
        lightsSettingLayout.setVisibility(View.GONE);
        voiceAnnouncementsLayout.setVisibility(View.VISIBLE);
        final int voiceSwitch = PreferenceUtils.getInt(requireContext(),
                "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS", 0);
        voiceAnnouncementsCheck.setSelected(voiceSwitch == 1);

        if (voiceSwitch == 1) {
            voiceFrequencyLayout.setVisibility(View.VISIBLE);
            voiceTypeLayout.setVisibility(View.VISIBLE);

            refreshVoiceSettingTexts();
        } else {
            voiceFrequencyLayout.setVisibility(View.GONE);
            voiceTypeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The forever observer must be removed here, because nothing else unregisters it. It is
        // removed before clearState runs.
        ScManager.getInstance().getStateData().removeObserver(stateObserver);
        presenter.detach();
        ScManager.getInstance().clearState();
    }

    private void openFuncActivity() {
        final ScooterData scooter = ScManager.getInstance().getScooter();
        // With no stored scooter, the function page opens in its non-LQ mode.
        ScooterFuncActivity.launch(requireActivity(), scooter != null && scooter.isLQ());
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        // Only non-LQ scooters run the heartbeat that onResume starts, so only they stop it here.
        // The scan stops for every model.
        if (!isLqScooter()) {
            ScManager.getInstance().stopHeartbeat();
        }
        presenter.stopScan();
    }

    @Override
    public void onCancelled() {
        // The scan dialog was cancelled: during a scan, the scan stops and the page closes.
        // Otherwise nothing happens here.
        final ScooterBlePresenter presenter = this.presenter;
        if (presenter != null && presenter.isScanning()) {
            this.presenter.stopScan();
            final Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onReset() {
        // The presenter's reset callback closes the whole page.
        getActivity().finish();
    }

    //设备连接失败
    @Override
    public void onPause2Reset() {
        // The old connecting and fail dialogs are closed first, so at most one fail dialog is
        // open. If the link has come up meanwhile, nothing else is shown.
        dismissConnectingDialog();
        dismissConnectFailDialog();
        //如果已经连接了, 直接接着操作
        if (ScManager.getInstance().isConnected()) return;
        // The dialog can't be cancelled, so the user must choose restart (reconnect) or cancel
        // (cancelConnect). Each button closes the dialog before calling the presenter.
        connectFailDialog = DeviceAlertDialog.newInstanceWithoutHelp(false);
        connectFailDialog.setCancelable(false);
        connectFailDialog.setNegativeText(getString(R.string.cancel));
        connectFailDialog.setPositiveText(getString(R.string.restart));
        connectFailDialog.setMessage(getString(R.string.device_connect_fail));
        connectFailDialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                dismissConnectFailDialog();
                presenter.reconnect();
            }

            @Override
            public void onCancel2() {
                dismissConnectFailDialog();
                //取消连接
                presenter.cancelConnect();
            }
        });
        connectFailDialog.show(getChildFragmentManager(), "DeviceAlertDialog");
    }

    @Override
    public void onRetry() {
        // Closes the scan dialog. SUCCESS, onClear and onFinish call this to clear it before
        // moving on.
        if (bleScanDialog != null) {
            bleScanDialog.dismiss();
            bleScanDialog = null;
        }
    }

    @Override
    public void onRetryAll() {
        // The dialog is kept in a field so the SUCCESS state can close it through
        // dismissNotConnectedDialog.
        notConnectedDialog = DialogHelper.showMessage(requireActivity(),
                getString(R.string.device_not_connected));
    }

    //没有找到设备
    @Override
    public void onClear() {
        // Clears the scan dialog and any earlier not-found dialog. Unless connected, it then shows
        // a dialog that can't be cancelled: restart scans again, and cancel closes the page.
        onRetry();
        hideNotFoundDialog();
        if (ScManager.getInstance().isConnected()) {
            return;
        }

        notFoundDialog = DeviceAlertDialog.newInstanceWithoutHelp(false);
        notFoundDialog.setCancelable(false);
        notFoundDialog.setNegativeText(getString(R.string.cancel));
        notFoundDialog.setPositiveText(getString(R.string.restart));
        notFoundDialog.setMessage(getString(R.string.not_find_device));
        notFoundDialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                hideNotFoundDialog();
                presenter.startScan();
            }

            @Override
            public void onCancel2() {
                getActivity().finish();
            }
        });
        notFoundDialog.show(getChildFragmentManager(), "DeviceAlertDialog");
    }

    private void updateDeviceName() {
        final ScooterData scooter = ScManager.getInstance().getScooter();
        // With no stored scooter the name and layout are left unchanged, so the page can keep
        // showing a blank name.
        if (scooter != null) {
            nameText.setText(scooter.getDeviceName());
            argsLayout.setVisibility(View.VISIBLE);
        }
    }

    private void clearDeviceName() {
        nameText.setText("");
        // INVISIBLE rather than GONE, so the layout keeps its space and the page does not shift.
        argsLayout.setVisibility(View.INVISIBLE);
    }

    private void requestDeviceSync() {
        final ScooterData scooter = ScManager.getInstance().getScooter();
        // Fault detection is requested only while the scooter's checked flag is false, and never
        // for LQ scooters. The loading dialog opened here is closed by the FAULT_DETECTION_FINISH
        // timer.
        if (scooter != null && !scooter.checked) {
            if (scooter.isLQ()) return;
            ScManager.getInstance().requestFaultDetection();
            showLoadingDialog();
        }
    }

    private void dismissConnectingDialog() {
        if (connectingDialog != null) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    /**
     * 选择蓝牙设备
     */
    @Override
    public void onCancel3() {
        // Shows the scan dialog unless already connected. It can't be cancelled from outside, and
        // this fragment is set as its listener.
        if (ScManager.getInstance().isConnected()) {
            return;
        }
        bleScanDialog = BleScanDialogFragment.newInstance(null);
        bleScanDialog.setMessage("");
        bleScanDialog.setListener(this);
        bleScanDialog.setCancelable(false);
        bleScanDialog.show(getChildFragmentManager(), "BleScanDialog");
    }

    @Override
    public void onFinish() {
        // Replaces the scan and not-found dialogs with a connecting spinner, unless the connection
        // is already up.
        onRetry();
        hideNotFoundDialog();
        dismissConnectingDialog();
        if (ScManager.getInstance().isConnected()) {
            return;
        }

        connectingDialog = new ProgressDialog(getActivity());
        connectingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        connectingDialog.setMessage(getString(R.string.connecting));//设置进度条信息
        // Touching outside does not close the spinner, but back does, and that cancel finishes the
        // whole page.
        connectingDialog.setCanceledOnTouchOutside(false);//开启手动控制取消
        connectingDialog.setCancelable(true);
        connectingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                logger.error("showConnectingDialog == onCancel");
                //返回
                getActivity().finish();
            }
        });
        connectingDialog.show();
    }

    /**
     * Mileage scale for non-LQ scooters: the battery percentage is mapped onto 0 to 35.
     */
    private static final int FAKE_MAX_MILEAGE = 35;

    private void refreshStatus() {
        final ScooterData scooter = ScManager.getInstance().getScooter();
        if (scooter != null) {
            setBatteryLayoutVisible(true);
            setBatteryLevel(scooter.battery);
            setMileageVisible(true);
            //仅限LQ
            if (isLqScooter()) {
                // Only LQ scooters report a mileage value. For others it is derived from the
                // battery, so battery 60 gives 60 / 100.0 * 35 = 21.0.
                setMileage(scooter.mileage);
            } else {
                //伪造里程
                setMileage(scooter.battery / (double) 100 * FAKE_MAX_MILEAGE);
            }
            // A lockState of 1 or more counts as locked, so both 0 and -1 show unlocked.
            setLockChecked(scooter.lockState >= 1);
        }
    }

    private void setBatteryLevel(int level) {
        batteryIcon.setImageResource(ScManager.getBatteryIconRes(level));
        batteryText.setText(level + "%");
    }

    /**
     * 是否显示电量
     */
    private void setBatteryLayoutVisible(boolean visible) {
        batteryLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setMileageVisible(boolean visible) {
        mileageLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        mileageProgress.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setMileage(double mileage) {
        mileageText.setText(DistanceFormatter.format(mileage));
        // The progress bar gets the mileage cut to an int, so 21.9 shows as 21.
        mileageProgress.setProgress((int) mileage);
    }

    /**
     * 大灯开关
     */
    private void setHeadlightsChecked(boolean checked) {
        headlightsCheck.setSelected(checked);
    }

    /**
     * 锁开关
     */
    private void setLockChecked(boolean checked) {
        lockCheck.setSelected(checked);
    }

    private void refreshHeadlightsState() {
        final ScooterData scooter = ScManager.getInstance().getScooter();
        if (scooter != null) {
            setHeadlightsChecked(scooter.headlightsState == 1);
        }
    }

    private void checkMotionState() {
        final ScooterData scooter = ScManager.getInstance().getScooter();
        if (scooter != null) {
            // The three states are OR-ed together, so any non-zero state opens the function page.
            // When all are zero, the tips dialog appears only while resumed.
            if ((scooter.busState | scooter.driveState | scooter.motorState) != 0) {
                //功能界面
                openFuncActivity();
            } else if (resumed) {
                showTipsDialog();
            }
        }
    }

    private void showTipsDialog() {
        // Each call creates a new tips dialog and overwrites the field.
        tipsDialog = ScooterTipsDialog.newInstance();
        tipsDialog.setCancelable(true);
        tipsDialog.show(getChildFragmentManager(), "ScooterTipsDialog");
    }

    private void showUnbindDialog() {
        CommAlertDialog dialog = CommAlertDialog.withArguments(null);
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.setMessage(getString(R.string.device_unbind));
        dialog.setPositiveText(getString(android.R.string.ok));
        dialog.setCancelable(false);
        // Confirming clears the saved device and releases ScManager before finishing the page;
        // cancel only closes the dialog.
        dialog.setListener(new CommAlertDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                //需要取消连接
                ScManager.getInstance().clearSavedDevice();
                ScManager.getInstance().release();
                getActivity().finish();
            }

            @Override
            public void onCancel2() {
                dialog.dismiss();
            }
        });
        dialog.show(getChildFragmentManager(), "ScanFailDialog");
    }

    /**
     * 播放类型dialog
     */
    private void showVoiceTypeDialog() {
        // Opens the option dialog with mode 0; the index the user picks goes to onTypeSelected.
        final VoiceFeedbackDialogFragment dialog =
                VoiceFeedbackDialogFragment.newInstance(0);
        dialog.setOptionSelectedListener(this::onTypeSelected);
        dialog.show(getChildFragmentManager(), "SelectedVoiceModeDialog");
    }

    /**
     * 播放频率dialog
     */
    private void showVoiceFrequencyDialog() {
        final int voiceType = PreferenceUtils.getInt(requireContext(),
                "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS_TYPE",
                1);

        // Type 0 maps to mode 4, and every other type, including the default 1, maps to mode 3.
        final int mode = voiceType == 1 ?
                3 :
                voiceType == 0 ?
                        4 : 3;

        final VoiceFeedbackDialogFragment dialog =
                VoiceFeedbackDialogFragment.newInstance(mode);
        dialog.setOptionSelectedListener(this::onFrequencySelected);

        dialog.show(getChildFragmentManager(), "SelectedVoiceModeDialog");
    }

    private void onTypeSelected(int which, int selectedId, String value) {
        // The picked index is stored as the type. The frequency index is kept, so after a type
        // change it indexes the other type's array.
        PreferenceUtils.putInt(requireContext(),
                "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS_TYPE", which);
        refreshVoiceSettingTexts();
    }

    private void onFrequencySelected(int which, int selectedId, String value) {
        // The picked index is stored as the frequency, and refreshVoiceSettingTexts sends the new
        // pair to ScManager.
        PreferenceUtils.putInt(requireContext(),
                "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS_FREQUENCY", which);
        refreshVoiceSettingTexts();
    }

    private void hideNotFoundDialog() {
        if (notFoundDialog != null) {
            notFoundDialog.dismiss();
            notFoundDialog = null;
        }
    }

    private void dismissConnectFailDialog() {
        if (connectFailDialog != null) {
            connectFailDialog.dismiss();
            connectFailDialog = null;
        }
    }

    public void dismissNotConnectedDialog() {
        if (notConnectedDialog != null) {
            notConnectedDialog.dismiss();
            notConnectedDialog = null;
        }
    }

    /**
     * On success, non-LQ scooters flip their stored state locally; for example lockState 1 becomes
     * 0 and headlightsState 0 becomes 1. LQ scooters just show the state already held in
     * ScooterData.
     */
    private void applyPendingAction() {
        dismissLoadingDialog();
        ScooterData scooterData = ScManager.getInstance().getScooter();
        if (pendingAction == 1) {
            if (isLqScooter()) {
                setHeadlightsChecked(scooterData.headlightsState == 1);
            } else {
                if (scooterData == null) return;
                if (scooterData.headlightsState == 1) {
                    scooterData.headlightsState = 0;
                } else {
                    scooterData.headlightsState = 1;
                }
                setHeadlightsChecked(scooterData.headlightsState == 1);
            }
        } else if (pendingAction == 2) {
            if (scooterData == null) return;
            // On the LQ lock path, the lock switch is updated and restoreHeadlightsIfNeeded may
            // start a headlight request. The early return skips the reset below, so pendingAction
            // stays 2 unless that call set it to 1.
            if (isLqScooter()) {
                setLockChecked(scooterData.lockState >= 1);
                //LQ已上锁时再发送大灯指令
                restoreHeadlightsIfNeeded();
                return;
            } else {
                if (scooterData.lockState >= 1) {
                    scooterData.lockState = 0;
                } else {
                    scooterData.lockState = 1;
                }
                setLockChecked(scooterData.lockState >= 1);
            }
        } else {
            // Any other pendingAction value, including INVALID, just redraws both switches from
            // ScooterData.
            if (scooterData != null) {
                setHeadlightsChecked(scooterData.headlightsState == 1);
                setLockChecked(scooterData.lockState >= 1);
            }
        }

        // Reset so that a later response with no request behind it falls into the redraw branch.
        pendingAction = INVALID;
    }

    private void restoreHeadlightsIfNeeded() {
        // Acts only for a locked LQ scooter: it marks a headlight request and sends
        // sendLightOnCommand. The response comes back through RESP_SUCCESS into
        // applyPendingAction, and no loading dialog is opened here.
        if (isLqScooter()) {
            if (ScManager.getInstance().isLocked()) {
                pendingAction = 1;
                ScManager.getInstance().sendLightOnCommand();
            }
        }
    }

    private void toggleLock() {
        // LQ scooters skip the authorization requirement; other models without it go to
        // ScooterAuthActivity. A lockState of -1 sends nothing. A lockState of 1 or more sends
        // sendPowerCommand, and 0 sends sendHeadlightOff. Either command is followed by a loading
        // dialog that the response closes.
        if (ScManager.getInstance().isAuthorized() || isLqScooter()) {
            final ScooterData scooter = ScManager.getInstance().getScooter();
            if (scooter != null && scooter.lockState != -1) {
                pendingAction = 2;
                //锁定状态
                if (scooter.lockState >= 1) {
                    ScManager.getInstance().sendPowerCommand();
                } else if (scooter.lockState == 0) {
                    ScManager.getInstance().sendHeadlightOff();
                }

                showLoadingDialog();
            }
        } else {
            startActivity(new Intent(getContext(), ScooterAuthActivity.class));
        }
    }
}
