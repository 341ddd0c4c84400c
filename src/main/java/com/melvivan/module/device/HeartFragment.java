/*
 * Heart-rate device page. initBar creates a NorvaRiaScanPresenter bound to this fragment. If
 * DeviceManager already holds a device, the presenter attaches its listener and the UI shows that
 * device; otherwise the presenter is marked as connecting and scanning stops. Presenter callbacks
 * then show each received value, open the bind screen on connect, or reopen DeviceActivity on
 * disconnect, closing the current host each time.
 */
package com.melvivan.module.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvaria.BindDeviceActivity;
import com.elnetro.ble.NorvaRiaDevice;
import com.melvivan.R;
import com.melvivan.model.DeviceModel;
import com.melvivan.widget.dialog.ChooseAlarmValueDialog;

import unnamed.AppLogger;
import unnamed.NorvaRiaCallback;
import unnamed.NorvaRiaScanPresenter;
import unnamed.DeviceManager;
import unnamed.SportSettings;
import unnamed.UserSessionManager;

/**
 * Heart-rate device page: binds a NorvaRia device, shows the received value, and edits the high
 * heart-rate alarm.
 */
public class HeartFragment extends DeviceBaseFragment implements NorvaRiaCallback, ChooseAlarmValueDialog.ValueListener {
    public TextView valueText;
    public AppLogger heartLogger = new AppLogger("HeartFragment");

    @Override
    public String getPageName() {
        return "heart_rate_device_page";
    }

    @Override
    public String getDeviceTag() {
        return getString(R.string.device_heart_scan_hint);
    }

    @Override
    public void initBar() {
        super.initBar();
        // Built with the application context, and this fragment is attached as its view to receive
        // the NorvaRiaCallback events.
        presenter = new NorvaRiaScanPresenter(getContext().getApplicationContext());
        ((NorvaRiaScanPresenter) presenter).attachView(this);
        DeviceModel model = DeviceManager.getInstance().getAmsuDevice();
        if (null != model) {
            presenter.setConnecting(false);
            presenter.setDeviceModel(model);
            presenter.registerDeviceListener();
            deviceModel = model;
            refreshUI(model.deviceType);
        } else {
            presenter.setConnecting(true);
            stopScan();
        }

        // Uses the saved alarm value if there is one. Otherwise it uses the string form of
        // calculateAgeLevel(220).
        String highHrv = SportSettings.getInstance().getHeartAlarmValue();
        if (TextUtils.isEmpty(highHrv)) {
            highHrv = String.valueOf(UserSessionManager.getInstance().calculateAgeLevel(220));
        }
        setAlarmValue(highHrv);
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Each new status is stored in helmetConnState and shown as text. A value equal to the last
     * one is ignored, and the text only changes once createDataView has set valueText.
     */
    @Override
    public void onStatusChanged(int status) {
        heartLogger.error("onHRValueReceived  value ==" + status);
        if (helmetConnState != status) {
            helmetConnState = status;
            if (valueText != null) {
                String value = String.valueOf(status);
                valueText.setText(value);
            }
        }
    }

    @Override
    public void onDeviceConnected(NorvaRiaDevice norvaRiaDevice) {
        // Passes the device's address, name, serial number, firmware version, RSSI and hardware
        // version to the bind screen, then closes the host activity if it is still attached.
        BindDeviceActivity.start(getActivity(), norvaRiaDevice.address, norvaRiaDevice.deviceName, norvaRiaDevice.serialNumber, norvaRiaDevice.firmwareVersion, norvaRiaDevice.rssi, norvaRiaDevice.hardwareVersion);
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    @Override
    public void onDeviceDisconnected() {
        // Reopens DeviceActivity with DEVICE_TYPE_KEY set to 5, then closes the current host
        // activity.
        Intent intent = new Intent(getContext(), DeviceActivity.class);
        intent.putExtra("DEVICE_TYPE_KEY", 5);
        startActivityWithAnim(intent);
        Activity activity = getActivity();
        if (null != activity) {
            activity.finish();
        }
    }

    @Override
    public void openDeviceNameEdit() {
    }

    @Override
    public View createDataView(ViewGroup parentView) {
        // Inflated without attaching to the parent. valueText is kept so onStatusChanged can
        // update it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_data_display, parentView, false);
        valueText = root.findViewById(R.id.device_data_tv);
        TextView unitTv = root.findViewById(R.id.device_data_unit_tv);
        unitTv.setText(getString(R.string.heart_bpm));
        TextView hintTv = root.findViewById(R.id.device_hint_tv);
        hintTv.setText(getString(R.string.device_heart_hint));
        return root;
    }

    @Override
    public void onAlarmClick() {
        super.onAlarmClick();
        // Opens the value picker with alarm type 3. The chosen value comes back through
        // onValueConfirmed.
        Bundle args = new Bundle();
        args.putInt("ALARM_TYPE_KEY", 3);
        ChooseAlarmValueDialog valueDialog = ChooseAlarmValueDialog.newInstance(args);
        valueDialog.setListener(this);
        valueDialog.show(getFragmentManager(), "ChooseAlarmValueFragment");
    }

    @Override
    public void onValueConfirmed(String value) {
        setAlarmValue(value);
    }

}
