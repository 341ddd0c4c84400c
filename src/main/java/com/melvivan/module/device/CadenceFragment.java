/*
 * Device page for a cadence sensor that shows the live cadence value in rpm and lets the user pick
 * an alarm value. createDataView builds the value display and keeps its TextView for later
 * updates. initBar attaches a SpanGridView presenter: if DeviceManager already holds a cadence
 * device, the presenter is bound to it and its listener is registered; otherwise the presenter is
 * set to connecting and stopScan is called. The saved alarm value is applied in both cases, and
 * values picked in the alarm dialog come back through onValueConfirmed. Incoming readings arrive
 * in onProgress2 and redraw the text only when the value changes.
 */
package com.melvivan.module.device;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvivan.R;
import com.melvivan.model.DeviceModel;
import com.melvivan.widget.dialog.ChooseAlarmValueDialog;

import unnamed.AppLogger;
import unnamed.DeviceManager;
import unnamed.PreferenceUtils;
import unnamed.ProgressListener;
import unnamed.SpanGridView;

public class CadenceFragment extends DeviceBaseFragment implements ProgressListener, ChooseAlarmValueDialog.ValueListener {
    public TextView valueText;
    public AppLogger cadenceLogger = new AppLogger("CadenceFragment");

    @Override
    public String getPageName() {
        return "cadence_device_page";
    }

    @Override
    public View createDataView(ViewGroup parent) {
        // valueText is assigned only here, so readings that arrive before the view exists are
        // skipped by the null check in onProgress2.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_data_display, parent, false);
        valueText = (TextView) view.findViewById(R.id.device_data_tv);
        TextView unitTv = (TextView) view.findViewById(R.id.device_data_unit_tv);
        unitTv.setText(getString(R.string.cadence_rpm));
        TextView hintTv = (TextView) view.findViewById(R.id.device_hint_tv);
        hintTv.setText(getString(R.string.device_cadence_hint));
        return view;
    }

    @Override
    public String getDeviceTag() {
        return getString(R.string.device_cadence_scan_hint);
    }

    @Override
    public void initBar() {
        super.initBar();
        // The presenter is built with the application context rather than the fragment, so it does
        // not hold on to this screen's context.
        presenter = new SpanGridView(getContext().getApplicationContext());
        presenter.attachView(this);
        DeviceModel deviceModel = DeviceManager.getInstance().getCadenceDevice();
        if (deviceModel != null) {
            presenter.setConnecting(false);
            presenter.setDeviceModel(deviceModel);
            presenter.registerDeviceListener();
            // The unbound hint is hidden only when the stored device reports isSppConn; otherwise
            // it keeps its default state.
            if (deviceModel.isSppConn) {
                hideUnboundText(true);
            }
            this.deviceModel = deviceModel;
            refreshUI(deviceModel.deviceType);
        } else {
            presenter.setConnecting(true);
            stopScan();
        }
        // The stored alarm value is read under "device_cad_alarm_value"; "1000" is used when
        // nothing has been saved yet.
        setAlarmValue(PreferenceUtils.getString(getContext().getApplicationContext(), "device_cad_alarm_value", "1000"));
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onAlarmClick() {
        super.onAlarmClick();
        Bundle args = new Bundle();
        args.putInt("ALARM_TYPE_KEY", 4);
        ChooseAlarmValueDialog fragment = ChooseAlarmValueDialog.newInstance(args);
        // This fragment receives the chosen value in onValueConfirmed, which applies it the same
        // way initBar applies the stored value.
        fragment.setListener(this);
        fragment.show(getFragmentManager(), "ChooseAlarmValueFragment");
    }

    @Override
    public void onValueConfirmed(String value) {
        setAlarmValue(value);
    }

    @Override
    public void onProgress2(int value) {
        cadenceLogger.error("onCadenceValueReceived ===" + value);
        // cadenceConnState holds the last value shown; a repeat is only logged. For example, 80,
        // 80, 85 redraws the text twice, for 80 and then 85.
        if (cadenceConnState != value) {
            cadenceLogger.error("onCadenceValueReceived update ===" + value);
            cadenceConnState = value;
            if (valueText != null) {
                String valueStr = "" + value;
                valueText.setText(valueStr);
            }
        }
    }
}
