/*
 * Drives BLE discovery and connection for one device type, which a subclass supplies through
 * getDeviceType, and relays SDK status callbacks to an attached view. The work is split between
 * two handlers. scanHandler runs scan start and stop, connect requests, database access and
 * unbinding, one at a time, on a dedicated HandlerThread. mainHandler runs view updates and the
 * scan and connect timeouts on the thread that built the presenter. A scan first caches qualifying
 * results under LOCK for three seconds and then connects to the strongest one; after that window
 * scanResults is null and each later result is handled as it arrives. Connecting, switching to a
 * newly found candidate held in tempDeviceModel, and saving the connected device to history all
 * act on deviceModel, and detachView tears down both handlers and the thread.
 */
package unnamed;

import com.elnetro.ble.utils.BleUtils;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.DeviceBean;
import com.melvivan.model.DeviceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 处理需要和蓝牙sdk打交道的基类；
 *
 */
public class DevicePresenter<I extends BleScanListener>  extends WeakViewPresenter<I> implements ScanResultListener, SessionListenerHost {
    /**
     * Static, so one monitor is shared by every presenter instance; it guards each read, update
     * and replacement of scanResults between the device thread and whichever thread delivers
     * onScanResult.
     */
    public static final Object LOCK = new Object();
    public AppLogger logger = new AppLogger("DevicePresenter");
    /**
     * Loaded once on the device thread by postInitTask; while it is still null,
     * findLastConnectedSpp finds nothing and fillSppAddress leaves models unchanged.
     */
    public List<DeviceModel> historyDevices;
    /**
     * Non-null only during the collection window opened by doStartScan; while it is null,
     * onScanResult processes each result immediately instead of caching it.
     */
    public List<ScanResultData> scanResults;
    /**
     * startScan ignores calls while this is true and stopScan ignores calls while it is false;
     * doStartScan clears it when the scan cannot start, and doStopScan clears it when the stop
     * goes through.
     */
    public boolean isScanning;
    /**
     * When non-empty, only results whose BLE or SPP address equals it are processed, both in the
     * collection window and in immediate mode; onDeviceConnected resets it to null.
     */
    public String targetAddress;
    //设备线程，主要处理蓝牙相关的操作
    public Handler scanHandler;
    /**
     * Started in the constructor and quit in detachView; scanHandler runs on its looper.
     */
    public HandlerThread handlerThread;
    //主线程消息处理
    public Handler mainHandler;
    /**
     * The device being connected or shown; processScanResult, reconnectAgain and notifyUpdate
     * replace it, and the connect paths read its SPP, BLE-only and v3 flags.
     */
    public DeviceModel deviceModel;
    /**
     * Candidate found while deviceModel already names another device; while it is non-null
     * onScanResult drops every result, and reconnectAgain or connectOtherDeviceToHelmet consume
     * it.
     */
    public DeviceModel tempDeviceModel;
    public BleClient bleClient;
    /**
     * Created with this presenter as its owner, added as pairing listener on each startScan and
     * released in detachView.
     */
    public BleScanFilter connectHelper;
    /**
     * Volatile because processScanResult may set it on one thread while onScanResult reads it on
     * another; it stays true from a type-matched result until onConnectError, or a connect or
     * disconnect callback arriving with a view attached, clears it.
     */
    public volatile boolean isProcessing;
    public Context context;
    /**
     * When true at connection completion, doDeviceConnected saves the device to history and starts
     * the light query, then resets it to false.
     */
    public boolean isConnecting;
    /**
     * Set by reconnectAgain when the old device is still connected; onDeviceDisconnected consumes
     * it and schedules a single reconnect.
     */
    public boolean needReconnect;

    /**
     * Order matters: bleClient and connectHelper exist before the device thread starts, and
     * postInitTask needs scanHandler, so it runs last. Only the application context is kept, so
     * the presenter holds no Activity.
     */
    public DevicePresenter(Context context){
        this.context = context.getApplicationContext();
        initBleClient();
        initDeviceThread();
        // A Handler built without a Looper argument binds to the constructing thread's Looper, so
        // the presenter must be created on a thread that has one; every timeout message and view
        // notification runs there.
        mainHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                handleMainMessage(msg);
            }
        };
       postInitTask();
    }

    /**
     * The same fixed id is written by doDeviceConnected and used by deleteDevice, so the rows that
     * are saved and the rows that are deleted match.
     */
    private String getUserId(){
        return "00000";
    }

    /**
     * Tasks posted to scanHandler run one at a time on this thread, so database work, connect
     * requests, unbinds and the sleeps in checkAutoShutdownAndAntiLostState never overlap, and
     * each one delays the next.
     */
    private void initDeviceThread(){
        handlerThread = new HandlerThread("DeviceThread");
        handlerThread.start();
        scanHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Arrives three seconds after doStartScan opens the collection window, and decides
                // which cached result, if any, is used.
                if(msg.what == SCAN_RESULT_WHAT){
                    synchronized(LOCK){
                        // With a target address, every cached entry that matches either address is
                        // processed, in arrival order and without sorting. The early return skips
                        // the stop below; the list is released so later results are handled as
                        // they arrive.
                        if(!TextUtils.isEmpty(targetAddress) && scanResults != null){
                            for(int i=0; i<scanResults.size(); i++){
                                ScanResultData data = scanResults.get(i);
                                if(targetAddress.equals(data.address) || targetAddress.equals(data.sppAddress)){
                                    processScanResult(data);
                                }
                            }
                            releaseScanResults();
                            return;
                        }
                        // If nothing qualified during the window, no device is chosen and the scan
                        // keeps running, but the release below still switches onScanResult into
                        // immediate mode.
                        if(scanResults != null && scanResults.size() > 0){
                            // Stopping first removes any other pending window message and queues
                            // doStopScan behind this one on the device thread.
                            stopScan();

                            int size = scanResults.size();
                            // Example: cached RSSIs -68, -45 and -60 sort to -45, -60, -68, so the
                            // -45 device is processed; a single entry needs no sort.
                            if(size > 1){
                                //将扫描的数据按信号强度排序
                                Collections.sort(scanResults,rssiComparator);
                            }
                            //默认选择信号最强的一个设备进行连接
                            ScanResultData data = scanResults.get(0);
                            logger.error("处理集合数据===="+data.rssi+ "; name=="+data.deviceName
                                    +";=="+data.sppAddress
                            +": =="+data.address);
                            BleUtils.recordLogTest(ElnetroApp.appContext,"处理集合数据 process ScanResultData==="+data);
                            processScanResult(data);
                        }
                        //释放数据，下次扫描重新缓存；
                        releaseScanResults();
                    }
                }
            }
        };
    }

    //按信号强度从强到弱排序
    public final Comparator<ScanResultData> rssiComparator = (o1, o2) -> {
        // The arguments are passed to Integer.compare in reverse, which gives descending order:
        // for o1 = -50 and o2 = -65, Integer.compare(-65, -50) is negative, so -50 sorts first.
        int signByAdaptedTypeA = o1.rssi;
        int signByAdaptedTypeB = o2.rssi;
        return Integer.compare(signByAdaptedTypeB , signByAdaptedTypeA);
    };

    /**
     * 启动扫描设备
     */
    public void startScan(boolean isShowDialog, boolean isReconnect){
        // The flag is set here on the calling thread, before the device thread actually starts the
        // scan, so a quick second call is ignored; doStartScan resets the flag if the start fails.
        if(!isScanning){
            logger.error("DeviceBaseFragment startScan=============>"+isShowDialog);
            isScanning = true;
            bleClient.addPairingListener(connectHelper);
            // With isReconnect false, doStartScan first unbinds the existing device of this type.
            scanHandler.post(() -> doStartScan(isShowDialog, isReconnect));
            // Only scans that show progress get the 10-second no-result timeout.
            if(isShowDialog){
                startConnectTimer();
            }
        }
    }

    //取消本地扫描监听
    public void stopScan(){
        if(!isScanning){
            return;
        }
        // Cancels the 10-second scan timeout and any pending collection-window message; the actual
        // stop then runs on the device thread.
        if(mainHandler != null) {
            mainHandler.removeMessages(SCAN_TIMEOUT);
        }
        BleUtils.recordLogTest(ElnetroApp.appContext,"stopScan===");
        if(scanHandler != null) {
            // Removing the pending window message means results cached so far are never picked
            // automatically, while scanResults itself is left as it is.
            scanHandler.removeMessages(SCAN_RESULT_WHAT);
            scanHandler.post(() -> doStopScan());
        }
    }

    //清空扫描数据
    public final void clearScanResults(){
        // Replacing the list with a new empty one is what opens the collection window for
        // onScanResult.
        synchronized (LOCK){
            if(scanResults != null){
                scanResults.clear();
            }
            scanResults = new ArrayList<>();
        }
    }


    //扫描超时计时
    private void startConnectTimer(){
        // SCAN_TIMEOUT fires after 10,000 ms unless stopScan removes it first; handleMainMessage
        // then stops the scan and reports a timeout. The view gets onDisconnected at once.
        if(mainHandler != null) {
            mainHandler.sendEmptyMessageDelayed(SCAN_TIMEOUT, 10000);
            if(isViewAttached()){
                getView().onDisconnected();
            }
        }
    }

    //根据类型，处理扫描到的设备
    public final void processScanResult(ScanResultData data){
        // The flag is set after the type check, so a result of another type does not block
        // immediate mode.
        int deviceType = getDeviceType();
        //是否当扫描到指定的设备类型
        if(deviceType != data.deviceType){
            return;
        }
        isProcessing = true;
        // With a current device, a result carrying that same BLE address reconnects it, while any
        // other address becomes a candidate in tempDeviceModel for the view to accept.
        if(deviceModel != null){
            if(!TextUtils.isEmpty(data.address)
                    && data.address.equals(deviceModel.macAddress)){
                if(mainHandler != null) {
                    // Cancels the 15-second timer started by onConnectBle133Error, because the
                    // known device has been found again.
                    mainHandler.removeMessages(SCAN_RESULT_START_TIME);
                }
                //连接设备
                connectToDevice(deviceModel.macAddress,deviceModel.sppMacAddress, deviceType);
            }else{
                //终止扫描
                stopScan();
                // Filled the same way createDeviceModel fills a model, but kept separate so
                // deviceModel stays on the current device; once this is set, onScanResult ignores
                // further results.
                tempDeviceModel = new DeviceModel();
                tempDeviceModel.deviceName = data.deviceName;
                tempDeviceModel.deviceType = deviceType;
                tempDeviceModel.macAddress = data.address;
                tempDeviceModel.sppMacAddress = data.sppAddress;
                // isSppConn only reflects whether the scan reported any SPP address;
                // fillSppAddress below may still supply one from history.
                tempDeviceModel.isSppConn = !TextUtils.isEmpty(tempDeviceModel.sppMacAddress);
                tempDeviceModel.isOnlyBleConnHelmet = data.isOnlyBleHelmet;
                tempDeviceModel.isBH51Series = data.isBH51Series;
                tempDeviceModel.isV3TypeHelmetNotPair = data.isV3TypeHelmetNotPair;
                tempDeviceModel.typeEnum = data.typeEnum;
                fillSppAddress(tempDeviceModel);
                if(mainHandler != null) {
                    // The view receives onScanStopped on the main thread as the signal that a
                    // candidate is waiting.
                    mainHandler.post(() -> notifyNewDeviceFound());
                }
            }
        }else{
            //对于特殊设备的优先处理 MC1
            if(data.typeEnum == DeviceTypeEnum.MC1
                    || data.typeEnum == DeviceTypeEnum.MC1_PRO
                    || data.typeEnum == DeviceTypeEnum.DH01LH){
                // These three types skip model creation and connection here; the subclass handles
                // them in onSpecialDeviceFound, on the main thread, after the view is told
                // onScanStarted. The early return also skips clearHeadsetAddress.
                stopScan();
                if(mainHandler != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if(isViewAttached()){
                                getView().onScanStarted();
                            }
                            //处理对应的设备的特殊处理
                            onSpecialDeviceFound(data);
                        }
                    });
                }
                return;
            }
            //实例化一个设备模型，用于显示模型数据
            createDeviceModel(data,deviceType);
            BleUtils.recordLogTest(ElnetroApp.appContext,"首次扫描发现设备,转换数据 mDeviceModel==="+deviceModel);
            //保存带有spp地址的设备
            if(1 == deviceType){
                // For type 1 the model goes to history only when it has a BLE address and a valid
                // SPP address; fillSppAddress then tries to recover a missing SPP address from an
                // earlier connection.
                if(!TextUtils.isEmpty(deviceModel.macAddress)
                        && BluetoothAdapter.checkBluetoothAddress(deviceModel.sppMacAddress)){
                    saveDeviceAsync(deviceModel);
                }
                fillSppAddress(deviceModel);
            }

            // Read after fillSppAddress, which touches only the SPP fields, so this is still the
            // scanned BLE address.
            String macAddress = deviceModel.macAddress;
            //处理对于模式的设备数据
            if (2 == getDeviceType()
                    && BleClient.getInstance().isSppConnected()){
                // For type 2 with an SPP link already up, the BLE address is sent to the helmet
                // instead of connecting directly, and the connect timeout starts only if the send
                // succeeded.
                logger.error("connectOtherDeviceToHelmet====");
                stopScan();
                listenDeviceStatus();
                //传送成功后开启连接超时
                if(transmitAddressToHelmet(deviceModel.macAddress, getDeviceType())){
                    startConnectTimeout();
                }else{
                    logger.error("connectOtherDeviceToHelmet  transmitAddressToHelmet ====false");
                }
            }else{
                // Every other case connects directly with the model just built.
                logger.error("scanFinishConnectDevice====");
                connectToDevice(macAddress, deviceModel.sppMacAddress, deviceType);
            }
        }

        // Runs on every path that passes the type check, except the special-device return.
        if(1 == getDeviceType()){
            clearHeadsetAddress();
        }
    }

    /**
     * Acts only when the model's SPP address is not a valid Bluetooth address. Example: a model
     * with BLE address A and a null SPP address, plus a history entry for A with SPP address B,
     * ends up with sppMacAddress B, isSppConn true and isV3TypeHelmetNotPair false.
     */
    public final void fillSppAddress(DeviceModel model){
        if (!BluetoothAdapter.checkBluetoothAddress(model.sppMacAddress)) {
            String sppAddress = findLastConnectedSpp(model);
            if(BluetoothAdapter.checkBluetoothAddress(sppAddress)) {
                model.sppMacAddress = sppAddress;
                model.isSppConn = true;
                model.isV3TypeHelmetNotPair = false;
            }
        }
    }

    //从历史记录找最后一次连接成功的设备，填充sppAddress
    public final String findLastConnectedSpp(DeviceModel model){
        // Returns the SPP address of the first history entry with the same BLE address, which may
        // itself be null or invalid; it returns null when the model is null, history is not loaded
        // or empty, or nothing matches.
        if(model != null && historyDevices != null && historyDevices.size() > 0) {
            for (DeviceModel temp : historyDevices) {
                String old = temp.macAddress;
                if(!TextUtils.isEmpty(old) && old.equals(model.macAddress)){
                    logger.error("找到上次连接的对象=="+temp);
                    return temp.sppMacAddress;
                }
            }
        }
        return null;
    }

    //连接设备
    public final void connectToDevice(String macAddress,String sppMac, int type) {
        // The SPP and BLE-only flags come from the current deviceModel, not from the arguments, so
        // deviceModel must already describe this device.
        DeviceModel mDeviceModel = deviceModel;
        //执行连接
        doConnect(macAddress, sppMac, type,mDeviceModel.isSppConn,mDeviceModel.isOnlyBleConnHelmet);
    }

    //重新连接当前设备
    public final void connectOperate(){
        // Retries with every field of the stored model, and only logs when there is none.
        final DeviceModel device = getDeviceModel();
        logger.error("connectOperate ===="+device);
        if(device != null){
            BleUtils.recordLogTest(ElnetroApp.appContext,"connectOperate device==="+device);
            //重新连接设备
            doConnect(device.macAddress, device.sppMacAddress, device.deviceType
                    ,device.isSppConn,device.isOnlyBleConnHelmet);
        }else{
            logger.error("connectAgain  === null");
        }
    }

    //进行连接请求
    public final void doConnect(String macAddress, String sppMacAddress,int type,boolean isSpp,boolean isOnlyBleConn){
        // The scan stops before any check, so the early return below still leaves scanning
        // stopped.
        stopScan();
        BleUtils.recordLogTest(ElnetroApp.appContext,"连接设备 macAddress="+macAddress + ": isSpp="+isSpp + "; isOnlyBleConn="+isOnlyBleConn + ": sppAddress="+sppMacAddress+": type="+type);
        // When sppMacAddress equals the twelve-character literal compared here and the model is
        // not flagged as a v3 unpaired helmet, no connection is attempted and a
        // HEADSET_STATUS_NOT_FIND broadcast goes out instead; this reads deviceModel, so it must
        // be non-null.
        if("000000000000".equals(sppMacAddress) &&
               !deviceModel.isV3TypeHelmetNotPair){
            BleUtils.recordLogTest(ElnetroApp.appContext,"连接设备未发现蓝牙耳机,并且不是v3固件的头盔");
            context.sendBroadcast(new Intent("HEADSET_STATUS_NOT_FIND"));
            return;
        }
        // The status listener is registered and the timeout armed before the request is queued, so
        // both a fast status callback and a stalled connection are covered.
        listenDeviceStatus();
        //发起连接请求
        startConnectTimeout();
        if(scanHandler != null) {
            // The connect request itself runs on the device thread.
            scanHandler.post(() -> connectDevice(isSpp, macAddress, sppMacAddress, type, isOnlyBleConn));
        }
    }

    //通知用户开始连接设备
    public final void notifyConnectStart(){
        if(isViewAttached()){
            getView().onScanStarted();
            getView().onPowerChanged(false);
        }
    }

    //开启连接设备超时机制
    public final void startConnectTimeout(){
        // All of this, the timeout included, is skipped when no view is attached. Any earlier
        // timeout is removed before a new one is sent, so only one is ever pending: 30 s for type
        // 1 and 35 s for other types.
        if(isViewAttached()){
            if(mainHandler != null) {
                mainHandler.post(() -> notifyConnectStart());
            }
            if(mainHandler != null) {
                removeConnectTimeout();
                if(getDeviceType() == 1){
                    logger.error("connect ====111111111111");
                    mainHandler.sendEmptyMessageDelayed(CONNECT_TIMEOUT_WHAT, 30*1000);
                }else{
                    logger.error("connect ====2222222222222");
                    //连接超时设置35秒
                    mainHandler.sendEmptyMessageDelayed(CONNECT_TIMEOUT_WHAT, 35*1000);
                }
            }
        }
    }

    //特殊设备的处理，由子类实现
    public void onSpecialDeviceFound(ScanResultData data){

    }

    //连接设备
    public final void connectDevice(boolean isSpp, String macAddress, String sppMacAddress, int type, boolean isOnlyBleConn) {
        // For SPP connections the DeviceManager video flag is cleared before connecting; the SDK
        // result is only logged and is not reported to the view here.
        if(isSpp){
            DeviceManager.getInstance().setVideoFlag(false);
        }
        boolean result = bleClient.connectDevice(macAddress, sppMacAddress, type,
                deviceModel.isV3TypeHelmetNotPair,isSpp, isOnlyBleConn,deviceModel.typeEnum);
        logger.error("connect result==="+result);
        BleUtils.recordLogTest(ElnetroApp.appContext,"连接设备 result==="+result);
    }

    //扫描无法启动时通知界面
    public final void notifyScanStopped(){
        if(isViewAttached()){
            getView().onTimeout();
        }
    }

    //转换扫描到的数据为UI显示设备模型
    public final void createDeviceModel(ScanResultData data,int type){
        // Replaces deviceModel with a new object instead of updating the old one, so earlier
        // references keep their old values; isSppConn is true exactly when the scan gave a
        // non-empty SPP address.
        deviceModel = new DeviceModel();
        deviceModel.deviceName = data.deviceName;
        deviceModel.deviceType = type;
        deviceModel.macAddress = data.address;
        deviceModel.sppMacAddress = data.sppAddress;
        deviceModel.isSppConn = !TextUtils.isEmpty(deviceModel.sppMacAddress);
        deviceModel.isOnlyBleConnHelmet = data.isOnlyBleHelmet;
        deviceModel.isBH51Series = data.isBH51Series;
        //头盔v3无绑定状态；
        deviceModel.isV3TypeHelmetNotPair = data.isV3TypeHelmetNotPair;
        deviceModel.typeEnum = data.typeEnum;
    }

    //处理默认连接设备对象的存储数据；
    private void doDeviceConnected(){
        // The model is always marked connected and cached in DeviceManager; the history save and
        // light query below run only on a completion that follows setConnecting(true), because
        // isConnecting is reset there.
        DeviceModel deviceModel = getDeviceModel();
        if(deviceModel != null) {
            deviceModel.isConn = true;
            DeviceManager.getInstance().setCacheDevice(deviceModel);
            DeviceManager.getInstance().readAutoBootState();
            if (isConnecting) {
                this.isConnecting = false;
                //针对51系列的头盔查询灯光自适应状态
                checkLightAdaptationMode(300);
                logger.error("connectedFinish  ==" + deviceModel);
                String userId = getUserId();
                String macAddress = deviceModel.macAddress;
                // With a valid SPP address the saved address joins both addresses as "BLE&SPP";
                // otherwise only the BLE address is stored.
                if(BluetoothAdapter.checkBluetoothAddress(deviceModel.sppMacAddress)){
                    macAddress = deviceModel.macAddress+ "&"+deviceModel.sppMacAddress;
                }
                logger.error("connectedFinish  =macAddress=" + macAddress);
                DeviceBean deviceBean = new DeviceBean(deviceModel.deviceName, macAddress, userId,""+ getDeviceType());
                // Example: a BLE-only helmet in the 51 series with no typeEnum gets "57&51";
                // BLE-only alone gives "57", and the 51 series alone gives "51".
                String company = null;
                if(deviceModel.isOnlyBleConnHelmet){
                    company = "57";
                }
                if(deviceModel.isBH51Series){
                    if(!TextUtils.isEmpty(company)){
                        company = company+ "&51";
                    }else{
                        company = "51";
                    }
                }
                DeviceTypeEnum typeEnum = deviceModel.typeEnum;
                // Every branch, default included, sets company to the name of typeEnum itself, so
                // any non-null typeEnum replaces the value built above.
                if(typeEnum != null){
                    switch (typeEnum){
                        case SH50L:{
                            company = DeviceTypeEnum.SH50L.getDeviceTypeName();
                        }
                        break;
                        case BH51M_NEO:{
                            company = DeviceTypeEnum.BH51M_NEO.getDeviceTypeName();
                        }
                        break;
                        case BH51T_NEO:{
                            company = DeviceTypeEnum.BH51T_NEO.getDeviceTypeName();
                        }
                        break;
                        case AMSU:{
                            company = DeviceTypeEnum.AMSU.getDeviceTypeName();
                        }
                        break;
                        default:{
                            company = deviceModel.typeEnum.getDeviceTypeName();
                        }
                        break;
                    }
                }
                // A null or empty company leaves the bean's company unset.
                if(!TextUtils.isEmpty(company)){
                    deviceBean.setCompany(company);
                }
                if(scanHandler != null) {
                    // The insert runs on the device thread.
                    scanHandler.post(() -> saveDevice(deviceBean));
                }
            }else{
                logger.error("device === null-----");
            }
        }
    }

    public final void onConnectedFinish(){
        logger.error("connectedFinish  =="+isConnecting);
        //连接成功后，清除连接超时的定时器
        removeConnectTimeout();
        doDeviceConnected();
    }


    //去除连接超时监听
    public final void removeConnectTimeout(){
        if(mainHandler != null) {
            mainHandler.removeMessages(CONNECT_TIMEOUT_WHAT);
        }
    }

    //添加设备连接，历史数据库
    public final void saveDevice(DeviceBean bean){
        DatabaseManager database = DatabaseManager.getInstance();
        int i = database.insertDevice(bean);
        logger.error("添加设备 i==="+i);
    }

    //删除设备，删除成功后按需通知界面
    public void postDeviceConnect(DeviceModel model, boolean isNotify){
        // Only deletes history rows for the model's type, on the device thread, and does nothing
        // without a model or a device handler; the type is read now, so a later model change does
        // not affect it.
        if(scanHandler == null || model == null){
            return;
        }
        int type = model.deviceType;
        scanHandler.post(() -> deleteDevice(type,isNotify));
    }

    //删除数据库的设备
    public final void deleteDevice(int type,boolean isNotify){
        // The bean passed to the delete carries only the type and the fixed user id; onReset
        // reaches the view on the main thread only when isNotify is true.
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setType(""+type);
        deviceBean.setUserId(getUserId());
        DatabaseManager database = DatabaseManager.getInstance();
        int i = database.deleteDeviceById(deviceBean);
        logger.error("deleteDevice  i =="+i);
        if(mainHandler != null && isNotify){
            mainHandler.post(() -> notifyDeviceDeleted());
        }
    }

    //设备删除通知
    public final void notifyDeviceDeleted(){
        if(isViewAttached()){
            getView().onReset();
        }
    }

    //保存设备
    public final void saveDeviceAsync(final DeviceModel deviceModel){
        // Nothing is saved when there is no device handler.
        if(scanHandler != null){
            scanHandler.post(() -> saveDeviceToDb(deviceModel));
        }
    }

    public final void saveDeviceToDb(DeviceModel deviceModel){
        DatabaseManager database = DatabaseManager.getInstance();
        long aLong = database.insertDeviceModel(deviceModel);
        logger.error("saveDeviceToDb ==="+aLong);
    }

    //获取历史连接的设备
    public final void loadHistoryDevices(){
        // Replaces the whole list; it runs on the device thread through postInitTask.
        DatabaseManager database = DatabaseManager.getInstance();
        historyDevices = database.getDevices();
    }

    //进行后台数据处理任务
    public final void postInitTask(){
        // Posted from the constructor, so it runs ahead of every later task on the device thread.
        scanHandler.post(() -> loadHistoryDevices());
    }

    /** Reconnects the saved scooter (DeviceManager.restoreScooter). */
    public void restoreScooter(){
        DeviceManager.getInstance().restoreScooter();
    }

    public boolean isHelmetConnected(){
        return DeviceManager.getInstance().isPassiveAdaptiveHelmet();
    }

    /**
     * Matching uses equals against both addresses, so the string must match the scanned address
     * exactly, including case.
     */
    public void setTargetAddress(String mac){
        targetAddress = mac;
    }

    /**
     * Switches to the candidate in tempDeviceModel if there is one, and otherwise just reconnects
     * the current device. For a candidate it clears DeviceManager's cache for this type, deletes
     * history rows of this type without telling the view, unbinds the current device but keeps the
     * headset, then installs the candidate and sets isConnecting so the next completion saves it.
     */
    public void reconnectAgain(){
        needReconnect = false;
        if(tempDeviceModel != null){
            BleUtils.recordLogTest(ElnetroApp.appContext,"重连操作 temp==="+tempDeviceModel);
            logger.error("connectAgain  ==temp= " + tempDeviceModel);
            checkDeviceState();
            // Called with the old model, before the swap below.
            postDeviceConnect(getDeviceModel(), false);
            //当前设备仍连接时，等断开回调后再重连
            if(isDeviceConnected(getDeviceType())){
                needReconnect = true;
            }
            // unbindDevice captures the current model's type and typeEnum right away, so it must
            // run before setDeviceModel or it would act on the candidate.
            unbindDeviceKeepHeadset();
            setDeviceModel(tempDeviceModel);
            tempDeviceModel = null;
            setConnecting(true);
        }
        // When the old device was still connected, onDeviceDisconnected runs connectOperate one
        // second after the disconnect instead.
        if(!needReconnect){
            connectOperate();
        }
    }

    @Override
    public void onLightAlwaysOnChange(boolean isOpen) {
        SessionListenerHost.super.onLightAlwaysOnChange(isOpen);
    }

    /**
     * The value is passed unchanged to sendTimedShutdown.
     */
    public void setDeviceVolume(int volume){
        bleClient.sendTimedShutdown(volume);
    }

    /**
     * Derived from the stored flags only, not from a live link check; deviceModel must be
     * non-null.
     */
    public boolean isSppDeviceConnected(){
        return deviceModel.isSppConn && deviceModel.deviceType == 2;
    }

    @Override
    public void onAntiLostStateEvent(boolean lock){
        if(isViewAttached()){
            getView().onLockChanged(lock);
        }
    }

    @Override
    public void lightAdaptationState(int signalStrength) {
        // The reported value is stored in the model, when there is one, before it is forwarded to
        // the view.
        if(deviceModel != null){
            deviceModel.lightAdaptationState = signalStrength;
        }
        logger.error("lightAdaptationState ==" +signalStrength);
        if(isViewAttached()){
            getView().onSignalStrength(signalStrength);
        }
    }

    /**
     * This and the six key callbacks below reach the view only for type 2, and the view must
     * implement RockKeyListener or the cast throws ClassCastException.
     */
    @Override
    public void onClickUp(int value){
        if(isViewAttached() && getDeviceType() == 2){
            ((RockKeyListener)(getView())).onClickUp(value);
        }
    }

    @Override
    public void onClickHome(int value){
        if(isViewAttached() && getDeviceType() == 2){
            ((RockKeyListener)(getView())).onClickHome(value);
        }
    }

    @Override
    public void onClickLeft(int value) {
        if(isViewAttached() && getDeviceType() == 2){
            ((RockKeyListener)(getView())).onClickLeft(value);
        }
    }

    @Override
    public void onClickDown(int value){
        if(isViewAttached() && getDeviceType() == 2){
            ((RockKeyListener) (getView())).onClickDown(value);
        }
    }

    @Override
    public void onClickRight(int value){
        if(isViewAttached() && getDeviceType() == 2){
            ((RockKeyListener) (getView())).onClickRight(value);
        }
    }

    @Override
    public void onClickCamera(int value){
        if(isViewAttached() && getDeviceType() == 2){
            ((RockKeyListener) (getView())).onClickCamera(value);
        }
    }

    @Override
    public void onClickTalk(int value){
        if(isViewAttached() && getDeviceType() == 2){
            ((RockKeyListener) (getView())).onClickTalk(value);
        }
    }

    @Override
    public void onDeviceConnected(int deviceType) {
        // isProcessing is cleared only when a view is attached, but targetAddress is cleared
        // either way, so the next scan is no longer limited to the old address.
        BleUtils.recordLogTest(ElnetroApp.appContext,"onDeviceConnected deviceType==="+deviceType);
        if(isViewAttached()){
            this.isProcessing = false;
            if(getDeviceType() == deviceType){
                onConnectedFinish();
                getView().onModeChanged(deviceType,true);
            }
        }
        targetAddress = null;
    }

    @Override
    public void onDeviceDisconnected(int deviceType) {
        // Light adaptation is reset for any type. A type 1 disconnect also counts as this
        // presenter's device disconnecting when the current model uses SPP.
        logger.error("onDeviceDisconnected ===="+deviceType+"==");
        BleUtils.recordLogTest(ElnetroApp.appContext,"onDeviceDisconnected deviceType==="+deviceType);
        resetLightAdaptation();

        if(isViewAttached()){
            this.isProcessing = false;
            if(getDeviceType() == deviceType){
                logger.error("onDeviceDisconnected ===="+deviceModel);
                getView().onModeChanged(deviceType,false);
            }else if(1 == deviceType){
                logger.error("onDeviceDisconnected ===="+deviceModel);
                if(deviceModel != null && deviceModel.isSppConn) {
                    getView().onModeChanged(getDeviceType(),false);
                }
            }

            // needReconnect is cleared before the one-second delayed connectOperate is posted, so
            // one disconnect yields one retry.
            if(needReconnect){
                //设备断开后重新发起连接
                if(mainHandler != null){
                    needReconnect = false;
                    mainHandler.postDelayed(() -> connectOperate(),1000);
                }
            }
        }
    }

    @Override
    public void onEvo21LightMode(int deviceType, int progress) {

    }

    @Override
    public void onCadenceValueReceived(int deviceType, int progress) {
        // The view must implement ProgressListener for this cast.
        if(isViewAttached() && getDeviceType() == deviceType){
            ((ProgressListener) getView()).onProgress2(progress);
        }
    }

    @Override
    public void onDataReceived(int signByAdaptedType, int evenType, int value) {

    }

    @Override
    public void onHRValueReceived(int signByAdaptedType, int status) {
        // The view must implement NorvaRiaCallback for this cast.
        if(isViewAttached() && getDeviceType() == signByAdaptedType){
            ((NorvaRiaCallback) getView()).onStatusChanged(status);
        }
    }

    @Override
    public void triggerSos() {

    }

    @Override
    public void cancelSos() {

    }

    public boolean isBleOrSppConnected(){
        return (bleClient.isHelmetReady() || HelmetSppManager.getInstance().isHeartRateReceived());
    }

    @Override
    public void discoverCadenceFromHelmet() {
        // All three discovery callbacks refresh this presenter's own type through notifyUpdate.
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

    //从缓存中获取对应类型的设备并刷新界面
    public final void notifyUpdate(int deviceType){
        // The connect timeout is cancelled for every type. Only types 2 and 4 have a cached model
        // to adopt, and other types change nothing else; a model that is found replaces
        // deviceModel, and the view is told it is connected.
        BleUtils.recordLogTest(ElnetroApp.appContext,"notifyUpdate deviceType = "+deviceType);
        removeConnectTimeout();
        DeviceModel model;
        if(deviceType == 2){
            model = DeviceManager.getInstance().getRockDevice();
        }else if(deviceType == 4){
            model = DeviceManager.getInstance().getCadenceDevice();
        }else{
            model = null;
        }
        if(model != null){
            deviceModel = model;
            if(isViewAttached()){
                getView().onModeChanged(getDeviceType(),true);
            }
        }
    }

    //设置灯光状态，需要设备在连接状态
    public void setLightState(boolean isOpen){
        // The checks go in order: S1H, SH50SE, then the two typeEnum pairs. Each matching branch
        // sends an on or off command, then a second fixed command, and returns. With no model, or
        // for any other type, the headset setting is used, followed by a trailing fixed command.
        if(deviceModel !=null){
            if(deviceModel.isS1H()){
                if(isOpen){
                    BleClient.getInstance().sendRawCommand("55AA3201010102");
                }else{
                    BleClient.getInstance().sendRawCommand("55AA3201010002");
                }
                BleClient.getInstance().sendRawCommand("55AA32000102");
                return;
            }
            if(deviceModel.isSH50SE()){
                if(isOpen){
                    BleClient.getInstance().sendRawCommand("55AA3501010102");
                }else{
                    BleClient.getInstance().sendRawCommand("55AA3501010002");
                }
                BleClient.getInstance().sendRawCommand("55AA35000102");
                return;
            }

            DeviceTypeEnum typeEnum = deviceModel.typeEnum;

            if(typeEnum == DeviceTypeEnum.BH51M_NSO || typeEnum == DeviceTypeEnum.BH60_NEO){
                if(isOpen){
                    bleClient.sendRawCommand("55AA3501010102");
                }else{
                    bleClient.sendRawCommand("55AA3501010002");
                }
                bleClient.sendRawCommand("55AA35000102");
                return;
            }

            if(typeEnum == DeviceTypeEnum.L23 || typeEnum == DeviceTypeEnum.EVO21_V2){
                if(isOpen){
                    bleClient.sendRawCommand("55AA3501010102");
                }else{
                    bleClient.sendRawCommand("55AA3501010002");
                }
                bleClient.sendRawCommand("55AA35000102");
                return;
            }
        }
        bleClient.setHeadsetSetting(isOpen);
        bleClient.sendRawCommand("55AA35000102");
    }

    //设置自然光灯光状态，需要设备在连接状态
    public void setNaturalLight(boolean isOpen){
        // Does nothing without a model. Types outside the five listed use setSwitchState; the five
        // listed send an on or off raw command and then a fixed second command.
        if(deviceModel !=null){
            DeviceTypeEnum typeEnum = deviceModel.typeEnum;
            if(typeEnum != DeviceTypeEnum.SH50SE && typeEnum != DeviceTypeEnum.S1H
                    && typeEnum != DeviceTypeEnum.L23 && typeEnum != DeviceTypeEnum.MH15L
                    && typeEnum != DeviceTypeEnum.EVO21_V2){
                BleClient.getInstance().setSwitchState(isOpen);
                return;
            }
            BleUtils.recordLogTest(context,"切换自然灯光状态="+isOpen);
            if(isOpen){
                BleClient.getInstance().sendRawCommand("55AA1501010102");
            }else{
                BleClient.getInstance().sendRawCommand("55AA1501010002");
            }
            BleClient.getInstance().sendRawCommand("55AA15000102");
        }
    }

    //重置灯光的调节模式和数据，针对51系的设备
    public final void resetLightAdaptation(){
        // Only 51-series models are reset, to 0.
        if(deviceModel != null){
            if(deviceModel.isBH51Series){
                deviceModel.lightAdaptationState = 0;
            }
        }
    }

    //检查灯光的适配状态
    public final void checkLightAdaptationMode(int delayTime){
        // The query runs on the device thread after delayTime ms; doDeviceConnected passes 300.
        if((deviceModel != null && deviceModel.isBH51Series) || deviceModel.typeEnum == DeviceTypeEnum.BH60_NEO){
            logger.error("checkLightAdaptationMode ===");
            if(scanHandler != null) {
                scanHandler.postDelayed(() -> queryLightAdaptationState(), delayTime);
            }
        }
    }

    public final void queryLightAdaptationState(){
        // Runs on the device thread, so the sleeps that follow block only that thread.
        BleClient.getInstance().sendDeviceSettingX();
        checkAutoShutdownAndAntiLostState();
    }

    //针对部分头盔查询自动关机和防丢状态
    public final void checkAutoShutdownAndAntiLostState(){
        // For these four helmet types two more queries follow, each after a 100 ms pause; the
        // pauses also hold back any device-thread tasks queued behind this one.
        if(deviceModel != null){
            DeviceTypeEnum typeEnum = deviceModel.typeEnum;
            if(typeEnum == DeviceTypeEnum.BH51M_NEO || typeEnum == DeviceTypeEnum.BH51T_NEO
                    || typeEnum == DeviceTypeEnum.BH51M_NSO || typeEnum == DeviceTypeEnum.BH60_NEO){
                SystemClock.sleep(100);
                logger.error("checkAutoShutdownState ===");
                BleClient.getInstance().sendDeviceSettingD();
                SystemClock.sleep(100);
                logger.error("checkAntiLostState ===");
                BleClient.getInstance().queryAntiLost();
            }
        }
    }

    //解绑设备，保留耳机
    public void unbindDeviceKeepHeadset(){
        unbindDevice(false);
    }

    public void unbindDevice(boolean isUnbindHeadset){
        BleUtils.recordLogTest(context,"unbindDevice==="+deviceModel+": isUnbindHeadset="+isUnbindHeadset);
        // Type and typeEnum are captured now, so the posted unbind is not affected if deviceModel
        // changes before it runs; nothing happens without a model.
        if(deviceModel != null){
            int deviceType = deviceModel.deviceType;
            DeviceTypeEnum typeEnum = deviceModel.typeEnum;
            BleUtils.recordLogTest(context,"unbindDevice==="+deviceModel+": isUnbindHeadset="+isUnbindHeadset);
            if(scanHandler != null){
                scanHandler.post(() -> doUnbindDevice(deviceType,typeEnum,isUnbindHeadset));
            }else{
                BleUtils.recordLogTest(context,"unbindDevice no action==="+deviceModel+": isUnbindHeadset="+isUnbindHeadset);
            }
        }
    }

    //清除设备的sdk保存的连接数据
    public final void doUnbindDevice(int deviceType,DeviceTypeEnum typeEnum,boolean isUnbindHeadset){
        // For type 1, a successful sendConnectRequest is followed by a 200 ms pause on the device
        // thread before the unbind.
        if(deviceType == 1){
            boolean result = bleClient.sendConnectRequest();
            logger.error("unbindDevice------------=="+result);
            if(result){
                logger.error("恢复头盔 ble 模式------------");
                SystemClock.sleep(200);
            }
        }
        BleUtils.recordLogTest(context,"unbindDevice==="+typeEnum+": type="+deviceType);
        bleClient.unbindDevice(deviceType,isUnbindHeadset,typeEnum);
    }

    //清除暂时保存的headsetAddress
    public void clearHeadsetAddress(){
        // Overwrites the stored value under KEY_BLE_HEADSET_ADDRESS with an empty string.
        PreferenceUtils.putString(ElnetroApp.appContext, KEY_BLE_HEADSET_ADDRESS,"");
    }

    public int getSppConnectionState(){
        return bleClient.getSppConnectionState();
    }

    //获取设置的对象信息
    public DeviceModel getDeviceModel(){
        return deviceModel;
    }

    public void startBleScan(){
        // Only issues queryTimedShutdown; the scan state is not touched.
        bleClient.queryTimedShutdown();
    }

    public void stopBleScan() {
        // Only issues queryDeviceInfo; isScanning is not changed.
        bleClient.queryDeviceInfo();
    }

    //处理自动开机状态
    @Override
    public void onAutoBootStateEvent(boolean isEnabled){
        // The Init flag records that a value has been received; the view is told even when there
        // is no model.
        if(getDeviceModel() != null){
            getDeviceModel().isOpenAutoBoot = isEnabled;
            getDeviceModel().autoBootStateInit = true;
        }
        if(isViewAttached()){
            getView().onAutoBootStateChanged(isEnabled);
        }
    }

    //处理自动关机状态
    @Override
    public void onAutoShutdownStateEvent(boolean autoShutdownState, int autoShutdownDuration){
        if(getDeviceModel() != null) {
            getDeviceModel().mAutoShutdownState = autoShutdownState;
            getDeviceModel().autoShutdownDuration = autoShutdownDuration;
            getDeviceModel().autoShutdownStateInit = true;
        }
        if(isViewAttached()){
            getView().onStateChanged(autoShutdownState,autoShutdownDuration);
        }
    }

    //处理通用电量状态
    @Override
    public void onBatteryChange(int type, int battery) {
        // Updates the model only for this presenter's type; the view is not notified.
        if(getDeviceType() == type) {
            DeviceModel mDeviceModel = getDeviceModel();
            if (mDeviceModel != null) {
                mDeviceModel.battery = battery;
                logger.error("onReceive battery ==" + mDeviceModel.battery);
            } else {
                logger.error("onReceive mDeviceModel == null");
            }
        }
    }

    @Override
    public void onVoiceAssistantState(boolean isVoiceAssistantOpen) {
        // The model and the view are updated only when a view is attached and the type is 1.
        if(isViewAttached() && getDeviceType() == 1){
            DeviceModel deviceModel = getDeviceModel();
            if(deviceModel != null){
                deviceModel.mVoiceAssistantStateInit = true;
                deviceModel.mIsVoiceAssistantOpen = isVoiceAssistantOpen;
            }
            getView().onSilentChanged(isVoiceAssistantOpen);
        }
    }

    @Override
    public void updateVoiceAssistantResult(boolean isVisible) {
        // Only the Init flag is set here; the visibility value goes to the view.
        if(isViewAttached() && getDeviceType() == 1){
            DeviceModel deviceModel = getDeviceModel();
            if(deviceModel != null){
                deviceModel.mVoiceAssistantStateInit = true;
            }
            getView().onVisibilityChanged(isVisible);
        }
    }

    public void checkDeviceState(){
        int mDeviceType = getDeviceType();
        DeviceManager.getInstance().clearCache(mDeviceType);
    }

    //子类返回具体的设备类型
    public int getDeviceType(){
        // Subclasses must override this: the base body throws a NullPointerException, and
        // scanning, connecting and most callbacks call it.
        throw null;
    }

    //根据设备类型查询连接状态
    public boolean isDeviceConnected(int mDeviceType){
        // Each type maps to one BleClient query: 1 to channel, 2 to any, 3 to rocker, 4 to jet.
        // Any other type, or a null client, gives false.
        if(bleClient != null){
            switch (mDeviceType) {
                case 1:
                    return bleClient.isChannelConnected();
                case 2:
                    return bleClient.isAnyConnected();
                case 3:
                    return bleClient.isRockerConnected();
                case 4:
                    return bleClient.isJetConnected();
            }
        }else{
            logger.error("mBleClient == null");
        }
        return false;
    }

    public void setConnecting(boolean isConnecting){
        this.isConnecting = isConnecting;
    }

    public void setDeviceModel(DeviceModel deviceModel){
        this.deviceModel = deviceModel;
    }

    public final void handleMainMessage(Message msg){
        // Runs on mainHandler's thread.
        switch (msg.what){
            // With a view attached, a connect timeout unbinds this type and reports progress 133,
            // or -1 for type 1; with no view attached, nothing happens, not even the unbind.
            case CONNECT_TIMEOUT_WHAT:{
                if(isViewAttached()){
                    //对于当前设置的设备进行连接超时处理；
                    bleClient.unbindByType(getDeviceType());
                    if(getDeviceType() != 1) {
                        this.getView().onProgress(133);
                    } else {
                        this.getView().onProgress(-1);
                    }
                }
                break;
            }
            //长时间未扫描到设备
            case SCAN_TIMEOUT:{
                // The 10-second no-result timeout from startConnectTimer stops the scan before
                // reporting.
                stopScan();
                if(isViewAttached()){
                    this.getView().onScanStarted();
                    this.getView().onTimeout();
                }
                break;
            }
            // The 15-second timer from onConnectBle133Error reports a timeout but does not stop
            // the scan.
            case SCAN_RESULT_START_TIME:{
                if(isViewAttached()){
                    this.getView().onScanStarted();
                    this.getView().onTimeout();
                }
                break;
            }
        }
    }

    @Override
    public void onConnectError(int code) {
        //先取消连接超时
        this.removeConnectTimeout();
        // Clearing isProcessing lets immediate-mode results be processed again. Codes 100 and 101
        // go to onBondChanged(false, code), and any other code goes to onProgress(code).
        this.isProcessing = false;
        logger.error("onConnectError ===========");
        BleUtils.recordLogTest(ElnetroApp.appContext,"onConnectError errorCode==="+code);
        switch (code){
            case 100:{
                if(isViewAttached()){
                    getView().onBondChanged(false,100);
                }
            }break;
            case 101:{
                if(isViewAttached()){
                    getView().onBondChanged(false,101);
                }
            }break;
            default:{
                if(isViewAttached()){
                    getView().onProgress(code);
                }
            }break;
        }
    }

    //处理扫描数据；
    @Override
    public void onScanResult(ScanResultData data) {
        // Every result is dropped while a candidate waits in tempDeviceModel.
        if(data != null && tempDeviceModel  == null){
            // Only -70 to -1 passes the check below: -70 is kept, while -71 and 0 are dropped.
            int rssi = data.rssi;
            String text = "onFilterResult  data ==" + data + "; threadName==" + Thread.currentThread().getName() + "; rssi;="+data.rssi;
            logger.info(text);
            BleUtils.recordLogTest(ElnetroApp.appContext, text);
            //只处理信号强度不低于-70的设备
            if ( rssi < 0 &&  rssi >= -70) {
                synchronized (LOCK){
                    // While the window is open, only results of this type are cached, and
                    // duplicates are detected through ScanResultData's equals.
                    if(scanResults != null){
                        BleUtils.recordLogTest(ElnetroApp.appContext,"onFilterResult 将扫描的设备存储到集合中 ScanResultData==="+data);
                        if(getDeviceType() == data.deviceType) {
                            boolean isContain = scanResults.contains(data);
                            if(!isContain){
                                scanResults.add(data);
                            }else{
                                // For a duplicate, the stored entry takes the newest RSSI, and the
                                // new SPP address only when it is non-empty and not the
                                // twelve-character literal, so an earlier usable SPP address is
                                // kept.
                                int index = scanResults.indexOf(data);
                                logger.error("onFilterResult indexOf ==" +index);
                                logger.error("onFilterResult data ==" +data);
                                if(index != -1){
                                    ScanResultData scanResultData = scanResults.get(index);
                                    scanResultData.rssi = rssi;
                                    if(!TextUtils.isEmpty(data.sppAddress)
                                            && !"000000000000".equals(data.sppAddress)){
                                        scanResultData.sppAddress = data.sppAddress;
                                    }
                                }
                            }
                        }
                    }else{
                        BleUtils.recordLogTest(ElnetroApp.appContext,"直接处理 process ScanResultData==="+data);
                        // In immediate mode a result is skipped while another is being processed
                        // or this type is already connected; processScanResult then runs under
                        // LOCK on the caller's thread.
                        if(isProcessing || isDeviceConnected(getDeviceType())){
                            BleUtils.recordLogTest(ElnetroApp.appContext,"process, 连接设备正在处理 isConnected==="+isDeviceConnected(getDeviceType()));
                            BleUtils.recordLogTest(ElnetroApp.appContext,"process, 连接设备正在处理 new data==="+data);
                            BleUtils.recordLogTest(ElnetroApp.appContext,"process, 连接设备正在处理 mDeviceModel==="+deviceModel);
                            return;
                        }
                        //需要特定目标地址进行连接
                        if(!TextUtils.isEmpty(targetAddress)){
                            if(targetAddress.equals(data.sppAddress)
                                    || targetAddress.equals(data.address)){
                                processScanResult(data);
                            }
                        }else{
                            processScanResult(data);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        // Pending device-thread work is dropped, including saves, deletes and unbinds that have
        // not started yet. This runs before stopScan, so the stop it posts still runs.
        if(scanHandler != null){
            scanHandler.removeCallbacksAndMessages(null);
        }
        this.stopScan();
        DeviceManager.getInstance().removeStatusListener(this);
        connectHelper.release();
        releaseScanResults();
        // quitSafely ends the looper only after messages already due have run, such as the
        // doStopScan that stopScan just posted.
        if(handlerThread != null){
            handlerThread.quitSafely();
            handlerThread = null;
        }
        // With mainHandler null, later paths that check it post nothing.
        if(mainHandler != null){
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    //释放扫描数据，不处理数据
    public final void releaseScanResults(){
        // Setting the list to null, not just clearing it, is what switches onScanResult to
        // immediate processing.
        synchronized (LOCK){
            if(scanResults != null){
                scanResults.clear();
                scanResults = null;
            }
        }
    }

    //扫描到新设备时通知界面
    public final void notifyNewDeviceFound(){
        if(isViewAttached()){
            this.getView().onScanStopped();
        }
    }

    //注册设备状态监听；
    public void registerDeviceListener(){
        DeviceManager.getInstance().addStatusListener(this);
    }

    public final void listenDeviceStatus(){
        // Called before each connection attempt so that status callbacks reach this presenter;
        // detachView removes the listener.
        registerDeviceListener();
        DeviceManager.getInstance().registerDeviceReceiver();
    }

    public final boolean transmitAddressToHelmet(String address,int type){
        // Returns whether the SDK accepted the send.
        return BleClient.getInstance().sendMessageToDevice(address,type);
    }

    //重新连接头盔设备；
    public void connectOtherDeviceToHelmet(){
        logger.error("connectOtherDeviceToHelmet =========");
        // Acts only with a candidate and a current SPP-connected model; the candidate is cleared
        // afterwards whether or not the send succeeded.
        if(tempDeviceModel != null && this.deviceModel != null && this.deviceModel.isSppConn){
            boolean sent = transmitAddressToHelmet(tempDeviceModel.macAddress,getDeviceType());
            logger.error("connectOtherDeviceToHelmet ========b="+sent);
            //传送成功后开启连接超时
            if(sent){
                startConnectTimeout();
            }
            clearTempDevice();
        }
    }

    public void onConnectBle133Error(){
        // Restarts a scan in non-reconnect mode, so doStartScan unbinds this type first; startScan
        // does nothing if a scan is already running. The 15-second timer is cancelled by
        // processScanResult if the current device turns up again.
        logger.error("connectBle133Error====");
        BleUtils.recordLogTest(context,"开始扫描 connectBle133Error=");
        startScan(false,false);
        if(isViewAttached()){
            this.getView().onPowerChanged(false);
            if(mainHandler != null) {
                mainHandler.sendEmptyMessageDelayed(SCAN_RESULT_START_TIME, 15 * 1000);
            }
        }
    }

    public void setVolumeOrConnect(int value){
        // Nothing happens without a model. When BLE is not connected, the value goes over SPP
        // through HelmetSppManager; otherwise it is sent as a BLE helmet mode command.
        if(getDeviceModel() != null){
            if(!bleClient.isBleConnected()){
                HelmetSppManager.getInstance().sendControlCommand(value);
            }else{
                bleClient.sendHelmetModeCommand(value);
            }
        }
    }

    public boolean isScanning(){
        return isScanning;
    }

    public void clearTempDevice(){
        tempDeviceModel = null;
    }

    //实现对应的扫描判断和实际操作的管理；
    public final void doStartScan(boolean isShowDialog,boolean isReconnect){
        // Runs on the device thread. If the SDK refuses to start, isScanning is reset and the view
        // gets onTimeout on the main thread.
        boolean result = bleClient.startPairingScan();
        BleUtils.recordLogTest(context,"开始扫描 startScan="+result+":isShowDialog="+isShowDialog);
        if(!result){
            isScanning = false;
            if(mainHandler != null) {
                mainHandler.post(() -> notifyScanStopped());
            }
            return;
        }
        // A fresh, non-reconnect scan unbinds this type before collecting results.
        if(!isReconnect){
            BleClient.getInstance().unbindByType(getDeviceType());
        }
        // Opens the window with a new empty list and removes any older pending window message, so
        // the three-second timer starts from now.
        clearScanResults();
        BleUtils.recordLogTest(context,"开始扫描 启动延时 SCAN_RESULT_WHAT=");
        scanHandler.removeMessages(SCAN_RESULT_WHAT);
        scanHandler.sendEmptyMessageDelayed(SCAN_RESULT_WHAT,3000);
    }

    //进行取消扫描
    public final void doStopScan(){
        BleUtils.recordLogTest(ElnetroApp.appContext,"stopScan  mIsScanning="+ isScanning);
        // isScanning is cleared only when bleClient.isPairingSupported() returns true; otherwise
        // it stays set, and startScan keeps ignoring calls.
        if(isScanning) {
            boolean result = bleClient.isPairingSupported();
            BleUtils.recordLogTest(ElnetroApp.appContext,"stopScan  result=" + result);
            if(result){
                isScanning = false;
            }
        }
    }

    public final void initBleClient(){
        // A failed init is caught and only printed, with onConnecting sent if a view is attached;
        // construction then continues.
        bleClient = BleClient.getInstance();
        connectHelper = new BleScanFilter(this);
        try {
            bleClient.init(context);
        } catch (Exception e) {
            e.printStackTrace();
            if(isViewAttached()){
                getView().onConnecting();
            }
        }
    }

    /**
     * CONNECT_TIMEOUT_WHAT, SCAN_TIMEOUT and SCAN_RESULT_START_TIME are sent to mainHandler, and
     * SCAN_RESULT_WHAT to scanHandler, so the values only need to differ within each handler.
     */
    private static final int CONNECT_TIMEOUT_WHAT = 200;
    private static final int SCAN_TIMEOUT = 100;
    private static final int SCAN_RESULT_START_TIME =300;
    private static final int SCAN_RESULT_WHAT = 600;

    /**
     * Preference key whose value clearHeadsetAddress overwrites.
     */
    public static final String KEY_BLE_HEADSET_ADDRESS = "KEY_BLE_HEADSET_ADDRESS";
}
