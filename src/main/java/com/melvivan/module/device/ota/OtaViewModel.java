/*
 * Runs a Bluetooth firmware update for the helmet. It asks the server for the latest version,
 * downloads and unzips the package, and checks that the connected helmet exposes a DFU
 * characteristic. After the device reports entering DFU mode, it drops the link, scans for the
 * rebooted device and hands the zip to the Nordic DFU service, then reports the result to the
 * server. Progress reaches the UI through stateLiveData and progressLiveData, always set on the
 * main thread. Delayed disconnect, disconnect-timeout and scan-timeout steps run on a private
 * HandlerThread. The volatile flags dfuModePending and scanTimedOut make sure that only one of
 * several racing callbacks acts.
 */
package com.melvivan.module.device.ota;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import com.melvivan.application.ElnetroApp;
import com.melvivan.livedatabus.SingleLiveData;
import com.melvivan.model.DeviceModel;
import com.melvivan.model.DeviceUpgradeBean;
import com.melvivan.module.device.pikalite.manager.PikaLogController;
import com.melvivan.net.http.EasyHttp;
import com.melvivan.net.http.callback.DownloadProgressCallBack;
import com.melvivan.net.http.callback.SimpleCallBack;
import com.melvivan.net.http.exception.ApiException;
import com.melvivan.net.http.model.LiveDataRespData;
import com.melvivan.net.http.request.PostRequest;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import unnamed.BleClient;
import com.elnetro.ble.utils.BleUtils;
import com.melvivan.utils.ToastUtils;
import unnamed.DebugLog;
import unnamed.DeviceManager;
import unnamed.ExceptionUtils2;
import unnamed.FileUris;
import unnamed.HelmetManager;
import unnamed.SessionListenerHost;
import unnamed.ApiHosts;
import unnamed.AppExecutors;
import unnamed.UserSessionManager;

public class OtaViewModel extends ViewModel {

    /**
     * One-shot UI events. The only write is in postState, which moves it to the main thread, so it
     * can be fed from network, Bluetooth and handler-thread callbacks alike.
     */
    public final SingleLiveData<OTAState> stateLiveData = new SingleLiveData<>();
    /**
     * DFU percent from onProgressChanged, set on the main thread.
     */
    public final SingleLiveData<Integer> progressLiveData = new SingleLiveData<>();
    /**
     * Set by startDfuMode. Cleared by whichever runs first, the real disconnect or
     * disconnectStepTimeOut, so only that one starts the scan. It is volatile because those run on
     * different threads.
     */
    public volatile boolean dfuModePending;
    /**
     * When true at the next disconnect, DEVICE_NOT_SUPPORT is posted instead of scanning. The flag
     * is reset after that single use.
     */
    public boolean deviceNotSupported;
    /**
     * Absolute paths of the files extracted from the downloaded zip. It stays null until a zip
     * download has been unpacked.
     */
    public List<String> firmwareFiles;
    public String downloadUrl;
    /**
     * Path of the downloaded package, which is passed whole to the DFU service. startDfuInternal
     * does nothing while this is null.
     */
    public String firmwarePath;
    public String previousSoftVersion;
    public String hardwareVersion;
    public String deviceModel;
    public BluetoothDevice device;
    public String deviceMac;
    /**
     * Allows one automatic retry after a DFU error. The first error turns it off, so a second
     * error is reported as final.
     */
    public boolean retryEnabled = true;
    public HandlerThread handlerThread;
    public Handler handler;
    /**
     * Holds the errorType (not the error number) of the last DFU error.
     */
    public int errorCode;
    public BluetoothLeScanner scanner;
    /**
     * Guards startScan and stopScan so the scanner is started or stopped at most once per round.
     */
    public volatile boolean scanning;
    /**
     * Marks the current scan round as settled, either by the timeout or by finding the device.
     * Whichever comes second sees true and does nothing. startDfuMode resets it.
     */
    public volatile boolean scanTimedOut;
    /**
     * Last server answer. reportUpgrade reads its soft_version and id, and no report is sent while
     * it is null.
     */
    public DeviceUpgradeBean upgradeBean;

    public OtaViewModel() {
        // The handler must exist before the listeners are registered, because a startDfuMode
        // callback posts to it.
        initHandlerThread();
        registerDfuListeners(true);
    }

    private void initHandlerThread() {
        // Looper thread for the delayed runnables. releaseResources quits it.
        handlerThread = new HandlerThread("OTA-Thread");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
    }

    public LiveData<LiveDataRespData<DeviceUpgradeBean>> fetchLastVersion(final String curSoftVersion, final String hardwareVer, final String deviceVer) {
        // Same request with an empty serial number.
        return fetchLastVersionWithSn(curSoftVersion, hardwareVer, deviceVer, "");
    }

    /**
     * @Des 检查升级版本
     */
    public LiveData<LiveDataRespData<DeviceUpgradeBean>> fetchLastVersionWithSn(final String curSoftVersion, final String hardwareVer, final String deviceVer, final String deviceSn) {
        // A fresh LiveData for each call, so each caller observes only its own response.
        SingleLiveData<LiveDataRespData<DeviceUpgradeBean>> change = new SingleLiveData<>();
        PostRequest request = EasyHttp.post(ApiHosts.getBaseUrl() + "Ota/getLastVersion")
                .params("hardwareVersion", hardwareVer)
                .params("device_id", deviceVer)
                .params("softVersion", curSoftVersion)
                .params("device_sn", deviceSn);
        // The token is sent only for a logged-in session.
        if (UserSessionManager.getInstance().isLoggedIn()) {
            request.params("token", UserSessionManager.getInstance().getToken());
        }
        request.execute(new SimpleCallBack<DeviceUpgradeBean>() {
                    @Override
                    public void onSuccess(DeviceUpgradeBean bean) {
                        // An empty url keeps the previous downloadUrl, for example one set through
                        // setDownloadUrl. upgradeBean is replaced anyway.
                        if (!TextUtils.isEmpty(bean.url)) {
                            downloadUrl = bean.url;
                        }
                        upgradeBean = bean;
                        LiveDataRespData<DeviceUpgradeBean> respData = new LiveDataRespData<>();
                        respData.success = true;
                        respData.mData = bean;
                        change.setValue(respData);
                    }

                    @Override
                    public void onError(ApiException exception) {
                        // On failure, downloadUrl and upgradeBean are left unchanged. The caller
                        // gets success=false together with the exception.
                        PikaLogController.Companion.getInstance().writeOtaLog("检查版本失败:" + exception.getMessage());
                        LiveDataRespData<DeviceUpgradeBean> respData = new LiveDataRespData<>();
                        respData.success = false;
                        respData.mException = exception;
                        change.setValue(respData);
                    }
                });
        return change;
    }

    public void downloadDefaultFirmware() {
        // Saves under a fixed name, so a later download reuses the same file name in the cache
        // folder.
        downloadFirmware("elnetro_ota.zip");
    }

    public void downloadFirmware(String saveName) {
        // Uses whatever downloadUrl holds at call time, so fetchLastVersion or setDownloadUrl must
        // have set it first.
        EasyHttp.downLoad(downloadUrl)
                .savePath(ElnetroApp.appContext.getCacheDir() + "/ota/file")
                .saveName(saveName)
                .execute(new DownloadProgressCallBack<String>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {

                    }

                    @Override
                    public void onComplete(String path) {
                        //下载成功后自动解压ota文件
                        DebugLog.debug("onComplete===" + path);
                        // Stored before unpacking, because the DFU service is given this zip
                        // itself, not the extracted files.
                        firmwarePath = path;
                        //zip解压
                        if (path != null && path.endsWith("zip")) {
                            try {
                                firmwareFiles = unzipFirmware(firmwarePath, ElnetroApp.appContext.getCacheDir() + "/ota/file/zip");
                            } catch (Exception e) {
                                postState(OTAState.DOWNLOAD_OTA_FILE_FAIL);
                                ExceptionUtils2.propagate(e);
                                // This return keeps DOWNLOAD_OTA_FILE_SUCCESS from being posted
                                // after a failed extraction.
                                return;
                            }
                        }
                        postState(OTAState.DOWNLOAD_OTA_FILE_SUCCESS);
                    }

                    @Override
                    public void onError(ApiException e) {
                        postState(OTAState.DOWNLOAD_OTA_FILE_FAIL);
                    }
                });
    }

    /**
     * Copies only the current entry, because ZipInputStream.read returns -1 at the end of each
     * entry, not of the whole archive. It uses a 4 KB buffer. Try-with-resources closes the output
     * file even if a write fails, while the zip stream stays open for the next entry.
     */
    public final void writeZipEntry(ZipInputStream zipInputStream, String targetPath) throws Exception {
        try (BufferedOutputStream bufferedStream = new BufferedOutputStream(new FileOutputStream(targetPath))) {
            byte[] buffer = new byte[4096];
            for (; ; ) {
                int bytesRead = zipInputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                bufferedStream.write(buffer, 0, bytesRead);
            }
        }
    }

    public int getErrorCode() {
        return errorCode;
    }


    public SingleLiveData<OTAState> getStateLiveData() {
        return stateLiveData;
    }

    public SingleLiveData<Integer> getProgressLiveDataValue() {
        return progressLiveData;
    }

    public String getDeviceInfo() {
        // With no device chosen yet, the address part is empty, e.g. "MC1: address=".
        String deviceAddress = "";
        if (device != null) {
            deviceAddress = device.getAddress();
        }
        return deviceModel + ": " + "address=" + deviceAddress;
    }

    /**
     * Checks in order that the handler exists, that the helmet is known, that GATT is connected
     * and that a DFU characteristic is found. Each failure posts DEVICE_NOT_FIND. On success, the
     * answer comes back asynchronously through onDfuModeChecked.
     */
    public final void initDfuMode() {
        if (handler == null) {
            DebugLog.debug("DEVICE_NOT_FIND---------->");
            postState(OTAState.DEVICE_NOT_FIND);
            return;
        }
        DeviceModel helmetDevice = DeviceManager.getInstance().getHelmetDevice();
        if (helmetDevice == null) {
            DebugLog.debug("DEVICE_NOT_FIND---------->");
            postState(OTAState.DEVICE_NOT_FIND);
            return;
        }
        // Kept so the scan can later match the rebooted device by address, not only by name.
        deviceMac = helmetDevice.macAddress;
        HelmetManager agent = BleClient.getInstance().getHelmetConnection();
        if (agent != null && agent.isGattConnected()) {
            boolean hasDfuChar;
            // deviceModel comes from setDeviceVersions. For "MC1" the secure DFU characteristic is
            // looked up, and the other one for every other model.
            if ("MC1".equals(deviceModel)) {
                hasDfuChar = agent.findSecureDfuCharacteristic();
            } else {
                hasDfuChar = agent.findDfuCharacteristic();
            }
            DebugLog.debug("initDfuMode---------->dfuCharacteristic=" + hasDfuChar);
            if (hasDfuChar) {
                agent.checkDfuStatus(this::onDfuModeChecked);
                return;
            }
        }
        DebugLog.debug("DEVICE_NOT_FIND---------->");
        postState(OTAState.DEVICE_NOT_FIND);

    }

    /**
     * @param isDfuMode 当前设备是否处于dfu模式
     */
    public final void onDfuModeChecked(boolean isDfuMode) {
        // Only a negative answer posts anything here. A positive answer leaves the flow waiting
        // for the startDfuMode callback.
        if (!isDfuMode) {
            postState(OTAState.DEVICE_NOT_FIND);
            DebugLog.debug("DEVICE_NOT_FIND---------->");
        }
    }


    /**
     * Runs on the handler thread 6 s after startDfuMode. If a link is still up and DFU mode is
     * pending, it unbinds and arms the 30 s disconnect timeout. If nothing is connected, it posts
     * DFU_DEVICE_DISCONNECT. If a link is up but nothing is pending, it does nothing.
     */
    public final Runnable delayDisconnectRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("OtaViewModel", "delayDisconnected run");
            if (BleClient.getInstance().isAnyConnected()) {
                if (dfuModePending) {
                    DebugLog.debug("delayDisconnected running-------->");
                    BleClient.getInstance().unbindByType(1);
                    Log.d("OtaViewModel", " postDelayed disconnectStepTimeOutRunnable");
                    // onDeviceDisconnected cancels this timeout if the real disconnect arrives
                    // first.
                    handler.postDelayed(disconnectTimeoutRunnable, 30000L);
                }
            } else {
                //设备没有连接
                OtaViewModel.this.postState(OTAState.DFU_DEVICE_DISCONNECT);
            }
        }
    };


    public final Runnable disconnectTimeoutRunnable = this::disconnectStepTimeOut;


    /**
     * Fallback for a disconnect that never arrives. It repeats the scan start of
     * onDeviceDisconnected, and clearing dfuModePending first keeps the other path from starting a
     * second scan.
     */
    public final void disconnectStepTimeOut() {
        Log.d("OtaViewModel", "disconnectStepTimeOutRunnable:" + BleClient.getInstance().isAnyConnected());
        if (dfuModePending) {
            dfuModePending = false;
            DebugLog.error("启动dfu操作===========");
            startScan();
            if (handler != null) {
                // Scan limit of 10 s, after which scanTimeoutRunnable gives up.
                handler.postDelayed(scanTimeoutRunnable, 10 * 1000);
            }
        }
    }

    /**
     * Posts FIND_DFU_DEVICE_TIMEOUT only if scanCallback has not already claimed the round. It
     * stops the scan in both cases.
     */
    public final Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            //进行一些兜底操作
            if (!scanTimedOut) {
                scanTimedOut = true;
                DebugLog.debug("onScanResult 未发现要升级的设备 扫描超时------->");
                postState(OTAState.FIND_DFU_DEVICE_TIMEOUT);
            }
            stopScan();
        }
    };

    /** The helmet restarts on its new firmware after DFU: connect to it again. */
    public void onDfuComplete() {
        scheduleConnect();
    }

    public void scheduleConnect() {
        DeviceManager.getInstance().scheduleDelayedConnect();
    }

    /**
     * 重试启动升级操作
     */
    public boolean retryStartDfu() {
        boolean needRetry = false;
        final BluetoothDevice retryDevice = device;
        if (retryDevice != null) {
            needRetry = true;
            //先延迟1.5s执行
            AppExecutors.getInstance().executeDelayed(new Runnable() {
                @Override
                public void run() {
                    startDfuInternal(retryDevice);
                }
            }, 1500L);
        }
        return needRetry;
    }

    /**
     * Shows every DFU listener event as a toast, in addition to the debug log.
     */
    public final void showToast(String info) {
        DebugLog.debug(info);
        ToastUtils.toast(info, ElnetroApp.appContext);
    }

    /**
     * Registered in the constructor. It turns DFU service events into OTAState values, progress
     * and server reports.
     */
    public final DfuProgressListenerAdapter dfuProgressListener = new DfuProgressListenerAdapter() {

        @Override
        public void onProgressChanged(String deviceAddress, int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
            super.onProgressChanged(deviceAddress, percent, speed, avgSpeed, currentPart, partsTotal);
            showToast("dfu ------->onProgressChanged deviceAddress=" + deviceAddress + "; percent=" + percent);
            Log.d("DfuProgressListener", "dfu ------->onProgressChanged deviceAddress=" + deviceAddress + "; percent=" + percent);
            // LiveData.setValue must run on the main thread, and this callback may not, hence the
            // executor.
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    progressLiveData.setValue(percent);
                }
            });
        }

        @Override
        public void onDfuCompleted(final String deviceAddress) {
            super.onDfuCompleted(deviceAddress);
            // DFU_COMPLETE is posted before the report. The report runs on the main thread and
            // needs upgradeBean and device to be set.
            postState(OTAState.DFU_COMPLETE);
            AppExecutors.getInstance().mainThread().execute(new Runnable() {
                @Override
                public void run() {
                    reportUpgrade(true, 0);
                }
            });
            showToast("dfu ------->onDfuCompleted deviceAddress=" + deviceAddress);
            Log.d("DfuProgressListener", "dfu ------->onDfuCompleted deviceAddress=" + deviceAddress);
        }


        @Override
        public void onError(final String deviceAddress, final int error, final int errorType, final String message) {
            super.onError(deviceAddress, error, errorType, message);
            showToast("dfu ------->onError deviceAddress=" + deviceAddress + ";error=" + error
                    + "; errorType=" + errorType + ";message= " + message);
            Log.d("DfuProgressListener", "dfu ------->onError deviceAddress=" + deviceAddress + ";error=" + error
                    + "; errorType=" + errorType + ";message= " + message);
            errorCode = errorType;
            //失败时先重试一次
            if (retryEnabled) {
                retryEnabled = false;
                OtaViewModel.this.postState(OTAState.STOP_DFU_SERVICE);
                OtaViewModel.this.postState(OTAState.RECONNECT_DFU_SERVICE);
            } else {
                OtaViewModel.this.postState(OTAState.DFU_ERROR);
                AppExecutors.getInstance().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        reportUpgrade(false, errorType);
                    }
                });
            }
        }

        @Override
        public void onDeviceConnecting(String deviceAddress) {
            super.onDeviceConnecting(deviceAddress);
            showToast("dfu ------->onDeviceConnecting deviceAddress=" + deviceAddress);
            Log.d("DfuProgressListener", "dfu ------->onDeviceConnecting deviceAddress=" + deviceAddress);
        }

        @Override
        public void onDeviceConnected(String deviceAddress) {
            super.onDeviceConnected(deviceAddress);
            showToast("dfu ------->onDeviceConnected deviceAddress=" + deviceAddress);
            Log.d("DfuProgressListener", "dfu ------->onDeviceConnected deviceAddress=" + deviceAddress);
        }

        @Override
        public void onDfuProcessStarting(String deviceAddress) {
            super.onDfuProcessStarting(deviceAddress);
            showToast("dfu ------->onDfuProcessStarting deviceAddress=" + deviceAddress);
            Log.d("DfuProgressListener", "dfu ------->onDfuProcessStarting deviceAddress=" + deviceAddress);
        }

        @Override
        public void onDfuProcessStarted(String deviceAddress) {
            super.onDfuProcessStarted(deviceAddress);
            // Marks the start of the transfer for the UI.
            postState(OTAState.DFU_PB_START);
            showToast("dfu ------->onDfuProcessStarted deviceAddress=" + deviceAddress);
            Log.d("DfuProgressListener", "dfu ------->onDfuProcessStarted deviceAddress=" + deviceAddress);
        }

        @Override
        public void onEnablingDfuMode(String deviceAddress) {
            super.onEnablingDfuMode(deviceAddress);
            showToast("dfu ------->onEnablingDfuMode deviceAddress=" + deviceAddress);
            Log.d("DfuProgressListener", "dfu ------->onEnablingDfuMode deviceAddress=" + deviceAddress);
        }

        @Override
        public void onDfuAborted(String deviceAddress) {
            super.onDfuAborted(deviceAddress);
            showToast("dfu ------->onDfuAborted deviceAddress=" + deviceAddress);
            Log.d("DfuProgressListener", "dfu ------->onDfuAborted deviceAddress=" + deviceAddress);
            // An abort posts DFU_ABORT and sends no server report.
            OtaViewModel.this.postState(OTAState.DFU_ABORT);
        }

        @Override
        public void onFirmwareValidating(String deviceAddress) {
            super.onFirmwareValidating(deviceAddress);
            showToast("dfu ------->onFirmwareValidating deviceAddress=" + deviceAddress);
            Log.d("DfuProgressListener", "dfu ------->onFirmwareValidating deviceAddress=" + deviceAddress);
        }

        @Override
        public void onDeviceDisconnecting(String deviceAddress) {
            super.onDeviceDisconnecting(deviceAddress);
            showToast("dfu ------->onDeviceDisconnecting deviceAddress=" + deviceAddress);
            Log.d("DfuProgressListener", "dfu ------->onDeviceDisconnecting deviceAddress=" + deviceAddress);
        }

        @Override
        public void onDeviceDisconnected(String deviceAddress) {
            super.onDeviceDisconnected(deviceAddress);
            // Every disconnect seen by the DFU service reaches the UI as DFU_DEVICE_DISCONNECT.
            OtaViewModel.this.postState(OTAState.DFU_DEVICE_DISCONNECT);
            showToast("dfu ------->onDeviceDisconnected deviceAddress=" + deviceAddress);
            Log.d("DfuProgressListener", "dfu ------->onDeviceDisconnected deviceAddress=" + deviceAddress);
        }
    };

    /**
     * Adds or removes both listeners together. The constructor passes true and onCleared passes
     * false, so each registration is undone once.
     */
    public final void registerDfuListeners(boolean register) {
        if (register) {
            DeviceManager.getInstance().addStatusListener(dfuModeCallback);
            DfuServiceListenerHelper.registerProgressListener(ElnetroApp.appContext, dfuProgressListener);
        } else {
            DeviceManager.getInstance().removeStatusListener(dfuModeCallback);
            DfuServiceListenerHelper.unregisterProgressListener(ElnetroApp.appContext, dfuProgressListener);
        }
    }

    public final void releaseResources() {
        if (handler != null) {
            // A null token removes every pending runnable, so no timeout can fire once the thread
            // is quitting.
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quitSafely();
        }
    }

    public final void reportUpgrade(boolean success, int errCode) {
        // Sends nothing unless the server answer and the target device are both known.
        if (upgradeBean != null && device != null) {
            reportUpgradeResult(success, errCode, deviceModel, previousSoftVersion, upgradeBean.soft_version
                    , hardwareVersion, device.getAddress(), upgradeBean.id);
        }
    }

    /**
     * Sends result as "1" or "0". result_err_code is forced to "0" on success, e.g. (false, 4)
     * sends "0" and "4", while (true, 4) sends "1" and "0".
     */
    public void reportUpgradeResult(final boolean success, int errCode, String deviceId, String curSoftVersion, String targetSoftVersion, String hardVersion, String mac, String version_id) {
        EasyHttp.post(ApiHosts.getBaseUrl() + "Ota/reportUpgradeRes")
                .params("device_id", deviceId)
                .params("previousSoftVersion", curSoftVersion)
                .params("softVersion", targetSoftVersion)
                .params("hardwareVersion", hardVersion)
                .params("mac", mac)
                .params("version_id", version_id)
                .params("result", success ? "1" : "0")
                .params("result_err_code", (success ? 0 : errCode) + "")
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        DebugLog.debug("onError ===" + e.getMessage());
                    }

                    @Override
                    public void onSuccess(String res) {
                        DebugLog.debug("onSuccess ===" + res);
                    }

                });
    }


    /**
     * Must be called before initDfuMode and any report: deviceModel chooses the DFU
     * characteristic, and all three values go into the report.
     */
    public void setDeviceVersions(String curSoftVersion,String hardVersion,String deviceID){
        this.previousSoftVersion = curSoftVersion;
        this.hardwareVersion = hardVersion;
        this.deviceModel = deviceID;
    }


    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }


    /**
     * Drives the move into DFU mode. onDfuModeStart arms a 6 s delayed disconnect, and the unbind
     * it issues arms a further 30 s timeout. Whichever of the real disconnect or that timeout
     * comes first starts the scan, with a 10 s scan limit. Worst case from startDfuMode to
     * FIND_DFU_DEVICE_TIMEOUT is about 6 + 30 + 10 = 46 s.
     */
    public final SessionListenerHost.SessionListener dfuModeCallback = new SessionListenerHost.SessionListener() {

        // Starts a new round: clears scanTimedOut, sets dfuModePending, and arms the 6 s delayed
        // disconnect.
        @Override
        public void startDfuMode() {
            Log.d("OtaViewModel", "startDfuMode");
            scanTimedOut = false;
            dfuModePending = true;
            if (handler != null) {
                handler.postDelayed(delayDisconnectRunnable, 6 * 1000);
            }
        }


        // Cancels both pending disconnect steps, so the timeout path cannot start a second scan.
        // deviceNotSupported takes precedence over a pending DFU mode.
        @Override
        public void onDeviceDisconnected(int reason) {
            Log.d("OtaViewModel", "onDeviceDisconnected:" + reason);
            if (handler != null) {
                handler.removeCallbacks(delayDisconnectRunnable);
                Log.d("OtaViewModel", " removeCallbacks disconnectStepTimeOutRunnable");
                handler.removeCallbacks(disconnectTimeoutRunnable);
            }
            if (deviceNotSupported) {
                deviceNotSupported = false;
                OtaViewModel.this.postState(OTAState.DEVICE_NOT_SUPPORT);
            } else if (dfuModePending) {
                dfuModePending = false;
                DebugLog.error("启动dfu操作===========");
                startScan();
                if (handler != null) {
                    handler.postDelayed(scanTimeoutRunnable, 10 * 1000);
                }
            }
        }
    };


    /**
     * Can be called from any thread. Each state is set on the main thread in call order.
     */
    public final void postState(final OTAState state) {
        //切换到ui线程
        AppExecutors.getInstance().mainThread().execute(new Runnable() {
            @Override
            public void run() {
                getStateLiveData().setValue(state);
            }
        });
    }

    /**
     * Returns silently if a scan is already running or Bluetooth is absent or off. The caller's 10
     * s timeout is still armed, so in that case FIND_DFU_DEVICE_TIMEOUT follows after 10 s.
     */
    public final void startScan() {
        if (scanning)
            return;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null || bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON) {
            //蓝牙未打开
            return;
        }
        // Cached in the field so that stopScan stops the same scanner.
        BluetoothLeScanner leScanner = scanner;
        if (leScanner == null) {
            leScanner = bluetoothAdapter.getBluetoothLeScanner();
            scanner = leScanner;
        }
        if (leScanner != null) {
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            // The filter list is empty in one branch and null in the other. Either way every
            // advertisement reaches scanCallback, which does its own matching.
            if (bluetoothAdapter.isOffloadedFilteringSupported() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                 ArrayList<ScanFilter> filters = new ArrayList<>();
                leScanner.startScan(filters, settings, scanCallback);
            } else {
                leScanner.startScan(null, settings, scanCallback);
            }
            // Set only when a scanner was obtained, so stopScan has something to stop.
            scanning = true;
        }
    }

    public void checkDeviceForDfu() {
        initDfuMode();
    }

    public final void startDfuInternal(final BluetoothDevice tmpDevice) {
        Log.d("DfuProgressListener", "startDfuInternal");
        // The device is stored even when firmwarePath is null, so retryStartDfu can still use it
        // later.
        device = tmpDevice;
        if (firmwarePath == null) {
            return;
        }
        // From Android O the service runs in the foreground and needs its notification channel
        // created first.
        boolean isForeground = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DfuServiceInitiator.createDfuNotificationChannel(ElnetroApp.appContext);
        }
        DfuServiceInitiator starter = new DfuServiceInitiator(tmpDevice.getAddress())
                .setDeviceName(tmpDevice.getName())
                .setForeground(isForeground) // startService 还是startForegroundService
                .setKeepBond(false);
        // The zip is handed over as a content Uri built by FileUris, not as a raw path.
        starter.setZip(FileUris.getUri(ElnetroApp.appContext, new File(firmwarePath)));
        starter.start(ElnetroApp.appContext, CommDfuService.class);
    }

    /**
     * 扫描设备
     */
    public final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice btDevice = result.getDevice();
            final String deviceName;
            if (btDevice != null && result.getRssi() >= -65) {
                deviceName = btDevice.getName();
                DebugLog.debug("onScanResult 发现要升级的设备------->" + result.getRssi() + " deviceName:" + deviceName);
                if ("DfuTarg".equals(deviceName) || btDevice.getAddress().equals(deviceMac)) {
                    if (handler != null) {
                        // The timeout is cancelled and the scan stopped before the flag check, so
                        // a late duplicate result also stops cleanly.
                        handler.removeCallbacks(scanTimeoutRunnable);
                    }
                    stopScan();
                    if (!scanTimedOut) {
                        // Set here so later results and the timeout runnable do nothing for this
                        // round.
                        scanTimedOut = true;   //避免执行多次升级操作
                        AppExecutors.getInstance().mainThread().execute(new Runnable() {
                            @Override
                            public void run() {
                                DebugLog.debug("onScanResult 发现要升级的设备 startDfuInternal------->" + deviceName);
                                // DFU is started on the main thread.
                                startDfuInternal(btDevice);
                            }
                        });
                    } else {
                        DebugLog.debug("onScanResult 发现要升级的设备 扫描超时不处理------->");
                    }
                }
            }
        }
    };

    public final void stopScan() {
        if (scanning) {
            scanning = false;
            if (scanner != null) {
                scanner.stopScan(scanCallback);
            }
        }
    }


    /**
     * Returns the absolute paths of the regular files in archive order. Directories are created
     * but not listed. mkdir makes only the last level, so the parent folder must already exist.
     */
    public List<String> unzipFirmware(String zipFile, String outputFolder) throws Exception {
        List<String> extractedFiles = new ArrayList<>();
        File folder = new File(outputFolder);
        if (!folder.exists()) {
            folder.mkdir();
        }
        try (ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            while (zipEntry != null) {
                String fileName=zipEntry.getName();
                // Entries whose name contains "_MACOSX" are skipped whole.
                if(fileName != null && fileName.contains("_MACOSX")) {
                    //跳过这个文件夹
                    zipEntry = zipInputStream.getNextEntry();
                    continue;
                }
                final String fileAbsPath = outputFolder + File.separator + zipEntry.getName();
                // 防止条目路径跳出解压目录
                if (!new File(fileAbsPath).getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                    throw new SecurityException("Zip entry outside target dir: " + zipEntry.getName());
                }
                if (!zipEntry.isDirectory()) {
                    writeZipEntry(zipInputStream, fileAbsPath);
                    extractedFiles.add(fileAbsPath);
                } else {
                    // Uses a single-level mkdir, so a nested directory is created only if its
                    // parent entry came earlier.
                    new File(fileAbsPath).mkdir();
                }
                zipInputStream.closeEntry();
                zipEntry = zipInputStream.getNextEntry();
            }
        }
        return extractedFiles;
    }

    @Override
    public void onCleared() {
        // Listeners are removed first so no callback starts new work. Then the scan is stopped,
        // and last the handler thread is cleared and quit.
        super.onCleared();
        DebugLog.debug("onCleared----------->");
        registerDfuListeners(false);
        stopScan();
        releaseResources();
    }
}
