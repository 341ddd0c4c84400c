/*
 * Shows one stored device and lets the user change its settings: it reads an optional scan result
 * from the arguments, then either has the activity-scoped DeviceViewModel connect to it or shows
 * the device already held by DeviceManager. A LiveData observer on the connect state opens and
 * closes the connecting dialog, sets the geofence connected flag and redraws the binding through
 * showDeviceInfo. Switch and click listeners write the new value into the DeviceModel and send raw
 * commands through BleClient, while redraws set the switches without firing those listeners. One
 * location fix is requested for GeoFenceManager, and onDestroy releases the dialog and any pending
 * location client.
 */
package com.melvivan.module.device.dh01;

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

import com.elnetro.ble.ScanResultData;
import com.elnetro.ble.data.DH01LSettings;
import com.melvivan.R;
import com.melvivan.databinding.FragmentDeviceSmartHelmetBinding;
import com.melvivan.model.DeviceConnectState;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.device.viewmodel.DeviceViewModel;
import com.melvivan.widget.dialog.CommAlertDialog;

import java.io.Serializable;
import java.lang.reflect.Field;

import com.melvivan.application.AppConfig;
import unnamed.AppState;
import unnamed.BleClient;
import com.elnetro.ble.utils.BleUtils;
import unnamed.DeviceManager;
import unnamed.DebugLog;
import unnamed.DialogHelper;
import unnamed.GeoFenceManager;
import com.melvivan.map.gaode.AMapLocationWrapper;
import com.melvivan.map.gaode.AMapLocationClientWrapper;
import com.melvivan.utils.SafeOnClickListener;

public class Dh01Fragment extends BaseFragment {

    /**
     * Set in beforeInit from the "scan_data" argument; when non-null, initBar connects to it
     * instead of loading the stored device.
     */
    public ScanResultData scanResult;
    /**
     * The one connecting dialog, or null when none is showing; showConnectingDialog and
     * dismissProgressDialog keep it that way.
     */
    public ProgressDialog connectingDialog;
    /**
     * Non-null only from requestPermissions until the first location fix or onDestroy.
     */
    public AMapLocationClientWrapper locationClient;

    /**
     * Null after onDestroyView; showDeviceInfo checks it before touching any view.
     */
    public FragmentDeviceSmartHelmetBinding binding;
    /**
     * Taken from the host activity's ViewModelProvider, so other fragments of that activity share
     * the instance and it outlives this fragment's view.
     */
    public DeviceViewModel viewModel;

    /**
     * The bundle may carry a ScanResultData under "scan_data", which makes the page connect on
     * start.
     */
    public static Dh01Fragment newInstance(Bundle bundle) {
        Dh01Fragment fragment = new Dh01Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void beforeInit() {
        super.beforeInit();
        Bundle bundle = getArguments();
        // Without the key, or with a null value, scanResult stays null and initBar shows the
        // stored device instead.
        if (bundle != null && bundle.containsKey("scan_data")) {
            Serializable serializable = bundle.getSerializable("scan_data");
            if (serializable != null) {
                scanResult = (ScanResultData) serializable;
            }
        }
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_device_smart_helmet;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        // Every later view access in this class goes through this binding.
        binding = FragmentDeviceSmartHelmetBinding.bind(rootView);
        setToolbarBackIcon(R.drawable.left_back_icon);
        TextView topBarRightTv = (TextView) customFindViewById(R.id.top_bar_right_tv);
        topBarRightTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                startActivity(new Intent(requireActivity(), Dh01MoreActivity.class));
            }
        });
        topBarRightTv.setText("更多");
        setToolbarTitle("智能安全头盔");
    }

    @Override
    public void initBar() {
        super.initBar();

        viewModel = new ViewModelProvider(requireActivity()).get(DeviceViewModel.class);
        viewModel.registerListeners(requireActivity());
        // CONNECTED, ERROR and DISCONNECTED all dismiss the connecting dialog and redraw from the
        // view model's model; only CONNECTED sets the geofence flag to true, and only DISCONNECTED
        // also shows the not-connected tip. CONNECTING opens the dialog, DATA_CHANGE only redraws,
        // and any other state is ignored.
        viewModel.getConnectState().observe(this, new Observer<DeviceConnectState>() {
            @Override
            public void onChanged(DeviceConnectState deviceConnectState) {
                if (deviceConnectState == DeviceConnectState.CONNECTED) {
                    GeoFenceManager.getInstance().setDeviceConnectedFlag(true);
                    dismissProgressDialog();
                    if (null != viewModel) {
                        showDeviceInfo(viewModel.getDeviceModel());
                    }
                } else if (deviceConnectState == DeviceConnectState.CONNECTING) {
                    showConnectingDialog();
                } else if (deviceConnectState == DeviceConnectState.ERROR) {
                    GeoFenceManager.getInstance().setDeviceConnectedFlag(false);
                    dismissProgressDialog();
                    if (null != viewModel) {
                        showDeviceInfo(viewModel.getDeviceModel());
                    }
                } else if (deviceConnectState ==  DeviceConnectState.DISCONNECTED) {
                    GeoFenceManager.getInstance().setDeviceConnectedFlag(false);
                    dismissProgressDialog();
                    if (null != viewModel) {
                        showDeviceInfo(viewModel.getDeviceModel());
                    }
                    showNotConnectedTip();
                } else if (deviceConnectState == DeviceConnectState.DATA_CHANGE) {
                    if (null != viewModel) {
                        showDeviceInfo(viewModel.getDeviceModel());
                    }
                }
            }
        });

        // The observer is already attached here, so the CONNECTING state and later states produced
        // by connectDevice reach this page.
        if (scanResult != null) {
            viewModel.setPendingConnect(true);
            viewModel.setScanResultData(scanResult);
            viewModel.connectDevice();
        } else {
            // Without a scan result the stored device is drawn as-is, with the tip when its isConn
            // is false; if none is stored the layout keeps its defaults.
            DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
            if (null != deviceModel) {
                viewModel.setDeviceModel(deviceModel);
                showDeviceInfo(deviceModel);
                if (!deviceModel.isConn) {
                    showNotConnectedTip();
                }
            }
        }

        // Listeners are attached after the first draw above, so filling the auto-boot and
        // auto-close switches from the stored model sends nothing.
        initListeners();
        requestPermissions();
    }

    @Override
    public String getPageName() {
        return "dh01_device_page";
    }

    private void showConnectingDialog() {
        // Drops any earlier dialog first, so connectingDialog never loses track of one still
        // showing.
        dismissProgressDialog();

        connectingDialog = new ProgressDialog(getActivity());
        connectingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        connectingDialog.setMessage(getString(R.string.connecting));
        // Back press cancels but outside touches do not; cancelling runs the listener below.
        connectingDialog.setCanceledOnTouchOutside(false);
        connectingDialog.setCancelable(true);
        // Cancelling the wait disconnects the device and closes the whole activity, not just this
        // page.
        connectingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DebugLog.error("showConnectingDialog == onCancel");
                if (viewModel != null) {
                    viewModel.disconnectDevice();
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        connectingDialog.show();
    }

    /**
     * Takes one location fix for the geofences: the client stops and is destroyed after the first
     * callback, or in onDestroy if none came. Nothing runs when AppConfig.geoFenceDisabled is set.
     */
    public final void requestPermissions() {
        if (AppConfig.geoFenceDisabled) {
            return;
        }
        AMapLocationClientWrapper locator = new AMapLocationClientWrapper(requireContext());
        locationClient = locator;
        locator.setLocationListener((AMapLocationWrapper location) -> {
            GeoFenceManager.getInstance().updateLocation(location.getLat(), location.getLon(), false, true);
            // The client is stopped and destroyed inside its own callback and the field cleared,
            // so onDestroy does not release it a second time.
            locator.stopLocation();
            locator.onDestroy();
            locationClient = null;
        });
        // Mode and options are set before startLocation so the single fix uses them.
        locator.setLocationModeHightAccuracy();
        locator.setLocationOption();
        locator.startLocation();
    }

    public final void showNotConnectedTip() {
        DialogHelper.showMessage(requireActivity(), getString(R.string.device_not_connected));
    }

    public final void showDeviceInfo(DeviceModel deviceModel) {
        BleUtils.recordLogTest(requireActivity(), "showDeviceInfo  deviceModel=" + deviceModel);
        // Observer callbacks can still arrive after onDestroyView has nulled binding; then nothing
        // is drawn.
        if (null == binding) {
            return;
        }
        binding.connectStateTv.setText(getString(deviceModel.isConn ? R.string.device_connected : R.string.device_not_connected));
        DH01LSettings dh01LSettings = deviceModel.mDH01LSettings;
        // The rest is drawn only once the device's settings exist; otherwise those views keep
        // their previous values and a log line is written.
        if (null != dh01LSettings) {
            // The listener is removed around setChecked and then reattached, so drawing the
            // device's state does not send a command back to it.
            binding.lightStateSw.setOnCheckedChangeListener(null);
            // Only a lightAdaptationState of 1 shows as on; the listener stores -1 for off, and
            // any other value also reads as off.
            binding.lightStateSw.setChecked(deviceModel.lightAdaptationState == 1);
            binding.lightStateSw.setOnCheckedChangeListener(lightCheckedListener);
            binding.sHelmetNameTv.setText(deviceModel.deviceName);
            // Cleared first so an out-of-range reading leaves the field empty: 85 shows the
            // battery label, a newline and "85%", while -1 or 120 shows nothing.
            binding.batteryTv.setText("");
            int batInt = dh01LSettings.getBattery();
            if (batInt != -1 && batInt <= 100) {
                binding.batteryTv.setText(getString(R.string.elnetro_battery) + "\n" + batInt + "%");
            }
            // Wear and jack texts are chosen by isStateEnabled applied to the settings' own
            // wearType and jackType values.
            String wearState = getString(dh01LSettings.isStateEnabled(dh01LSettings.wearType) ? R.string.elnetro_wear : R.string.elnetro_no_wear);
            binding.wearStateTv.setText(wearState);
            String jackState = getString(dh01LSettings.isStateEnabled(dh01LSettings.jackType) ? R.string.elnetro_jack : R.string.elnetro_no_jack);
            binding.jackStateTv.setText(jackState);

            //自动关机
            setSwitchCheckedSilently(deviceModel.mAutoShutdownState, binding.autoCloseStateSh);
            //自动开机
            setSwitchCheckedSilently(deviceModel.isOpenAutoBoot, binding.autoBootStateSh);
        } else {
            BleUtils.recordLogTest(requireActivity(), "dh01LSettings=null");
        }
    }

    // Marks the switch as already broadcasting so setChecked does not notify its listener
    public final void setSwitchCheckedSilently(boolean checked, Switch sw) {
        try {
            // The field is looked up only on the direct superclass of the switch's runtime class;
            // if it is not declared there, the exception is printed and the switch keeps its old
            // state.
            Class superClazz = sw.getClass().getSuperclass();
            if (superClazz != null) {
                Field field = superClazz.getDeclaredField("mBroadcasting");
                field.setAccessible(true);
                field.set(sw, true);
                sw.setChecked(checked);
                field.set(sw, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs binding and viewModel assigned; initBar calls it after setting viewModel.
     */
    private void initListeners() {
        // The main switch takes the app-wide AppState value before its listener is attached, so
        // this first set does not reload the fences.
        boolean open = AppState.getInstance().isSwitchOn();
        binding.sSwitch.setChecked(open);
        binding.sSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                DebugLog.error("onCheckedChanged isChecked=" + isChecked);
                // Each toggle stores the new value and reloads the geofences with it.
                AppState.getInstance().setSwitchOn(isChecked);
                GeoFenceManager.getInstance().reloadFences(isChecked);
            }
        });
        binding.lightStateSw.setOnCheckedChangeListener(lightCheckedListener);
        binding.autoBootStateSh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BleUtils.recordLogTest(requireActivity(), "onCheckedChanged deviceAutoBootStateSh isChecked=" + isChecked);
                // Until the device is ready a toggle only moves the switch: the model is not
                // updated and no command is sent, so the next redraw puts the switch back.
                if (!viewModel.isDeviceReady())
                    return;

                DeviceModel deviceModel = viewModel.getDeviceModel();
                if (null != deviceModel) {
                    // The model is updated before the commands, so a redraw on DATA_CHANGE shows
                    // the new value rather than the old one.
                    deviceModel.isOpenAutoBoot = isChecked;
                }

                // One of two command strings is sent for the new state, then a fixed second
                // command, always in that order on a ready toggle.
                if (isChecked) {
                    BleClient.getInstance().sendRawCommand("55AA3201010102");
                } else {
                    BleClient.getInstance().sendRawCommand("55AA3201010002");
                }
                BleClient.getInstance().sendRawCommand("55AA32000102");
            }
        });

        binding.autoCloseStateSh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                BleUtils.recordLogTest(requireActivity(), "onCheckedChanged deviceAutoCloseStateSh isChecked=" + isChecked);
                // Same guard, model update and command order as the auto-boot switch, applied to
                // mAutoShutdownState.
                if (!viewModel.isDeviceReady())
                    return;

                DeviceModel deviceModel = viewModel.getDeviceModel();
                if (null != deviceModel) {
                    deviceModel.mAutoShutdownState = isChecked;
                }

                if (isChecked) {
                    BleClient.getInstance().sendRawCommand("55AA2B030101FFFF02");
                } else {
                    BleClient.getInstance().sendRawCommand("55AA2B030100FFFF02");
                }
                BleClient.getInstance().sendRawCommand("55AA2B000102");
            }
        });

        binding.shutdownTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                // The click sends a fixed command string through the view model's renameDevice
                // with no confirmation step.
                viewModel.renameDevice("55AAD401010102");
            }
        });

        binding.unbindTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                // The dialog cannot be dismissed by back press or an outside touch, only by one of
                // its two buttons.
                CommAlertDialog alertDialog = CommAlertDialog.newInstanceFocusable(true);
                alertDialog.setNegativeText(getString(android.R.string.cancel));
                alertDialog.setMessage(getString(R.string.device_unbind));
                alertDialog.setPositiveText(getString(android.R.string.ok));
                alertDialog.setCancelable(false);
                alertDialog.setListener(new CommAlertDialog.ButtonListener() {
                    @Override
                    public void onConfirm() {
                        alertDialog.dismiss();
                        // Deleting, disconnecting and clearing this device type's cache happen
                        // only when a model exists; the activity closes either way as long as
                        // viewModel is set.
                        if (viewModel != null) {
                            if (viewModel.getDeviceModel() != null) {
                                viewModel.deleteDevice();
                                viewModel.disconnectDevice();
                                DeviceManager.getInstance().clearCache(viewModel.getDeviceType());
                            }
                            requireActivity().finish();
                        }
                    }

                    @Override
                    public void onCancel2() {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.show(getChildFragmentManager(), "ScanFailDialog");
            }
        });
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog is held; nulling the field lets later calls see that none is
        // showing.
        if (connectingDialog != null) {
            connectingDialog.dismiss();
            connectingDialog = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed views; showDeviceInfo then returns early on any late observer
        // callback.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A dialog still showing or a location request still waiting for its first fix is
        // released with the page.
        dismissProgressDialog();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    /**
     * A single field instance so showDeviceInfo can detach and reattach the same listener around
     * its setChecked call.
     */
    public final CompoundButton.OnCheckedChangeListener lightCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            BleUtils.recordLogTest(requireActivity(), "onCheckedChanged light isChecked=" + isChecked);
            // While the device is not ready the toggle changes neither the model nor the device.
            if (!viewModel.isDeviceReady())
                return;

            DeviceModel deviceModel = viewModel.getDeviceModel();
            if (null != deviceModel) {
                if (isChecked) {
                    // On stores 1 and off stores -1, matching the comparison with 1 in
                    // showDeviceInfo.
                    deviceModel.lightAdaptationState = 1;
                } else {
                    deviceModel.lightAdaptationState = -1;
                }
            }

            // The state command is sent first, then the fixed follow-up command, as with the other
            // two switches.
            if (isChecked) {
                BleClient.getInstance().sendRawCommand("55AA1501010102");
            } else {
                BleClient.getInstance().sendRawCommand("55AA1501010002");
            }
            BleClient.getInstance().sendRawCommand("55AA15000102");
        }
    };


}
