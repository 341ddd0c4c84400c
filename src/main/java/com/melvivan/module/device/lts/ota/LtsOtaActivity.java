/*
 * Runs a Bluetooth LE firmware update for up to two earbuds advertising as LTS21_OTA_L or
 * LTS21_OTA_R, using a file path passed in the launching Intent. Pressing start checks Bluetooth
 * and location, then a scan on a background HandlerThread collects matching devices. Connecting
 * starts when two devices are found, or when the 6-second timeout fires with at least one. Each
 * device gets its own BesServiceConfig with a BesOtaService and a private copy of the firmware
 * file; the config sits in task while active and in cacheTask for reuse afterwards. Service
 * callbacks update the UI on the main thread, start the transfer, show progress, park finished
 * configs and send analytics events.
 */
package com.melvivan.module.device.lts.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;

import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.device.lts.ota.base.BesServiceListener;
import com.melvivan.module.device.ota.nso.OtaFirmwareManager;
import com.melvivan.module.device.lts.ota.entity.BesServiceConfig;
import com.melvivan.module.device.lts.ota.entity.HmDevice;
import com.melvivan.module.device.lts.ota.entity.OTADfuInfo;
import com.melvivan.module.device.lts.ota.entity.OTAStatus;
import com.melvivan.module.device.lts.ota.entity.RemoteOTAConfig;
import com.melvivan.widget.CircleOtaProgressView;
import com.melvivan.widget.dialog.LoadingDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.FileUtil;
import unnamed.AppVersionUtil;
import com.melvivan.utils.SafeOnClickListener;
import unnamed.DialogHelper;
import unnamed.UserSessionManager;
import unnamed.AndroidUtils;
import unnamed.DeviceManager;
import unnamed.DebugLog;
import unnamed.BluetoothScanManager;
import unnamed.DeviceFilterListener;
import unnamed.DeviceIdHelper;
import unnamed.ScanRecordParser;

/**
 * Implements BesServiceListener so each BesOtaService reports connection state, progress, success
 * and errors through the callbacks below, each of which moves to the UI thread with runOnUiThread
 * before touching views.
 */
public class LtsOtaActivity extends BaseActivity implements BesServiceListener, OTATask.StatusListener {

    /**
     * Message codes for the background handler: STOP_SCAN_WHAT ends a scan and is also sent
     * delayed as the 6-second timeout, while CONNECT_WHAT starts connecting to the scanned devices
     * at once.
     */
    private static final int STOP_SCAN_WHAT = 100;
    private static final int CONNECT_WHAT = 101;//开始连接
    private CircleOtaProgressView lPb;
    private CircleOtaProgressView rPb;
    private TextView lStateTv;
    private TextView rStateTv;
    private TextView mLTv;
    private TextView mRTv;
    private TextView mStartTv;
    /**
     * Addresses of devices that finished a successful update; the scan filter skips them, so a
     * later scan does not pick up the same earbud again.
     */
    private final List<String> deviceUploadedAddressList = new ArrayList<>(2);
    //扫描到的设备 最多与两个 左右
    private final List<HmDevice> scanDevice = new ArrayList<>(2);
    //正在ota 接的任务 最多左右 两个 BesServiceConfig
    private final List<BesServiceConfig> task = Collections.synchronizedList(new ArrayList<>(2));
    //任务的Service可以被重复使用
    private final List<BesServiceConfig> cacheTask = new ArrayList<>(2);
    //文件路径
    private String mFilePath;
    //配置信息
    private BesServiceConfig besServiceConfig;
    //后台线程
    private Handler handler;
    /**
     * Owns the Looper behind handler, so scan start, the timeout and connectDevice all run on this
     * thread; onDestroy quits it.
     */
    private HandlerThread handlerThread;
    //是否扫描中
    private boolean isScanning;
    /**
     * Non-null means a loading dialog is showing; it is only created and cleared inside
     * runOnUiThread blocks.
     */
    private LoadingDialogFragment loadingDialogFragment;
    /**
     * Created in initData, observed through its download-state LiveData, and disposed in
     * onDestroy.
     */
    private OtaFirmwareManager otaFirmwareManager;

    /**
     * filePath must be non-empty, otherwise initData finishes the activity straight away.
     */
    public static void startLTS21Ota(Context context, String filePath) {
        Intent intent = new Intent(context, LtsOtaActivity.class);
        intent.putExtra("file_path", filePath);
        context.startActivity(intent);
    }

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_lts_ota;
    }

    /**
     * Scan callback that picks update targets. It accepts a device only when three things hold:
     * its address has not been updated yet, its advertised name is exactly one of the two target
     * names, and rssi lies in -55..-1. For example, -40 is kept, while -60 or 0 is ignored. Once
     * two distinct devices are held, the timeout is cancelled and connecting starts without
     * waiting six seconds.
     */
    private final DeviceFilterListener filter = new DeviceFilterListener() {
        @Override
        public void onFilter(BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (deviceUploadedAddressList.contains(device.getAddress())) {
                DebugLog.debug("当前设备已====>" + device.getAddress() + ": =" + device.getName());
                return;
            }
            // The name is parsed from the raw advertisement bytes rather than taken from
            // device.getName(); unparseable records get the placeholder name, which never matches
            // a target.
            String deviceName = getDeviceName(scanRecord);
            if (rssi < 0 && rssi >= -55
                    && ("LTS21_OTA_L".equals(deviceName) || "LTS21_OTA_R".equals(deviceName))) {
                HmDevice hmDevice = new HmDevice();
                hmDevice.setRssi(rssi);
                hmDevice.setDeviceName(deviceName);
                hmDevice.setBleAddress(device.getAddress());
                // The duplicate check uses HmDevice's equals, so whatever that method treats as
                // the same device cannot take both slots.
                if (!scanDevice.contains(hmDevice)) {
                    scanDevice.add(hmDevice);
                    if (scanDevice.size() >= 2) {
                        // The pending timeout is removed first so it cannot fire and call
                        // connectDevice a second time for the same devices.
                        handler.removeMessages(STOP_SCAN_WHAT);
                        stopScan(true);
                        // Off the main thread, the callback waits half a second after stopping the
                        // scan before posting the connect message.
                        if (!Thread.currentThread().getName().endsWith("main")) {
                            SystemClock.sleep(500);
                        }
                        handler.sendEmptyMessage(CONNECT_WHAT);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        // Keeps the screen on while this activity's window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void initData() {
        super.initData();
        otaFirmwareManager = new OtaFirmwareManager();
        // The background handler must exist before any click can reach findDevice, which posts to
        // it.
        initBackgroundThread();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                mFilePath = extras.getString("file_path");
            }
        }
        // Template config: connectDevice copies it for every new device, so these settings carry
        // over to each earbud's service.
        besServiceConfig = new BesServiceConfig();
        besServiceConfig.setDevice(new HmDevice());
        besServiceConfig.setImageSideSelection(1);
        besServiceConfig.setCurUser(1);
        besServiceConfig.setCurAckType(false);
        // Listeners are attached even when the path is empty; finish below only schedules the
        // close.
        initEvent();
        if (TextUtils.isEmpty(mFilePath)) {
            finish();
        }
    }

    private void initEvent() {
        mStartTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View view) {
                // Bluetooth is checked first and enabling it is requested if it is off, then
                // location services; a click while a scan is already running does nothing.
                if (!DeviceManager.getInstance().isBluetoothOn()) {
                    requestEnableBle();
                    return;
                }
                if (!isScanning) {
                    boolean openGps = AppVersionUtil.isLocationEnabled(getApplicationContext());
                    if (!openGps) {
                        showLocationDisabledDialog();
                        return;
                    }
                    findDevice();
                }
            }
        });
        // The observer is tied to this activity's lifecycle, so it stops receiving state once the
        // activity is destroyed.
        otaFirmwareManager.getDownloadData().observe(this, new Observer<OtaFirmwareManager.DownloadState>() {
            @Override
            public void onChanged(OtaFirmwareManager.DownloadState state) {
                if (state != null) {
                    if (state == OtaFirmwareManager.DownloadState.START) {

                    }
                }
            }
        });
    }

    private void downloadOtaFile() {
        otaFirmwareManager.download(mFilePath, "https://downloads.example/lts21", false);
    }

    @Override
    public void backClick() {
        // Asks for confirmation before leaving. Only the positive button finishes, and finishing
        // then lets onStop release the services.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getString(R.string.exit))
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    @Override
    public boolean handleBackPressed() {
        // Returning true consumes the back press, so the dialog decides whether the screen closes.
        backClick();
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        setToolbarTitle(getString(R.string.elnetro_lts21_info));
        setToolbarBackIcon(R.drawable.left_back_icon);
        lPb = findViewById(R.id.act_lts_ota_l_pb);
        rPb = findViewById(R.id.act_lts_ota_r_pb);
        mLTv = findViewById(R.id.act_lts_ota_l);
        mRTv = findViewById(R.id.act_lts_ota_r);
        mStartTv = findViewById(R.id.act_lts_ota_start_tv);
        lStateTv = findViewById(R.id.act_lts_ota_l_state_tv);
        rStateTv = findViewById(R.id.act_lts_ota_r_state_tv);
        // Both sides start hidden; each side appears once its transfer begins or fails.
        showAllProgress(false);
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public String getPageName0() {
        return "lts21_ota_upgrade_page";
    }

    private String getDeviceName(byte[] scanRecord) {
        String deviceName = null;
        try {
            deviceName = ScanRecordParser.parseDeviceName(scanRecord);
        } catch (Exception e) {
        }
        return TextUtils.isEmpty(deviceName) ? "unKnown" : deviceName;
    }

    /**
     * Shuts down every active service and empties task under its lock. It is called from onStop
     * when finishing and again from onDestroy, where a second call just finds an empty list.
     */
    private void releaseTask() {
        synchronized (task) {
            for (BesServiceConfig config : task) {
                if (config.mOtaService != null) {
                    config.mOtaService.destroy();
                    config.mOtaService.stopDataTransfer();
                }
            }
            task.clear();
        }
    }

    /**
     * Same shutdown for parked configs; once cacheTask is emptied, no service can be reused.
     */
    private void releaseCacheTask() {
        synchronized (cacheTask) {
            for (BesServiceConfig config : cacheTask) {
                if (config.mOtaService != null) {
                    config.mOtaService.destroy();
                    config.mOtaService.stopDataTransfer();
                }
            }
            cacheTask.clear();
        }
    }

    private void showAllProgress(boolean visible) {
        if (visible) {
            lPb.setVisibility(View.VISIBLE);
            mLTv.setVisibility(View.VISIBLE);
            rPb.setVisibility(View.VISIBLE);
            mRTv.setVisibility(View.VISIBLE);
            lStateTv.setVisibility(View.VISIBLE);
            rStateTv.setVisibility(View.VISIBLE);
        } else {
            lPb.setVisibility(View.GONE);
            mLTv.setVisibility(View.GONE);
            rPb.setVisibility(View.GONE);
            mRTv.setVisibility(View.GONE);
            lStateTv.setVisibility(View.GONE);
            rStateTv.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides one side's progress ring, label and state text together.
     */
    private void showLeftProgress(boolean visible) {
        if (visible) {
            lPb.setVisibility(View.VISIBLE);
            mLTv.setVisibility(View.VISIBLE);
            lStateTv.setVisibility(View.VISIBLE);
        } else {
            lStateTv.setVisibility(View.GONE);
            lPb.setVisibility(View.GONE);
            mLTv.setVisibility(View.GONE);
        }
    }

    private void showRightProgress(boolean visible) {
        if (visible) {
            rPb.setVisibility(View.VISIBLE);
            mRTv.setVisibility(View.VISIBLE);
            rStateTv.setVisibility(View.VISIBLE);
        } else {
            rStateTv.setVisibility(View.GONE);
            rPb.setVisibility(View.GONE);
            mRTv.setVisibility(View.GONE);
        }
    }

    /**
     * The scan start is posted to the background handler so the scanner runs from that thread. The
     * second isScanning check inside the post stops two quick clicks from starting two scans. The
     * timeout is re-armed each call: posted at t=0, it fires at t=6000 ms unless the filter finds
     * two devices first.
     */
    private void findDevice() {
        if (!isScanning) {
            //保证后台线程执行
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isScanning) {
                        isScanning = true;
                        showLoadingDialog("");
                        showScanState(false, false);
                        BluetoothScanManager.getInstance().setFilter(filter);
                        BluetoothScanManager.getInstance().startScan(BluetoothAdapter.getDefaultAdapter());
                    }
                }
            });
            //扫描超时 6秒后停止
            handler.removeMessages(STOP_SCAN_WHAT);
            handler.sendEmptyMessageDelayed(STOP_SCAN_WHAT, 1000 * 6);
        }
    }

    /**
     * isConnect true means connecting follows, so the loading dialog stays up and the button stays
     * disabled; false dismisses the dialog and re-enables the button. It does nothing when no scan
     * is running, so the calls from the filter, the timeout and onStop can overlap without effect.
     */
    private void stopScan(boolean isConnect) {
        if (isScanning) {
            if (!isConnect) {
                dismissLoadingDialog();
            }
            showScanState(true, isConnect);
            handler.removeMessages(STOP_SCAN_WHAT);
            isScanning = false;
            BluetoothScanManager.getInstance().stopScan();
        }
    }

    /**
     * Sets the button on the UI thread: starting a scan disables it, and stopping re-enables it
     * unless a connection follows. Both branches set the same label.
     */
    private void showScanState(boolean stop, boolean isConnect) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (stop) {
                    mStartTv.setText(getString(R.string.elnetro_lts_ota_start_scan));
                    if (!isConnect) {
                        mStartTv.setEnabled(true);
                    }
                } else {
                    mStartTv.setEnabled(false);
                    mStartTv.setText(getString(R.string.elnetro_lts_ota_start_scan));
                }
            }
        });
    }

    /**
     * Messages run one at a time on lts_thread, so the timeout and CONNECT_WHAT never run
     * together, and the blocking sleeps in connectDevice stay off the UI thread.
     */
    private void initBackgroundThread() {
        //启动后台任务
        handlerThread = new HandlerThread("lts_thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                if (what == STOP_SCAN_WHAT) {
                    // At timeout, one found earbud is enough to go on; with none, scanning stops
                    // and the user is told no device was found.
                    int size = scanDevice.size();
                    if (size > 0) {
                        stopScan(true);
                        connectDevice();
                    } else {
                        stopScan(false);
                        DebugLog.debug("扫描超时====>");
                        DialogHelper.showMessage(LtsOtaActivity.this, getString(R.string.not_find_device));
                    }
                } else if (what == CONNECT_WHAT) {
                    connectDevice();
                }
            }
        };
    }

    /**
     * Runs on the background thread. For each scanned device it takes a parked config from
     * cacheTask if there is one, otherwise it copies the template, so repeated rounds reuse
     * earlier services. A reused config keeps its old service and resets it; a new config gets a
     * fresh BesOtaService with this activity as listener. The config joins task before
     * startConnect, so a failure callback can find it and remove it.
     */
    private void connectDevice() {
        // Once the activity is finishing or destroyed nothing connects, and scanDevice is left as
        // it is.
        if (isFinished || isDestroyed()) return;
        showLoadingDialog("");
        for (HmDevice device : scanDevice) {
            boolean isCache = false;
            BesServiceConfig config;
            synchronized (cacheTask) {
                int size = cacheTask.size();
                if (size > 0) {
                    config = cacheTask.remove(0);
                    isCache = true;
                } else {
                    config = this.besServiceConfig.copy();//需要创建一个新的对象否则一直操作一个对象
                }
            }
            //左右耳设备使用不同的文件路径
            config.locFilePath = generateOtaLocFilePath(device.getBleAddress());
            FileUtil.copyFile(new File(mFilePath), new File(config.locFilePath));
            config.setDevice(device);
            if (isCache) {
                config.mOtaService.reset();
            } else {
                config.mOtaService = new BesOtaService(config, LtsOtaActivity.this, getApplicationContext());
            }
            task.add(config);
            config.mOtaService.startConnect();
            // One-second pause after each connection start; with two devices this blocks the
            // background thread for about two seconds.
            SystemClock.sleep(1000);
        }
        // Cleared after the loop so the next scan starts with empty slots.
        scanDevice.clear();
    }

    /**
     * Called once the service reports transfer start. It hands the per-device file path to the
     * service and starts sending, with this activity as the status listener.
     */
    private void startOta(BesServiceConfig config) {
        //OTA运行时的相关配置信息，主要是升级包的信息
        RemoteOTAConfig remoteOtaConfig = new RemoteOTAConfig();
        remoteOtaConfig.setLocalPath(config.locFilePath);//设置升级文件路径
        OTADfuInfo dfuInfo = new OTADfuInfo("001", 1);
        config.mOtaService.setOtaConfig(remoteOtaConfig);//设置OTA相关配置信息
        config.mOtaService.startDataTransfer(dfuInfo, LtsOtaActivity.this);//开始升级
    }

    /**
     * The message is only applied when a new dialog is created. A call while one is already
     * showing does nothing, so dialogs never stack.
     */
    private void showLoadingDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == loadingDialogFragment) {
                    loadingDialogFragment = LoadingDialogFragment.newInstance(null);
                    loadingDialogFragment.setMessage(message);
                    loadingDialogFragment.setCancelable(false);
                    loadingDialogFragment.show(getSupportFragmentManager(), "LoadingDialogFragment");
                }
            }
        });
    }

    private void dismissLoadingDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the field lets the next showLoadingDialog create a fresh dialog.
                if (null != loadingDialogFragment) {
                    loadingDialogFragment.dismiss();
                    loadingDialogFragment = null;
                }
            }
        });
    }

    private void showLocationDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The OK button opens the system location settings so the user can turn location on.
        builder.setMessage(getString(R.string.location_service_disabled))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                });
        builder.show();
    }

    /**
     * Removes the colons from the BLE address to build a file name under the app's external tools
     * directory, e.g. AA:BB:CC:DD:EE:FF becomes .../tools/AABBCCDDEEFF.bin.
     */
    private String generateOtaLocFilePath(String bleAddress) {
        String replaceAddress = bleAddress.replace(":", "");
        return getExternalFilesDir("tools").getAbsolutePath() + File.separator + replaceAddress + ".bin";
    }

    /**
     * Handled on the UI thread by state code. State 444 parks the config and may restore the scan
     * button, 666 is only logged, and 2307 and 2312 are treated alike and start the transfer for
     * that side.
     */
    @Override
    public void onStateChangedMessage(BesServiceConfig config, int state, String message) {
        HmDevice device = config.getDevice();
        // Without a device the side cannot be told, so the event is dropped.
        if (device == null) return;
        boolean isLeft = device.isLeft();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (state) {
                    case 444:
                        DebugLog.debug("连接失败==" + config.getDevice());
                        // A failed connection takes the config out of task and parks it in
                        // cacheTask. Once no task is left, the scan button comes back.
                        task.remove(config);
                        if (!cacheTask.contains(config)) {
                            cacheTask.add(config);
                        }
                        if (task.size() == 0) {
                            dismissLoadingDialog();
                            showScanState(true, false);
                        }
                        break;
                    case 666:
                        DebugLog.debug("连接成功==" + config.getDevice());
                        break;
                    case 2307://任意一个表示一个就可以了
                    case 2312:
                        DebugLog.debug("OTA StartDataTransfer=======");
                        // Before sending starts, that side's state text is cleared and its ring is
                        // reset to 0 in blue, which also removes any red from an earlier failed
                        // attempt.
                        int blue = ResourcesCompat.getColor(getResources(), R.color.blue, null);
                        dismissLoadingDialog();
                        if (isLeft) {
                            lStateTv.setText("");
                        } else {
                            rStateTv.setText("");
                        }
                        if (isLeft) {
                            showLeftProgress(true);
                            lPb.setProgress(0);
                            lPb.setProgressColor(blue);
                        } else {
                            showRightProgress(true);
                            rPb.setProgress(0);
                            rPb.setProgressColor(blue);
                        }
                        startOta(config);
                        trackEvent("ota_start", buildOtaData("start", 0, device));
                        break;
                }
            }
        });
    }

    @Override
    public void onTotaConnectState(BesServiceConfig config, boolean connect) {

    }

    @Override
    public void onOTAStatusChanged(BesServiceConfig config, OTAStatus otaStatus) {

    }

    @Override
    public void onOTAProgressChanged(BesServiceConfig config, final int progress) {
        // The progress value is passed unchanged to the ring for the matching side.
        HmDevice device = config.getDevice();
        if (device == null) return;
        boolean isLeft = device.isLeft();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLeft) {
                    lPb.setProgress(progress);
                } else {
                    rPb.setProgress(progress);
                }
            }
        });
    }

    @Override
    public void onSuccessMessage(final BesServiceConfig config, int successCode) {
        // Records the address as done so later scans skip it, resets the service and parks the
        // config for reuse. The completion dialog and the ota_end event come only when no task
        // remains, so with two earbuds they follow the last side to finish, even if the other side
        // failed.
        final HmDevice device = config.getDevice();
        if (device == null) return;
        boolean isLeft = device.isLeft();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLeft) {
                    lStateTv.setText(getString(R.string.elnetro_success));
                } else {
                    rStateTv.setText(getString(R.string.elnetro_success));
                }
                //已经成功上传的设备不再重新上传
                deviceUploadedAddressList.add(device.getBleAddress());
                config.mOtaService.reset();
                task.remove(config);
                if (!cacheTask.contains(config)) {
                    cacheTask.add(config);
                }
                if (task.size() == 0) {
                    showScanState(true, false);
                    DialogHelper.showMessage(LtsOtaActivity.this, getString(R.string.finish));
                    trackEvent("ota_end", buildOtaData("success", 0, device));
                }
            }
        });
    }

    @Override
    public void onErrorMessage(final BesServiceConfig config, final int errorCode) {
        // Parks the config, marks that side failed with a red ring, and sends ota_fail with the
        // code for each failure. The scan button comes back only after the last active task ends.
        final HmDevice device = config.getDevice();
        DebugLog.debug("onErrorMessage==" + errorCode);
        if (device == null) return;
        boolean isLeft = device.isLeft();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                task.remove(config);
                if (!cacheTask.contains(config)) {
                    cacheTask.add(config);
                }
                if (isLeft) {
                    lStateTv.setText(getString(R.string.elnetro_fail));
                } else {
                    rStateTv.setText(getString(R.string.elnetro_fail));
                }
                if (isLeft) {
                    lPb.setProgressColor(Color.RED);
                    showLeftProgress(true);
                } else {
                    showRightProgress(true);
                    rPb.setProgressColor(Color.RED);
                }
                //做未完成的 失败的单独显示
                if (task.size() == 0) {
                    dismissLoadingDialog();
                    showScanState(true, false);
                }
                trackEvent("ota_fail", buildOtaData("error", errorCode, device));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Services are released before the handler thread stops. removeCallbacksAndMessages(null)
        // drops all pending messages and posted runnables, so no timeout or connect runs after
        // destroy.
        super.onDestroy();
        releaseTask();
        releaseCacheTask();
        otaFirmwareManager.dispose();
        handler.removeMessages(STOP_SCAN_WHAT);
        handler.removeMessages(CONNECT_WHAT);
        handler.removeCallbacksAndMessages(null);
        handlerThread.quitSafely();
    }

    @Override
    public void onStop() {
        // Leaving the screen stops any scan and dismisses the loading dialog. Services are
        // released here only when finishing, so a plain trip to the background keeps a transfer
        // running.
        super.onStop();
        stopScan(false);
        if(isFinishing()){
            releaseTask();
            releaseCacheTask();
        }
    }

    private void requestEnableBle() {
        // Uses the system prompt to enable Bluetooth when an activity can handle it, otherwise
        // falls back to AndroidUtils.enableBluetooth.
        final Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        if (enableBtIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(enableBtIntent, 856);
        } else {
            AndroidUtils.enableBluetooth(this);
        }
    }

    /**
     * Builds the payload for ota_start, ota_end and ota_fail. Optional keys are added only when
     * there is a value: user_id for a non-empty user id, mac_address when a device is given,
     * upgrade_package_version when the file name has digits, and error_code only for non-zero
     * codes, so start and success events carry no error_code.
     */
    private Map<String, Object> buildOtaData(String status, int errorCode, HmDevice device) {
        Map<String, Object> params = new HashMap<>();

        // 基础信息
        params.put("timestamp", System.currentTimeMillis());

        // 用户信息
        String userId = UserSessionManager.getInstance().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("user_id", userId);
        }

        // 设备信息
        params.put("device_id", DeviceIdHelper.getDeviceId(this));
        params.put("device_type", "LTS21");

        // 设备MAC地址
        if (device != null) {
            params.put("mac_address", device.getBleAddress());
        }

        // 固件版本
        String firmwareVersion = extractVersionFromFileName(mFilePath);
        if (!TextUtils.isEmpty(firmwareVersion)) {
            params.put("upgrade_package_version", firmwareVersion);
        }

        // OTA状态
        params.put("status", status);

        // 错误码（如果有错误）
        if (errorCode != 0) {
            params.put("error_code", errorCode);
        }

        return params;
    }

    /**
     * 从文件路径提取版本号
     */
    private String extractVersionFromFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) return null;
        try {
            File file = new File(filePath);
            String fileName = file.getName();
            String version = fileName.replaceAll("[^0-9]", "");
            return !TextUtils.isEmpty(version) ? version : null;
        } catch (Exception e) {
            return null;
        }
    }
}
