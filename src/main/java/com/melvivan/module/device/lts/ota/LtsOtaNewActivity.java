/*
 * Runs a firmware update for two Bluetooth LE devices that advertise as LTS21_OTA_L and
 * LTS21_OTA_R, showing separate left and right progress on one page. The first start press
 * downloads the firmware into app storage through OtaFirmwareManager, and download success starts
 * a scan. The scan filter collects matching devices, and a background HandlerThread connects each
 * one through a BesOtaService held in a BesServiceConfig. Service callbacks update each side on
 * the UI thread, start the data transfer once the service reports it is ready, and move finished
 * or failed configs from the active list into a reuse cache. The scan callback, the handler thread
 * and the UI thread all read and write the scan, task and cache lists and the per-side success
 * flags.
 */
package com.melvivan.module.device.lts.ota;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;

import com.bumptech.glide.Glide;
import com.melvivan.R;
import com.melvivan.module.base.BaseActivity;
import com.melvivan.module.device.lts.ota.base.BesServiceListener;
import com.melvivan.module.device.ota.nso.OtaFirmwareManager;
import com.melvivan.module.device.lts.ota.entity.BesServiceConfig;
import com.melvivan.module.device.lts.ota.entity.HmDevice;
import com.melvivan.module.device.lts.ota.entity.OTADfuInfo;
import com.melvivan.module.device.lts.ota.entity.OTAStatus;
import com.melvivan.module.device.lts.ota.entity.RemoteOTAConfig;
import com.melvivan.widget.dialog.LoadingDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.AndroidUtils;
import unnamed.ApiHosts;
import com.melvivan.application.AppConfig;
import unnamed.AppLogger;
import unnamed.BleClient;
import unnamed.ScanRecordParser;
import unnamed.BluetoothScanManager;
import unnamed.ColoredAlertDialogBuilder;
import unnamed.DebugLog;
import unnamed.DeviceFilterListener;
import unnamed.DeviceManager;
import unnamed.DialogHelper;
import unnamed.FileUtil;
import com.melvivan.utils.SafeOnClickListener;

/**
 * The activity is its own BesServiceListener and OTATask.StatusListener: it is passed as the
 * listener both when a BesOtaService is built and when data transfer starts, so progress, success
 * and error messages for both sides arrive here.
 */
public class LtsOtaNewActivity extends BaseActivity implements BesServiceListener, OTATask.StatusListener {

    /**
     * Path of the downloaded firmware. connectDevice copies it into one file per device, so each
     * transfer reads its own copy.
     */
    private String mFilePath;
    /**
     * Template config (side selection 1, user 1, ack type false). connectDevice copies it for each
     * new task, so changing it here affects every later connection.
     */
    private BesServiceConfig besServiceConfig;

    /**
     * Created lazily by initDownload and disposed in onDestroy; null until the first start press.
     */
    private OtaFirmwareManager otaFirmwareManager;
    private LoadingDialogFragment mLoadingDialogFragment;
    /**
     * Set on the handler thread when a scan begins and cleared by stopScan. findDevice tests it
     * twice, once before posting and once inside the posted job, so two quick presses cannot start
     * two scans.
     */
    private boolean isScanning = false;

    /**
     * Read from the "action_ota" extra in initView. initData reads it after that and clears it, so
     * the automatic start runs at most once per activity instance.
     */
    private boolean userOTA;

    /**
     * Handler message sent with a 6000 ms delay when scanning begins; on arrival it either
     * connects what was found or reports that nothing was found.
     */
    private static final int STOP_SCAN_WHAT=100;
    /**
     * Handler message sent by the scan filter as soon as both sides have been seen, so the
     * connection starts before the timeout.
     */
    private static final int CONNECT_WHAT=101;
    /**
     * Becomes true only on download success. Until then startClick downloads instead of scanning,
     * so the firmware file exists before any device is connected.
     */
    private boolean mInit;

    private TextView startTv;
    //左侧内容
    private ProgressBar leftProgressBar;
    private TextView leftTextView;
    public ImageView lIv;
    //右侧内容
    private ProgressBar rightProgressBar;
    private TextView rightTextView;
    public ImageView rIv;

    //设备的升级状态
    private boolean isLeftSuccess;
    private boolean isRightSuccess;
    //上传成功的设备列表
    private final List<String> deviceUploadedAddressList = new ArrayList<>(2);

    /**
     * Devices found in the current scan, at most one entry per HmDevice as judged by contains().
     * connectDevice drains it and clears it after each connection round.
     */
    private final List<HmDevice> scanDevice = new ArrayList<>(2);//记录要升级的设备
    /**
     * Configs whose connection or transfer is still running. It empties as devices succeed or
     * fail, and an empty list is the cue to show the start button again.
     */
    private final List<BesServiceConfig> task = Collections.synchronizedList(new ArrayList<>(2));//记录当前正在升级的设备
    /**
     * Configs whose service has finished or failed. connectDevice takes from the front of this
     * list before copying the template, so existing services are reset and reused, not rebuilt.
     */
    private final List<BesServiceConfig> cacheTask = new ArrayList<>(2);//复用的任务内容

    private HandlerThread handlerThread;
    /**
     * Bound to handlerThread's looper, so scan setup, the timeout and connectDevice (which sleeps
     * between connections) run off the UI thread.
     */
    private Handler handler;

    /**
     * Uses FLAG_ACTIVITY_NEW_TASK so a non-activity Context can start the page; useOta=true makes
     * the page start the update by itself once its views are laid out.
     */
    public static void startLTS21Ota(Context context,boolean useOta) {
        Intent intent = new Intent(context, LtsOtaNewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("action_ota", useOta);
        context.startActivity(intent);
    }

    /**
     * Called for each scan result. It keeps only devices whose name, from the device or from the
     * raw scan record, is one of the two OTA names, and whose address has not already finished an
     * upload.
     */
    private final DeviceFilterListener filter=new DeviceFilterListener() {
        @Override
        public void onFilter(BluetoothDevice device, int rssi, byte[] scanRecord) {
            String deviceName = device.getName();
            // Addresses that already finished are skipped, so a rescan after one side has
            // succeeded only picks up the remaining side.
            if (deviceUploadedAddressList.contains(device.getAddress())){
                DebugLog.debug("当前设备已====>"+device.getAddress() +": ="+deviceName);
                return;
            }
            // If the system has no cached name, the advertised name is parsed from the scan
            // record; getDeviceName falls back to "unKnown", which fails the next check.
            String name = TextUtils.isEmpty(deviceName) ? getDeviceName(scanRecord) : deviceName;
            if (!"LTS21_OTA_L".equals(name)&&!"LTS21_OTA_R".equals(name)){
                return;
            }
            HmDevice hmDevice = new HmDevice();
            hmDevice.setRssi(rssi);
            hmDevice.setDeviceName(name);
            hmDevice.setBleAddress(device.getAddress());

            // Duplicate detection depends on HmDevice equality. The first two distinct matches
            // fill the list, and only the second triggers the connect.
            if (!scanDevice.contains(hmDevice)) {
                scanDevice.add(hmDevice);
                // With both sides found, the pending timeout is cancelled and the scan stopped at
                // once. When the callback is not on the main thread, it waits 500 ms before
                // posting CONNECT_WHAT to the handler.
                if (scanDevice.size()>=2){//判断是否已经获取了双方数据
                    handler.removeMessages(STOP_SCAN_WHAT);
                    stopScan(true);
                    if (!Thread.currentThread().getName().endsWith("main")){
                        SystemClock.sleep(500);
                    }
                    handler.sendEmptyMessage(CONNECT_WHAT);
                }
            }
        }
    };

    @Override
    public int attachLayoutRes() {
        return R.layout.activity_lts_ota_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The screen is kept on for the whole page so the display does not sleep during a long
        // transfer.
        super.onCreate(savedInstanceState);
        //设置进入此页面时,屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void backClick() {
        // Leaving asks for confirmation, and only OK finishes the page. handleBackPressed routes
        // the system back key here as well.
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(getString(R.string.exit))
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    @Override
    public String getPageName0() {
        return "lts21_ota_upgrade_new_page";
    }

    @Override
    public boolean handleBackPressed() {
        backClick();
        return true;
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void initData() {
        super.initData();
        // Builds the template config that connectDevice copies for every device that has no cached
        // config to reuse.
        besServiceConfig = new BesServiceConfig();
        besServiceConfig.setDevice(new HmDevice());
        besServiceConfig.setImageSideSelection(1);
        besServiceConfig.setCurUser(1);
        besServiceConfig.setCurAckType(false);

        initBackgroundThread();

        // Fixed download target under the app's "tools" external files directory; each press
        // downloads to this same path.
        mFilePath = getExternalFilesDir("tools").getAbsolutePath()+ File.separator + "lts21_fm.bin";
        startTv.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View view) {
                startClick();
            }
        });
        // Automatic start: the page scrolls to the bottom first, and startClick runs 500 ms later.
        // Both posted steps stop if the page has finished in the meantime.
        if (userOTA){//自动执行ota操作
            userOTA=false;
            NestedScrollView scrollView = findViewById(R.id.lts_ota_ssv);
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (isFinished)return;
                    scrollView.fullScroll(View.FOCUS_DOWN);
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isFinished)return;
                            startClick();
                        }
                    },500);
                }
            });

        }
    }

    /**
     * Starts the "lts_thread" looper and the handler that handles the scan timeout and the connect
     * request; it must run before findDevice or the scan filter use the handler.
     */
    private void initBackgroundThread() {
        handlerThread=new HandlerThread("lts_thread");
        handlerThread.start();
        handler=new Handler(handlerThread.getLooper()){
            @Override
            public void handleMessage(@NonNull Message msg) {
                switch (msg.what){
                    case STOP_SCAN_WHAT://扫描超时
                        int scanSize = scanDevice.size();
                        // Timeout with a partial result, for example only the left side found: the
                        // scan is stopped and that one device is connected, while connectDevice
                        // marks the other side as not found.
                        if (scanSize>0){//有扫描到的设备,但是没有找全
                            stopScan(true);
                            connectDevice();
                        }else {
                            // Timeout with nothing found: the start button comes back, and the
                            // views of every side that has not yet succeeded are hidden again
                            // before the not-found message is shown.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showStartTv(true);
                                    if (!isLeftSuccess) {
                                        leftTextView.setVisibility(View.INVISIBLE);
                                        leftProgressBar.setVisibility(View.INVISIBLE);
                                    }
                                    if (!isRightSuccess) {
                                        rightProgressBar.setVisibility(View.INVISIBLE);
                                        rightTextView.setVisibility(View.INVISIBLE);
                                    }
                                    DialogHelper.showMessage(LtsOtaNewActivity.this, getString(R.string.not_find_device));
                                }
                            });
                            stopScan(false);
                            DebugLog.debug("扫描超时====>");
                        }
                        break;
                    case CONNECT_WHAT:
                        connectDevice();
                        break;
                }
            }
        };
    }

    @Override
    public void initView() {
        super.initView();
        // The auto-start flag is read here, before initData checks it.
        Intent intent = getIntent();
        if (intent!=null){
            Bundle bundle = intent.getExtras();
            if (null != bundle){
                userOTA=bundle.getBoolean("action_ota");
            }
        }
        setToolbarTitle("LTS21 OTA");
        setToolbarBackIcon(R.drawable.left_back_icon);
        leftProgressBar = findViewById(R.id.lts_ota_l_pb);
        rightProgressBar = findViewById(R.id.lts_ota_r_pb);

        leftTextView = findViewById(R.id.lts_ota_l_tv);
        rightTextView = findViewById(R.id.lts_ota_r_tv);
        lIv = findViewById(R.id.lts_ota_l_iv);
        rIv = findViewById(R.id.lts_ota_r_iv);

        startTv = findViewById(R.id.lts_ota_start_tv);

        ImageView ota1 = findViewById(R.id.lts_ota_1_setup_iv);
        ImageView ota2 = findViewById(R.id.lts_ota_2_setup_iv);
        ImageView ota3 = findViewById(R.id.lts_ota_3_setup_iv);
        ImageView ota4 = findViewById(R.id.lts_ota_4_setup_iv);

        Glide.with(ota1).asGif().load("https://assets.example/app/ota/step1.gif").into(ota1);
        Glide.with(ota2).asGif().load("https://assets.example/app/ota/step2.gif").into(ota2);
        Glide.with(ota4).load("https://assets.example/app/ota/step3.jpg").into(ota4);
        Glide.with(ota3).load("https://assets.example/app/ota/step4.jpg").into(ota3);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Scanning stops whenever the page is no longer visible. Services are released only when
        // the page is really finishing, so a background trip keeps transfers alive.
        stopScan(false);
        if (isFinishing()) {
            releaseTask();
            releaseCacheTask();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing again after onStop is harmless, because each release empties its list once it
        // has stopped the services.
        releaseTask();
        releaseCacheTask();
        if (otaFirmwareManager != null) {
            otaFirmwareManager.dispose();
        }
        // All pending timeout and connect messages are removed before the looper quits, so no
        // queued connectDevice runs after destruction.
        handler.removeMessages(STOP_SCAN_WHAT);
        handler.removeMessages(CONNECT_WHAT);
        handler.removeCallbacksAndMessages(null);
        handlerThread.quitSafely();
        //左右两侧均升级成功
        if (isLeftSuccess && isRightSuccess) {
            DeviceManager.getInstance().reconnectCachedLts21();
        }
    }

    /**
     * The first press only downloads the firmware. Scanning then starts from the download-success
     * observer. Later presses ask for Bluetooth when it is off, and check location services
     * before scanning.
     */
    private void startClick(){
        if (!mInit) {
            initDownload();
            downloadOtaFile();
            return;
        }
        // Location services must be on before scanning; when they are off, the user is sent to the
        // dialog and no scan starts.
        if (DeviceManager.getInstance().isBluetoothOn()){
            ContentResolver resolver=getContentResolver();
            //判断GPS是否开启
            if(!isLocationEnabled(resolver)) {
                showLocationDisabledDialog();
                return;
            }
            findDevice();
        }else {
            // When Bluetooth is off, this press only asks to turn it on, and the user must press
            // start again to scan.
            requestEnableBle();
        }
    }

    @SuppressLint("MissingPermission")
    private void findDevice() {
        // The scan is started on the handler thread, while the 6-second stop message is queued at
        // once; any earlier timeout is removed first so only one is pending.
        if (!isScanning){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isScanning){
                        isScanning=true;
                        // Before scanning, the BleClient binding of type 7 is removed.
                        BleClient.getInstance().unbindByType(7);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showStartTv(false);
                                if (!isRightSuccess) {
                                    rightTextView.setVisibility(View.VISIBLE);
                                    rightProgressBar.setVisibility(View.VISIBLE);
                                    rightTextView.setText(R.string.elnetro_scaning);
                                }
                                if (!isLeftSuccess) {
                                    leftTextView.setVisibility(View.VISIBLE);
                                    leftProgressBar.setVisibility(View.VISIBLE);
                                    leftTextView.setText(R.string.elnetro_scaning);
                                }
                            }
                        });
                        // The filter must be set before startScan so that the first results
                        // already pass through it.
                        BluetoothScanManager.getInstance().setFilter(filter);
                        BluetoothScanManager.getInstance().startScan(BluetoothAdapter.getDefaultAdapter());
                    }
                }
            });
            //开始扫描发送一个延时停止扫描的任务
            handler.removeMessages(STOP_SCAN_WHAT);
            //6秒后执行STOP_SCAN_WHAT
            handler.sendEmptyMessageDelayed(STOP_SCAN_WHAT, 6000);
        }
    }

    @SuppressLint("MissingPermission")
    private void stopScan(boolean isStopMsg){
        // Does nothing when no scan is running. Otherwise it clears the timeout and the flag
        // before stopping the scanner, so a timeout cannot fire after a manual stop.
        if (isScanning){
            //移除退出扫描的消息
            handler.removeMessages(STOP_SCAN_WHAT);
            isScanning=false;
            BluetoothScanManager.getInstance().stopScan();
        }
    }

    /**
     * Tears down every cached service and empties the cache, locking the same monitor that
     * connectDevice uses when it takes from the list.
     */
    private void releaseCacheTask() {
        synchronized (cacheTask){
            for (BesServiceConfig config : cacheTask) {
                if (config.mOtaService != null) {
                    config.mOtaService.destroy();
                    config.mOtaService.stopDataTransfer();
                }
            }
            cacheTask.clear();
        }
    }

    /**
     * The same as releaseCacheTask but for configs still running; it locks the synchronized list
     * itself while iterating.
     */
    private void releaseTask() {
        synchronized (task){
            for (BesServiceConfig config : task) {
                if (config.mOtaService != null) {
                    config.mOtaService.destroy();
                    config.mOtaService.stopDataTransfer();
                }
            }
            task.clear();
        }
    }

    private void requestEnableBle(){
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Uses the system enable-Bluetooth prompt when some activity can handle it, and otherwise
        // falls back to AndroidUtils.enableBluetooth.
        if (enableBtIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(enableBtIntent, 856);
        } else {
            AndroidUtils.enableBluetooth(this);
        }
    }

    /**
     * Creates the manager and its observer only once; later presses reuse them and call
     * downloadOtaFile again.
     */
    private void initDownload() {
        if (otaFirmwareManager==null){
            otaFirmwareManager=new OtaFirmwareManager();
            // The observer is bound to this activity's lifecycle, so state changes are delivered
            // on the main thread only while the page is active.
            otaFirmwareManager.getDownloadData().observe(this, new Observer<OtaFirmwareManager.DownloadState>() {
                @Override
                public void onChanged(OtaFirmwareManager.DownloadState state) {
                    if (state != null) {
                        if (state == OtaFirmwareManager.DownloadState.START) {
                            showLoadingDialog();
                        } else if (state == OtaFirmwareManager.DownloadState.SUCCESS) {
                            dismissLoadingDialog();
                            // Success marks the firmware as ready and starts the first scan at
                            // once, so the first press leads straight into scanning.
                            mInit = true;
                            findDevice();
                        } else if (state == OtaFirmwareManager.DownloadState.FAIL) {
                            dismissLoadingDialog();
                            // Failure offers a retry that calls downloadOtaFile again with the
                            // same manager, so this same observer receives the result.
                            new ColoredAlertDialogBuilder(LtsOtaNewActivity.this)
                                    .setTitle(getString(R.string.req_fail))
                                    .setPositiveButton(R.string.elnetro_retry, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            downloadOtaFile();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Chooses one of three firmware links: debug builds always use the first; otherwise
     * AppConfig.useBackupFirmwareUrl selects the backup link. The chosen link goes through
     * ApiHosts.getFirmwareUrl before download.
     */
    private void downloadOtaFile() {
        String url = AppLogger.debuggable ? "https://short.example/P4C0i1" : AppConfig.useBackupFirmwareUrl ?
                "https://short.example/De5qXT" : "https://short.example/Si5WjL";
        otaFirmwareManager.download(mFilePath, ApiHosts.getFirmwareUrl(url),false);
    }


    private void showLoadingDialog() {
        // Any dialog already open is dismissed first, so repeated START states never stack two
        // loading dialogs.
        dismissLoadingDialog();
        mLoadingDialogFragment = LoadingDialogFragment.newInstance(null);
        mLoadingDialogFragment.setCancelable(false);
        mLoadingDialogFragment.show(getSupportFragmentManager(), "LoadingDialogFragment");
    }

    private void dismissLoadingDialog() {
        if (mLoadingDialogFragment != null) {
            mLoadingDialogFragment.dismiss();
            mLoadingDialogFragment = null;
        }
    }

    /**
     * 弹出未打开定位的框，让用户手动打开定位
     */
    private void showLocationDisabledDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(getString(R.string.location_service_disabled))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // After OK the location settings screen opens; the result is not checked,
                        // so the user must press start again.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 0);
                    }
                });
        dialog.show();
    }

    /**
     * 判断Location Service是否开启
     */
    private boolean isLocationEnabled(ContentResolver locationManager) {
        int locationMode = 0;
        try {
            // LOCATION_MODE is read from secure settings; any value other than LOCATION_MODE_OFF
            // counts as enabled.
            locationMode = Settings.Secure.getInt(locationManager, Settings.Secure.LOCATION_MODE);
        } catch (Exception e) {
            e.printStackTrace();
            // If the setting cannot be read, location is treated as enabled, so scanning is not
            // blocked.
            return true;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    @Override
    public void onTotaConnectState(@NonNull BesServiceConfig besServiceConfig, boolean connect) {

    }

    /**
     * Called when one side's update has finished; the UI work runs on the main thread.
     */
    @Override
    public void onSuccessMessage(@NonNull BesServiceConfig besServiceConfig, int successCode) {
        HmDevice device = besServiceConfig.getDevice();
        if (device!=null){
            // The side is read before posting, so the UI update uses the device this config held
            // when the callback arrived.
            boolean isLeft = device.isLeft();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isLeft){
                        isLeftSuccess =true;
                        leftProgressBar.setVisibility(View.INVISIBLE);
                        leftTextView.setText(getString(R.string.finish));
                    }else {
                        isRightSuccess =true;
                        rightProgressBar.setVisibility(View.INVISIBLE);
                        rightTextView.setText(getString(R.string.finish));
                    }
                    // The address is recorded so the scan filter ignores this device on any later
                    // scan.
                    deviceUploadedAddressList.add(device.getBleAddress());
                    // The service is reset, and the config moves from the active list to the cache
                    // for reuse by the next connection round.
                    besServiceConfig.mOtaService.reset();
                    task.remove(besServiceConfig);
                    if (!cacheTask.contains(besServiceConfig)){
                        cacheTask.add(besServiceConfig);
                    }
                    if (task.size()==0){//上传完毕
                        // When the last active transfer ends, the start button reappears only if a
                        // side is still not updated; the finish message is shown in either case.
                        if (!isLeftSuccess || !isRightSuccess) {
                            showStartTv(true);
                        }
                        DialogHelper.showMessage(LtsOtaNewActivity.this, getString(R.string.finish));
                    }
                }
            });
        }
    }

    /**
     * Maps service state codes to UI changes: 666 shows connect success; 2307 or 2312 shows the
     * start text and begins the transfer; 444 shows connect failure; 2328 shows msg_str as a
     * percent. All other codes are ignored.
     */
    @Override
    public void onStateChangedMessage(@NonNull BesServiceConfig besServiceConfig, int msg, String msg_str) {
        HmDevice device = besServiceConfig.getDevice();
        if (device!=null){
            boolean isLeft = device.isLeft();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (msg==666){//连接成功
                        DebugLog.debug("连接成功=="+besServiceConfig.getDevice());
                        if (isLeft){
                            leftTextView.setVisibility(View.VISIBLE);
                            leftTextView.setText(getString(R.string.device_connect_success));
                        }else {
                            rightTextView.setVisibility(View.VISIBLE);
                            rightTextView.setText(getString(R.string.device_connect_success));
                        }
                    }else if (msg==2307||msg==2312){//开始传输数据
                        DebugLog.debug("OTA StartDataTransfer=======");
                        if (isLeft){
                            leftTextView.setVisibility(View.VISIBLE);
                            leftTextView.setText(R.string.elnetro_start_ota);
                        }else {
                            rightTextView.setVisibility(View.VISIBLE);
                            rightTextView.setText(R.string.elnetro_start_ota);
                        }
                        // Transfer starts from this callback, so each device begins as soon as its
                        // own service reports that state, independent of the other side.
                        startOta(besServiceConfig);

                    }else if (msg==444){//连接失败
                        DebugLog.debug("连接失败=="+besServiceConfig.getDevice());
                        // As on the error path, this config is put into cacheTask, so its service
                        // is reused by the next connect or released with the page.
                        task.remove(besServiceConfig);
                        if (!cacheTask.contains(besServiceConfig)){
                            cacheTask.add(besServiceConfig);
                        }
                        // After a failed connect, that side's progress bar is hidden and the start
                        // button returns once no other device is active.
                        if (isLeft){
                            leftProgressBar.setVisibility(View.INVISIBLE);
                            leftTextView.setVisibility(View.VISIBLE);
                            leftTextView.setText(getString(R.string.device_connect_fail));
                        }else {
                            rightProgressBar.setVisibility(View.INVISIBLE);
                            rightTextView.setVisibility(View.VISIBLE);
                            rightTextView.setText(getString(R.string.device_connect_fail));
                        }
                        if (task.size()==0){
                            startTv.setVisibility(View.VISIBLE);
                        }
                    }else if (msg==2328){//升级进度
                        if (isLeft){
                            // The progress text is msg_str with a percent sign added, so "42"
                            // becomes "42%".
                            leftTextView.setText(msg_str+"%");
                        }else {
                            rightTextView.setText(msg_str+"%");
                        }
                    }
                }
            });
        }

    }

    /**
     * On any error the config leaves the active list for the cache and that side shows the failure
     * text; the start button returns once no other device is active.
     */
    @Override
    public void onErrorMessage(@NonNull BesServiceConfig besServiceConfig, int errorCode) {
        HmDevice device = besServiceConfig.getDevice();
        DebugLog.debug("onErrorMessage=="+errorCode);
        if (device!=null){
            boolean isLeft = device.isLeft();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    task.remove(besServiceConfig);
                    if (!cacheTask.contains(besServiceConfig)){
                        cacheTask.add(besServiceConfig);
                    }
                    if (isLeft) {
                        leftProgressBar.setVisibility(View.INVISIBLE);
                        leftTextView.setVisibility(View.VISIBLE);
                        leftTextView.setText(getString(R.string.elnetro_fail));
                    }else {
                        rightProgressBar.setVisibility(View.INVISIBLE);
                        rightTextView.setVisibility(View.VISIBLE);
                        rightTextView.setText(getString(R.string.elnetro_fail));
                    }
                    if (task.size()==0){
                        startTv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onOTAStatusChanged(@NonNull BesServiceConfig besServiceConfig, @NonNull OTAStatus status) {

    }

    @Override
    public void onOTAProgressChanged(@NonNull BesServiceConfig besServiceConfig, int progress) {

    }

    /**
     * Points the transfer at the per-device firmware copy made in connectDevice and starts data
     * transfer with this activity as the status listener.
     */
    private void startOta(BesServiceConfig config) {
        RemoteOTAConfig remoteOTAConfig = new RemoteOTAConfig();
        remoteOTAConfig.setLocalPath(config.locFilePath);
        OTADfuInfo otaDfuInfo = new OTADfuInfo("001", 1);
        config.mOtaService.setOtaConfig(remoteOTAConfig);
        config.mOtaService.startDataTransfer(otaDfuInfo, this);
    }

    /**
     * Runs on the handler thread. It connects every scanned device one after another and then
     * clears the scan list, and it does nothing if the page is finished or destroyed.
     */
    private void connectDevice(){
        if (!isFinished&&!isDestroyed()){
            // With only one device found, the opposite side is marked not found, unless that side
            // already succeeded earlier.
            if (scanDevice.size()==1){//若只有一个设备，提示另一个没找到
                boolean isLeft = scanDevice.get(0).isLeft();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isLeft){
                            if (!isRightSuccess){
                                rightProgressBar.setVisibility(View.INVISIBLE);
                                rightTextView.setVisibility(View.VISIBLE);
                                rightTextView.setText(R.string.elnetro_not_find);
                            }
                        }else {
                            if (!isLeftSuccess) {
                                leftProgressBar.setVisibility(View.INVISIBLE);
                                leftTextView.setVisibility(View.VISIBLE);
                                leftTextView.setText(R.string.elnetro_not_find);
                            }

                        }
                    }
                });
            }
            for (HmDevice device : scanDevice) {
                BesServiceConfig config;
                boolean reused = false;
                // Cached configs are used first, taken from the front under the cache lock; only
                // when the cache is empty is a new copy of the template made.
                synchronized (cacheTask){
                    if(cacheTask.size()>0){
                        reused = true;
                        config = cacheTask.remove(0);
                    }else {
                        config = besServiceConfig.copy();
                    }
                }
                // Each device gets its own copy of the firmware file, named after its address.
                config.locFilePath = generateOtaLocFilePath(device.getBleAddress());
                FileUtil.copyFile(new File(mFilePath), new File(config.locFilePath));
                config.setDevice(device);
                // A reused config keeps its service and only resets it; a new config gets a new
                // BesOtaService bound to this listener and the application context.
                if (reused) {
                    config.mOtaService.reset();
                }else {
                    config.mOtaService = new BesOtaService(config, this, getApplicationContext());
                }
                // The config joins the active list before connecting, so callbacks that fire
                // during startConnect can find and remove it.
                task.add(config);
                config.mOtaService.startConnect();
                // Waits one second between connections; this blocks only the handler thread.
                SystemClock.sleep(1000);
            }
            // Clearing the list lets the next scan find both sides again, except those the filter
            // skips as already uploaded.
            scanDevice.clear();
        }
    }
    
    private String generateOtaLocFilePath(String bleAddress) {
        // Colons are stripped from the address, so a six-byte address gives a twelve-character
        // file name with a .bin suffix in the "tools" directory.
        String address = bleAddress.replace(":", "");
        return getExternalFilesDir("tools").getAbsolutePath()+ File.separator + address +".bin";
    }

    /**
     * Any parse failure or empty result gives "unKnown", which never matches either OTA name, so
     * the caller skips such devices.
     */
    private String getDeviceName(byte[] scanRecord) {
        String name = null;
        try {
            name = ScanRecordParser.parseDeviceName(scanRecord);
        } catch (Exception e) {
            // ignore
        }
        if (TextUtils.isEmpty(name)) {
            name = "unKnown";
        }
        return name;
    }


    /**
     * INVISIBLE is used instead of GONE, so the button keeps its space in the layout while hidden.
     */
    private void showStartTv(boolean value){
        startTv.setVisibility(value?View.VISIBLE: View.INVISIBLE);
    }
}
