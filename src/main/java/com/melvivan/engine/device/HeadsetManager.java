/*
 * Finds a connected helmet headset and opens an SPP connection to it, recording it as the current
 * helmet. There are two entry routes. getConnectedHeadset asks for the HEADSET profile proxy, and
 * the listener checks the currently connected devices. The registered receiver reacts to A2DP
 * connection changes, gated by isMonitorHeadset. Both routes reach autoConnectHelmet. It matches
 * the device name against two fixed names, compares the address with the stored helmet's
 * sppMacAddress, reconnects, replaces or adds the device record, and then calls
 * connectSppHelmetDevice on a pool thread. On API 31 and above, each route returns early without
 * BLUETOOTH_CONNECT.
 */
package com.melvivan.engine.device;

import android.Manifest;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.elnetro.ble.BleClient;
import com.elnetro.ble.spp.HelmetSppManager;
import com.melvivan.application.MelviVanApp;
import com.elnetro.ble.SafeBroadcastReceiver;
import com.melvivan.model.DeviceModel;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.DeviceEvent;
import com.melvivan.threadpool.AppExecutor;
import com.melvivan.threadpool.PriorityRunnable;
import com.melvivan.threadpool.ThreadPoolFactory;
import unnamed.AndroidUtils;
import com.melvivan.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class HeadsetManager {
    private static final String TAG = "HeadsetManager";
    private LogUtils log = new LogUtils(TAG);
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Holds the headset proxy only while the pool task reads it. It is set back to null once the
     * proxy is closed or the profile service disconnects.
     */
    private BluetoothHeadset mBluetoothHeadset;
    //老版本耳机名称
    private static final String HEADSET_NAME = "Helmet Headset";
    //新版本耳机名称
    private static final String NEW_HEADSET_NAME = "Helmetphone";

    /**
     * Non-null while the receiver is registered; used to keep registration to one.
     */
    private HeadsetStatusBroadcast mHeadsetBroadcast;
    /**
     * When false, A2DP connect broadcasts are only logged. It does not gate the profile-proxy
     * route, which calls autoConnectHelmet directly.
     */
    private boolean isMonitorHeadset = true;

    /**
     * The work is moved to the normal thread pool because it reads device names and may start a
     * helmet connection.
     */
    private final BluetoothProfile.ServiceListener  mProfileListener = new BluetoothProfile.ServiceListener() {
        public void onServiceConnected(final int profile, final BluetoothProfile proxy) {
            log.e("BlueBoundDeviceManager profile == " + profile);
            // Only the HEADSET profile is handled; a callback for any other profile does nothing.
            if (profile == BluetoothProfile.HEADSET) {
                ThreadPoolFactory.getNormalThreadPoolProxy().submit(new PriorityRunnable(){
                    @Override
                    public void run() {
                        super.run();
                        // On API 31 and above, reading device names needs BLUETOOTH_CONNECT.
                        // Without it the proxy is closed without being stored or read.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                            if (ActivityCompat.checkSelfPermission(MelviVanApp.sContext, Manifest.permission.BLUETOOTH_CONNECT) !=
                                    PackageManager.PERMISSION_GRANTED) {
                                // The close is posted to the main thread, as on the normal path,
                                // and uses the proxy argument because the field was never set.
                                AppExecutor.getInstance().getMainThread().execute(() -> {
                                    if (mBluetoothAdapter != null){
                                        mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, proxy);
                                    }
                                });
                                return;
                            }
                        }
                        mBluetoothHeadset = (BluetoothHeadset) proxy;
                        List<BluetoothDevice> devices = mBluetoothHeadset.getConnectedDevices();
                        //只需要处理第一个
                        List<BluetoothDevice> list = new ArrayList<>(1);
                        for (BluetoothDevice mDevice : devices) {
                            log.e("BlueBoundDeviceManager address=="+mDevice.getAddress()+";name="+mDevice.getName()
                                    +";uuid"+ Arrays.toString(mDevice.getUuids())+";type"+mDevice.getType()
                                    +";type"+mDevice.getType());
                            String deviceName = mDevice.getName();
                            //只获取头盔耳机
                            if(!TextUtils.isEmpty(deviceName)&&matchHeadset(deviceName)){
                                list.add(mDevice);
                                break;
                            }
                        }
                        // A match is forced into autoConnectHelmet. With no matching headset, the
                        // helmet connection is left to DeviceManager.connectHelmet.
                        if(list.size()>0){
                            log.e("BlueBoundDeviceManager  autoConnectHelmet ");
                            autoConnectHelmet(list.get(0),true);
                        }else{
                            log.e("BlueBoundDeviceManager  当前没有连接的耳机设备 connectHelmet ");
                            DeviceManager.getInstance().connectHelmet();
                        }
                        // The proxy is closed and the field cleared in one main-thread task. The
                        // order matters because the close reads mBluetoothHeadset before it
                        // becomes null.
                        AppExecutor.getInstance().getMainThread().execute(() -> {
                            if (mBluetoothAdapter != null){
                                mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
                            }
                            mBluetoothHeadset = null;
                        });
                    }
                });
            }
        }
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                mBluetoothHeadset = null;
            }
        }
    };

    private static HeadsetManager sHeadsetManager;

    private HeadsetManager(){}

    /**
     * Lazily created on first call, and the same instance is returned afterwards.
     */
    public static HeadsetManager getInstance(){
        if (sHeadsetManager == null){
            sHeadsetManager = new HeadsetManager();
        }
        return sHeadsetManager;
    }
    /**
     * Repeat calls do nothing while a receiver is registered. Only A2DP connection state changes
     * are listened for.
     */
    void registerHeadsetStatusBroadcast(){
        if(mHeadsetBroadcast==null){
            log.e("registerHeadsetStatusBroadcast==========");
            mHeadsetBroadcast = new HeadsetStatusBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            mHeadsetBroadcast.registerBroadcastReceiver(MelviVanApp.sContext, filter);
        }
    }
    void unregisterHeadsetStatusBroadcast(){
        if(mHeadsetBroadcast!=null){
            // The field is cleared only when unregistering reports success. After a failed
            // unregister it stays set, and registerHeadsetStatusBroadcast will not register again.
            if(mHeadsetBroadcast.unregisterBroadcastReceiver(MelviVanApp.sContext)){
                mHeadsetBroadcast = null;
                log.e("unregisterHeadsetStatusBroadcast==========");
            }
        }

    }
    /**
     * Only STATE_CONNECTED is acted on; disconnects and other states are ignored. isForce is false
     * here, so a headset whose address equals the stored helmet's sppMacAddress is only logged as
     * the same device.
     */
    private void a2dpAction(int state, Intent intent){
        //连接上之后再去连接
        if(state==BluetoothA2dp.STATE_CONNECTED){
            BluetoothDevice device  = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if(isMonitorHeadset&&device!=null){//监听控制
                autoConnectHelmet(device,false);
            }else {
                log.e("在头盔连接界面不做操作------------");
            }

        }
    }

    private final class HeadsetStatusBroadcast extends SafeBroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Checked before any extras are read, because the device in the intent cannot be
            // queried without this permission.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                if (ActivityCompat.checkSelfPermission(MelviVanApp.sContext, Manifest.permission.BLUETOOTH_CONNECT) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            if(intent==null) return;
            String action = intent.getAction();
            if(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)){
                // A missing state extra gives -1, which never equals STATE_CONNECTED, so
                // a2dpAction does nothing.
                int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE,-1);
                a2dpAction(state,intent);
                log.e("ObserverBleConnReceiver BluetoothA2dp " +
                        " state ==" + state);
            }
        }
    }

    void setMonitorHeadset(boolean isMonitorHeadset){
        this.isMonitorHeadset = isMonitorHeadset;
    }
    /**
     * 自动连接
     */
    private void autoConnectHelmet(BluetoothDevice blueDevice,
                                   boolean isForce){
        // Checked on the caller's thread, so nothing is submitted to the pool without permission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (ActivityCompat.checkSelfPermission(MelviVanApp.sContext, Manifest.permission.BLUETOOTH_CONNECT) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // Runs on the pool because the paths below sleep for 150 ms here and up to 1500 ms in
        // connectSppHelmetDevice.
        ThreadPoolFactory.getNormalThreadPoolProxy().submit(()->{
            if(blueDevice!=null){
                String name = blueDevice.getName();
                if(name!=null&&matchHeadset(name)){
                    DeviceModel helmetModel = DeviceManager.getInstance().getHelmetDevice();
                    // A stored helmet for which isBH60NEO is true is never replaced or reconnected
                    // through a headset.
                    if(helmetModel!=null&&helmetModel.isBH60NEO()){
                        return;
                    }
                    //强制仅仅用于连接
                    if(isForce&&helmetModel!=null
                            &&blueDevice.getAddress().equals(helmetModel.sppMacAddress)){
                        log.e("autoConnectHelmet force =========");
                        connectSppHelmetDevice(helmetModel,false);
                        return;
                    }else if(helmetModel==null||!blueDevice.getAddress().equals(helmetModel.sppMacAddress)){
                        //头盔未连接或者当前设备不是要连接的设备
                        if(helmetModel!=null&& helmetModel.isV3TypeHelmetNotPair && !BluetoothAdapter.checkBluetoothAddress(helmetModel.sppMacAddress)){
                            log.e("当前是用ble连接的v3固件头盔，并且未拿到蓝牙耳机地址,不做处理");
                            return;
                        }
                        // The new record uses the headset's address both as its BLE and its SPP
                        // address, and is marked as a bound SPP headset.
                        DeviceModel model = new DeviceModel();
                        model.deviceType = 1;
                        model.macAddress = blueDevice.getAddress();
                        model.sppMacAddress = blueDevice.getAddress();
                        model.deviceType = 1;
                        model.deviceName = blueDevice.getName();
                        model.isHeadset = true;
                        model.isBound = true;
                        model.isSppConn = true;
                        boolean isDeleyConnect = false;
                        // When a different helmet is stored, BLE is disconnected before the record
                        // is replaced, and the SPP connect is delayed. If BLE reports not
                        // connected, a disconnect command is sent first, with 150 ms to let it go
                        // out. With no stored helmet, the record is inserted instead.
                        if(helmetModel!=null){
                            //连接新设备，需要断开BLE连接
                            log.e("autoConnectHelmet ===helmetModel="+helmetModel.sppMacAddress);
                            if(!BleClient.getInstance().isBleHelmetConnected()){
                                //ble没连接上
                                //发送断开ble命令，再手动断开连接
                                BleClient.getInstance().sendDisconnectCommand();
                                SystemClock.sleep(150);
                            }
                            BleClient.getInstance().disconnect(1);
                            DeviceManager.getInstance().updateDevice(model);
                            isDeleyConnect = true;
                        }else {
                            DeviceManager.getInstance().addDeviceToDB(model);
                        }
                        // The new record is cached, the update event sent, the device receiver
                        // registered and the connection marked as headset-initiated. All of this
                        // happens before the SPP connect starts, so listeners see the new device
                        // first.
                        DeviceManager.getInstance().setCacheDevice(model);
                        DeviceManager.getInstance().sendUpdateEvent();
                        DeviceManager.getInstance().registerDeviceBroadcastReceiver();

                        DeviceManager.getInstance().setByHeadsetConnected(true);//标记为由headset连接
                        connectSppHelmetDevice(model,isDeleyConnect);
                    }else {
                        log.e("同一个设备-------------"+helmetModel);
                    }
                    log.e("ObserverBleConnReceiver CONNECTED currConnDeviceAddress =="+helmetModel);
                }else{
                    log.e("ObserverBleConnReceiver  STATE_CONNECTED currConnDeviceAddress =name="+name);
                }
                log.e("ObserverBleConnReceiver STATE_CONNECTED "+blueDevice.getAddress()+";name =="+blueDevice.getName());

            }
        });
    }

    /**
     * 连接头盔Spp
     * @param model 连接设备
     * @param needDelay 是否需要延时
     */
    private void connectSppHelmetDevice(DeviceModel model,boolean needDelay){
        // The SPP manager is initialised on every call. A DeviceEvent with code 200 is posted on
        // RxBus before the connection attempt starts.
        try{
            HelmetSppManager.getInstance().init(MelviVanApp.sContext);
            DeviceEvent event = new DeviceEvent();
            event.code = 200;
            RxBus.getInstance().postObj(event);
            // The 1500 ms wait is used only when a previously stored helmet was just disconnected
            // and replaced.
            if(needDelay){
                //之前连接了其他设备时延时连接
                SystemClock.sleep(1500);
            }
            log.e("autoConnectHelmet ===="+model.sppMacAddress);
            HelmetSppManager.getInstance().connectDevice(model.sppMacAddress);
        }catch (Exception e){
            e.printStackTrace();
            log.e("连接出错---"+e.getMessage());
        }
    }

    /**
     * 获取已连接耳机
     */
    void getConnectedHeadset() {
        // Does nothing when Bluetooth is off. The adapter stored here is also what the listener
        // uses to close the proxy, and the result arrives later through mProfileListener.
        if(AndroidUtils.isBluetoothEnabled(MelviVanApp.sContext)){
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            mBluetoothAdapter.getProfileProxy(MelviVanApp.sContext, mProfileListener, BluetoothProfile.HEADSET);
        }

    }

    /**
     * Whole-name comparison ignoring case, not a substring test. For example, "HELMET HEADSET"
     * matches, but "Helmet Headset 2" does not.
     */
    private boolean matchHeadset(String deviceName){
        if(TextUtils.isEmpty(deviceName))return false;
        return deviceName.equalsIgnoreCase(HEADSET_NAME)
                || deviceName.equalsIgnoreCase(NEW_HEADSET_NAME);
    }
}
