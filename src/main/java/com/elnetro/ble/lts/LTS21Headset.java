/*
 * Finds, pairs and connects a Bluetooth headset through the A2DP and HEADSET profiles. startScan
 * runs classic discovery, and actionFound keeps the unbonded device with the strongest RSSI whose
 * name passes HeadsetUtils.verifyHeadset. connect then stops discovery and takes one of two paths:
 * it bonds that device and waits for ACTION_BOND_STATE_CHANGED before connecting the profiles, or,
 * when no device was picked, it takes the first matching bonded device and connects it at once.
 * Profile proxies arrive asynchronously and are cached in fields shared by the connect, disconnect
 * and close paths. init must run first, because every later path reads the context and adapter it
 * stores.
 */
package com.elnetro.ble.lts;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;

import com.elnetro.ble.SafeBroadcastReceiver;
import com.elnetro.ble.headset.HeadsetUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 对耳机配对、連接、斷開的實現
 */

public class LTS21Headset {

    /**
     * Event key passed to sendNotify on the failure paths: an unusable adapter, no device found, a
     * bond that fails twice, and an A2DP connect that does not return true.
     */
    public static final String LTS21_CONNECT_FAIL = "LTS21_CONNECT_FAIL";
    private static final String TAG = LTS21Headset.class.getSimpleName();
    /**
     * Application context stored by init; receiver registration and proxy requests all use it, so
     * init must be called before any scan or connect.
     */
    private Context mContext;

    /**
     * When true, connect and connectDeviceBond send the failure notice instead of connecting.
     */
    private boolean userManualConnect = false;
    /**
     * Only written here; setting it to false also stops listening for bond changes.
     */
    private boolean isHostConnected;////是否已連接到host
    /**
     * Set on the first BOND_NONE so that a second one reports failure; cleared on success, on the
     * final failure and when bondDevice returns false.
     */
    private boolean isReconnected;////Bond重连, 一次
    private boolean isRestart;
    /**
     * Strongest RSSI seen in the current discovery; 0 means no candidate yet, which is why
     * startScan and stopScan reset it to 0.
     */
    private int mTempRssi;
    /**
     * Cached profile proxies, null until the framework calls onServiceConnected, and null again
     * after closeA2dp/closeHeadset or onServiceDisconnected.
     */
    private BluetoothA2dp mBluetoothA2dp;
    private BluetoothHeadset mBluetoothHeadset;
    /**
     * Target headset: set by discovery, by setConnectDevice or by the bonded-device lookup in
     * connect, and cleared by startScan and disconnect; the bond receiver ignores events while it
     * is null.
     */
    private BluetoothDevice mScanDevice;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Registered from startScan until stopScan or disconnect; passes each ACTION_FOUND to
     * actionFound.
     */
    private final SafeBroadcastReceiver mFoundReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                actionFound(intent);
            } else {
                logE("SafeBroadcastReceiver action ==" + action);
            }
        }
    };
    /**
     * Listens while a bond is pending and passes on only events for the device whose address
     * matches mScanDevice, so bond changes of other devices do not drive the retry logic.
     */
    private final SafeBroadcastReceiver mBondStateChangeReceiver = new SafeBroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null || mScanDevice == null) return;
            String address = mScanDevice.getAddress();
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null && device.getAddress().equals(address)) {
                    bondStateChange(device);
                }

            } else {
                logE("mBondStateChangeReceiver  ===" + action);
            }

        }
    };

    public LTS21Headset() {

    }

    /**
     * Only false has an effect beyond the flag: it stops listening for bond changes, which
     * abandons any pending bond retry.
     */
    public void setHostConnected(boolean hostConnected) {
        isHostConnected = hostConnected;
        if (!isHostConnected) {
            unregisterBondStateChangeReceiver(mContext);
        }

    }

    /**
     * Keeps the application context rather than the caller's. The adapter is looked up only once
     * and stays null if the Bluetooth service is unavailable.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();

        if (mBluetoothAdapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                mBluetoothAdapter = bluetoothManager.getAdapter();
            }

        }
    }

    /**
     * 开始扫描耳机
     */
    public boolean startScan() {
        // A false return means no scan was started: there is no adapter, Bluetooth is off, or
        // (next check) a wired headset is plugged in.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
            return false;
        if (checkHeadsetStatus(mContext)) return false;
        logE("start scan");
        // Discovery is restarted rather than reused, and the previous pick is cleared below so
        // that actionFound starts comparing from mTempRssi 0.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // Requests the A2DP proxy early so connectDeviceBond can later check whether the headset
        // is already connected.
        initA2dp();
        mScanDevice = null;
        mTempRssi = 0;
        registerFoundReceiver(mContext);
        mBluetoothAdapter.startDiscovery();
        return true;

    }

    /**
     * Asks for an A2DP proxy only when none is cached. The proxy arrives later in
     * onServiceConnected, so mBluetoothA2dp may still be null right after this returns.
     */
    public void initA2dp() {
        if (mBluetoothA2dp == null) {
            mBluetoothAdapter
                    .getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {

                        @Override
                        public void onServiceConnected(int profile, BluetoothProfile proxy) {
                            if (BluetoothProfile.A2DP == profile) {
                                logE("onServiceConnected  A2DP====");
                                // If a proxy was cached in the meantime, for example by
                                // initA2dpService, the cached one is kept and the newly delivered
                                // one is released.
                                if (mBluetoothA2dp != null && mBluetoothA2dp != proxy) {
                                    mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, proxy);
                                    return;
                                }
                                mBluetoothA2dp = (BluetoothA2dp) proxy;
                            }
                        }

                        @Override
                        public void onServiceDisconnected(int profile) {
                            if (BluetoothProfile.A2DP == profile) {
                                logE("onServiceDisconnected  A2DP====");
                                mBluetoothA2dp = null;
                            }
                        }
                    }, BluetoothProfile.A2DP);
        }
    }

    /**
     * 设置耳机
     */
    public void setConnectDevice(BluetoothDevice scanDevice) {
        // Replaces whatever discovery picked; connect will then take the bonding path with this
        // device.
        mScanDevice = scanDevice;
    }

    public BluetoothDevice getHeadsetDevice() {
        return mScanDevice;
    }

    /**
     * 连接设备
     */
    public void connect() {
        // Stops discovery first, which also fixes the RSSI pick, then chooses a path. A device
        // picked by discovery or setConnectDevice goes through connectDeviceNoBond; otherwise the
        // first bonded device whose name passes verifyHeadset is connected directly. Failure is
        // reported through sendNotify when the adapter is unusable or no device is found.
        logE("connect ==");
        if (userManualConnect) {
            sendNotify(LTS21_CONNECT_FAIL);
            return;
        }
        // stopScan returns false only when the adapter is missing or disabled, and that ends the
        // attempt with a failure notice.
        if (stopScan()) {
            if (mScanDevice == null) {
                // Bonded devices are visited in the order of the adapter's set and the first match
                // is taken, so with two paired headsets this code does not decide which one
                // connects.
                for (BluetoothDevice d : mBluetoothAdapter.getBondedDevices()) {

                    if (d == null) continue;
                    String name = d.getName();
                    if (name != null && HeadsetUtils.verifyHeadset(name)) {
                        mScanDevice = d;
                        break;
                    }
                }

                if (mScanDevice == null) {
                    logE("mScanDevice == null");
                    // The A2DP proxy requested by startScan is released before the failure is
                    // reported.
                    closeA2dp();
                    sendNotify(LTS21_CONNECT_FAIL);
                    return;
                }
                logE("mScanDevice == device ==" + mScanDevice.getAddress() + "; name===" + mScanDevice.getName());
                connectDeviceBond();
            } else {
                logE("connect device bondDevice");
                connectDeviceNoBond();
            }

        } else {
            closeA2dp();
            sendNotify(LTS21_CONNECT_FAIL);
            logE("mBluetoothAdapter == null || mBluetoothAdapter.isEnable = false");
        }
    }

    //bond
    public void connectDeviceBond() {
        if (mScanDevice != null) {
            // If the cached A2DP proxy already shows the device as connected, only the proxy is
            // released. Otherwise both profiles are connected, each through its own asynchronous
            // proxy request.
            if (mBluetoothA2dp != null && mBluetoothA2dp.getConnectionState(mScanDevice) == BluetoothProfile.STATE_CONNECTED) {
                logE("蓝牙耳机已连接-----------");
                closeA2dp();
                return;
            }

            if (userManualConnect) {
                sendNotify(LTS21_CONNECT_FAIL);
                return;
            }
            connectA2DP(mScanDevice);
            connectHeadset(mScanDevice);
        }
    }

    //no bond
    public void connectDeviceNoBond() {
        if (mScanDevice != null) {
            // Registers for bond changes before starting the bond so that no state change is
            // missed. The outcome arrives later in bondStateChange, and a false return from
            // bondDevice counts as an immediate failure.
            registerBondStateChangeReceiver(mContext);
            boolean bondDevice = HeadsetUtils.bondDevice(mScanDevice);
            if (!bondDevice) {
                //bond 失败
                isReconnected = false;
                sendNotify(LTS21_CONNECT_FAIL);
                unregisterBondStateChangeReceiver(mContext);
            }
            logE("connectDeviceNoBond =mScanDevice=" + mScanDevice + ": bondDevice=" + bondDevice);
        } else {
            logE("connectDeviceNoBond =mScanDevice= null");
        }
    }

    /**
     * 断开蓝牙耳机
     *
     * @param releaseDevice 为 true 时同时解除配对
     */
    public void disconnect(boolean releaseDevice) {

        // Nothing happens without a target device. Both receivers are dropped first, so a late
        // bond or discovery event cannot start a connect after the disconnect.
        if (mScanDevice != null) {
            logE("disconnect ===" + mScanDevice);
            unregisterFoundReceiver(mContext);
            unregisterBondStateChangeReceiver(mContext);
            // With releaseDevice true, the device goes to HeadsetUtils.cancelPairDevice and both
            // profiles are asked to disconnect, each closing its proxy afterwards. With false, no
            // disconnect is requested and only the proxies are closed.
            if (releaseDevice) {
                logE("cancelPairDevice ===" + mScanDevice);
                HeadsetUtils.cancelPairDevice(mScanDevice);
                disconnectHeadset(mScanDevice);
                disconnectA2DP(mScanDevice);
            } else {
                closeA2dp();
                closeHeadset();
            }
            // Cleared at once even if a profile disconnect is still waiting for its proxy, because
            // those callbacks already hold the device.
            mScanDevice = null;
        }
    }

    /**
     * 停止扫描
     */
    private boolean stopScan() {
        // Unregisters the found receiver and resets mTempRssi whatever the adapter state, but
        // keeps mScanDevice, so the device picked by discovery carries over into connect. Returns
        // true only when the adapter is present and enabled.
        mTempRssi = 0;
        unregisterFoundReceiver(mContext);
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            logE("stop scan");
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    private boolean checkHeadsetStatus(Context context) {
        // Checks only for a wired headset, through the deprecated AudioManager.isWiredHeadsetOn; a
        // missing audio service counts as not connected.
        boolean isConnected = false;
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            isConnected = am.isWiredHeadsetOn();
        }

        return isConnected;
    }

    /**
     * 连接蓝牙耳机服务HeadSet
     */
    public void connectHeadset(BluetoothDevice device) {
        if (device == null || mContext == null || mBluetoothAdapter == null) return;

        // Skips the HEADSET connect when a wired headset is plugged in; callers request the A2DP
        // connect separately.
        AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if (am != null && am.isWiredHeadsetOn()) {
            return;
        }
        initHeadsetService(true, device);

    }

    /**
     * 断开蓝牙耳机服务HeadSet
     */
    private void disconnectHeadset(BluetoothDevice device) {
        if (device == null || mContext == null || mBluetoothAdapter == null) return;
        initHeadsetService(false, device);
    }

    /**
     * 关闭服务
     */
    private void closeHeadset() {
        // Dropping the cached proxy makes the next initHeadsetService request a fresh one.
        if (mBluetoothAdapter != null && mBluetoothHeadset != null) {
            logE("closeHeadset ------------");
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            mBluetoothHeadset = null;
        }
    }

    private void initHeadsetService(final boolean isConnect, final BluetoothDevice device) {
        // With a cached proxy the connect or disconnect runs at once; otherwise it runs inside
        // onServiceConnected once the framework delivers a proxy, so callers cannot assume it has
        // happened when this returns.
        if (mBluetoothHeadset == null) {
            mBluetoothAdapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {

                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    if (BluetoothProfile.HEADSET == profile) {
                        logE("onServiceConnected  HEADSET====");
                        // Unlike the A2DP listeners, a newly delivered HEADSET proxy simply
                        // replaces any cached one.
                        mBluetoothHeadset = (BluetoothHeadset) proxy;
                        if (isConnect) {
                            connHeadset(device);
                        } else {
                            disconnHeadset(device);
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    if (BluetoothProfile.HEADSET == profile) {
                        logE("onServiceDisconnected  HEADSET====");
                        mBluetoothHeadset = null;

                    }
                }
            }, BluetoothProfile.HEADSET);
        } else {
            if (isConnect) {
                connHeadset(device);
            } else {
                disconnHeadset(device);
            }
        }
    }

    private void disconnHeadset(BluetoothDevice device) {
        try {
            // Calls BluetoothHeadset.disconnect(BluetoothDevice) by reflection. Any reflection
            // failure is only printed, and the proxy is closed afterwards in every case.
            Method connect = BluetoothHeadset.class.getMethod("disconnect",
                    new Class[]{BluetoothDevice.class});
            Boolean returnValue = false;
            try {
                if (mBluetoothHeadset != null) {
                    returnValue = (Boolean) connect.invoke(mBluetoothHeadset,
                            device);

                    logE("disconnectHeadset bool ==" +
                            returnValue);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        closeHeadset();
    }

    private void connHeadset(BluetoothDevice device) {
        try {
            // Calls BluetoothHeadset.connect(BluetoothDevice) by reflection and keeps the proxy
            // open on success. The proxy is closed only when the reflective call fails, and this
            // profile never sends a failure notice.
            Method connect = BluetoothHeadset.class.getMethod("connect",
                    new Class[]{BluetoothDevice.class});
            Boolean returnValue = (Boolean) connect.invoke(mBluetoothHeadset,
                    device);
            logE("connHeadset bool ==" +
                    returnValue);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            closeHeadset();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            closeHeadset();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            closeHeadset();
        }

    }

    /**
     * 连接蓝牙耳机，连接A2DP服务
     */
    private void connectA2DP(BluetoothDevice device) {
        if (device == null || mContext == null) return;
        initA2dpService(true, device);
    }

    /**
     * 断开蓝牙耳机，断开A2DP服务
     */
    private void disconnectA2DP(BluetoothDevice device) {
        if (device == null || mContext == null || mBluetoothAdapter == null) return;
        initA2dpService(false, device);
    }

    /**
     * 关闭服务
     */
    private void closeA2dp() {
        if (mBluetoothAdapter != null && mBluetoothA2dp != null) {
            logE("closeA2dp ------------");
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
            mBluetoothA2dp = null;
        }
    }

    private void initA2dpService(final boolean isConnect, final BluetoothDevice device) {
        // Same deferred pattern as initHeadsetService: the connect or disconnect runs at once with
        // a cached proxy, otherwise inside onServiceConnected.
        if (mBluetoothA2dp == null) {
            mBluetoothAdapter
                    .getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {

                        @Override
                        public void onServiceConnected(int profile, BluetoothProfile proxy) {
                            if (BluetoothProfile.A2DP == profile) {
                                logE("onServiceConnected  A2DP====" + isConnect);
                                // Here the cached proxy is the one released and the new one is
                                // kept, the reverse of the listener in initA2dp.
                                if (mBluetoothA2dp != null && mBluetoothA2dp != proxy) {
                                    closeA2dp();
                                }
                                mBluetoothA2dp = (BluetoothA2dp) proxy;
                                if (isConnect) {
                                    connectA2dp(device);
                                } else {
                                    disconnectA2dp(device);
                                }
                            }
                        }

                        @Override
                        public void onServiceDisconnected(int profile) {
                            if (BluetoothProfile.A2DP == profile) {
                                logE("onServiceDisconnected  A2DP====");
                                mBluetoothA2dp = null;

                            }
                        }
                    }, BluetoothProfile.A2DP);
        } else {
            if (isConnect) {
                connectA2dp(device);
            } else {
                disconnectA2dp(device);
            }
        }

    }

    private void connectA2dp(BluetoothDevice device) {
        if (device == null || mContext == null) return;
        try {

            // Calls BluetoothA2dp.connect(BluetoothDevice) by reflection. A null or false result,
            // or an exception from invoke, sends the failure notice; if the method is not found,
            // the proxy is closed instead and no notice is sent.
            Method connect = BluetoothA2dp.class.getMethod("connect",
                    new Class[]{BluetoothDevice.class});
            try {
                Boolean returnValue = (Boolean) connect.invoke(mBluetoothA2dp,
                        device);
                logE("connectA2dp bool ==" +
                        returnValue);
                if (!Boolean.TRUE.equals(returnValue)) {
                    sendNotify(LTS21_CONNECT_FAIL);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                sendNotify(LTS21_CONNECT_FAIL);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                sendNotify(LTS21_CONNECT_FAIL);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            closeA2dp();
        }


    }

    private void disconnectA2dp(BluetoothDevice device) {
        try {
            // Calls BluetoothA2dp.disconnect(BluetoothDevice) by reflection. Errors are only
            // printed, and the proxy is always closed afterwards.
            Method connect = BluetoothA2dp.class.getMethod("disconnect",
                    new Class[]{BluetoothDevice.class});
            try {
                Boolean returnValue = (Boolean) connect.invoke(mBluetoothA2dp,
                        device);
                logE("disconnectA2dp bool ==" +
                        returnValue);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        closeA2dp();
    }

    /**
     * 添加设备发现的广播
     */
    private void registerFoundReceiver(Context context) {
        // Only ACTION_FOUND is listened for. The end of discovery is not observed, so the pick can
        // still change until connect or disconnect unregisters the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        mFoundReceiver.registerBroadcastReceiver(context, filter);
    }

    private void unregisterFoundReceiver(Context context) {
        mFoundReceiver.unregisterBroadcastReceiver(context);
    }

    private void actionFound(Intent intent) {
        // Finds the RSSI and name by looking for the substrings RSSI and NAME in the extra keys,
        // which matches BluetoothDevice.EXTRA_RSSI and EXTRA_NAME. A key containing both is read
        // as the RSSI.
        Bundle bundle = intent.getExtras();
        Object[] keys = bundle.keySet().toArray();
        String rssi = null;
        String deviceName = null;
        for (Object extraKey : keys) {
            String key = extraKey.toString();
            if (key.contains("RSSI")) {
                rssi = String.valueOf(bundle.get(key));
            } else if (key.contains("NAME")) {
                deviceName = String.valueOf(bundle.get(key));
            }

        }
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Only unbonded devices that report a name count here; bonded headsets are reached through
        // the bonded-device lookup in connect.
        if (device != null && device.getBondState() == BluetoothDevice.BOND_NONE && deviceName != null) {

            if (rssi != null && HeadsetUtils.verifyHeadset(deviceName)) {
                // Keeps the strongest signal. With readings -70, -55 and -80, the first sets
                // mTempRssi to -70, the second replaces it with -55 and the third is ignored.
                // Because 0 means empty, the first reading is accepted only if it is negative.
                if (mTempRssi == 0) {
                    if (Integer.parseInt(rssi) < 0) {
                        mTempRssi = Integer.parseInt(rssi);
                        mScanDevice = device;
                    }
                } else {
                    if (mTempRssi < Integer.parseInt(rssi)) {
                        mTempRssi = Integer.parseInt(rssi);
                        mScanDevice = device;
                    }
                }
            }
        }
    }

    private void registerBondStateChangeReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mBondStateChangeReceiver.registerBroadcastReceiver(context, filter);
    }

    private void unregisterBondStateChangeReceiver(Context context) {
        mBondStateChangeReceiver.unregisterBroadcastReceiver(context);
    }

    private void bondStateChange(BluetoothDevice device) {
        if (device != null) {
            // BOND_BONDING is only logged; BOND_BONDED and BOND_NONE end the attempt or retry it.
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_NONE:
                    logE("BOND_NONE");
                    // The first BOND_NONE after a bond request retries bonding once through
                    // connectDeviceNoBond. The second one reports failure, clears the flag and
                    // stops listening.
                    if (!isReconnected) {
                        isReconnected = true;
                        logE("重连-----==" + device.getName() + "; =" + device.getAddress());

                        connectDeviceNoBond();
                    } else {
                        if (!isRestart) {

                            isRestart = true;
                        }
                        sendNotify(LTS21_CONNECT_FAIL);
                        isReconnected = false;
                        unregisterBondStateChangeReceiver(mContext);
                    }
                    break;
                case BluetoothDevice.BOND_BONDED:
                    logE("BOND_BONDED");
                    isReconnected = false;
                    // No further bond events are taken and discovery is cancelled before the
                    // profiles connect; stopScan keeps mScanDevice.
                    unregisterBondStateChangeReceiver(mContext);
                    stopScan();
                    // HEADSET is requested before A2DP here, the reverse of connectDeviceBond, and
                    // both calls return before their proxies are connected.
                    connectHeadset(device);
                    connectA2DP(device);

                    break;
                case BluetoothDevice.BOND_BONDING:
                    logE("BOND_BONDING");
                    break;
            }

        } else {
            logE("device  === null");
        }
    }

    private void sendNotify(String LTS21_CONNECT_FAIL) {

    }

    private void logE(String msg) {

    }

}
