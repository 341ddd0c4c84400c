/*
 * Scans for and connects to one kind of Bluetooth accessory for an attached device view, with
 * subclasses choosing the kind through getDeviceType. startScan runs the library scan on the
 * DeviceThread handler thread and opens a 3-second collection window. onFilterResult filters
 * results into a list guarded by LOCK; when the window closes, the strongest entry goes to
 * process. process then connects, holds a different device in temp and asks the view about it, or
 * hands certain models to findNewHelmetDevice. Connection outcomes return through the
 * DeviceStatusEvent callbacks, which clear mIsConnecting, cancel timeout messages queued on
 * mUiHandler and save the device, and detachView tears down both handlers and so must be the last
 * call.
 */
package com.melvivan.module.device.presenter;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elnetro.ble.BleClient;
import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;
import com.elnetro.ble.scan.ElnetroScanFilter;
import com.elnetro.ble.scan.ScanEvents;
import com.elnetro.ble.spp.HelmetSppManager;
import com.elnetro.ble.utils.BleUtils;
import com.melvivan.application.MelviVanApp;
import com.melvivan.db.DBManager;
import com.melvivan.engine.device.DeviceManager;
import com.melvivan.engine.device.DeviceStatusEvent;
import com.melvivan.entities.DeviceBean;
import com.melvivan.model.DeviceModel;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.presenter.BasePresenter;
import com.melvivan.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @功能 操作设备基类p
 */
public class DevicePresenter<I extends IDeviceView> extends BasePresenter<IDeviceView> implements ScanEvents.ScanFilterCallbacks, DeviceStatusEvent {
    /**
     * Protected so subclasses log through the same logger.
     */
    protected LogUtils log = new LogUtils(TAG);

    private static final String TAG = "DevicePresenter";
    /**
     * Milliseconds before SCAN_WHAT fires once a scan dialog is shown. If stopScan has not removed
     * it by then (connect and process call stopScan), the scan is stopped and the scan-failure
     * dialog appears.
     */
    private static final int SCAN_PERIOD = 10000;
    protected Context mContext;
    private ElnetroScanFilter mElnetroScanFilter;
    private BleClient mBleClient;
    /**
     * Device found by a scan whose address differs from mDeviceModel. While it is non-null,
     * onFilterResult ignores every result; connectAgain, connectOtherDeviceToHelmet or
     * restTempDevice clear it.
     */
    private DeviceModel temp;
    /**
     * Device this presenter manages: built by convertData on a first scan, replaced by setDevice
     * or notifyUpdate. connect, scanFinishConnectDevice and isSppDeviceForRock read it directly,
     * so they require it to be set.
     */
    protected DeviceModel mDeviceModel;
    /**
     * The what codes split across two queues: SCAN_WHAT, CONNECT_FAIL_WHAT and
     * CONNECT_133_FAIL_WHAT go to mUiHandler and handleMsg, while SCAN_RESULT_WHAT goes only to
     * mBackgroundHandler.
     */
    private static final int SCAN_WHAT = 100;
    private static final int CONNECT_FAIL_WHAT = 200;
    private static final int CONNECT_133_FAIL_WHAT = 300;
    private static final int SCAN_RESULT_WHAT = 600;
    /**
     * Connect timeout for device types other than 1; type 1 uses a literal 30 000 ms in
     * alertConnectingDialog.
     */
    private static final int CONNECT_TIME_OUT = 35_000;
    /**
     * Window given to the rescan started by connectBle133Error before the scan-failure dialog is
     * shown.
     */
    private static final int CONNECT_133_TIME_OUT = 15_000;
    //-70
    private static final int RSSI_SCOPE = -70;
    /**
     * mUiHandler runs on the Looper of the thread that calls the constructor and handles timeouts
     * and view calls. mBackgroundHandler runs on DeviceThread and handles Bluetooth calls,
     * database work and the closing of the scan window.
     */
    protected Handler mUiHandler;
    protected Handler mBackgroundHandler;
    /**
     * Volatile because process sets it on DeviceThread while the status callbacks clear it. While
     * it is true, results arriving outside a collection window are dropped.
     */
    private volatile boolean mIsConnecting;
    /**
     * Set at once by startScan. It is cleared when the library start fails, or on DeviceThread
     * when the library stop reports success. While it is true, startScan returns immediately.
     */
    private boolean mIsScanning;
    private HandlerThread mHandlerThread;
    /**
     * Stored devices loaded once on DeviceThread at construction. Until that load finishes it is
     * null, and findHeadsetAddressFromDb finds nothing.
     */
    private List<DeviceModel> mConnectedDevices;

    /**
     * One-shot flag: saveDevice writes the database record only when it is true, then resets it to
     * false.
     */
    private boolean isSaveDevice;
    /**
     * Set by connectAgain when the old device was still connected. onDeviceDisconnected then
     * clears it and connects the new device one second later, instead of connecting at once.
     */
    private boolean isConnOtherDeviceImmediately;
    /**
     * When non-empty, only scan results whose BLE or spp address equals this value are processed.
     * Cleared on every onDeviceConnected.
     */
    private String connectMac;

    /**
     * Static, so every instance shares one lock. It guards scanResultList between the scan
     * callback and DeviceThread.
     */
    private static final Object LOCK = new Object();
    /**
     * Null outside a collection window, which sends onFilterResult down its direct path; non-null
     * while results are being gathered.
     */
    private List<ScanResultData> scanResultList;

    /**
     * Order matters here. initConnectedDeviceFromDb posts to mBackgroundHandler, so
     * initBackgroundThread must run first. The no-argument Handler binds to the calling thread's
     * Looper, so the constructor must run on a thread that has one.
     */
    DevicePresenter(Context context) {
        mContext = context.getApplicationContext();
        initBle();
        initBackgroundThread();
        mUiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        initConnectedDeviceFromDb();
    }

    //判断是否是固件连接
    public boolean isSppConnect() {
        // Delegates to the BleClient singleton fetched in initBle.
        return mBleClient.isSppHelmetConnected();
    }

    /**
     * 加载数据库中的设备
     */
    private void initConnectedDeviceFromDb() {
        // Runs on DeviceThread so the database read stays off the calling thread. The field is
        // written there and read later by findHeadsetAddressFromDb.
        mBackgroundHandler.post(() -> mConnectedDevices = DBManager.getInstance().findDevices());
    }

    /**
     * 放在子线程中处理
     */
    private void initBackgroundThread() {
        mHandlerThread = new HandlerThread("DeviceThread");
        mHandlerThread.start();
        // Handles only SCAN_RESULT_WHAT, which closes the 3-second collection window opened by
        // startScan.
        mBackgroundHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == SCAN_RESULT_WHAT) {
                    // Holding LOCK stops onFilterResult from adding entries while the list is
                    // read, sorted and discarded; process also runs inside this lock.
                    synchronized (LOCK) {
                        //开启扫描一定时间内，符合条件的扫描到的设备有些列表。顾需要做数据的甄别处理
                        //枚举法做判断
                        if (!TextUtils.isEmpty(connectMac) && scanResultList != null) {
                            // With a target address, every collected entry whose BLE or spp
                            // address matches is passed to process. The scan is not stopped here,
                            // though process stops it on the paths that go on to connect or
                            // prompt.
                            for (int i = 0; i < scanResultList.size(); i++) {
                                ScanResultData data = scanResultList.get(i);
                                if (connectMac.equals(data.address) || connectMac.equals(data.sppAddress)) {
                                    process(data);
                                }
                            }
                            // Nulling the list ends the window, so later results take the direct
                            // path in onFilterResult.
                            restScanResultList();
                        } else {
                            // An empty window leaves the scan running. The list is still reset, so
                            // later results are handled one by one through the direct path.
                            if (scanResultList != null && scanResultList.size() > 0) {
                                //1 停止扫描
                                stopScan();
                                //2 处理集合数据
                                //2.1 对集合倒序
                                if (scanResultList.size() > 1) {
                                    // Sorts strongest first with mDataComparator. For rssi values
                                    // -68, -55 and -62 the order becomes -55, -62, -68, and the
                                    // -55 entry is processed.
                                    Collections.sort(scanResultList, mDataComparator);
                                }
                                //2.2 取第 0 个设备连接
                                ScanResultData data = scanResultList.get(0);
                                log.e("处理集合数据====" + data.rssi + "; name==" + data.deviceName + ";==" + data.sppAddress + ": ==" + data.address);
                                BleUtils.recordLogTest(MelviVanApp.sContext, "处理集合数据 process ScanResultData===" + data);
                                process(data);
                            }
                            //3 销毁集合中的数据
                            restScanResultList();
                        }
                    }
                }
            }
        };
    }

    public int getHelmetSppConnectStatus(){
       return mBleClient.getHelmetSppConnectStatus();
    }

    /**
     * 处理相关消息
     *
     * @param msg
     */
    private void handleMsg(Message msg) {
        switch (msg.what) {
            // Reached only if SCAN_PERIOD passes without stopScan removing this message, meaning
            // no result reached a connect or prompt.
            case SCAN_WHAT:
                //处理扫描结束
                stopScan();
                if (isViewAttached()) {
                    ((IDeviceView) getAttachView()).dismissScanDialog();
                    ((IDeviceView) getAttachView()).showScanFailDialog();
                }
                break;
            case CONNECT_FAIL_WHAT:
                // The disconnect is issued only when a view is attached. Type 1 reports code -1 to
                // the view, and every other type reports 133.
                if (isViewAttached()) {
                    mBleClient.disconnect(getDeviceType());
                    if (getDeviceType() != 1) {
                        ((IDeviceView) getAttachView()).onConnectedError(133);
                    } else {
                        ((IDeviceView) getAttachView()).onConnectedError(-1);
                    }
                }
                break;
            // Posted by connectBle133Error; process removes it when the rescan finds the current
            // device.
            case CONNECT_133_FAIL_WHAT:
                if (isViewAttached()) {
                    ((IDeviceView) getAttachView()).dismissScanDialog();
                    ((IDeviceView) getAttachView()).showScanFailDialog();
                }
                break;
        }
    }

    /**
     * 判断设备是否连接
     *
     * @param deviceType
     * @return
     */
    public boolean isConnected(int deviceType) {
        // Maps type codes to BleClient checks: 1 helmet, 2 jet, 3 HR, 4 cadence. Any other code,
        // including the base getDeviceType value 0, gives false.
        boolean isConnected = false;
        if (mBleClient != null) {
            switch (deviceType) {
                case 1:
                    isConnected = mBleClient.isHelmetConnected();
                    break;
                case 2:
                    isConnected = mBleClient.isJetConnected();
                    break;
                case 3:
                    isConnected = mBleClient.isHRConnected();
                    break;
                case 4:
                    isConnected = mBleClient.isCadenceConnected();
                    break;
                default:
                    break;
            }
        } else {
            log.e("mBleClient == null");
        }
        return isConnected;
    }

    /**
     * 初始化蓝牙相关组件
     */
    private void initBle() {
        mBleClient = BleClient.getInstance();
        // This presenter becomes the filter's callback, so matching results arrive in
        // onFilterResult once startScan installs the filter.
        mElnetroScanFilter = new ElnetroScanFilter(this);
        // An init failure reaches the view as missing BLE support only when a view is already
        // attached; otherwise the exception is only printed.
        try {
            mBleClient.init(mContext);
        } catch (Exception e) {
            e.printStackTrace();
            if (isViewAttached()) {
                ((IDeviceView) getAttachView()).deviceNotSupportBle();
            }
        }
    }

    /**
     * Set before startScan to restrict processing to one device. It is compared against both the
     * BLE and the spp address of each result.
     */
    public void setConnectMac(String connectMac) {
        this.connectMac = connectMac;
    }

    /**
     * 开始扫描
     *
     * @param isShowDialog
     */
    public void startScan(final boolean isShowDialog, boolean scanOtherDevice) {
        // Blocks overlapping scans. mIsScanning is set before the start is posted, so a second
        // call made before DeviceThread runs the start still returns here.
        if (mIsScanning) {
            return;
        }
        log.e("DeviceBaseFragment startScan=============>" + isShowDialog);
        mIsScanning = true;
        // The filter is installed on the calling thread; the start itself runs on DeviceThread.
        mBleClient.initScanFilter(mElnetroScanFilter);
        mBackgroundHandler.post(() -> {
            boolean startScan = mBleClient.startScan();
            BleUtils.recordLogTest(mContext, "开始扫描 startScan=" + startScan + ":isShowDialog=" + isShowDialog);
            // On failure mIsScanning is reset so a later call can retry, and the failure dialog is
            // shown on the UI thread.
            if (!startScan) {//启动扫描失败
                mIsScanning = false;
                if (mUiHandler != null) {
                    mUiHandler.post(() -> {
                        if (isViewAttached()) {//显示扫描失败弹框
                            ((IDeviceView) getAttachView()).showScanFailDialog();
                        }
                    });
                }
            } else {
                //关闭连接
                if (!scanOtherDevice) {
                    // Unless scanOtherDevice is true, the connection for this presenter's device
                    // type is dropped once the scan has started.
                    BleClient.getInstance().disconnect(getDeviceType());
                }
                //初始化扫描结果数据
                initScanResultList();
                BleUtils.recordLogTest(mContext, "开始扫描 启动延时 SCAN_RESULT_WHAT=");
                mBackgroundHandler.removeMessages(SCAN_RESULT_WHAT);
                mBackgroundHandler.sendEmptyMessageDelayed(SCAN_RESULT_WHAT, 3000);
            }
        });
        // The dialog and its SCAN_PERIOD timeout start right away, whether or not the start on
        // DeviceThread succeeds.
        if (isShowDialog) {
            //开始扫描弹框
            showScanDialog();
        }
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    /**
     * 开始扫描弹框
     */
    private void showScanDialog() {
        if (mUiHandler != null) {
            // The timeout is queued before the view check, so the scan still stops after
            // SCAN_PERIOD even when no view is attached.
            mUiHandler.sendEmptyMessageDelayed(SCAN_WHAT, SCAN_PERIOD);
            if (isViewAttached()) {
                ((IDeviceView) getAttachView()).showScanDialog();
            }
        }
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        // Cancels the scan timeout and the pending window close at once, then stops the library
        // scan on DeviceThread. mIsScanning is cleared only when the library reports success, so
        // after a failed stop, startScan keeps returning early.
        if (!mIsScanning) {
            return;
        }
        if (mUiHandler != null) {
            mUiHandler.removeMessages(SCAN_WHAT);
        }
        BleUtils.recordLogTest(MelviVanApp.sContext, "stopScan===");
        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeMessages(SCAN_RESULT_WHAT);
        }
        if (mBackgroundHandler != null) {
            mBackgroundHandler.post(() -> {
                BleUtils.recordLogTest(MelviVanApp.sContext, "stopScan  mIsScanning=" + mIsScanning);
                // Checked again on DeviceThread, because a stop posted earlier may already have
                // cleared the flag.
                if (mIsScanning) {
                    boolean b = mBleClient.stopScan();
                    BleUtils.recordLogTest(MelviVanApp.sContext, "stopScan  result=" + b);
                    if (b) {
                        mIsScanning = false;
                    }
                }
            });
        }
    }

    //开始连接设备
    private void connect(final String macAddress, final String sppAddress, final int type, final boolean isSpp,
                         final boolean isOnlyBleConn) {
        // Any running scan is stopped before connecting, which also cancels the scan timeout.
        stopScan();
        BleUtils.recordLogTest(MelviVanApp.sContext, "连接设备 macAddress=" + macAddress + ": isSpp=" + isSpp + "; isOnlyBleConn=" + isOnlyBleConn + ": sppAddress=" + sppAddress + ": type=" + type);
        // An spp address of twelve zeros is accepted only when the device is marked
        // isV3TypeHelmetNotPair. Otherwise no connect is attempted, and the
        // HEADSET_STATUS_NOT_FIND broadcast goes out instead.
        if ("000000000000".equals(sppAddress) && !mDeviceModel.isV3TypeHelmetNotPair) {
            BleUtils.recordLogTest(MelviVanApp.sContext, "连接设备未发现蓝牙耳机,并且不是v3固件的头盔");
            mContext.sendBroadcast(new Intent("HEADSET_STATUS_NOT_FIND"));
            return;
        }
        // Registration happens before the connect is posted, so the outcome callbacks have a
        // listener when they arrive.
        registerEventMonitor();
        alertConnectingDialog();
        if (mBackgroundHandler != null) {
            mBackgroundHandler.post(() -> {
                if (isSpp) {
                    DeviceManager.getInstance().setMonitorHeadset(false);
                }
                // Runs on DeviceThread, and its boolean result is only logged. The outcome reaches
                // the presenter through onDeviceConnected, onConnectError or the CONNECT_FAIL_WHAT
                // timeout.
                boolean result = mBleClient.connect(macAddress, sppAddress, type, mDeviceModel.isV3TypeHelmetNotPair, isSpp, isOnlyBleConn, mDeviceModel.typeEnum);
                log.e("connect result===" + result);
                BleUtils.recordLogTest(MelviVanApp.sContext, "连接设备 result===" + result);
            });
        }
    }

    /**
     * 连接设备时弹框操作
     */
    private void alertConnectingDialog() {
        //开始连接设备
        if (isViewAttached()) {
            // Everything here, including the timeout, needs a view attached at call time. The
            // dialog swap is posted to the UI thread and checks attachment again when it runs.
            if (mUiHandler != null) {
                mUiHandler.post(() -> {
                    if (isViewAttached()) {
                        ((IDeviceView) getAttachView()).dismissScanDialog();
                        ((IDeviceView) getAttachView()).showConnectingDialog(false);
                    }
                });
            }
            if (mUiHandler != null) {
                // Removing any earlier timeout first keeps a single CONNECT_FAIL_WHAT pending.
                // Type 1 waits 30 000 ms; other types wait CONNECT_TIME_OUT, which is 35 000 ms.
                removeConnectDelayMsg();
                //连接时间超时
                if (getDeviceType() == 1) {
                    log.e("connect ====111111111111");
                    mUiHandler.sendEmptyMessageDelayed(CONNECT_FAIL_WHAT, 30_000);
                } else {
                    log.e("connect ====2222222222222");
                    mUiHandler.sendEmptyMessageDelayed(CONNECT_FAIL_WHAT, CONNECT_TIME_OUT);
                }
            }
        }
    }

    //注册头盔广播
    private void registerEventMonitor() {
        // Registers the presenter as a status listener and DeviceManager's broadcast receiver. It
        // is called before each connect and before an address is sent to the helmet.
        registerDeviceStatusEvent();
        DeviceManager.getInstance().registerDeviceBroadcastReceiver();
    }

    public void registerDeviceStatusEvent() {
        DeviceManager.getInstance().registerDeviceStatusEvent(this);
    }

    //主动断开连接
    public void disconnectDevice() {
        // Disconnecting reuses the unbind path with isUnbindHeadset set to false.
        unbindDevice(false);
    }

    //解绑删除设备操作
    public void unbindDevice(boolean isUnbindHeadset) {
        BleUtils.recordLogTest(mContext, "unbindDevice===" + mDeviceModel + ": isUnbindHeadset=" + isUnbindHeadset);
        if (mDeviceModel == null) {
            return;
        }
        // Type and typeEnum are copied before posting. The background task therefore acts on the
        // device that was current at call time, even after connectAgain replaces mDeviceModel
        // right afterwards.
        final int type = mDeviceModel.deviceType;
        DeviceTypeEnum typeEnum = mDeviceModel.typeEnum;
        BleUtils.recordLogTest(mContext, "unbindDevice===" + mDeviceModel + ": isUnbindHeadset=" + isUnbindHeadset);
        if (mBackgroundHandler != null) {
            mBackgroundHandler.post(() -> {
                //v3头盔断开时，做下ble模式恢复，恢复ble广播数据，应用可操作模式
                if (type == 1) {
                    // For type 1 a disconnect command goes out first. If it succeeds, DeviceThread
                    // waits 200 ms before the unbind call.
                    boolean result = mBleClient.sendDisconnectCommand();
                    log.e("unbindDevice------------==" + result);
                    if (result) {
                        log.e("恢复头盔 ble 模式------------");
                        SystemClock.sleep(200);
                    }
                }
                BleUtils.recordLogTest(mContext, "unbindDevice===" + typeEnum + ": type=" + type);
                mBleClient.unbindDevice(type, isUnbindHeadset, typeEnum);
            });
        } else {
            BleUtils.recordLogTest(mContext, "unbindDevice no action===" + mDeviceModel + ": isUnbindHeadset=" + isUnbindHeadset);
        }
    }

    public void clearCache() {
        // Clears DeviceManager's cache for this presenter's device type.
        int deviceType = getDeviceType();
        DeviceManager.getInstance().clearCache(deviceType);
    }

    //删除已保存的数据
    public void deleteDevice(DeviceModel device, final boolean isNotify) {
        // The delete request carries only the device type and the user id, not an address.
        if (mBackgroundHandler == null || device == null) {
            return;
        }
        final int type = device.deviceType;
        mBackgroundHandler.post(() -> {
            DeviceBean deviceBean = new DeviceBean();
            deviceBean.setType(type + "");
            deviceBean.setUserId(getUserId());
            int i = DBManager.getInstance().delDevice(deviceBean);
            log.e("deleteDevice  i ==" + i);
            // The view is notified only when isNotify is true; connectAgain passes false.
            if (mUiHandler != null && isNotify) {
                mUiHandler.post(() -> {
                    if (isViewAttached()) {
                        ((IDeviceView) getAttachView()).unbindDeviceFinish();
                    }
                });

            }
        });
    }

    //重新连接
    public void connectAgain() {
        isConnOtherDeviceImmediately = false;
        // Switches to temp in order: clear the cache, delete the stored record, disconnect, then
        // make temp current and mark it to be saved on connect. If the old device was connected,
        // the connect waits for onDeviceDisconnected. With temp null, the current device is simply
        // reconnected.
        if (temp != null) {
            BleUtils.recordLogTest(MelviVanApp.sContext, "重连操作 temp===" + temp);
            log.e("connectAgain  ==temp= " + temp);
            //清除APP的缓存
            clearCache();
            //删除当前client
            deleteDevice(getCurrDevice(), false);
            //先断开设备,重置状态
            if (isConnected(getDeviceType())) {
                // Read before disconnectDevice posts the unbind, so it reflects the old
                // connection.
                isConnOtherDeviceImmediately = true;
            }
            disconnectDevice();

            // setDevice runs before the unbind task executes on DeviceThread, which is why
            // unbindDevice copies the old type first.
            setDevice(temp);
            //改为目标设备==save
            temp = null;
            setIsSaveDevice(true);
        }
        //断开连接和删除绑定是两步,顾加延时连接
        if (!isConnOtherDeviceImmediately) {
            connectOperate();
        }

    }

    //清除蓝牙耳机地址
    public void clearHeadsetAddress() {
        // Stores an empty string under KEY_BLE_HEADSET_ADDRESS; process calls this after handling
        // a type 1 result.
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KEY_BLE_HEADSET_ADDRESS", "");
    }

    //开始连接操作
    private void connectOperate() {
        // Connects with every connection field of the current device. With no current device it
        // only logs.
        DeviceModel currDevice = getCurrDevice();
        log.e("connectOperate ====" + currDevice);
        if (currDevice != null) {
            BleUtils.recordLogTest(MelviVanApp.sContext, "connectOperate device===" + currDevice);
            connect(currDevice.macAddress, currDevice.sppMacAddress, currDevice.deviceType, currDevice.isSppConn, currDevice.isOnlyBleConnHelmet);
        } else {
            log.e("connectAgain  === null");
        }
    }

    /**
     * 已连接有头盔重连一个使用ble方式已经绑定过的设备，
     * 将新设备的地址传递给头盔进行连接，
     * 头盔连接过此设备就直接发送设备绑定关系到APP
     */
    public void connectOtherDeviceToHelmet() {
        log.e("connectOtherDeviceToHelmet =========");
        // Acts only while temp is pending and the current device uses spp. The helmet receives
        // temp's BLE address, and temp is cleared whether or not the send succeeded.
        if (temp != null && mDeviceModel != null && mDeviceModel.isSppConn) {
            boolean b = transmitAddressToHelmet(temp.macAddress, getDeviceType());
            log.e("connectOtherDeviceToHelmet ========b=" + b);
            //连接设备
            if (b) {
                //发送到头盔成功，进行弹框提示框
                alertConnectingDialog();
            }
            //将local对象置空
            restTempDevice();
        }
    }

    /**
     * 133 错误时改用扫描的方式进行连接
     */
    public void connectBle133Error() {
        log.e("connectBle133Error====");
        BleUtils.recordLogTest(mContext, "开始扫描 connectBle133Error=");
        // Starts a scan without the scan dialog and with scanOtherDevice false, so this type is
        // disconnected once the scan starts. If the current device is found, process cancels
        // CONNECT_133_FAIL_WHAT and connects; otherwise the failure dialog appears after 15 s,
        // provided a view was attached here.
        startScan(false, false);
        if (isViewAttached()) {
            ((IDeviceView) getAttachView()).showConnectingDialog(false);
            if (mUiHandler != null) {
                mUiHandler.sendEmptyMessageDelayed(CONNECT_133_FAIL_WHAT, CONNECT_133_TIME_OUT);
            }
        }
    }

    /**
     * 将local对象置空
     */
    public void restTempDevice() {
        // Clearing temp lets onFilterResult accept results again.
        temp = null;
    }

    public void setIsSaveDevice(boolean bool) {
        isSaveDevice = bool;
    }

    //返回当前设备
    public DeviceModel getCurrDevice() {
        return mDeviceModel;
    }

    public void setDevice(DeviceModel model) {
        mDeviceModel = model;
    }

    public boolean isHeartHelmet() {
        // True if either the BLE client or the spp manager reports heart-rate support.
        return mBleClient.isHelmetSupportedHeart() || HelmetSppManager.getInstance().isSupportedHeart();
    }

    public void switchHelmetLight(int light) {
        if (getCurrDevice() == null) {
            return;
        }
        // Uses the spp manager unless the BLE helmet link is up. Does nothing when there is no
        // current device.
        if (!mBleClient.isBleHelmetConnected()) {
            HelmetSppManager.getInstance().showHelmetLightProject_spp(light);
        } else {
            mBleClient.showHelmetSimpleLightProject(light);
        }
    }


    /*******************蓝牙连接状态回调************************/
    @Override
    public void onDeviceConnected(int deviceType) {
        // mIsConnecting is cleared only while a view is attached, and the device is saved only
        // when the reported type is this presenter's. connectMac is cleared in every case.
        BleUtils.recordLogTest(MelviVanApp.sContext, "onDeviceConnected deviceType===" + deviceType);
        if (isViewAttached()) {
            mIsConnecting = false;
            if (getDeviceType() == deviceType) {
                //更新UI
                connectedFinish();
                ((IDeviceView) getAttachView()).onDeviceConnected(deviceType, true);
            }
        }
        connectMac = null;
    }

    /**
     * BH51系列头盔断开时,重置光线模式状态
     */
    private void restLightAdaptationState() {
        // Only BH51 series devices have lightAdaptationState reset to 0 on a disconnect.
        if (mDeviceModel != null && mDeviceModel.isBH51Series) {
            mDeviceModel.lightAdaptationState = 0;
        }
    }

    @Override
    public void onDeviceDisconnected(int deviceType) {
        log.e("onDeviceDisconnected ====" + deviceType + "==");
        BleUtils.recordLogTest(MelviVanApp.sContext, "onDeviceDisconnected deviceType===" + deviceType);
        //重置头盔模式
        restLightAdaptationState();
        if (isViewAttached()) {
            mIsConnecting = false;
            if (getDeviceType() == deviceType) {
                log.e("onDeviceDisconnected ====" + mDeviceModel);
                ((IDeviceView) getAttachView()).onDeviceConnected(deviceType, false);
            } else if (1 == deviceType) {
                log.e("onDeviceDisconnected ====" + mDeviceModel);
                if (mDeviceModel != null && mDeviceModel.isSppConn) {
                    ((IDeviceView) getAttachView()).onDeviceConnected(getDeviceType(), false);
                }
            }
            // Finishes the deferred switch started by connectAgain. The flag is cleared so this
            // runs once, and connectOperate connects the new current device after 1000 ms. Only
            // happens while a view is attached.
            if (isConnOtherDeviceImmediately) {
                if (mUiHandler != null) {
                    isConnOtherDeviceImmediately = false;
                    mUiHandler.postDelayed(this::connectOperate, 1_000);
                }
            }
        }
    }

    @Override
    public void onConnectError(int errorCode) {
        //连接失败，移除连接超时的消息
        removeConnectDelayMsg();
        mIsConnecting = false;
        log.e("onConnectError ===========");
        BleUtils.recordLogTest(MelviVanApp.sContext, "onConnectError errorCode===" + errorCode);
        // Codes 100 and 101 go to alertNotFindHeadset; every other code goes to onConnectedError
        // unchanged.
        if (errorCode == 100) {
            if (isViewAttached()) {
                ((IDeviceView) getAttachView()).alertNotFindHeadset(false, 100);
            }
        } else if (errorCode == 101) {
            if (isViewAttached()) {
                ((IDeviceView) getAttachView()).alertNotFindHeadset(false, 101);
            }
        } else {
            if (isViewAttached()) {
                ((IDeviceView) getAttachView()).onConnectedError(errorCode);
            }
        }
    }

    @Override
    public void onDataReceived(int hr, int br, int hrv) {

    }

    @Override
    public void lightAdaptationState(int state) {
        // Stored on the current device before being forwarded, so later reads of the model see the
        // latest state.
        if (mDeviceModel != null) {
            mDeviceModel.lightAdaptationState = state;
        }
        log.e("lightAdaptationState ==" + state);
        if (isViewAttached()) {
            ((IDeviceView) getAttachView()).lightAdaptationState(state);
        }
    }

    @Override
    public void onAutoBootStateEvent(boolean isOpen) {
        // Besides storing the value, the Init flag records that the state has been reported at
        // least once.
        if (getCurrDevice() != null) {
            getCurrDevice().isOpenAutoBoot = isOpen;
            getCurrDevice().autoBootStateInit = true;
        }
        if (isViewAttached()) {
            ((IDeviceView) getAttachView()).onAutoBootStateEvent(isOpen);
        }
    }

    @Override
    public void onAutoShutdownStateEvent(boolean isOpen, int duration) {
        if (getCurrDevice() != null) {
            getCurrDevice().mAutoShutdownState = isOpen;
            getCurrDevice().autoShutdownDuration = duration;
            getCurrDevice().autoShutdownStateInit = true;
        }
        if (isViewAttached()) {
            ((IDeviceView) getAttachView()).onAutoShutdownStateEvent(isOpen,duration);
        }
    }

    @Override
    public void onAntiLostStateEvent(boolean isOpen) {
        if (isViewAttached()) {
            ((IDeviceView) getAttachView()).onAntiLostStateEvent(isOpen);
        }
    }

    @Override
    public void onLightAlwaysOnChange(boolean isOpen) {
        DeviceStatusEvent.super.onLightAlwaysOnChange(isOpen);
    }

    @Override
    public void onVoiceAssistantState(boolean isOpen) {
        // Voice assistant events apply only to type 1 presenters with an attached view; otherwise
        // the state is dropped.
        if (isViewAttached() && getDeviceType() == 1) {
            if (mDeviceModel != null) {
                mDeviceModel.mVoiceAssistantStateInit = true;
                mDeviceModel.mIsVoiceAssistantOpen = isOpen;
            }
            ((IDeviceView) getAttachView()).onVoiceAssistantState(isOpen);
        }
    }

    @Override
    public void updateVoiceAssistantResult(boolean isSuccess) {
        if (isViewAttached() && getDeviceType() == 1) {
            if (mDeviceModel != null) {
                mDeviceModel.mVoiceAssistantStateInit = true;
            }
            ((IDeviceView) getAttachView()).updateVoiceAssistantResult(isSuccess);
        }
    }

    /**
     * 连接设备了，更细UI则移除延时
     */
    private void removeConnectDelayMsg() {
        // Cancels the pending connect timeout. Called on connect success, on error, on helmet-side
        // discovery, and before a new timeout is queued.
        if (mUiHandler != null) {
            mUiHandler.removeMessages(CONNECT_FAIL_WHAT);
        }
    }

    @Override
    public void onBatteryChange(int type, int battery) {
        // Battery updates for other device types are ignored.
        if (getDeviceType() == type) {
            if (mDeviceModel != null) {
                mDeviceModel.battery = battery;
                log.e("onReceive battery ==" + mDeviceModel.battery);
            } else {
                log.e("onReceive mDeviceModel == null");
            }
        }
    }

    /*******************遥控器相关************************/
    @Override
    public void onClickUp(int tapCount) {
        if (isViewAttached()) {
            // Remote-control presses are forwarded only by type 2 presenters, whose view is then
            // cast to IRockView; the same rule holds for every press callback below.
            if (getDeviceType() == 2) {
                ((IRockView) getAttachView()).onClickUp(tapCount);
            }
        }
    }

    @Override
    public void onClickDown(int tapCount) {
        if (isViewAttached()) {
            if (getDeviceType() == 2) {
                ((IRockView) getAttachView()).onClickDown(tapCount);
            }
        }
    }

    @Override
    public void onClickLeft(int tapCount) {
        if (isViewAttached()) {
            if (getDeviceType() == 2) {
                ((IRockView) getAttachView()).onClickLeft(tapCount);
            }
        }
    }

    @Override
    public void onClickRight(int tapCount) {
        if (isViewAttached()) {
            if (getDeviceType() == 2) {
                ((IRockView) getAttachView()).onClickRight(tapCount);
            }
        }
    }

    @Override
    public void onClickHome(int tapCount) {
        if (isViewAttached()) {
            if (getDeviceType() == 2) {
                ((IRockView) getAttachView()).onClickHome(tapCount);
            }
        }
    }

    @Override
    public void onClickCamera(int tapCount) {
        if (isViewAttached()) {
            if (getDeviceType() == 2) {
                ((IRockView) getAttachView()).onClickCamera(tapCount);
            }
        }
    }

    @Override
    public void onClickTalk(int tapCount) {
        if (isViewAttached()) {
            if (getDeviceType() == 2) {
                ((IRockView) getAttachView()).onClickTalk(tapCount);
            }
        }
    }

    @Override
    public void triggerSos() {

    }

    @Override
    public void cancelSos() {

    }

    /*******************增加的设备相关最基类回调************************/
    //发现新增的设备
    protected void findNewHelmetDevice(ScanResultData data) {
    }

    @Override
    public void discoverCadenceFromHelmet() {
        // Each helmet-side discovery callback routes to notifyUpdate with this presenter's type.
        notifyUpdate(getDeviceType());
    }

    @Override
    public void discoverRockFromHelmet() {
        notifyUpdate(getDeviceType());
    }

    @Override
    public void discoverRockFromLTS21() {
        notifyUpdate(getDeviceType());
    }

    private void notifyUpdate(int type) {
        // Only types 2 and 4 fetch a device from DeviceManager; for other types nothing changes
        // beyond removing the timeout. A fetched device replaces mDeviceModel without passing
        // through saveDevice.
        removeConnectDelayMsg();
        DeviceModel device = null;
        switch (type) {
            case 2:
                device = DeviceManager.getInstance().getRockDevice();
                break;
            case 4:
                device = DeviceManager.getInstance().getCadenceDevice();
                break;
        }
        if (device != null) {
            mDeviceModel = device;
            if (isViewAttached()) {
                ((IDeviceView) getAttachView()).onDeviceConnected(getDeviceType(), true);
            }
        }
    }

    public boolean isSppDeviceForRock() {
        // Requires mDeviceModel to be set.
        return mDeviceModel.isSppConn && mDeviceModel.deviceType == 2;
    }

    /*******************区分data相关************************/
    @Override
    public void onHRValueReceived(int type, int hr) {
        if (isViewAttached()) {
            // When the type matches, the attached view must implement IHeartView;
            // onCadenceValueReceived likewise needs ICadenceView.
            if (getDeviceType() == type) ((IHeartView) getAttachView()).onHRValueReceived(hr);
        }
    }

    @Override
    public void onCadenceValueReceived(int type, int cadence) {
        if (isViewAttached()) {
            if (getDeviceType() == type)
                ((ICadenceView) getAttachView()).onCadenceValueReceived(cadence);
        }
    }

    @Override
    public void onEvo21LightMode(int lightMode, int brightness) {

    }


    /********************相关逻辑处理区,子类注意实现*********************/

    protected int getDeviceType() {
        // Subclasses override this. With the base value 0, isConnected returns false, and only
        // results whose deviceType is 0 pass the type checks.
        return 0;
    }

    /**
     * 连接成功，则保存数据到本地
     */
    private void connectedFinish() {
        // Runs from onDeviceConnected: cancels the timeout, then saves the device.
        log.e("connectedFinish  ==" + isSaveDevice);
        removeConnectDelayMsg();
        saveDevice();
    }

    /**
     * @param mills n毫秒后进行头盔检查发送命令
     *              检查头盔灯光模式
     */
    private void checkLightAdaptationMode(int mills) {
        //当前设备是头盔设备，则进行头盔命令检查头盔灯光模式
        if (((mDeviceModel != null && mDeviceModel.isBH51Series) || (mDeviceModel.typeEnum == DeviceTypeEnum.BH60_NEO))) {
            log.e("checkLightAdaptationMode ===");
            // The query runs on DeviceThread after mills ms (300 from saveDevice), followed by the
            // auto-shutdown and anti-lost checks.
            if (mBackgroundHandler != null)
                mBackgroundHandler.postDelayed(() -> {
                    BleClient.getInstance().checkLightAdaptationMode();
                    checkAutoShutdownAndAntiLostState();
                }, mills);
        }
    }

    /**
     * 查询特定头盔的自动关机和防丢状态
     */
    private void checkAutoShutdownAndAntiLostState() {
        // Only four helmet models are queried. The 100 ms sleeps space out the two commands and
        // block DeviceThread, not the UI thread.
        if ((mDeviceModel != null && (mDeviceModel.typeEnum == DeviceTypeEnum.BH51M_NEO ||
                mDeviceModel.typeEnum == DeviceTypeEnum.BH51T_NEO || mDeviceModel.typeEnum == DeviceTypeEnum.BH51M_NSO ||
                mDeviceModel.typeEnum == DeviceTypeEnum.BH60_NEO))) {
            SystemClock.sleep(100);
            log.e("checkAutoShutdownState ===");
            BleClient.getInstance().checkAutoShutdownState();
            SystemClock.sleep(100);
            log.e("checkAntiLostState ===");
            BleClient.getInstance().checkAntiLostState();
        }
    }

    /**
     * 保存当前连接的设备
     */
    private void saveDevice() {
        // The connection flag, the cache and the auto-boot read are updated on every connect. The
        // light check and the database write happen only on the first connect after isSaveDevice
        // was set.
        DeviceModel device = getCurrDevice();
        if (device != null) {
            device.isConn = true;
            DeviceManager.getInstance().setCacheDevice(device);
            DeviceManager.getInstance().readDeviceAutoBootState();
            if (!isSaveDevice) {
                log.e("device === null-----");
                return;
            }
            isSaveDevice = false;
            checkLightAdaptationMode(300);

            log.e("connectedFinish  ==" + device);
            String userId = getUserId();
            String macAddress = device.macAddress;
            // With a valid spp address both addresses are stored together: BLE address A and spp
            // address B are saved as "A&B".
            if (BluetoothAdapter.checkBluetoothAddress(device.sppMacAddress)) {
                macAddress = device.macAddress + "&" + device.sppMacAddress;
            }
            log.e("connectedFinish  =macAddress=" + macAddress);
            DeviceBean deviceBean = new DeviceBean(device.deviceName, macAddress, userId, getDeviceType() + "");
            //新增头盔的类型标记
            String company = null;
            if (device.isOnlyBleConnHelmet) {
                company = "57";
            }
            if (device.isBH51Series) {
                if (!TextUtils.isEmpty(company)) {
                    company += "&51";
                } else {
                    company = "51";
                }
            }
            //有具体型号时以型号名为准
            if (device.typeEnum != null) {
                // Every case, default included, stores the enum's own getDeviceTypeName value.
                switch (device.typeEnum) {
                    case SH50L:
                        company = DeviceTypeEnum.SH50L.getDeviceTypeName();
                        break;
                    case BH51M_NEO:
                        company = DeviceTypeEnum.BH51M_NEO.getDeviceTypeName();
                        break;
                    case BH51T_NEO:
                        company = DeviceTypeEnum.BH51T_NEO.getDeviceTypeName();
                        break;
                    case AMSU:
                        company = DeviceTypeEnum.AMSU.getDeviceTypeName();
                        break;
                    default:
                        company = device.typeEnum.getDeviceTypeName();
                        break;
                }
            }
            // With no tag, the bean's company stays as constructed.
            if (!TextUtils.isEmpty(company)) {
                deviceBean.setCompany(company);
            }
            if (mBackgroundHandler != null) {
                mBackgroundHandler.post(() -> {
                    // The insert runs on DeviceThread; its result is only logged.
                    int i = DBManager.getInstance().addDevice(deviceBean);
                    log.e("添加设备 i===" + i);
                });
            }
        }

    }

    //初始化扫描的集合
    private void initScanResultList() {
        // Opens a new collection window with an empty list, under LOCK.
        synchronized (LOCK) {
            if (scanResultList != null) {
                scanResultList.clear();
            }
            scanResultList = new ArrayList<>();
        }
    }

    //销毁已扫描的集合
    private void restScanResultList() {
        // Clears and nulls the list under LOCK, ending the window; an already-null list is left as
        // is.
        synchronized (LOCK) {
            if (scanResultList != null) {
                scanResultList.clear();
                scanResultList = null;
            }
        }

    }

    //设备扫描回调
    @Override
    public void onFilterResult(ScanResultData data) {
        // Exits early on null data, or while a temp device is pending, until connectAgain,
        // connectOtherDeviceToHelmet or restTempDevice clears it.
        if (data == null) return;
        if (temp != null) return;
        int rssi = data.rssi;
        String s = "onFilterResult  data ==" + data + "; threadName==" + Thread.currentThread().getName() + "; rssi;=" + data.rssi;
        log.i(s);
        BleUtils.recordLogTest(MelviVanApp.sContext, s);
        //去除信号不小于0或弱于RSSI_SCOPE的设备
        if (rssi >= 0 || rssi < RSSI_SCOPE) return;
        // Under LOCK the result either joins the open collection window or, when scanResultList is
        // null, is processed at once.
        synchronized (LOCK) {
            if (scanResultList != null) {
                BleUtils.recordLogTest(MelviVanApp.sContext, "onFilterResult 将扫描的设备存储到集合中 ScanResultData===" + data);
                //判断是需要的设备，则存储起来
                int type = getDeviceType();
                // Results of other device types are never collected.
                if (type != data.deviceType) {
                    return;
                }
                //去重操作
                if (!scanResultList.contains(data)) {
                    scanResultList.add(data);
                } else {
                    // A repeat sighting, found through the list's equals-based lookup, updates the
                    // stored entry. Its rssi becomes the latest value, and its spp address is
                    // replaced only by a non-empty value other than twelve zeros, so a later
                    // sighting without spp data keeps the earlier address.
                    int index = scanResultList.indexOf(data);
                    log.e("onFilterResult indexOf ==" + index);
                    log.e("onFilterResult data ==" + data);
                    if (index != -1) {
                        ScanResultData scanResultData = scanResultList.get(index);
                        //集合中的 rssi更新为当前的
                        scanResultData.rssi = rssi;
                        if (!TextUtils.isEmpty(data.sppAddress) && !"000000000000".equals(data.sppAddress)) {
                            scanResultData.sppAddress = data.sppAddress;
                        }
                    }
                }
            } else {
                //不在收集阶段,直接处理
                BleUtils.recordLogTest(MelviVanApp.sContext, "直接处理 process ScanResultData===" + data);
                // Direct path: results are ignored while a connect is in flight or this type is
                // already connected. With connectMac set, only matching addresses are processed.
                if (mIsConnecting || isConnected(getDeviceType())) {
                    BleUtils.recordLogTest(MelviVanApp.sContext, "process, 连接设备正在处理 isConnected===" + isConnected(getDeviceType()));
                    BleUtils.recordLogTest(MelviVanApp.sContext, "process, 连接设备正在处理 new data===" + data);
                    BleUtils.recordLogTest(MelviVanApp.sContext, "process, 连接设备正在处理 mDeviceModel===" + mDeviceModel);
                    return;
                }
                if (!TextUtils.isEmpty(connectMac)) {
                    if (connectMac.equals(data.sppAddress) || connectMac.equals(data.address)) {
                        process(data);
                    }
                } else {
                    process(data);
                }
            }
        }

    }

    //处理回调数据
    private void process(ScanResultData data) {
        // The flag is raised after the type check. From here on, the direct path in
        // onFilterResult drops new results until a connect, disconnect or error callback clears
        // the flag.
        int type = getDeviceType();
        //判断是需要的设备，则停止扫描设备，并处理连接流程
        if (type != data.deviceType) {
            return;
        }
        mIsConnecting = true;
        // Three outcomes. A different address becomes temp and the view is asked about it. The
        // current device's own address is connected directly. With no current device, the result
        // either goes to findNewHelmetDevice or becomes current and is connected.
        if (mDeviceModel != null) {
            // An empty scanned address also counts as a different device.
            if (TextUtils.isEmpty(data.address) || !data.address.equals(mDeviceModel.macAddress)) {
                //停止扫描
                stopScan();
                //发现新设备,看情况发起重连或非重连
                temp = new DeviceModel();
                temp.deviceName = data.deviceName;
                temp.deviceType = type;
                temp.macAddress = data.address;
                temp.sppMacAddress = data.sppAddress;
                // isSppConn follows whether the result carried any spp address;
                // validateHeadsetAddress may still fill one in from storage.
                temp.isSppConn = !TextUtils.isEmpty(data.sppAddress);
                temp.isOnlyBleConnHelmet = data.isOnlyBleHelmet;
                temp.isBH51Series = data.isBH51Series;
                temp.isV3TypeHelmetNotPair = data.isV3TypeHelmetNotPair;
                temp.typeEnum = data.typeEnum;
                //做下地址有效的校验判断，如果地址不正确,则取历史中的
                validateHeadsetAddress(temp);
                if (mUiHandler != null) {
                    mUiHandler.post(() -> {
                        if (isViewAttached()) {
                            ((IDeviceView) getAttachView()).showConnectOtherDeviceDialog();
                        }
                    });
                }
            } else {
                //扫描到的是当前设备,直接发起连接
                if (mUiHandler != null) {
                    // Finding the current device ends the rescan window, so its failure timeout is
                    // cancelled.
                    mUiHandler.removeMessages(CONNECT_133_FAIL_WHAT);
                }
                scanFinishConnectDevice(mDeviceModel.macAddress, mDeviceModel.sppMacAddress, type);
            }
        } else {
            //MC1、MC1_PRO、DH01LH 交由子类处理
            if ((data.typeEnum == DeviceTypeEnum.MC1 || data.typeEnum == DeviceTypeEnum.MC1_PRO
                    || data.typeEnum == DeviceTypeEnum.DH01LH)) {
                // These three models stop the scan and are passed to findNewHelmetDevice on the UI
                // thread, which does nothing in this class; no connect is started here.
                stopScan();
                if (mUiHandler != null) {
                    mUiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                ((IDeviceView) getAttachView()).dismissScanDialog();
                            }
                            findNewHelmetDevice(data);
                        }
                    });
                }
                return;
            }
            //首次连接
            convertData(data, type);
            // convertData has just replaced mDeviceModel with a model built from the result.
            BleUtils.recordLogTest(MelviVanApp.sContext, "首次扫描发现设备,转换数据 mDeviceModel===" + mDeviceModel);
            if (1 == type) {
                //保存首次连接的ble和xpp数据
                if (!TextUtils.isEmpty(mDeviceModel.macAddress) && BluetoothAdapter.checkBluetoothAddress(mDeviceModel.sppMacAddress)) {
                    // A type 1 device is inserted into the database at first discovery only when
                    // it has a BLE address and a valid spp address.
                    saveDeviceToDb(mDeviceModel);
                }
                //做下地址有效的校验判断，如果地址不正确,则取历史中的
                validateHeadsetAddress(mDeviceModel);
            }
            String scanMac = mDeviceModel.macAddress;
            // A type 2 device found while an spp helmet is connected is not connected directly.
            // Its address is sent to the helmet, and the connecting dialog with its timeout
            // follows only if the send succeeds.
            if (2 == getDeviceType() && BleClient.getInstance().isSppHelmetConnected()) {
                log.e("connectOtherDeviceToHelmet====");
                stopScan();
                registerEventMonitor();
                boolean b = transmitAddressToHelmet(mDeviceModel.macAddress, getDeviceType());
                if (b) {
                    //发送到头盔成功，进行弹框提示框
                    alertConnectingDialog();
                } else {
                    log.e("connectOtherDeviceToHelmet  transmitAddressToHelmet ====false");
                }
            } else {
                log.e("scanFinishConnectDevice====");
                //停止扫描，并发起连接流程
                scanFinishConnectDevice(scanMac, mDeviceModel.sppMacAddress, type);
            }
        }
        // Runs for every type 1 result that passes the type check and is not one of the models
        // handed to findNewHelmetDevice.
        if (1 == getDeviceType()) {
            clearHeadsetAddress();
        }
    }

    /**
     * 是否在扫描结果校验固件地址
     *
     * @param temp
     */
    private void validateHeadsetAddress(DeviceModel temp) {
        //1 判断地址是否有效,2 如果无效则取数据缓存
        if (!BluetoothAdapter.checkBluetoothAddress(temp.sppMacAddress)) {
            // Only an invalid spp address triggers the lookup. A valid stored address replaces it
            // and marks the device as spp-connected and not isV3TypeHelmetNotPair; an invalid or
            // missing stored address leaves the model unchanged.
            String headsetAddress = findHeadsetAddressFromDb(temp);
            if (BluetoothAdapter.checkBluetoothAddress(headsetAddress)) {
                temp.sppMacAddress = headsetAddress;
                temp.isSppConn = true;
                temp.isV3TypeHelmetNotPair = false;
            }
        }
    }

    /**
     * 从历史信息中找出固件地址
     *
     * @param temp
     * @return
     */
    private String findHeadsetAddressFromDb(DeviceModel temp) {
        if (temp != null) {
            // Matches stored devices by BLE address and returns the first match's spp address,
            // which may itself be invalid. Returns null when the list is empty, not yet loaded, or
            // has no match.
            if (mConnectedDevices == null || mConnectedDevices.size() <= 0) {
                return null;
            }
            for (DeviceModel device : mConnectedDevices) {
                String macAddress = device.macAddress;
                if (!TextUtils.isEmpty(macAddress) && macAddress.equals(temp.macAddress)) {
                    log.e("找到上次连接的对象==" + device);
                    return device.sppMacAddress;
                }
            }
        }
        return null;
    }

    private void saveDeviceToDb(final DeviceModel model) {
        if (mBackgroundHandler != null) {
            mBackgroundHandler.post(() -> {
                // The insert runs on DeviceThread; its result is only logged.
                long l = DBManager.getInstance().insertDevice(model);
                log.e("saveDeviceToDb ===" + l);
            });
        }

    }

    /**
     * 发送可连接的设备地址传递给头盔
     *
     * @param address
     * @param deviceType
     * @return
     */
    private boolean transmitAddressToHelmet(String address, int deviceType) {
        // Returns whether BleClient accepted the send.
        return BleClient.getInstance().sendNewDeviceAddressToHelmet(address, deviceType);
    }

    /**
     * 转换设备对象
     *
     * @param data
     * @param type
     */
    private void convertData(ScanResultData data, int type) {
        // Replaces mDeviceModel with a new model; isSppConn is true whenever the result had a
        // non-empty spp address.
        mDeviceModel = new DeviceModel();
        mDeviceModel.deviceName = data.deviceName;
        mDeviceModel.deviceType = type;
        mDeviceModel.macAddress = data.address;
        mDeviceModel.sppMacAddress = data.sppAddress;
        mDeviceModel.isSppConn = !TextUtils.isEmpty(data.sppAddress);
        mDeviceModel.isOnlyBleConnHelmet = data.isOnlyBleHelmet;
        mDeviceModel.isBH51Series = data.isBH51Series;
        mDeviceModel.isV3TypeHelmetNotPair = data.isV3TypeHelmetNotPair;
        mDeviceModel.typeEnum = data.typeEnum;
    }

    /**
     * 扫描结束开始连接
     *
     * @param address
     * @param type
     */
    private void scanFinishConnectDevice(String address, String sppAddress, int type) {
        // The spp and BLE-only flags come from mDeviceModel, not from the scan result.
        connect(address, sppAddress, type, mDeviceModel.isSppConn, mDeviceModel.isOnlyBleConnHelmet);
    }

    //切换光线模式
    public void switchLightAdaptationStatue(boolean state) {
        if (mDeviceModel != null) {
            DeviceTypeEnum typeEnum = mDeviceModel.typeEnum;
            //对老头盔单独处理
            if (typeEnum == DeviceTypeEnum.SH50SE || typeEnum == DeviceTypeEnum.S1H
                    || typeEnum == DeviceTypeEnum.L23) {
                // The three older models get two fixed command strings: the first chosen by state,
                // the second the same in both cases. Other models go through
                // switchLightAdaptationState.
                BleUtils.recordLogTest(mContext, "切换自然灯光状态=" + state);
                if (state) {
                    BleClient.getInstance().sendHelmetCommand("55AA1501010102");
                } else {
                    BleClient.getInstance().sendHelmetCommand("55AA1501010002");
                }
                BleClient.getInstance().sendHelmetCommand("55AA15000102");
            } else {
                BleClient.getInstance().switchLightAdaptationState(state);
            }
        }
    }

    //立即关机
    public void sendShutdownCommand(int shutdownHour) {
        mBleClient.sendShutdownCommand(shutdownHour);
    }

    public void queryLightMode() {
        mBleClient.queryLightMode();
    }

    //切换自动开机状态
    public void switchAutoBootState(boolean isBoot) {
        if (mDeviceModel != null) {
            // S1H, SH50SE, BH51M_NSO and L23 get fixed command strings, three per model, the first
            // chosen by isBoot. Every other model, and the case with no current device, uses
            // sendAutoBootCommand.
            if (mDeviceModel.isS1H()) {
                if (isBoot) {
                    BleClient.getInstance().sendHelmetCommand("55AA3201010102");
                } else {
                    BleClient.getInstance().sendHelmetCommand("55AA3201010002");
                }
                BleClient.getInstance().sendHelmetCommand("55AA32000102");
            } else if (mDeviceModel.isSH50SE()) {
                if (isBoot) {
                    BleClient.getInstance().sendHelmetCommand("55AA3501010102");
                } else {
                    BleClient.getInstance().sendHelmetCommand("55AA3501010002");
                }
                BleClient.getInstance().sendHelmetCommand("55AA35000102");
            } else if (mDeviceModel.typeEnum == DeviceTypeEnum.BH51M_NSO) {
                if (isBoot) {
                    mBleClient.sendHelmetCommand("55AA3501010102");
                } else {
                    mBleClient.sendHelmetCommand("55AA3501010002");
                }
                mBleClient.sendHelmetCommand("55AA35000102");
            } else if (mDeviceModel.typeEnum == DeviceTypeEnum.L23) {
                if (isBoot) {
                    mBleClient.sendHelmetCommand("55AA3501010102");
                } else {
                    mBleClient.sendHelmetCommand("55AA3501010002");
                }
                mBleClient.sendHelmetCommand("55AA35000102");
            } else {
                mBleClient.sendAutoBootCommand(isBoot);
            }
        } else {
            mBleClient.sendAutoBootCommand(isBoot);
        }
    }

    /**
     * 判断是否为被动变光的固件
     *
     * @return
     */
    public boolean isPassiveAdaptiveHelmet() {
        return DeviceManager.getInstance().isPassiveAdaptiveHelmet();
    }

    private String getUserId() {
        // Fixed id used for every database record this presenter writes or deletes.
        return "00000";
    }

    //停止扫描并释放资源
    @Override
    public void detachView() {
        // Queued background work is dropped before stopScan posts its stop task, so that task
        // survives. quitSafely then lets DeviceThread deliver messages already due, which includes
        // the stop task. The UI handler is cleared and nulled last.
        super.detachView();
        if (mBackgroundHandler != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
        }
        stopScan();
        DeviceManager.getInstance().unregisterDeviceStatusEvent(this);
        mElnetroScanFilter.clearCallbacks();
        //销毁集合数据
        restScanResultList();
        if (mHandlerThread != null) {
            mHandlerThread.quitSafely();
            mHandlerThread = null;
        }
        if (mUiHandler != null) {
            mUiHandler.removeCallbacksAndMessages(null);
            mUiHandler = null;
        }
    }

    /**
     * 按信号强度降序排序
     */
    private final Comparator<ScanResultData> mDataComparator = (data, t1) -> {
        // Descending by rssi: stronger, less negative values sort first. Equal values keep their
        // relative order, since Collections.sort is stable.
        if (data.rssi > t1.rssi) {
            return -1;
        } else if (data.rssi < t1.rssi) {
            return 1;
        } else {
            return 0;
        }
    };
}
