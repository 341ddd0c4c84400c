/*
 * Fragment screen for one smart helmet that connects to it over BLE, shows its state and sends
 * setting commands to it. initData needs initArgs and initView to have run first: it reads the
 * scan data that initArgs stored and the binding that initView created. It either connects to a
 * newly scanned device or shows the cached helmet. The activity-scoped DeviceViewModel pushes
 * connection states to an observer, which redraws the screen through showDeviceInfo and keeps
 * FenceManager told whether the helmet is connected. Switch listeners write each change into the
 * DeviceModel before sending BleClient commands, so the next redraw shows the same value.
 */
package com.melvivan.module.device;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.elnetro.ble.BleClient;
import com.elnetro.ble.ScanResultData;
import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.utils.BleUtils;
import com.melvivan.R;
import com.melvivan.application.AppConfig;
import com.melvivan.databinding.FragmentDeviceSmartHelmetBinding;
import com.melvivan.engine.device.DeviceManager;
import com.melvivan.map.gaode.AMapLocationClientWrapper;
import com.melvivan.model.DeviceConnectState;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.fence.FenceActivity;
import com.melvivan.module.device.fence.FenceManager;
import com.melvivan.module.device.viewmodel.DeviceViewModel;
import com.melvivan.preferences.AppSettings;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.utils.BatteryOptimizationUtils;
import com.melvivan.utils.LUtils;
import com.melvivan.utils.PromptUtils;
import com.melvivan.utils.SafeOnClickListener;
import com.melvivan.widget.dialog.CommAlertDialog;

import java.io.Serializable;
import java.lang.reflect.Field;

public class SmartSecurityFragment extends BaseFragment {
    /**
     * Spinner shown while connecting; showConnectDialog replaces any existing one, so at most one
     * is open at a time.
     */
    private ProgressDialog mConnectingDialog;
    /**
     * Held only while a one-shot location request is pending; cleared by the first fix or by
     * onDestroyView.
     */
    private AMapLocationClientWrapper mLocationClientWrapper;
    /**
     * True only while showDeviceInfo sets the light switch, so the light listener ignores that
     * change and sends no command.
     */
    private boolean mUpdatingLightState;
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity
     * shares this instance.
     */
    private DeviceViewModel deviceViewModel;
    /**
     * Non-null only when the arguments carry "scan_data"; that makes initData connect to and save
     * a new device instead of showing the cached helmet.
     */
    private ScanResultData mScanResultData;
    /**
     * Null before initView and after onDestroyView; showDeviceInfo checks it because observer
     * callbacks can still arrive when there is no view.
     */
    private FragmentDeviceSmartHelmetBinding mBinding;

    /**
     * The bundle may carry a ScanResultData under "scan_data" for a newly scanned device; without
     * it the screen shows the cached helmet.
     */
    public static SmartSecurityFragment newInstance(Bundle bundle) {
        SmartSecurityFragment smartHelmetFragment = new SmartSecurityFragment();
        smartHelmetFragment.setArguments(bundle);
        return smartHelmetFragment;
    }

    @Override
    protected void initArgs() {
        super.initArgs();
        // If the key is absent or maps to null, mScanResultData stays null and initData falls back
        // to the helmet held by DeviceManager.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("scan_data")) {
                Serializable serializable = bundle.getSerializable("scan_data");
                if (serializable != null) {
                    mScanResultData = (ScanResultData) serializable;
                }
            }
        }
    }

    @Override
    protected boolean isSetupToolbar() {
        return true;
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_device_smart_helmet;
    }

    @Override
    protected void initView() {
        super.initView();
        mBinding = FragmentDeviceSmartHelmetBinding.bind(mRootView);
        setToolbarBackIcon(R.drawable.left_back_icon);
        // The right toolbar text opens the fence map screen and is labelled "Map".
        TextView mRightTitleTV = (TextView) customFindViewById(R.id.top_bar_right_tv);
        mRightTitleTV.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(new Intent(requireActivity(), FenceActivity.class));
            }
        });
        mRightTitleTV.setText("地图");
        setToolbarTitle("智能安全头盔");
    }

    @Override
    protected void initData() {
        super.initData();
        // Scoped to the activity rather than the fragment, so the connection and DeviceModel
        // outlive this fragment's view.
        deviceViewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);
        deviceViewModel.init(requireActivity());
        // The fragment itself is the lifecycle owner, not its view, so states can arrive while
        // mBinding is null.
        deviceViewModel.getDeviceState().observe(this, new Observer<DeviceConnectState>() {
            @Override
            public void onChanged(DeviceConnectState deviceConnectState) {
                // CONNECTED, ERROR and DISCONNECTED all update the fence connection flag, close
                // the spinner and redraw. Only DISCONNECTED also shows the not-connected prompt,
                // CONNECTING only shows the spinner, DATA_CHANGE only redraws, and any other state
                // is ignored.
                if (deviceConnectState == DeviceConnectState.CONNECTED) {
                    FenceManager.getInstance().setDeviceConnected(true);

                    dismissConnectDialog();
                    if (deviceViewModel != null) {
                        showDeviceInfo(deviceViewModel.getDeviceModel());
                    }
                } else if (deviceConnectState == DeviceConnectState.CONNECTING) {
                    showConnectDialog();
                } else if (deviceConnectState == DeviceConnectState.ERROR) {
                    FenceManager.getInstance().setDeviceConnected(false);

                    dismissConnectDialog();
                    if (deviceViewModel != null) {
                        showDeviceInfo(deviceViewModel.getDeviceModel());
                    }
                } else if (deviceConnectState == DeviceConnectState.DISCONNECTED) {
                    FenceManager.getInstance().setDeviceConnected(false);

                    dismissConnectDialog();
                    if (deviceViewModel != null) {
                        showDeviceInfo(deviceViewModel.getDeviceModel());
                    }
                    showDeviceDisconnectDialog();
                } else if (deviceConnectState == DeviceConnectState.DATA_CHANGE) {
                    if (deviceViewModel != null) {
                        showDeviceInfo(deviceViewModel.getDeviceModel());
                    }
                }
            }
        });
        if (mScanResultData != null) {
            // Saving is turned on and the scan data is handed over before connect() is called, so
            // the connection is made for this device.
            deviceViewModel.setSaveDevice(true);
            deviceViewModel.setScanResultData(mScanResultData);
            deviceViewModel.connect();
        } else {
            //直接取出，显示页面
            DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
            // With no cached helmet, nothing is drawn and the screen keeps its layout defaults.
            if (deviceModel != null) {
                deviceViewModel.setDeviceModel(deviceModel);
                showDeviceInfo(deviceModel);
                if (!deviceModel.isConn) {
                    showDeviceDisconnectDialog();
                }
            }
        }
        // Listeners are attached after the first redraw, so the initial switch positions fire no
        // commands.
        initEvent();
        // Runs in both the scan and the cached paths.
        requestLocation();
    }

    private void batteryOptimize() {
        boolean isFirst = SharePreferenceUtils.getValueFromSP(requireContext(), "KEY_BATTERY_OPTIMIZE", true);
        if (isFirst) {
            if (!BatteryOptimizationUtils.isIgnoredBatteryOptimize(requireContext())) {
                SharePreferenceUtils.putValueToSP(requireContext(), "KEY_BATTERY_OPTIMIZE", false);
                String hintText = getString(R.string.best_practice_location_hint) + "\n\n" + getString(R.string.best_practice_battery_hint)
                        + "\n\n" + getString(R.string.best_practice_sm_hint) + "\n\n" + getString(R.string.best_practice_hw_hint)
                        + "\n\n" + getString(R.string.best_practice_xm_hint) + "\n\n" + getString(R.string.best_practice_other_hint);
                PromptUtils.showPromptMsg(requireContext(), hintText, getString(R.string.best_practice), (dialog, which) -> {
                    dialog.dismiss();
                    BatteryOptimizationUtils.ignoreBatteryOptimization(requireActivity());
                });
            }
        }
    }

    private void requestLocation() {
        //海外版不需要设置地点
        if (AppConfig.isOverseaVersion) {
            return;
        }
        // Requests a single fix: the listener passes the first location to FenceManager, then
        // stops and destroys the client and clears the field, so later fixes are never delivered.
        AMapLocationClientWrapper locationClientWrapper = new AMapLocationClientWrapper(requireContext());
        mLocationClientWrapper = locationClientWrapper;
        locationClientWrapper.setLocationListener(location -> {
            FenceManager.getInstance().setLocation(location.getLat(), location.getLon(), false, true);
            locationClientWrapper.stopLocation();
            locationClientWrapper.onDestroy();
            mLocationClientWrapper = null;
        });
        // Mode and options are set before startLocation so the request uses them.
        locationClientWrapper.setLocationModeHightAccuracy();
        locationClientWrapper.setLocationOption();
        locationClientWrapper.startLocation();
    }

    private void showDeviceInfo(DeviceModel deviceModel) {
        BleUtils.recordLogTest(requireActivity(), "showDeviceInfo  deviceModel=" + deviceModel);
        if (mBinding != null) {
            // The connection text is updated even when the helmet settings are missing.
            mBinding.deviceConnectStateTv.setText(getString(deviceModel.isConn ? R.string.device_connected : R.string.device_not_connected));
            DH01LSettings dh01LSettings = deviceModel.mDH01LSettings;
            if (dh01LSettings != null) {
                mUpdatingLightState = true;
                // Shows on only when lightAdaptationState is 1; the light listener stores 1 or -1,
                // so any other value shows off.
                mBinding.deviceLightStateTv.setChecked(deviceModel.lightAdaptationState == 1);
                mUpdatingLightState = false;
                mBinding.deviceSHelmetNameTv.setText(deviceModel.deviceName);

                // Cleared first, so an out-of-range reading leaves the field blank rather than
                // stale. For example, 85 shows the battery label, a line break and "85%", while -1
                // or 120 shows nothing.
                mBinding.deviceBatteryTv.setText("");
                int battery = dh01LSettings.getBattery();
                if (battery != -1 && battery <= 100) {
                    mBinding.deviceBatteryTv.setText(getString(R.string.elnetro_battery) + "\n" + battery + "%");
                }
                //佩戴状态
                String wearState = getString(dh01LSettings.isStateEnabled(dh01LSettings.wearType) ? R.string.elnetro_wear : R.string.elnetro_no_wear);
                this.mBinding.deviceWearStateTv.setText(wearState);
                String jackState = getString(dh01LSettings.isStateEnabled(dh01LSettings.jackType) ? R.string.elnetro_jack : R.string.elnetro_no_jack);
                this.mBinding.deviceJackStateTv.setText(jackState);

                // These two switches are set without firing their listeners, so a redraw does not
                // send their commands back to the helmet.
                updateSwitchState(deviceModel.mAutoShutdownState, mBinding.deviceAutoCloseStateSh);
                updateSwitchState(deviceModel.isOpenAutoBoot, mBinding.deviceAutoBootStateSh);
            } else {
                // When the settings are null, only the connection text above has been updated.
                BleUtils.recordLogTest(requireActivity(), "dh01LSettings=null");
            }
        }
    }

    private void initEvent() {
        boolean isOpenAlert = AppSettings.getInstance().isSafeVoiceAlertOpen();
        // The switch is set from the stored setting before its listener exists, so this first
        // setChecked does not write the setting back.
        mBinding.deviceSSc.setChecked(isOpenAlert);
        mBinding.deviceSSc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LUtils.e("onCheckedChanged isChecked=" + isChecked);
                // Each toggle both persists the voice alert setting and switches FenceManager's
                // alert state.
                AppSettings.getInstance().setOpenSafeVoiceAlert(isChecked);
                FenceManager.getInstance().switchState(isChecked);
            }
        });

        mBinding.deviceLightStateTv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Skips the changes that showDeviceInfo makes; only user toggles go on.
                if (mUpdatingLightState) {
                    return;
                }
                BleUtils.recordLogTest(requireActivity(), "onCheckedChanged light isChecked=" + isChecked);
                // While disconnected, the switch keeps its new position but neither the model nor
                // the helmet is changed.
                if (!deviceViewModel.isConnected()) {
                    return;
                }
                DeviceModel deviceModel = deviceViewModel.getDeviceModel();
                if (deviceModel != null) {
                    if (isChecked) {
                        // The model is updated first, so a later redraw keeps the switch where the
                        // user put it.
                        deviceModel.lightAdaptationState = 1;
                    } else {
                        deviceModel.lightAdaptationState = -1;
                    }
                }
                if (isChecked) {
                    // One of two fixed set commands is chosen by isChecked, and a second fixed
                    // command is always sent after it.
                    BleClient.getInstance().sendHelmetCommand("55AA1501010102");
                } else {
                    BleClient.getInstance().sendHelmetCommand("55AA1501010002");
                }
                BleClient.getInstance().sendHelmetCommand("55AA15000102");
            }
        });

        mBinding.deviceAutoBootStateSh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BleUtils.recordLogTest(requireActivity(), "onCheckedChanged deviceAutoBootStateSh isChecked=" + isChecked);
                // This switch has no mUpdatingLightState-style guard, because showDeviceInfo sets
                // it through updateSwitchState.
                if (!deviceViewModel.isConnected()) {
                    return;
                }
                DeviceModel deviceModel = deviceViewModel.getDeviceModel();
                if (deviceModel != null) {
                    deviceModel.isOpenAutoBoot = isChecked;
                }
                if (isChecked) {
                    BleClient.getInstance().sendHelmetCommand("55AA3201010102");
                } else {
                    BleClient.getInstance().sendHelmetCommand("55AA3201010002");
                }
                BleClient.getInstance().sendHelmetCommand("55AA32000102");
            }
        });

        mBinding.deviceAutoCloseStateSh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BleUtils.recordLogTest(requireActivity(), "onCheckedChanged deviceAutoCloseStateSh isChecked=" + isChecked);
                if (!deviceViewModel.isConnected()) {
                    return;
                }
                DeviceModel deviceModel = deviceViewModel.getDeviceModel();
                if (deviceModel != null) {
                    // The model keeps the new value, and showDeviceInfo redraws this switch from
                    // it.
                    deviceModel.mAutoShutdownState = isChecked;
                }
                if (isChecked) {
                    // As with the other switches, the set command comes first and the fixed
                    // follow-up command second.
                    BleClient.getInstance().sendHelmetCommand("55AA2B030101FFFF02");
                } else {
                    BleClient.getInstance().sendHelmetCommand("55AA2B030100FFFF02");
                }
                BleClient.getInstance().sendHelmetCommand("55AA2B000102");
            }
        });

        mBinding.deviceShutdownTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                // Sent through the ViewModel rather than BleClient, with no confirmation and no
                // connection check in this listener.
                deviceViewModel.sendCommand("55AAD401010102");
            }
        });

        mBinding.deviceUnbindTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                CommAlertDialog mAlertDialog = CommAlertDialog.withArguments(true);
                mAlertDialog.setNegativeMsg(getString(android.R.string.cancel));
                mAlertDialog.setTitle(getString(R.string.device_unbind));
                mAlertDialog.setPositiveMsg(getString(android.R.string.ok));
                // The dialog cannot be dismissed by back or outside touch, so one of its two
                // buttons must be chosen.
                mAlertDialog.setCancelable(false);
                mAlertDialog.setMyDialogClickListener(new CommAlertDialog.OnMyDialogClickListener() {
                    @Override
                    public void onPositiveEvent() {
                        mAlertDialog.dismiss();
                        // Order matters: unbind while the connection is still open, then close it,
                        // then drop DeviceManager's cache for this device type. The activity
                        // finishes even when there is no model, but when the ViewModel is null the
                        // dialog only dismisses.
                        if (deviceViewModel != null) {
                            if (deviceViewModel.getDeviceModel() != null) {
                                deviceViewModel.unbindDevice();
                                deviceViewModel.close();
                                DeviceManager.getInstance().clearCache(deviceViewModel.getDeviceType());
                            }
                            requireActivity().finish();
                        }
                    }

                    @Override
                    public void onNegativeEvent() {
                        mAlertDialog.dismiss();
                    }
                });
                mAlertDialog.show(getChildFragmentManager(), "ScanFailDialog");
            }
        });
    }

    private void showConnectDialog() {
        // Repeated CONNECTING states replace the spinner instead of stacking new ones.
        dismissConnectDialog();
        mConnectingDialog = new ProgressDialog(getActivity());
        mConnectingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mConnectingDialog.setMessage(getString(R.string.connecting));
        mConnectingDialog.setCanceledOnTouchOutside(false);
        // Back cancels but outside touches do not; cancelling closes the connection attempt and
        // finishes the whole activity.
        mConnectingDialog.setCancelable(true);
        mConnectingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LUtils.e("showConnectingDialog == onCancel");
                if (deviceViewModel != null) {
                    deviceViewModel.close();
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        mConnectingDialog.show();
    }

    // Sets the switch state without notifying its OnCheckedChangeListener
    private void updateSwitchState(boolean isOpen, Switch mSwitch) {
        try {
            // Only the direct superclass is searched, which for a plain Switch is CompoundButton.
            Class clazz = mSwitch.getClass().getSuperclass();
            if (clazz != null) {
                // If the field is not found there, the exception is caught before setChecked runs,
                // so the switch keeps its old state.
                Field field = clazz.getDeclaredField("mBroadcasting");
                field.setAccessible(true);
                // The field is reset to false right after setChecked, so later user toggles still
                // reach the listener.
                field.set(mSwitch, true);
                mSwitch.setChecked(isOpen);
                field.set(mSwitch, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDeviceDisconnectDialog() {
        // Called both on a DISCONNECTED state and when the cached helmet is not connected at
        // startup.
        PromptUtils.showPromptMsg(requireActivity(), getString(R.string.device_not_connected));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The spinner is closed with the view so no dialog stays open over a destroyed screen.
        dismissConnectDialog();
        // Stops a location request that never delivered a fix; after a fix the field is already
        // null.
        if (mLocationClientWrapper != null) {
            mLocationClientWrapper.stopLocation();
            mLocationClientWrapper.onDestroy();
            mLocationClientWrapper = null;
        }
        // Cleared last, so observer callbacks that arrive after this point skip drawing.
        mBinding = null;
    }

    private void dismissConnectDialog() {
        // Safe to call repeatedly; the null check makes a second call a no-op.
        if (mConnectingDialog != null) {
            mConnectingDialog.dismiss();
            mConnectingDialog = null;
        }
    }
}
