/*
 * Finds, bonds and connects a Bluetooth helmet headset over the A2DP and headset profiles, and
 * reports outcomes as app-wide broadcasts. A process-wide instance is set up with init, then
 * startScan runs classic discovery and keeps the unbonded headset with the strongest signal.
 * connect stops discovery and then takes one of two paths: with no device picked it uses a bonded
 * headset and connects both profiles, otherwise it starts bonding the picked device and continues
 * from bond-state broadcasts. Profile proxies arrive asynchronously, so when no proxy is held the
 * connect or disconnect step runs inside the proxy callback. The chosen device, the best RSSI and
 * the retry flags are shared fields changed by the public calls and by both receivers.
 */
package com.elnetro.ble.headset;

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
import android.text.TextUtils;

import com.elnetro.ble.SafeBroadcastReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class HeadsetClient {
    private static final String TAG = "HeadsetClient";
    private static final String HEADSET_60SE = "Helmet Headset";
    public static final String HEADSET_60 = "BH60";
    public static final String HEADSET_100 = "BH100";

    public static final String REQUEST_BLE_CONNECT_PERMISSION = "request_ble_connect_permission";
    public static final String HEADSET_CONNECT_FAIL = "HEADSET_CONNECT_FAIL";
    public static final String HEADSET_STATUS_CONNECTED = "HEADSET_STATUS_CONNECTED";
    public static final String HEADSET_STATUS_NOT_FIND = "HEADSET_STATUS_NOT_FIND";
    /**
     * Created lazily by getInstance; every caller shares this one instance and its fields.
     */
    private static HeadsetClient sHeadsetClient;
    private BluetoothAdapter mBluetoothAdapter;
    private Context mContext;
    private BluetoothA2dp mBluetoothA2dp;
    private BluetoothHeadset mBluetoothHeadset;
    /**
     * The headset being worked on. It is set by scan results, by setConnectDevice, or from the
     * bonded list in connect, and cleared by startScan and disconnect.
     */
    private BluetoothDevice mScanDevice;
    /**
     * Best RSSI seen in the current scan. 0 means nothing has been picked yet, which works because
     * a first reading is accepted only when it is negative.
     */
    private int mTempRssi;
    /**
     * Set after one automatic bond retry on BOND_NONE, so a second failure ends the attempt
     * instead of retrying again.
     */
    private boolean isReconnected;
    /**
     * Nothing in this class clears it. The first final bond failure broadcasts
     * HEADSET_CONNECT_FAIL, and every later one broadcasts HEADSET_STATUS_NOT_FIND.
     */
    private boolean isRestart;

    public static HeadsetClient getInstance() {
        if (sHeadsetClient == null) {
            sHeadsetClient = new HeadsetClient();
        }
        return sHeadsetClient;
    }

    /**
     * Keeps the application context rather than the caller's, so the long-lived instance is not
     * tied to a shorter-lived component. The adapter is fetched only once; if there is no
     * BluetoothManager it stays null, and startScan and connect then report failure.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        if (mBluetoothAdapter == null) {
            BluetoothManager bluetoothManager =
                    (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                mBluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
    }

    /**
     * Returns false when the adapter is missing or off, or when a wired headset is plugged in.
     * Otherwise it resets the pick and starts discovery, and results arrive through
     * mFoundReceiver.
     */
    public boolean startScan() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            if (checkHeadsetStatus(mContext)) return false;
            logE("start scan");
            // Cancels a running discovery so that startDiscovery begins a fresh round.
            if (mBluetoothAdapter.isDiscovering()) {
                mBluetoothAdapter.cancelDiscovery();
            }

            // Requests the A2DP proxy early so that connectDeviceBond can later ask for the
            // connection state.
            initA2dp();
            // Clears the previous pick so the RSSI comparison in actionFound starts over.
            mScanDevice = null;
            mTempRssi = 0;
            registerFoundReceiver(mContext);
            mBluetoothAdapter.startDiscovery();
            return true;
        }
        return false;
    }

    /**
     * Does nothing if a proxy is already held. The proxy is stored only when onServiceConnected
     * fires, so mBluetoothA2dp stays null until then.
     */
    public void initA2dp() {
        if (mBluetoothA2dp != null) return;
        mBluetoothAdapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                if (BluetoothProfile.A2DP == profile) {
                    logE("onServiceConnected  A2DP====");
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

    public void setConnectDevice(BluetoothDevice device) {
        this.mScanDevice = device;
    }

    public BluetoothDevice getHeadsetDevice() {
        return mScanDevice;
    }

    /**
     * The whole name must match, e.g. "Helmetphone(A1)" passes, while "Helmetphone(A1) x" and
     * "Helmetphone()" fail.
     */
    public static boolean verifyAntiLossHeadsetName(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) return false;
        return deviceName.matches("(Helmetphone\\([A-Za-z0-9]+\\))");
    }

    public void connect() {
        logE("connect ==");
        // stopScan doubles as the check that the adapter exists and is enabled.
        boolean adapterEnabled = stopScan();
        if (adapterEnabled) {
            // With no scanned device, falls back to the first bonded device whose name passes
            // verifyHeadset. Which one comes first depends on the Set's iteration order.
            if (mScanDevice == null) {
                Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
                for (BluetoothDevice device : bondedDevices) {
                    if (device == null) continue;
                    String name = device.getName();
                    if (name != null && HeadsetUtils.verifyHeadset(name)) {
                        mScanDevice = device;
                        break;
                    }
                }
                // No headset found: releases the A2DP proxy and reports HEADSET_STATUS_NOT_FIND.
                if (mScanDevice == null) {
                    logE("mScanDevice == null");
                    closeA2dp();
                    sendNotify(HEADSET_STATUS_NOT_FIND);
                    return;
                }
                logE("mScanDevice == device ==" + mScanDevice.getAddress() + "; name===" + mScanDevice.getName());
                connectDeviceBond();
            } else {
                logE("connect device bondDevice");
                // A device from the scan or from setConnectDevice is taken through bonding first.
                // Scan picks are always unbonded, because actionFound keeps only BOND_NONE
                // devices.
                connectDeviceNoBond();
            }
        } else {
            closeA2dp();
            sendNotify(HEADSET_STATUS_NOT_FIND);
            logE("mBluetoothAdapter == null || mBluetoothAdapter.isEnable = false");
        }
    }

    /**
     * Broadcasts a bare action with no extras. It is dropped silently when init has not run.
     */
    private void sendNotify(String action) {
        if (mContext != null) {
            Intent intent = new Intent(action);
            logE("send action==" + action);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * If A2DP already reports the device connected, it releases the proxy and broadcasts
     * HEADSET_STATUS_CONNECTED. Otherwise it asks both profiles to connect; that path sends no
     * broadcast itself. The check is skipped while no A2DP proxy is held.
     */
    public void connectDeviceBond() {
        if (mScanDevice != null) {
            if (mBluetoothA2dp != null && mBluetoothA2dp.getConnectionState(mScanDevice) == BluetoothProfile.STATE_CONNECTED) {
                logE("蓝牙耳机已连接-----------");
                closeA2dp();
                sendNotify(HEADSET_STATUS_CONNECTED);
                return;
            }
            connectA2DP(mScanDevice);
            connectHeadset(mScanDevice);
        }
    }

    public void connectDeviceNoBond() {
        if (mScanDevice != null) {
            // Registered before createBond so that no state change from this bond attempt is
            // missed.
            registerBondStateChangeReceiver(mContext);
            boolean bondStarted = HeadsetUtils.bondDevice(mScanDevice);
            // If bonding could not start, it clears the retry flag, broadcasts the failure and
            // stops listening for bond changes.
            if (!bondStarted) {
                isReconnected = false;
                sendNotify(HEADSET_CONNECT_FAIL);
                unregisterBondStateChangeReceiver(mContext);
            }
            logE("connectDeviceNoBond =mScanDevice=" + mScanDevice + ": bondDevice=" + bondStarted);
        } else {
            logE("connectDeviceNoBond =mScanDevice= null");
        }
    }

    /**
     * With needCannaDevice true, it removes the bond and disconnects both profiles, whose proxies
     * are then closed. With false, it only releases the proxies. Both paths stop the receivers and
     * clear the device, and nothing happens when no device is set.
     */
    public void disconnect(boolean needCannaDevice) {
        if (mScanDevice != null) {
            logE("disconnect ===" + mScanDevice);
            unregisterFoundReceiver(mContext);
            unregisterBondStateChangeReceiver(mContext);
            if (needCannaDevice) {
                logE("cancelPairDevice ===" + mScanDevice);
                HeadsetUtils.cancelPairDevice(mScanDevice);
                disconnectHeadset(mScanDevice);
                disconnectA2DP(mScanDevice);
            } else {
                closeA2dp();
                closeHeadset();
            }
            mScanDevice = null;
        }
    }

    /**
     * Resets the RSSI and removes the found receiver even when the adapter is off. It returns true
     * only when the adapter exists and is enabled.
     */
    private boolean stopScan() {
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

    private boolean checkHeadsetStatus(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        return am != null && am.isWiredHeadsetOn();
    }

    /**
     * 耳机连接
     *
     * @param device 设备
     */
    public void connectHeadset(BluetoothDevice device) {
        //连接耳机
        if (device != null && mContext != null && mBluetoothAdapter != null) {
            AudioManager am = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            boolean wiredHeadsetOn = am != null && am.isWiredHeadsetOn();
            // The headset profile is not connected while a wired headset is plugged in, but
            // connectDeviceBond still connects A2DP.
            if (wiredHeadsetOn) return;
            initHeadsetService(true, device);
        }
    }

    /**
     * 耳机断开
     *
     * @param device 设备
     */
    private void disconnectHeadset(BluetoothDevice device) {
        if (device != null && mContext != null && mBluetoothAdapter != null) {
            initHeadsetService(false, device);
        }
    }

    /**
     * After release, the next initHeadsetService call requests a new proxy.
     */
    private void closeHeadset() {
        if (mBluetoothAdapter != null && mBluetoothHeadset != null) {
            logE("closeHeadset ------------");
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            mBluetoothHeadset = null;
        }
    }

    /**
     * With no proxy held, it requests one and performs the action in onServiceConnected, using the
     * captured isConnect and device. With a proxy held, it acts at once.
     */
    private void initHeadsetService(boolean isConnect, BluetoothDevice device) {
        //连接耳机
        if (mBluetoothHeadset == null) {
            mBluetoothAdapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    if (BluetoothProfile.HEADSET == profile) {
                        logE("onServiceConnected  HEADSET====");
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
                        // Clearing the field makes the next call request a fresh proxy.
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

    /**
     * The disconnect method is looked up and called by reflection. The proxy is closed afterwards
     * whatever the outcome, so every disconnect ends with no headset proxy held.
     */
    private void disconnHeadset(BluetoothDevice device) {
        try {
            Method connect = BluetoothHeadset.class.getMethod("disconnect", BluetoothDevice.class);
            if (mBluetoothHeadset != null) {
                Boolean bool = (Boolean) connect.invoke(mBluetoothHeadset, device);
                logE("disconnectHeadset bool ==" + bool);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        closeHeadset();
    }

    /**
     * Invokes connect by reflection. The proxy is kept when the call goes through, so later calls
     * reuse it, and closed on any reflection exception.
     */
    private void connHeadset(BluetoothDevice device) {
        try {
            Method connect = BluetoothHeadset.class.getMethod("connect", BluetoothDevice.class);
            Boolean started = (Boolean) connect.invoke(mBluetoothHeadset, device);
            logE("connHeadset bool ==" + started);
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
     * 连接音乐
     *
     * @param device 设备
     */
    private void connectA2DP(BluetoothDevice device) {
        if (device != null && mContext != null) {
            initA2dpService(true, device);
        }
    }

    /**
     * 断开音乐
     *
     * @param device 设备
     */
    private void disconnectA2DP(BluetoothDevice device) {
        if (device != null && mContext != null && mBluetoothAdapter != null) {
            initA2dpService(false, device);
        }
    }

    /**
     * Closing releases the A2DP binding; the next initA2dpService or initA2dp call requests a new
     * proxy.
     */
    private void closeA2dp() {
        if (mBluetoothAdapter != null && mBluetoothA2dp != null) {
            logE("closeA2dp ------------");
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, mBluetoothA2dp);
            mBluetoothA2dp = null;
        }
    }

    /**
     * Same pattern as initHeadsetService. The proxy from this listener replaces whatever the field
     * held.
     */
    private void initA2dpService(boolean isConnect, BluetoothDevice device) {
        if (mBluetoothA2dp == null) {
            mBluetoothAdapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) {
                    if (BluetoothProfile.A2DP == profile) {
                        logE("onServiceConnected  A2DP====" + isConnect);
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

    /**
     * Only a missing method closes the proxy. Failures while invoking it leave the proxy open for
     * reuse.
     */
    private void connectA2dp(BluetoothDevice device) {
        if (device == null || mContext == null) return;
        Method connect = null;
        try {
            connect = BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
            try {
                Boolean bool = (Boolean) connect.invoke(mBluetoothA2dp, device);
                logE("connectA2dp bool ==" + bool);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            closeA2dp();
        }
    }

    /**
     * The proxy is closed at the end in every case, whether the call succeeded or failed.
     */
    private void disconnectA2dp(BluetoothDevice device) {
        Method connect = null;
        try {
            connect = BluetoothA2dp.class.getMethod("disconnect", BluetoothDevice.class);
            try {
                Boolean bool = (Boolean) connect.invoke(mBluetoothA2dp, device);
                logE("disconnectA2dp bool ==" + bool);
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

    private void registerFoundReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        mFoundReceiver.registerBroadcastReceiver(context, filter);
    }

    private void unregisterFoundReceiver(Context context) {
        mFoundReceiver.unregisterBroadcastReceiver(context);
    }

    /**
     * Matches extra keys by substring, which catches the platform's EXTRA_RSSI and EXTRA_NAME
     * keys, and turns their values into strings.
     */
    private void actionFound(Intent intent) {
        String rssi = null;
        String deviceName = null;
        Bundle bundle = intent.getExtras();
        Object[] keys = bundle.keySet().toArray();
        for (Object extraKey : keys) {
            String key = extraKey.toString();
            if (key.contains("RSSI")) {
                rssi = String.valueOf(bundle.get(key));
            } else if (key.contains("NAME")) {
                deviceName = String.valueOf(bundle.get(key));
            }
        }

        BluetoothDevice bleDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Only unbonded devices whose name passes verifyHeadset can be picked.
        if (bleDevice != null && (bleDevice.getBondState() == BluetoothDevice.BOND_NONE)) {
            if (rssi != null && deviceName != null && HeadsetUtils.verifyHeadset(deviceName)) {
                // Keeps the strongest signal. For readings -70, -55 and -80: -70 is taken because
                // the stored value is 0 and it is negative, -55 replaces it since -70 < -55, and
                // -80 is ignored, leaving -55. A non-negative first reading is skipped.
                if (mTempRssi == 0) {
                    if (Integer.valueOf(rssi) < 0) {
                        mTempRssi = Integer.valueOf(rssi);
                        mScanDevice = bleDevice;
                    }
                } else if (mTempRssi < Integer.valueOf(rssi)) {
                    mTempRssi = Integer.valueOf(rssi);
                    mScanDevice = bleDevice;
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

    /**
     * BOND_NONE retries bonding once and ends the attempt on the next failure. BOND_BONDING is
     * only logged. BOND_BONDED stops listening and discovery and then connects both profiles.
     */
    private void bondStateChange(BluetoothDevice device) {
        if (device != null) {
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_NONE:
                    logE("BOND_NONE");
                    // First failure: marks that the retry is used, then calls createBond again
                    // through connectDeviceNoBond.
                    if (!isReconnected) {
                        isReconnected = true;
                        logE("重连-----==" + device.getName() + "; =" + device.getAddress());
                        connectDeviceNoBond();
                    } else {
                        if (!isRestart) {
                            isRestart = true;
                            sendNotify(HEADSET_CONNECT_FAIL);
                        } else {
                            sendNotify(HEADSET_STATUS_NOT_FIND);
                        }
                        // Resets the flag so a later pairing attempt gets its own retry.
                        isReconnected = false;
                        unregisterBondStateChangeReceiver(mContext);
                    }
                    break;
                case BluetoothDevice.BOND_BONDING:
                    logE("BOND_BONDING");
                    break;
                case BluetoothDevice.BOND_BONDED:
                    logE("BOND_BONDED");
                    isReconnected = false;
                    unregisterBondStateChangeReceiver(mContext);
                    // Besides cancelling discovery, this removes the found receiver so new scan
                    // results cannot replace mScanDevice.
                    stopScan();
                    connectHeadset(device);
                    connectA2DP(device);
                    break;
            }
        } else {
            logE("device  === null");
        }
    }

    /**
     * Forwards only ACTION_FOUND to actionFound; any other action is just logged.
     */
    private final SafeBroadcastReceiver mFoundReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    actionFound(intent);
                } else {
                    logE("SafeBroadcastReceiver action ==" + action);
                }
            }
        }
    };

    private final SafeBroadcastReceiver mBondStateChangeReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Events from devices whose name contains "LTS21", and from any device other
                    // than mScanDevice, are ignored, so they cannot drive retries or connections.
                    String deviceName = device.getName();
                    boolean isLts21 = !TextUtils.isEmpty(deviceName) && deviceName.contains("LTS21");
                    if (isLts21)
                        return;
                    if (!device.equals(mScanDevice))
                        return;
                    bondStateChange(device);
                } else {
                    logE("mBondStateChangeReceiver  ===" + action);
                }
            }
        }
    };

    /**
     * Has an empty body, so every logE call in this class produces no output.
     */
    private void logE(String msg) {
    }
}
