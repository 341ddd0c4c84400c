/*
 * Finds a headset-type Bluetooth device and brings up its A2DP media and HEADSET profile links,
 * bonding it first when needed. connect() checks the adapter through prepareScan. If no target is
 * set, it picks the first bonded device whose name passes BluetoothUtils.isHelmetphoneModelName
 * and connects its profiles; if a target is already set, it starts bonding. Bonding finishes
 * asynchronously: bondReceiver passes matching events to handleBondState, which connects the
 * profiles once bonded and retries bonding once on failure. Profile proxies arrive asynchronously
 * from getProfileProxy, are cached in a2dp and headset, and are closed after disconnects or
 * failures; init must run first so context and adapter are set.
 */
package unnamed;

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
import android.os.BaseBundle;

import com.elnetro.ble.SafeBroadcastReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * LTS21 蓝牙链接辅助类。
 */
public class BluetoothConnector {

    /**
     * Set on the first BOND_NONE so handleBondState retries bonding only once; cleared when
     * bonding succeeds, when createBond returns false, or when the retry also ends in BOND_NONE.
     */
    public boolean reconnecting;
    public boolean bondReceiverActive;
    /**
     * Application context from init; connectA2dpIfReady and connectHeadsetIfNoWiredHeadset do
     * nothing while it is null, and the receivers and proxy requests use it.
     */
    public Context context;
    /**
     * Fetched once in init and null if the Bluetooth service is unavailable, in which case
     * prepareScan returns false and connect reports failure.
     */
    public BluetoothAdapter adapter;
    /**
     * Target device, set by setDevice, by the bonded-device search in connect, or by
     * handleScanResult; bondReceiver compares bond events against its address.
     */
    public BluetoothDevice device;
    public boolean retried;
    /**
     * A2DP proxy: null until a ServiceListener stores the delivered proxy, and null again after
     * closeA2dp or a service disconnect.
     */
    public BluetoothA2dp a2dp;
    public BluetoothHeadset headset;
    /**
     * Strongest RSSI in dBm seen for an unbonded candidate; 0 means no candidate yet, and
     * prepareScan resets it to 0.
     */
    public int bestRssi;
    /**
     * While true, connect and connectToScanDevice report LTS21_CONNECT_FAIL instead of connecting.
     */
    public boolean blocked = false;

    public void init(Context context) {
        // The application context is stored so the kept reference does not depend on the caller's
        // lifetime; the adapter is looked up only while null, so later calls keep the first one.
        this.context = context.getApplicationContext();
        if (adapter == null) {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                adapter = bluetoothManager.getAdapter();
            }
        }
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setAutoConnect(boolean autoConnect) {
        bondReceiverActive = autoConnect;
        // Turning auto-connect off unregisters the bond receiver, so a bonding still in progress
        // no longer reaches handleBondState.
        if (!autoConnect) {
            unregisterBondReceiver(context);
        }
    }

    public void requestA2dpProxy() {
        // Only asks for a proxy when none is cached; getProfileProxy answers asynchronously, so
        // a2dp stays null until onServiceConnected runs.
        if (a2dp == null) {
            adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {

                        @Override
                        public void onServiceConnected(int profile, BluetoothProfile proxy) {
                            if (BluetoothProfile.A2DP == profile) {
                                log("onServiceConnected  A2DP====");
                                // If an earlier request already stored a proxy, the newly
                                // delivered one is closed and the cached one kept, leaving a
                                // single A2DP proxy open.
                                if (a2dp != null && a2dp != proxy) {
                                    adapter.closeProfileProxy(BluetoothProfile.A2DP, proxy);
                                    return;
                                }
                                a2dp = (BluetoothA2dp) proxy;
                            }
                        }

                        @Override
                        public void onServiceDisconnected(int profile) {
                            if (BluetoothProfile.A2DP == profile) {
                                log("onServiceDisconnected  A2DP====");
                                a2dp = null;
                            }
                        }
                    }
                    , BluetoothProfile.A2DP);
        }
    }

    public final void requestA2dpConnection(final boolean connect, final BluetoothDevice device) {
        // With a cached proxy the connect or disconnect runs at once; otherwise a proxy is
        // requested and the action runs in onServiceConnected when it arrives.
        if (a2dp == null) {
            adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {

                        @Override
                        public void onServiceConnected(int profile, BluetoothProfile proxy) {
                            if (BluetoothProfile.A2DP == profile) {
                                log("onServiceConnected  A2DP====" + connect);
                                // Unlike requestA2dpProxy, here the older cached proxy is closed
                                // and the newly delivered one adopted before acting on the device.
                                if (a2dp != null && a2dp != proxy) {
                                    closeA2dp();
                                }
                                a2dp = (BluetoothA2dp) proxy;
                                if (connect) {
                                    connectA2dp(device);
                                } else {
                                    disconnectA2dp(device);
                                }
                            }
                        }

                        @Override
                        public void onServiceDisconnected(int profile) {
                            if (BluetoothProfile.A2DP == profile) {
                                log("onServiceDisconnected  A2DP====");
                                a2dp = null;
                            }
                        }
                    }
                    , BluetoothProfile.A2DP);
        } else {
            if (connect) {
                connectA2dp(device);
            } else {
                disconnectA2dp(device);
            }
        }
    }

    public final void requestHeadsetConnection(final boolean connect, final BluetoothDevice device) {
        // Same flow as requestA2dpConnection for the HEADSET profile; a delivered proxy is written
        // straight into headset without comparing it with a cached one.
        if (headset == null) {
            adapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {

                        @Override
                        public void onServiceConnected(int profile, BluetoothProfile proxy) {
                            if (BluetoothProfile.HEADSET == profile) {
                                log("onServiceConnected  HEADSET====");
                                headset = (BluetoothHeadset) proxy;
                                if (connect) {
                                    connectHeadset(device);
                                } else {
                                    disconnectHeadset(device);
                                }
                            }
                        }

                        @Override
                        public void onServiceDisconnected(int profile) {
                            if (BluetoothProfile.HEADSET == profile) {
                                log("onServiceDisconnected  HEADSET====");
                                headset = null;
                            }
                        }
                    }
                    , BluetoothProfile.HEADSET);
        } else {
            if (connect) {
                connectHeadset(device);
            } else {
                disconnectHeadset(device);
            }
        }
    }

    public void connect() {
        log("connect ==");

        if (blocked) {
            //蓝牙被屏蔽时不能连接蓝牙
            reportStatus("LTS21_CONNECT_FAIL");
            return;
        }

        // prepareScan cancels discovery and returns false when there is no adapter or Bluetooth is
        // turned off.
        boolean blueToothEnabled = prepareScan();
        if (blueToothEnabled) {
            // With no target yet, the first bonded device whose name passes the model check is
            // taken; the loop variable shadows the field, so the null check after the loop reads
            // the field.
            if (device == null) {
                Set<BluetoothDevice> devices = adapter.getBondedDevices();
                for (BluetoothDevice device : devices) {
                    if (device == null) {
                        continue;
                    }
                    final String deviceName = device.getName();
                    if (null != deviceName && BluetoothUtils.isHelmetphoneModelName(deviceName)) {
                        this.device = device;
                        break;
                    }
                }
                // The field still being null means no bonded device matched, so any cached A2DP
                // proxy is released and failure reported.
                if (device == null) {
                    log("mScanDevice == null");
                    closeA2dp();//这里置空

                    reportStatus("LTS21_CONNECT_FAIL");
                } else {
                    log("mScanDevice == device ==" + device.getAddress() + "; name===" + device.getName());
                    connectToScanDevice();

                }
            } else {
                // A target that is already set, for example by setDevice or handleScanResult, goes
                // through the bonding path instead of the bonded-device search.
                log("connect device bondDevice");
                connectUnbondedDevice();
            }
        } else {
            // Bluetooth unavailable: the cached A2DP proxy is released and failure reported.
            closeA2dp();
            reportStatus("LTS21_CONNECT_FAIL");

            log("mBluetoothAdapter == null || mBluetoothAdapter.isEnable = false");
        }
    }

    /**
     * 已绑定但未连接，走连接流程。
     */
    public void connectToScanDevice() {
        if (device != null) {

            // Already connected over A2DP: only the proxy is released, and neither profile is
            // requested again.
            if (a2dp != null && a2dp.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {  //绑定成功并连接
                log("蓝牙耳机已连接-----------");
                closeA2dp();
                return;
            }
            if (blocked) {
                //蓝牙被屏蔽时不能连接蓝牙
                reportStatus("LTS21_CONNECT_FAIL");
                return;
            }
            // A2DP is requested before the headset profile; both calls return at once and act when
            // their proxies arrive.
            connectA2dpIfReady(device);
            connectHeadsetIfNoWiredHeadset(device);
        }
    }

    /**
     * 未绑定，走绑定流程。
     */
    public void connectUnbondedDevice() {
        if (device != null) {
            // The receiver is registered before createBond so no bond-state broadcast is missed;
            // if createBond returns false it is removed and failure reported, otherwise
            // handleBondState takes over.
            registerBondReceiver(context);
            boolean bondDevice = BluetoothUtils.createBond(device);
            if (!bondDevice) {
                reconnecting = false;
                reportStatus("LTS21_CONNECT_FAIL");
                unregisterBondReceiver(context);
            }
            log("connectDeviceNoBond =mScanDevice=" + device + ": bondDevice=" + bondDevice);
        } else {
            log("connectDeviceNoBond =mScanDevice= null");
        }
    }

    public final boolean prepareScan() {
        // Resets bestRssi and detaches foundReceiver so a later scan starts with no candidate,
        // then cancels any running discovery; returns whether the adapter exists and is enabled.
        bestRssi = 0;
        unregisterFoundReceiver(context);
        if (adapter == null || !adapter.isEnabled()) {//判断当前蓝牙是否打开
            return false;
        }
        log("stop scan");
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        return true;
    }

    public final void unregisterBondReceiver(Context context) {
        bondReceiver.unregisterBroadcastReceiver(context);
    }

    public final void unregisterFoundReceiver(Context context) {
        foundReceiver.unregisterBroadcastReceiver(context);
    }

    /**
     * Passes each ACTION_FOUND broadcast to handleScanResult; other actions are only logged.
     */
    public final SafeBroadcastReceiver foundReceiver = new SafeBroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (null == action) {
                return;
            }
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                handleScanResult(intent);
            } else {
                log("SafeBroadcastReceiver action ==" + action);
            }
        }
    };

    /**
     * 注册绑定状态变化广播。
     *
     * @see #bondReceiver
     */
    public final void registerBondReceiver(Context context) {
        IntentFilter filter = new IntentFilter();
        // Only bond-state changes are listened for.
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bondReceiver.registerBroadcastReceiver(context, filter);
    }

    /**
     * 绑定状态变化广播接收器。
     */
    public final SafeBroadcastReceiver bondReceiver = new SafeBroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (null == action) {
                return;
            }
            // With no target device there is no address to match, so events are dropped.
            if (null == device) {
                return;
            }
            String scanDeviceAddress = device.getAddress();

            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                // This local device shadows the field; only an event whose address equals the
                // target's address reaches handleBondState, and events for other devices are
                // ignored.
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    String bondDeviceAddress = device.getAddress();

                    if (bondDeviceAddress.equals(scanDeviceAddress)) {
                        handleBondState(device);
                    }
                }
            } else {
                log("mBondStateChangeReceiver  ===" + action);
            }
        }
    };

    public final void connectA2dpIfReady(BluetoothDevice device) {
        // Needs a device and a context set by init, then asks for an A2DP connect, which may wait
        // for the proxy to arrive.
        if (device != null && context != null) {
            requestA2dpConnection(true, device);
        }
    }

    public final void connectA2dp(BluetoothDevice device) {

        if (device != null && context != null) {
            Class<BluetoothA2dp> clazz = BluetoothA2dp.class;
            Method method = null;
            try {
                // connect is looked up on BluetoothA2dp by reflection and its boolean result is
                // only logged; a missing method closes the proxy, while invocation errors are
                // printed and leave it open.
                method = clazz.getMethod("connect", new Class[]{BluetoothDevice.class});
                boolean connBool = false;
                try {
                    connBool = (Boolean) method.invoke(a2dp, device);
                    log("connectA2dp bool ==" + connBool);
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
    }

    public final void disconnectA2dp(BluetoothDevice device) {
        Class<BluetoothA2dp> clazz = BluetoothA2dp.class;
        Method method;
        try {
            method = clazz.getMethod("disconnect", new Class[]{BluetoothDevice.class});
            boolean disconnected = false;
            try {
                disconnected = (boolean) method.invoke(a2dp, device);
                log("disconnectA2dp bool ==" + disconnected);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        // The proxy is closed after every disconnect attempt, whatever the outcome, so the next
        // request fetches a new one.
        closeA2dp();
    }

    public final void closeA2dp() {
        if (adapter != null && a2dp != null) {
            log("closeA2dp ------------");
            adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dp);
            a2dp = null;
        }
    }

    public final void connectHeadset(BluetoothDevice device) {

        try {
            Class<BluetoothHeadset> clazz = BluetoothHeadset.class;
            Method method = null;

            // Same reflective call as connectA2dp, but here any failure, in the lookup or in the
            // invocation, closes the headset proxy.
            method = clazz.getMethod("connect", new Class[]{BluetoothDevice.class});
            boolean connBool = false;

            connBool = (boolean) method.invoke(headset, device);
            log("connHeadset bool ==" + connBool);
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

    public final void disconnectHeadset(BluetoothDevice device) {
        Class<BluetoothHeadset> clazz = BluetoothHeadset.class;
        Method method = null;
        try {
            method = clazz.getMethod("disconnect", new Class[]{BluetoothDevice.class});
            boolean disconnected = false;

            // The method is invoked only when a proxy is cached; the proxy is closed afterwards in
            // every case.
            if (headset != null) {
                disconnected = (boolean) method.invoke(headset, device);
                log("disconnectHeadset bool ==" + disconnected);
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

    public final void closeHeadset() {
        if (adapter != null && headset != null) {
            log("closeHeadset ------------");
            adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
            headset = null;
        }
    }

    public void connectHeadsetIfNoWiredHeadset(BluetoothDevice mScanDevice) {
        if (null == mScanDevice || null == context || null == adapter) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The headset profile is skipped while AudioManager reports a wired headset; if
        // AudioManager is unavailable, the request still goes ahead.
        if (null != audioManager && audioManager.isWiredHeadsetOn()) {
            return;
        }
        requestHeadsetConnection(true, mScanDevice);
    }

    public final void handleScanResult(Intent intent) {

        String rssiStr = null;
        String nameStr = null;
        BaseBundle bundle = intent.getExtras();
        // Extras are matched by key substring: keys containing RSSI give the signal and keys
        // containing NAME give the name, both read through String.valueOf; if several keys match,
        // the last one iterated wins.
        Object[] Keys = bundle.keySet().toArray();
        for (Object key : Keys) {
            String keyStr = key.toString();
            if (keyStr.contains("RSSI")) {
                rssiStr = String.valueOf(bundle.get(keyStr));
            } else if (keyStr.contains("NAME")) {
                nameStr = String.valueOf(bundle.get(keyStr));
            }
        }

        BluetoothDevice bluetoothDevice = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Only devices that are not bonded and whose scanned name passes the model check can
        // become the target.
        if (bluetoothDevice != null && bluetoothDevice.getBondState() == BluetoothDevice.BOND_NONE) {
            if (rssiStr != null && nameStr != null && BluetoothUtils.isHelmetphoneModelName(nameStr)) {
                // Keep the unbonded device with the strongest signal
                if (bestRssi == 0) {
                    // While bestRssi is 0 only a negative reading can start a candidate; after
                    // that, a greater value means a stronger signal. Example: -70 is taken first,
                    // -55 > -70 replaces it, and -80 is ignored.
                    if (Integer.parseInt(rssiStr) < 0) {
                        bestRssi = Integer.parseInt(rssiStr);
                        this.device = bluetoothDevice;
                    }
                } else if (bestRssi < Integer.parseInt(rssiStr)) {
                    bestRssi = Integer.parseInt(rssiStr);
                    this.device = bluetoothDevice;
                }
            }
        }
    }

    /**
     * 处理绑定结束事件。
     *
     * @param device 扫描到的设备。
     */
    public final void handleBondState(BluetoothDevice device) {
        if (device != null) {
            switch (device.getBondState()) {
                // Bonded: the receiver is removed, prepareScan cancels discovery and resets
                // bestRssi, then the headset is requested before A2DP, the reverse of the order in
                // connectToScanDevice.
                case BluetoothDevice.BOND_BONDED:
                    log("BOND_BONDED");
                    reconnecting = false;
                    unregisterBondReceiver(context);
                    prepareScan();
                    connectHeadsetIfNoWiredHeadset(device);
                    connectA2dpIfReady(device);
                    break;
                case BluetoothDevice.BOND_BONDING:
                    // Intermediate state; the next broadcast decides the outcome.
                    log("BOND_BONDING");
                    break;
                case BluetoothDevice.BOND_NONE:
                    log("BOND_NONE");
                    // The first BOND_NONE retries bonding through connectUnbondedDevice, which
                    // registers the receiver again. A second BOND_NONE while reconnecting reports
                    // failure and stops listening. Trace: pairing refused, retry, refused again,
                    // then LTS21_CONNECT_FAIL.
                    if (!reconnecting) {
                        reconnecting = true;
                        log("重连-----==" + device.getName() + "; =" + device.getAddress());
                        connectUnbondedDevice();
                    } else {
                        if (!retried) {
                            retried = true;
                        }
                        reportStatus("LTS21_CONNECT_FAIL");
                        reconnecting = false;
                        unregisterBondReceiver(context);
                    }
                    break;
            }
        } else {
            log("device  === null");
        }
    }

    public final void reportStatus(String status) {

    }

    public final void log(String log) {

    }

}
