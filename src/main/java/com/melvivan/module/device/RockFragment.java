/*
 * Device page for a remote controller with direction, home, camera and talk keys. initBar creates
 * a RockPresenter bound to this fragment; when DeviceManager holds a rock device, that device is
 * handed to the presenter and the upgrade entry is shown only if its hardware version is "V3.0.0";
 * otherwise scanning stops. Each key callback from RockKeyListener shows that key's drawable when
 * mode is 1 and resets the icon for any other mode. onModeChanged repeats the hardware check 2000
 * ms after a connect, or marks the device disconnected. FunService.isHandlerRockEvent is false
 * while the fragment is resumed and true while it is paused.
 */
package com.melvivan.module.device;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnetro.ble.DeviceTypeEnum;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.device.ota.jieliota.JieliOtaActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.JieLiOtaResultEvent;
import com.melvivan.servers.FunService;

import unnamed.AppLogger;
import com.elnetro.ble.utils.BleUtils;
import com.elnetro.ble.spp.HelmetVirtualDeviceManager;
import unnamed.RockPresenter;
import unnamed.RockKeyListener;
import unnamed.DeviceManager;

public class RockFragment extends DeviceBaseFragment implements RockKeyListener{

    public AppLogger rockLogger = new AppLogger(RockFragment.class.getSimpleName());

    /**
     * R.layout.layout_device_rock_display (R.id.rock_icon_iv)
     */
    public ImageView rockIcon;

    /**
     * Compared with String.equals against hardwareV, so only this exact text enables the upgrade:
     * "V3.0.1" or "v3.0.0" hide the entry.
     */
    public String minHardwareVersion="V3.0.0";

    @Override
    public String getPageName() {
        return "remote_controller_page";
    }

    @Override
    public View createDataView(ViewGroup parent) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_device_rock_display,parent,false);
        rockIcon=(ImageView)view.findViewById(R.id.rock_icon_iv);
        TextView deviceHintTv = view.findViewById(R.id.device_hint_tv);
        deviceHintTv.setText(getString(R.string.device_rock_hint));
        return view;
    }

    @Override
    public String getDeviceTag() {
        return getString(R.string.device_rock_scan_hint);
    }

    @Override
    public void initBar() {
        super.initBar();
        // startUpgrade and onDestroy cast presenter to RockPresenter, so they depend on this
        // assignment having run.
        presenter=new RockPresenter(getContext().getApplicationContext());
        presenter.attachView(this);
        DeviceModel rockDevice= DeviceManager.getInstance().getRockDevice();
        if (rockDevice!=null) {
            rockLogger.error("rockDevice ==" + rockDevice.toString());
            presenter.setConnecting(false);
            presenter.setDeviceModel(rockDevice);
            presenter.registerDeviceListener();
            // When the serial link is up, the unbound hint is hidden.
            if (rockDevice.isSppConn) {
                hideUnboundText(true);
            }
            // Stored in the inherited deviceModel before refreshUI so the shared base UI reflects
            // this device.
            deviceModel=rockDevice;
            refreshUI(rockDevice.deviceType);
            if (minHardwareVersion.equals(rockDevice.hardwareV)){
                startUpgrade();
            }else {
                setUpgradeVisible(false);
            }
        } else {
            // With no stored rock device, nothing connects and scanning is stopped.
            presenter.setConnecting(false);
            stopScan();
        }
    }

    @Override
    public void initData() {
        super.initData();
        //Rock子类不需要的项
        setAutoShutdownLegacyVisible(false);
        setAntiLostVisible(false);
        // The subscription is kept in the inherited field, where it is held for the life of the
        // page.
        subscribeOtaResult();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        upgradeLayout.setOnClickListener(this);
    }

    /**
     * Shows the upgrade entry and starts the presenter's listening, which onDestroy stops again.
     */
    public final void startUpgrade(){
        setUpgradeVisible(true);
        ((RockPresenter) presenter).startListening();
    }

    @Override
    public void onModeChanged(int type, boolean isConnected) {
        super.onModeChanged(type, isConnected);
        DeviceModel rockDevice= DeviceManager.getInstance().getRockDevice();
        BleUtils.recordLogTest(ElnetroApp.sContext,"onDeviceConnected type= "+type+"   isConnected="+isConnected);
        if (rockDevice!=null) {
            if (isConnected) {
                // The check runs 2000 ms after the connect callback on the same rockDevice object, so a
                // hardwareV filled in during that wait is seen.
                upgradeLayout.postDelayed(()-> {
                    // The delayed runnable can fire after the fragment is gone, so the check is
                    // skipped once isDestroyed is set.
                    if (!isDestroyed) {
                        checkHardwareAndUpgrade(rockDevice);
                    }
                },2000);
            } else {
                // On disconnect the device is marked unconnected; an update event is only sent
                // when HelmetVirtualDeviceManager reports no jet device.
                rockDevice.isConn=false;
                if (HelmetVirtualDeviceManager.getInstance().getJetDevice() == null){
                    rockDevice.isConn=false;
                    DeviceManager.getInstance().sendUpdateEvent();
                }
            }
        }
    }

    public final void checkHardwareAndUpgrade(DeviceModel model){
        if (minHardwareVersion.equals(model.hardwareV)){
            startUpgrade();
        }else {
            setUpgradeVisible(false);
        }
    }

    public void subscribeOtaResult() {
        RxBus rxBus = RxBus.getInstance();
        // Every JieLiOtaResultEvent, whatever its content, makes DeviceManager schedule a cached
        // reconnect on the main thread.
        subscription =rxBus.toObservable(JieLiOtaResultEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(event -> DeviceManager.getInstance().scheduleCacheConnect());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((RockPresenter) presenter).stopListening();
    }

    @Override
    public void onPause() {
        super.onPause();
        // While this page is not in the foreground, the flag is set so that FunService handles
        // rock key events instead.
        FunService.isHandlerRockEvent = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        FunService.isHandlerRockEvent = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v==upgradeLayout){
            // Tapping the upgrade entry opens the Jieli OTA screen for the BR_80 device type.
            JieliOtaActivity.launch(requireContext(), DeviceTypeEnum.BR_80);
        }
    }

    public final void updateRockIcon(int mode,int resId){
        // mode 1 shows the key's icon, any other mode resets it
        if (rockIcon!=null){
            if (1 ==mode) {
                rockIcon.setImageResource(resId);
            } else{
                rockIcon.setImageResource(R.drawable.device_rock_none);
            }
        }
    }

    @Override
    public void onClickUp(int mode) {
        rockLogger.debug("onClickUp  type ==" + mode);
        // Each key callback follows this pattern: it is ignored after destroy; otherwise, for
        // example, onClickLeft(1) shows device_rock_left and onClickLeft(0) resets the icon to
        // device_rock_none.
        if (isDestroyed){
            return;
        }
        updateRockIcon(mode,R.drawable.device_rock_up);
    }
    @Override
    public void onClickHome(int mode) {
        rockLogger.debug("onClickHome  type ==" + mode);
        if (isDestroyed){
            return;
        }
        updateRockIcon(mode,R.drawable.device_rock_home);
    }
    @Override
    public void onClickLeft(int mode) {
        rockLogger.debug("onClickLeft  type ==" + mode);
        if (isDestroyed){
            return;
        }
        updateRockIcon(mode,R.drawable.device_rock_left);
    }
    @Override
    public void onClickDown(int mode) {
        rockLogger.debug("onClickDown  type ==" + mode);
        if (isDestroyed){
            return;
        }
        updateRockIcon(mode,R.drawable.device_rock_down);
    }
    @Override
    public void onClickRight(int mode) {
        rockLogger.debug("onClickRight  type ==" + mode);
        if (isDestroyed){
            return;
        }
        updateRockIcon(mode,R.drawable.device_rock_right);
    }
    @Override
    public void onClickCamera(int mode) {
        rockLogger.debug("onClickCamera  type ==" + mode);
        if (isDestroyed){
            return;
        }
        updateRockIcon(mode,R.drawable.device_rock_camera);
    }
    @Override
    public void onClickTalk(int mode) {
        rockLogger.debug("onClickTalk  type ==" + mode);
        if (isDestroyed){
            return;
        }
        updateRockIcon(mode,R.drawable.device_rock_talk);
    }
}
