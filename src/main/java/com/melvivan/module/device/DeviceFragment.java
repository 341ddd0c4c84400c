/*
 * Drives the device-management tab: it keeps one row per supported device family, fills each row
 * from the device managers, and re-sorts and redraws the list on resume and on device bus events.
 * Taps on a row, the QR button or a banner pass through Bluetooth permission, location and
 * double-click checks before the matching device screen opens. Three permission launchers are
 * registered in initBar and unregistered in onDestroyView, and they share the permission helpers
 * and the app-settings shortcut. A 15-second Timer asks DeviceManager for a BLE sync while the tab
 * is visible and resumed. A unique WorkManager job loads the banner covers, with a bundled default
 * image shown until it succeeds.
 */
package com.melvivan.module.device;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import cc.norvaria.sdk.ble.utils.DeviceInfo;

import com.norvaria.NorvariaMainActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.reflect.TypeToken;
import com.elnetro.ble.DeviceTypeEnum;
import com.melvivan.R;
import com.melvivan.application.ElnetroApp;
import com.melvivan.engine.workers.LoadAdWorker;
import com.melvivan.entities.BannerBean;
import com.melvivan.entities.DeviceItem;
import com.melvivan.model.CoverData;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.adpater.DeviceItemAdapter;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.module.camera.QrCodeActivity;
import com.melvivan.module.device.pika.PikaManager;
import com.melvivan.module.device.pikalite.manager.PikaLiteManager;
import com.melvivan.module.device.pikalite.ui.PikaLiteActivity;
import com.melvivan.module.device.scooter.ScManager;
import com.melvivan.module.html.WebViewActivity;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.DeviceEvent;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.widget.banner.BannerDelegate;
import com.melvivan.widget.banner.BannerView;
import com.melvivan.widget.dialog.CommAlertDialog;
import com.melvivan.widget.dialog.RequestPermissionDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import unnamed.AdaptiveLightController;
import unnamed.AndroidUtils;
import com.melvivan.application.AppConfig;
import unnamed.AppLogger;
import unnamed.AppState;
import unnamed.AppVersionUtil;
import unnamed.BleManager;
import unnamed.ColoredAlertDialogBuilder;
import com.elnetro.ble.utils.BleUtils;
import unnamed.DebugLog;
import unnamed.DeviceConnectionManager;
import unnamed.DeviceManager;
import unnamed.DialogHelper;
import unnamed.GeoFenceManager;
import unnamed.GsonUtils;
import com.melvivan.utils.ToastUtils;

/**
 * Fragment for the device list, which also handles banner clicks and clicks on the QR scan button
 * through its own listener interfaces.
 */
public class DeviceFragment extends BaseFragment implements BannerDelegate.ItemClickListener, View.OnClickListener {

    /**
     * Logger for the battery poll and the banner data, tagged with the fragment name.
     */
    public final AppLogger log = new AppLogger("DeviceFragment");
    /**
     * Request code for the QR scanner activity, which onActivityResult compares against; it is set
     * to 100 in the constructor.
     */
    public final int requestCode;
    /**
     * Rows shown by deviceItemAdapter; updateDeviceItems re-sorts this same list in place, so the
     * adapter sees the new order without being handed a new list.
     */
    public List<DeviceItem> deviceItems;
    public DeviceItemAdapter deviceItemAdapter;

    /**
     * Null whenever no polling is running; stopBatteryTimer cancels the Timer and clears the
     * field, so the next start builds a fresh Timer.
     */
    public Timer batteryTimer;
    public BannerView bannerView;
    public ImageView scanQrButton;
    /**
     * Both flags are read on the Timer's background thread in readBattery, which skips the BLE
     * sync unless the fragment is resumed and visible.
     */
    public boolean paused, visible;

    //头盔排在最前，其次是已连接的设备
    public final Comparator<DeviceItem> deviceComparator = (first, second) -> {
        // Puts the helmet row (type 1) first, then connected rows before disconnected ones. For
        // example, a disconnected helmet against a connected scooter gives -1 on the helmet check
        // alone, and two non-helmet rows with only the first connected also give -1.
        boolean firstConn = first.isConn;
        boolean secondConn = second.isConn;

        boolean isMc1 = first.deviceType == 1;
        boolean isObMc1 = second.deviceType == 1;

        int order;
        // The XOR is true only when exactly one side is the helmet; if both or neither are, the
        // order falls through to the connection state, and a 0 keeps the earlier order under the
        // list's stable sort.
        if (isMc1 ^ isObMc1) {
            order = isMc1 ? -1 : 1;

        } else {
            if (!(firstConn ^ secondConn)) {
                order = 0;
            } else {
                order = firstConn ? -1 : 1;
            }
        }

        return order;
    };


    /**
     * Fixes the QR-scan request code at 100, which onClick starts QrCodeActivity with and
     * onActivityResult filters on.
     */
    public DeviceFragment() {
        requestCode = 100;
    }

    /**
     * Attaches the arguments only when they are non-null, so a null bundle leaves the fragment
     * with no arguments set.
     */
    public static DeviceFragment newInstance(Bundle args) {
        DeviceFragment fragment = new DeviceFragment();
        if (args != null)
            fragment.setArguments(args);
        return fragment;
    }


    /**
     * On show it restarts the battery poll through onVisible; on hide it stops the poll. Either
     * way DeviceManager is told whether the tab is visible.
     */
    @Override
    public void setVisibleToUser(boolean visible) {
        super.setVisibleToUser(visible);
        this.visible = visible;
        if (visible) {
            onVisible();
        } else {
            stopBatteryTimer();
        }
        DeviceManager.getInstance().setFragmentVisible(visible);
    }


    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_device;
    }

    @Override
    public String getPageName() {
        return "device_management_page";
    }


    /**
     * Sets up the long-lived parts in this order: light controller, bus subscription, Bluetooth
     * state receiver, banner work, and then the three permission launchers. The launchers must be
     * registered here, because registerForActivityResult is only allowed before the fragment
     * reaches STARTED.
     */
    @Override
    public void initBar() {
        super.initBar();
        //资源初始化操作
        AdaptiveLightController.getInstance().init();
        //注册rxbus消息监听
        subscribeRxEvents();

        // Registers DeviceManager's Bluetooth on/off receiver, whose state later feeds
        // isBluetoothOn in the click and poll checks.
        DeviceManager.getInstance().registerBluetoothStateReceiver();

        enqueueCoverWork();

        // All three launchers are registered before any permission check below can need one of
        // them.
        initBackgroundLocationLauncher();
        registerCameraPermissionLauncher();
        registerBlePermissionLauncher();

        //检测蓝牙权限
        if (AppVersionUtil.needsBlePermissions()) {
            // On versions that need runtime Bluetooth permissions, BLE is started here only if
            // both connect and scan are already granted. Otherwise the start waits for the
            // blePermissionLauncher callback, which checkBleAndLocation triggers.
            String[] requestPermission = new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
            };
            // With showMessage false this only checks the permissions; true means at least one is
            // missing, and no request or Snackbar is made here.
            boolean denied = handlePermissionsMissing(requireContext(), false, requestPermission);
            if (!denied) {
                BleManager.getInstance().start();
            }
        } else {
            BleManager.getInstance().start();
        }

        // Fences are set up only when the config flag allows it and AppState reports itself
        // enabled.
        if (!AppConfig.geoFenceDisabled) {
            if (AppState.getInstance().isEnabled()) GeoFenceManager.getInstance().initFences();
        }
    }


    /**
     * initDeviceItems must run before the adapter is built, because the adapter is given this list
     * and later redraws from it.
     */
    @Override
    public void initData() {
        super.initData();
        initTopBarTitle();
        initDeviceItems();

        RecyclerView rv = customFindViewById(R.id.frag_device_rv);
        scanQrButton = customFindViewById(R.id.top_bar_right_scan_qr_code);
        scanQrButton.setVisibility(View.VISIBLE);
        scanQrButton.setOnClickListener(this);

        // The adapter holds deviceItems, so the in-place updates and sort in updateDeviceItems
        // show up after notifyDataSetChanged.
        deviceItemAdapter = new DeviceItemAdapter(getContext(), deviceItems);

        rv.setAdapter(deviceItemAdapter);
        // Row clicks deliver the row's device type code to onDeviceItemClick.
        deviceItemAdapter.setItemClickListener(this::onDeviceItemClick);

        initBannerView();
    }

    /**
     * Rebuilds the rows from the managers on each resume, so changes made while another screen was
     * open are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.debug("onResume========>");
        refreshDeviceItems();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set at once so that a poll tick already scheduled on the Timer thread skips the BLE sync
        // while the fragment is paused.
        paused = true;
    }

    @Override
    public void onDestroyView() {
        // Drops all three launchers; registering again would need a new registration in initBar.
        super.onDestroyView();
        unregisterBlePermissionLauncher();
        unregisterBackgroundLocationLauncher();
        unregisterCameraPermissionLauncher();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the banner job by the same unique name that enqueueCoverWork uses.
        WorkManager.getInstance().cancelUniqueWork("UNIQUE_LOAD_AD");
        stopBatteryTimer();
        // Releases the Norvaria connection only when it reports connected.
        if (DeviceConnectionManager.getInstance().isConnected())
            DeviceConnectionManager.getInstance().release();
    }

    /**
     * startBatteryTimer reuses an existing Timer and adds another task to it, so stopping first
     * keeps repeated visibility changes from stacking several 15-second tasks.
     */
    public final void onVisible() {
        //停止定时器
        stopBatteryTimer();
        // Polling runs only while DeviceManager reports a device connected.
        if (DeviceManager.getInstance().isAnyDeviceConnected()) {
            startBatteryTimer();
        }
    }

    public final void initTopBarTitle() {
        TextView titleTv = customFindViewById(R.id.top_bar_title_tv);
        titleTv.setText(requireContext().getString(R.string.hardware));
    }

    /**
     * Builds seven fixed rows, one per type code: helmet 1, Pika 8, LTS21 7, remote 2, cadence 4,
     * heart rate 3 and scooter 6. No row has type 5; the AMSU heart-rate device is shown in the
     * type 3 row. The rows start unbound until updateDeviceItems fills them.
     */
    public final void initDeviceItems() {
        deviceItems = new ArrayList<>(8);
        DeviceItem itemHelmet = new DeviceItem();
        itemHelmet.deviceType = 1;
        deviceItems.add(itemHelmet);
        DeviceItem scooterItem = new DeviceItem();
        scooterItem.deviceType = 8;
        deviceItems.add(scooterItem);
        DeviceItem lts21Item = new DeviceItem();
        lts21Item.deviceType = 7;
        deviceItems.add(lts21Item);
        DeviceItem rcItem = new DeviceItem();
        rcItem.deviceType = 2;
        deviceItems.add(rcItem);
        DeviceItem csItem = new DeviceItem();
        csItem.deviceType = 4;
        deviceItems.add(csItem);
        DeviceItem hrItem = new DeviceItem();
        hrItem.deviceType = 3;
        deviceItems.add(hrItem);
        DeviceItem scooterSc01 = new DeviceItem();
        scooterSc01.deviceType = 6;
        deviceItems.add(scooterSc01);
    }

    /**
     * The fragment is the banner's item click listener, which routes clicks to onItemClick.
     */
    public final void initBannerView() {
        bannerView = customFindViewById(R.id.device_banner_bv);
        bannerView.setBannerItemClickListener(this);
    }

    /**
     * 设备列表的点击事件
     */
    public final void onDeviceItemClick(int type) {
        // checkBleAndLocation returns false on a double click, on a missing permission (after
        // showing a request dialog) or when location services are off, and in each case the tap is
        // dropped.
        boolean nextStep = checkBleAndLocation();
        if (!nextStep) return;
        // Even with all permissions granted, a tap with Bluetooth off only shows a toast and the
        // Bluetooth settings screen.
        boolean blueEnabled = DeviceManager.getInstance().isBluetoothOn();
        if (!blueEnabled) {
            BleUtils.recordLogTest(requireContext(), "isBluetoothEnabled false==>");
            ToastUtils.toast(R.string.ble_disabled, requireContext());
            openBluetoothSettings();
            return;
        }

        // Routes by row type; a code with no case here, such as 5, does nothing.
        switch (type) {
            case 1://打开头盔
                trackEvent("click_enter_helmet");
                onHelmetClick("");
                break;

            case 2://打开遥控器
                trackEvent("click_enter_remote_controller");
                openRemoteController();
                break;

            case 3://打开心率设备
                trackEvent("click_enter_heart_rate");
                // Cached Norvaria device info skips the device picker and goes straight to
                // training.
                if (DeviceConnectionManager.getInstance().getDeviceInfo() != null) {
                    startTrainingScreen();
                    return;
                }
                //判断是否支持AMSU
                DeviceModel amsuDevice = DeviceManager.getInstance().getAmsuDevice();
                // A stored AMSU device, matched either by its enum or by device type 5, opens the
                // device screen for type 5; otherwise the generic heart-rate screen (type 3)
                // opens.
                if (null != amsuDevice && (DeviceTypeEnum.AMSU == amsuDevice.typeEnum || 5 == amsuDevice.deviceType)) {
                    openDeviceActivityByType(5);
                } else {
                    openHeartRate();
                }
                break;

            case 4://打开速度踏频设备
                trackEvent("click_enter_cadence");
                openCadence();
                break;

            case 6:
                trackEvent("click_enter_scooter");
                DeviceActivity.startPage(getContext());
                break;

            case 8:
                trackEvent("click_enter_pika_boost");
                startActivity(new Intent(requireContext(), PikaLiteActivity.class));
                break;

            case 7:
                trackEvent("click_enter_lts21");
                //LTS21设备
                DeviceActivity.launchLts21(requireContext());
                break;

        }
    }

    /**
     * Uses the Bluetooth settings screen when an activity can handle it, and otherwise falls back
     * to AndroidUtils.enableBluetooth. The 856 result never reaches the requestCode branch of
     * onActivityResult.
     */
    public final void openBluetoothSettings() {
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        if (intent.resolveActivity(requireActivity().getPackageManager()) != null) {
            BleUtils.recordLogTest(requireContext(), "ACTION_BLUETOOTH_SETTINGS ==>");
            startActivityForResult(intent, 856);
        } else {
            BleUtils.recordLogTest(requireContext(), "enableBluetooth ==>");
            AndroidUtils.enableBluetooth(requireContext());
        }
    }

    /**
     * 点击头盔
     */
    public final void onHelmetClick(String mac) {
        //打开头盔
        DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
        if (null != deviceModel) {
            DebugLog.debug("helmetClickEvent===>" + deviceModel);
            DeviceTypeEnum typeEnum = deviceModel.typeEnum;
            //是否是MC1
            if (typeEnum == DeviceTypeEnum.MC1 || typeEnum == DeviceTypeEnum.MC1_PRO) {
                DeviceCommActivity.startWithScanData(requireContext(), null);
                return;
            }
            //是否DH01L
            if (deviceModel.isDH01L()) {
                requestBackgroundLocation();
                return;
            }

        }
        openDeviceActivity(1, mac);
    }

    public final void openRemoteController() {
        openDeviceActivityByType(2);
    }

    public final void openHeartRate() {
        openDeviceActivityByType(3);
    }

    /**
     * With a live Norvaria connection this opens the training screen directly; otherwise it opens
     * the Norvaria main activity.
     */
    public final void startTrainingScreen() {
        if (DeviceConnectionManager.getInstance().isConnected()) {
            startActivity(new Intent(getContext(), TrainActivity.class));
        } else {
            Intent intent = new Intent(getContext(), NorvariaMainActivity.class);
            startActivity(intent);
        }
    }

    public final void openCadence() {
        openDeviceActivityByType(4);
    }

    /**
     * Opens the device screen with an empty MAC, so no specific device is targeted.
     */
    public final void openDeviceActivityByType(int type) {
        openDeviceActivity(type, "");
    }

    /**
     * 打开设备连接界面
     *
     * @param type 设备类型
     */
    public final void openDeviceActivity(int type, String mac) {
        Intent intent = new Intent(getContext(), DeviceActivity.class);
        intent.putExtra("DEVICE_TYPE_KEY", type);
        intent.putExtra("CONNECT_DEVICE_MAC_KEY", mac);
        startActivityWithAnim(intent);
    }


    /**
     * 设备状态改变后，更新设备列表
     */
    public final void updateDeviceItems() {
        BleUtils.recordLogTest(ElnetroApp.appContext, "updateDeviceItem mDeviceItems==null:" + (deviceItems == null));
        if (deviceItems == null) return;
        BleUtils.recordLogTest(ElnetroApp.appContext, "updateDeviceItem mDeviceItems.size:" + deviceItems.size());

        Log.d("闪控", "updateDeviceItem");
        if (!deviceItems.isEmpty()) {

            //头盔状态
            DeviceModel deviceHelmet = DeviceManager.getInstance().getHelmetDevice();
            bindModelToItem(deviceHelmet, findItemByType(1));
            //遥控器状态
            DeviceModel deviceRC = DeviceManager.getInstance().getRockDevice();
            bindModelToItem(deviceRC, findItemByType(2));
            if (deviceRC == null) Log.d("闪控", "updateRock:null");
            else Log.d("闪控", "updateRock:" + deviceRC.toString());
            //码表设备
            DeviceModel deviceCS_CC = DeviceManager.getInstance().getCadenceDevice();
            bindModelToItem(deviceCS_CC, findItemByType(4));
            //心率设备
            DeviceModel amsuDevice = DeviceManager.getInstance().getAmsuDevice();
            // The heart-rate row is reset first from the AMSU model, and the cached Norvaria info
            // below may then mark it bound again.
            DeviceItem heartRateItem = findItemByType(3);
            bindModelToItem(amsuDevice, heartRateItem);

            // bindModelToItem has already reset the row for the null model. Cached Norvaria info
            // then marks it bound with a name, but leaves isConn false and battery at -1.
            if (null == amsuDevice) {
                //取出本地心率设备信息
                DeviceInfo deviceInfo = DeviceConnectionManager.getInstance().getDeviceInfo();
                if (deviceInfo != null && heartRateItem != null) {
                    heartRateItem.deviceName = deviceInfo.deviceName;
                    heartRateItem.bind = true;
                }
            }
            //滑板车设备
            DeviceModel deviceSC01 = ScManager.getInstance().getScooter();
            bindModelToItem(deviceSC01, findItemByType(6));
            //lts21双侧灯
            DeviceModel deviceLTS21 = DeviceManager.getInstance().getLts21Device();
            bindModelToItem(deviceLTS21, findItemByType(7));
            //Pika设备
            DeviceItem pikaItem = findItemByType(8);
            // The Pika row takes PikaManager's scooter first and falls back to PikaLiteManager's
            // device when that is null.
            DeviceModel pkDevice = PikaManager.getInstance().getScooterDataValue();
            if (pkDevice == null) {
                pkDevice = PikaLiteManager.getInstance().getDevice();
            }
            if (pkDevice != null && pikaItem != null) {
                if (pkDevice.deviceName != null) {
                    // Strips the "SP:" prefix from the name and writes it back into the model too,
                    // so "SP:PK2" becomes "PK2". bindModelToItem then sets the row's name from the
                    // model's getDeviceName().
                    pikaItem.deviceName = pkDevice.deviceName = pkDevice.deviceName.replace("SP:", "");
                } else {
                    // With no name, type 9 gets the "PikaBoost 2" label and any other type gets
                    // "PikaBoost".
                    pikaItem.deviceName = pkDevice.deviceType == 9 ? "PikaBoost 2" : "PikaBoost";
                }
                pikaItem.bind = true;
            }
            // A null Pika model resets the row here, which undoes the bind flag set above only
            // when a model exists.
            bindModelToItem(pkDevice, pikaItem);

            // List.sort on an ArrayList is stable, so rows the comparator rates equal keep their
            // order from initDeviceItems.
            deviceItems.sort(deviceComparator);

            deviceItemAdapter.notifyDataSetChanged();
            BleUtils.recordLogTest(ElnetroApp.appContext, "mItemAdapter.notifyDataSetChanged()");
        }
    }

    /**
     * 展示设备对应信息
     *
     * @param deviceModel 设备model
     */
    public final void bindModelToItem(DeviceModel deviceModel, DeviceItem bRcItem) {
        BleUtils.recordLogTest(ElnetroApp.appContext, "updateItemData item:" + bRcItem.toString());
        if (null != deviceModel) {
            bRcItem.isConn = deviceModel.isConn;//更新连接状态
            bRcItem.deviceName = deviceModel.getDeviceName();//更新设备名字
            //判断是否是LTS21设备
            if (deviceModel.isLTS21()) {
                // If the LTS21 model has no LTS data, the row keeps its previous battery value.
                if (null != deviceModel.mLTSModel) {
                    int rBattery = deviceModel.mLTSModel.rBatteryVal;
                    // The right light's battery takes priority, then the left: r = -1 and l = 62
                    // shows 62, and both at -1 shows -1.
                    if (rBattery != -1) {
                        bRcItem.battery = rBattery;
                    } else {
                        int lbattery = deviceModel.mLTSModel.lBatteryVal;
                        if (lbattery != -1) {
                            bRcItem.battery = lbattery;
                        } else {
                            bRcItem.battery = -1;
                        }
                    }
                }
            } else if (deviceModel.isMC1()) {
                // An MC1 takes its battery from the full settings block, which may not be loaded
                // yet; if it is missing the row shows -1.
                if (null != deviceModel.mMC1AllSettings) {
                    bRcItem.battery = deviceModel.mMC1AllSettings.batteryPercent;
                } else {
                    bRcItem.battery = -1;
                }
            } else {
                bRcItem.battery = deviceModel.battery;
            }
            bRcItem.bind = true;
        } else {
            bRcItem.battery = -1;
            bRcItem.deviceName = "";
            bRcItem.isConn = false;
            bRcItem.bind = false;
        }
    }

    /**
     * Adds a task with no initial delay and a 15000 ms period, so the first sync request fires at
     * once on the Timer's own thread and then every 15 seconds.
     */
    public final void startBatteryTimer() {
        //如果定时器为空，启动定时器
        if (null == batteryTimer) {
            batteryTimer = new Timer();
        }
        //定时器任务
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                triggerBatteryRead(DeviceFragment.this);
            }
        };
        //定时器执行任务间隔为15秒
        batteryTimer.schedule(task, 0, 15 * 1000);
    }

    /**
     * Lets the anonymous TimerTask reach the private readBattery through the fragment instance.
     */
    public static void triggerBatteryRead(DeviceFragment fragment) {
        fragment.readBattery();
    }

    /**
     * Runs on the Timer thread; the paused, visible and Bluetooth checks stop syncs while the tab
     * is hidden or in the background even if the Timer is still running.
     */
    private void readBattery() {
        if (!paused && visible && DeviceManager.getInstance().isBluetoothOn()) {//蓝牙开启的前提下
            log.debug("readDeviceBattery =======");
            DeviceManager.getInstance().scheduleBleSync();
        }
    }

    /**
     * A cancelled Timer cannot take new tasks, so the field is cleared to make the next start
     * build a new one.
     */
    public final void stopBatteryTimer() {
        if (null != batteryTimer) {
            batteryTimer.cancel();
            batteryTimer = null;
        }
    }


    /**
     * Launcher for the Bluetooth and location permission request, which checkBleAndLocation starts
     * after its explanation dialog.
     */
    public ActivityResultLauncher<String[]> blePermissionLauncher;

    public final void registerBlePermissionLauncher() {
        if (blePermissionLauncher == null) {
            blePermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> grantResults) {
                            // ANDs the results together, so one denied or missing entry makes
                            // allGranted false; an empty result map leaves it true.
                            boolean allGranted = true;
                            for (String key : grantResults.keySet()) {
                                Boolean result = grantResults.get(key);
                                allGranted = allGranted && result != null && result;
                                DebugLog.debug("checkBlePermissionDenied key=" + key + "; val=" + result);
                            }
                            if (allGranted) {//可以使用蓝牙
                                DebugLog.debug("checkBlePermission success=");
                            } else {
                                boolean shouldShow = false;
                                //判断
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.BLUETOOTH_CONNECT)
                                        || !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.BLUETOOTH_SCAN)) {
                                    shouldShow = true;
                                }
                                if (shouldShow) {
                                    BleUtils.recordLogTest(requireContext(), "shouldShowRequestPermissionRationale==>" + grantResults);
                                    StringBuilder sBuilder = new StringBuilder();
                                    sBuilder.append(getString(R.string.connect_permission)).append("\n");
                                    DialogHelper.showMessage(requireContext(), sBuilder.append(getString(R.string.permissions_denied)).toString(),
                                            getString(R.string.permissions_denied), getString(R.string.setting), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    openAppSettings(DeviceFragment.this, requireContext());
                                                }
                                            });
                                }
                            }
                            // BLE is started whatever the outcome, after the dialog (if any) has
                            // been shown.
                            BleManager.getInstance().start();
                        }
                    });
        }
    }

    public final void unregisterBlePermissionLauncher() {
        if (blePermissionLauncher != null) {
            blePermissionLauncher.unregister();
            blePermissionLauncher = null;
        }
    }

    /**
     * Launcher for the camera permission; the QR button's dialog starts it with CAMERA as the only
     * permission.
     */
    public ActivityResultLauncher<String[]> cameraPermissionLauncher;

    public final void registerCameraPermissionLauncher() {
        if (cameraPermissionLauncher == null) {
            cameraPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> grantResults) {
                            // Launched only with CAMERA, so the result map holds at most that one
                            // entry and the loop decides on it.
                            boolean allGranted = false;
                            for (String key : grantResults.keySet()) {
                                Boolean result = grantResults.get(key);
                                allGranted = result != null && result;
                                DebugLog.debug("checkCameraPermissionDenied key=" + key + "; val=" + result);
                            }
                            if (allGranted) {//可以使用
                                DebugLog.debug("checkCameraPermission success=");
                            } else {
                                boolean shouldShow = false;
                                //判断
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    if (grantResults.containsKey(Manifest.permission.CAMERA) &&
                                            !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.CAMERA)) {
                                        shouldShow = true;
                                    }
                                }

                                if (shouldShow) {
                                    DialogHelper.showMessage(requireContext(), getString(R.string.request_camera_permission_hint), getString(R.string.camera_title),
                                            (dialog, which) -> openAppSettings(DeviceFragment.this, requireContext()));
                                }
                            }
                        }
                    });
        }
    }

    public final void unregisterCameraPermissionLauncher() {
        if (cameraPermissionLauncher != null) {
            cameraPermissionLauncher.unregister();
            cameraPermissionLauncher = null;
        }
    }

    /**
     * Launcher for the background-location request that requestBackgroundLocation makes before
     * opening the DH01L helmet screen.
     */
    public ActivityResultLauncher<String[]> backgroundLocationLauncher;

    private void initBackgroundLocationLauncher() {
        if (backgroundLocationLauncher == null) {
            backgroundLocationLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                    new ActivityResultCallback<Map<String, Boolean>>() {
                        @Override
                        public void onActivityResult(Map<String, Boolean> grantResults) {
                            boolean allGranted = false;
                            for (String key : grantResults.keySet()) {
                                Boolean result = grantResults.get(key);
                                allGranted = result != null && result;
                                DebugLog.debug("checkBlePermissionDenied key=" + key + "; val=" + result);
                            }
                            if (allGranted) {
                                DebugLog.debug("checkBlePermission success=");
                            } else {
                                boolean shouldShow = false;
                                //判断
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                                        && grantResults.containsKey(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                                    shouldShow = !ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                                    shouldShow = true;
                                }
                                if (shouldShow) {
                                    DialogHelper.showMessage(requireContext(), getString(R.string.request_location_permission_hint), getString(R.string.loc_title),
                                            (dialog, which) -> openAppSettings(DeviceFragment.this, requireContext()));

                                }
                            }
                        }
                    });
        }
    }

    private void unregisterBackgroundLocationLauncher() {
        if (backgroundLocationLauncher != null) {
            backgroundLocationLauncher.unregister();
            backgroundLocationLauncher = null;
        }
    }

    /**
     * Background location is a separate permission only from Android Q, so older versions open the
     * DH01L screen at once. On Q and later the screen opens only when the permission is already
     * held. Otherwise the permission is requested, the callback does not open the screen, and the
     * user must tap the helmet again.
     */
    public final void requestBackgroundLocation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            boolean backgroundLocationDenied = handlePermissionsMissing(requireContext(), false, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION});
            if (!backgroundLocationDenied) {
                DeviceCommActivity.startDh01(requireContext(), null);
                return;
            }
            if (null != backgroundLocationLauncher) {
                backgroundLocationLauncher.launch(new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION});
            }
        } else {
            DeviceCommActivity.startDh01(requireContext(), null);
        }
    }

    /**
     * Static route used by the dialog and Snackbar callbacks to open this app's settings page.
     */
    public static void openAppSettings(DeviceFragment fragment, Context context) {
        fragment.openAppDetailsSettings(context);
    }

    /**
     * Builds a package: URI from the context's package name so the system settings open on this
     * app's details page.
     */
    public final void openAppDetailsSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Returns true when any of the permissions is missing, not when they are granted. With
     * showMessage set it also shows an indefinite Snackbar (duration -2, LENGTH_INDEFINITE) whose
     * action opens the app settings.
     */
    public final boolean handlePermissionsMissing(final Context context, boolean showMessage, String[] permissions) {
        boolean hasPermission = hasPermissions(permissions);
        if (!hasPermission) {
            if (showMessage) {
                Snackbar.make(this.rootView, R.string.permissions_denied, -2)
                        .setAction(R.string.action_settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                openAppSettings(DeviceFragment.this, context);
                            }
                        }).setActionTextColor(getResources().getColor(R.color.blue_046be1)).show();
            }
            return true;
        }
        return false;
    }

    /**
     * Does nothing if the fragment is no longer attached to an activity.
     */
    private void showLocationServiceDialog() {
        FragmentActivity activity = getActivity();
        if (null == activity) return;
        new ColoredAlertDialogBuilder(activity)
                .setMessage(R.string.location_service_disabled)
                .setPositiveButton(getString(R.string.confirm), (this::openLocationSettings))
                .show();
    }

    private void openLocationSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 0);
    }

    /**
     * 检测蓝牙、位置信息权限是否打开
     */
    public final boolean checkBleAndLocation() {
        Context context = requireContext();
        if (AndroidUtils.isDoubleClick())
            return false;

        String[] requestPermission;
        //高版本加入了蓝牙权限
        if (AppVersionUtil.needsBlePermissions()) {
            requestPermission = new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        } else {
            //权限列表
            requestPermission = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };
        }

        boolean hasPermission = hasPermissions(requestPermission);
        if (!hasPermission) {
            // Copied into a final local so the anonymous listener can pass it to the launcher.
            final String[] launchPermissions = requestPermission;
                        // The explanation dialog comes first, and the system request starts only
                        // when the user confirms. The launcher's callback then starts BleManager.
                        new RequestPermissionDialog.Builder().setPermissions(requestPermission).setListener(new CommAlertDialog.ButtonListener() {
                            @Override
                            public void onConfirm() {
                                if (blePermissionLauncher != null) {
                                    blePermissionLauncher.launch(launchPermissions);
                                }
                            }

                            @Override
                            public void onCancel2() {

                            }
                        }).build(requireContext()).showDialog(getChildFragmentManager());
            return false;
        } else {
            //蓝牙已授予，位置权限
            boolean result = AppVersionUtil.isLocationEnabled(requireContext());
            if (!result) {
                BleUtils.recordLogTest(requireContext(), "isLocationEnabled==>");
                ToastUtils.toast(R.string.location_service_disabled, context);
                showLocationServiceDialog();
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first row with the given type code, or null if none matches; with the seven
     * fixed rows each code occurs at most once.
     */
    public final DeviceItem findItemByType(int type) {
        for (int i = 0; i < deviceItems.size(); i++) {
            DeviceItem item = deviceItems.get(i);
            if (item.deviceType == type) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void onItemClick(BannerBean bean, int position) {
        if (null != bean && "jump".equals(bean.getClick_act())) {
            String linkUrl = bean.getLinkUrl();
            if (!TextUtils.isEmpty(linkUrl) && getContext() != null) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", linkUrl);
                intent.putExtra("KEY_START_FROM_WEB_VIEW", true);
                intent.putExtra("KEY_SHOW_ACTION_MENU", false);
                startActivityWithAnim(intent);
            }
        }
    }

    @Override
    public void onActivityResult(int req, int res, Intent data) {
        super.onActivityResult(req, res, data);
        if (req == requestCode) {
            if (data != null) {
                com.melvivan.model.DeviceInfo bindDeviceInfo = (com.melvivan.model.DeviceInfo) data.getSerializableExtra("data");
                if (bindDeviceInfo != null) {
                    switch (bindDeviceInfo.getDevice_name()) {
                        case "PK2": {//Pika
                            PikaLiteActivity.Companion.launch(requireContext(), bindDeviceInfo.getMac());
                            break;
                        }
                        default: {//头盔
                            DeviceModel deviceModel = DeviceManager.getInstance().getHelmetDevice();
                            // When the scanned MAC matches the stored helmet, an empty MAC is
                            // passed so the stored model decides the screen; otherwise the scanned
                            // MAC goes on to DeviceActivity.
                            if (null != deviceModel && !TextUtils.isEmpty(deviceModel.macAddress)
                                    && deviceModel.macAddress.equals(bindDeviceInfo.getMac())) {
                                onHelmetClick("");
                            } else {
                                onHelmetClick(bindDeviceInfo.getMac());
                            }
                            break;
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        // The scan button runs the same BLE and location gate as a row tap, then opens the scanner
        // if the camera is allowed, or shows the explanation dialog that leads to the camera
        // launcher.
        if (v == scanQrButton) {
            trackEvent("click_scan_qr_bind_device");
            boolean nextStep = checkBleAndLocation();
            if (nextStep) {
                String[] permission = {Manifest.permission.CAMERA};
                boolean cameraDenied = handlePermissionsMissing(requireContext(), false, permission);
                if (!cameraDenied) {
                    startActivityForResult(new Intent(getContext(),
                            QrCodeActivity.class), requestCode);
                } else {
                    new RequestPermissionDialog.Builder().setPermissions(permission).setListener(new CommAlertDialog.ButtonListener() {
                        @Override
                        public void onConfirm() {
                            if (cameraPermissionLauncher != null) {
                                cameraPermissionLauncher.launch(permission);
                            }
                        }

                        @Override
                        public void onCancel2() {

                        }
                    }).build(requireContext()).showDialog(getChildFragmentManager());
                }
            }
        }
    }

    //----------------------------rxjava event start----------------------------------

    private void subscribeRxEvents() {
        // Delivers bus events on the main thread, where the list and adapter are changed. The
        // empty error handler ignores errors, and the stream ends at its first error. The
        // subscription is kept in the inherited subscription field.
        subscription = RxBus.getInstance().toObservable(RxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onRxEvent, throwable -> {
                });
    }

    /**
     * Only a DeviceEvent with code 100 refreshes the list; every other event is ignored.
     */
    private void onRxEvent(RxEvent event) throws Exception {
        if (event instanceof DeviceEvent) {
            if (event.code == 100) {
                refreshDeviceItems();
            }
        }
    }

    private void refreshDeviceItems() {
        updateDeviceItems();
    }
    //----------------------------rxjava event end----------------------------------

    //----------------------------Banner start----------------------------------
    private void showDefaultBanner() {
        if (bannerView == null) return;
        List<BannerBean> beanList = new ArrayList<>();
        BannerBean bean = new BannerBean();
        bean.setDefaultResId(R.drawable.device_cover);
        beanList.add(bean);
        bannerView.setVisibility(View.VISIBLE);
        bannerView.setData(beanList);
    }

    /**
     * Maps each cover entry to a banner with device_cover as its placeholder, plus the entry's
     * click action, link and photo URL. An empty result or a missing banner view falls back to the
     * default banner.
     */
    private void convertBannerData(List<CoverData> list) {
        log.error("convertData data ==" + list.size());
        List<BannerBean> beanList = new ArrayList<>();
        for (CoverData data : list) {
            BannerBean bean = new BannerBean();
            bean.setDefaultResId(R.drawable.device_cover);
            bean.setClick_act(data.getClick_act());
            bean.setLinkUrl(data.getLink());
            bean.setPhotoUrl(data.getPhotourl());
            beanList.add(bean);
        }
        if (!beanList.isEmpty() && bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setData(beanList);
            return;
        }
        showDefaultBanner();
    }

    //----------------------------Banner end----------------------------------

    //----------------------------Ad V2 Work Manager start----------------------------------
    public final void enqueueCoverWork() {
        showDefaultBanner();

        WorkManager workManager = WorkManager.getInstance();
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(LoadAdWorker.class)
                .setInitialDelay(0, TimeUnit.MILLISECONDS)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        //加载广告封面数据result
        workManager.getWorkInfoByIdLiveData(workRequest.getId())
                .observe(this, this::onCoverWorkResult);
        //提交任务
        workManager
                .beginUniqueWork("UNIQUE_LOAD_AD", ExistingWorkPolicy.REPLACE, workRequest)
                .enqueue();
    }

    /**
     * Only the SUCCEEDED state changes the banner; running, failed or cancelled states leave the
     * current one in place. Output that is not a JSON array, fails to parse or holds no entries
     * falls back to the default banner.
     */
    public final void onCoverWorkResult(WorkInfo info) {
        if (info != null) {
            WorkInfo.State state = info.getState();
            log.error("state==" + state);
            if (state == WorkInfo.State.SUCCEEDED) {
                String coverJson = info.getOutputData().getString("cover_json");
                boolean jsonResult = false;
                if (GsonUtils.isJsonArray(coverJson)) {
                    List<CoverData> list = GsonUtils.fromJsonType(coverJson, new TypeToken<List<CoverData>>() {
                    }.getType());
                    if (list != null && list.size() > 0) {
                        jsonResult = true;
                        convertBannerData(list);
                    }
                }

                if (!jsonResult) {
                    showDefaultBanner();
                }
            }
        }
    }
    //----------------------------Ad V2 Work Manager end----------------------------------

}
