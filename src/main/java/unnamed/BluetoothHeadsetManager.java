/*
 * Finds, pairs and connects a Bluetooth helmet headset through one shared instance, and reports
 * each outcome as a plain broadcast action. Discovery started by startScan feeds a receiver that
 * keeps the strongest unbonded device with a matching model name in scanDevice. connect then
 * either bonds that device, letting a bond-state receiver finish the job, or falls back to an
 * already bonded matching device. The headset and A2DP profile proxies arrive asynchronously, and
 * their connect and disconnect methods are called by reflection. init must run first, because most
 * paths read context and bluetoothAdapter.
 */
package unnamed;

import android.annotation.SuppressLint;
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
import android.text.TextUtils;

import com.elnetro.ble.SafeBroadcastReceiver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class BluetoothHeadsetManager {
    /**
     * Application context set by init; stays null until then, and several methods skip their work
     * while it is null.
     */
    public Context context;
    /**
     * Left null when the system offers no Bluetooth service; once set, init does not replace it.
     */
    public BluetoothAdapter bluetoothAdapter; //蓝牙Adapter类
    /**
     * Null until the proxy callback delivers it, and reset to null by closeHeadset or a service
     * disconnect, so the next update requests a new proxy.
     */
    public BluetoothHeadset headsetProfile;
    /**
     * Same lifecycle as the headset proxy; connectScannedDevice also reads it to tell whether the
     * device is already connected.
     */
    public BluetoothA2dp a2dpProfile;
    /**
     * Single candidate shared by scanning, bonding and connecting. It is filled by
     * handleFoundIntent, by the bonded-device lookup in connect or by setScanDevice, and cleared
     * by startScan and disconnect.
     */
    public BluetoothDevice scanDevice ; //搜索到的设备
    /**
     * Zero means no candidate has been accepted in this scan; otherwise it holds the RSSI reading
     * of scanDevice.
     */
    public int maxRssi; //最大的rssi值
    public static BluetoothHeadsetManager instance;
    /**
     * Set when the first failure is broadcast and never cleared here, so every later failure
     * reports HEADSET_STATUS_NOT_FIND instead.
     */
    public boolean connectFailReported = false; //是否已经提示过用户连接失败的错误信息
    /**
     * True while the single bonding retry started by handleBondState is pending. It is cleared on
     * success, on the second failure, or when createBond is refused.
     */
    public boolean reconnecting = false;    //是否正在重连标志位

    /**
     * Creates the manager on the first call, so every caller shares the state held in the fields
     * above.
     */
    public static BluetoothHeadsetManager getInstance() {
        if (null == instance) {
            instance = new BluetoothHeadsetManager();
        }
        return instance;
    }

    /**
     * Only a whole-string match passes. For example, Helmetphone(A1) passes, while Helmetphone()
     * and Helmetphone(A1) X fail: the parentheses must hold one or more ASCII letters or digits,
     * and nothing may follow them.
     */
    public static boolean isHelmetphoneName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return name.matches("(Helmetphone\\([A-Za-z0-9]+\\))");
    }

    public BluetoothDevice getScanDevice() {
        return scanDevice;
    }

    /**
     * Keeping the application context stops the singleton from holding a shorter-lived caller
     * context. The adapter is looked up only while still null, so repeated calls just refresh the
     * context.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        if (bluetoothAdapter == null) {
            final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                this.bluetoothAdapter = bluetoothManager.getAdapter();
            }
        }
    }

    /**
     * Requests the A2DP proxy without acting on any device, so connectScannedDevice can later
     * check the connection state. The proxy arrives asynchronously, so a2dpProfile may still be
     * null right after this returns.
     */
    public void ensureA2dpProxy(){
        if (a2dpProfile == null) {
            bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) { //当连接的时候会调用这个方法 // 其中proxy 就是连接的设备的代理对象。
                    if (profile == BluetoothProfile.A2DP) {
                        log("onServiceConnected  A2DP====");
                        a2dpProfile = (BluetoothA2dp) proxy;
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    if (profile == BluetoothProfile.A2DP) {
                        log("onServiceDisconnected  A2DP====");
                        a2dpProfile = null;
                    }
                }
            }, BluetoothProfile.A2DP);
        }
    }

    /**
     * With a proxy held, the connect or disconnect runs at once. Otherwise it runs inside the
     * callback once the A2DP service connects, so the change may not have started when this
     * returns.
     */
    public final void updateA2dpConnection(final boolean connect, final BluetoothDevice device) {
        if (a2dpProfile == null) {
            bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) { //当连接的时候会调用这个方法 // 其中proxy 就是连接的设备的代理对象。
                    if (profile == BluetoothProfile.A2DP) {
                        log("onServiceConnected  A2DP====" + connect);
                        a2dpProfile = (BluetoothA2dp) proxy;
                        if (connect) {
                            connectA2dpDevice(device);
                        } else {
                            disconnectA2dpDevice(device);
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    if (profile == BluetoothProfile.A2DP) {
                        log("onServiceDisconnected  A2DP====");
                        a2dpProfile = null;
                    }
                }
            }, BluetoothProfile.A2DP);
        } else {
            if (connect) {
                connectA2dpDevice(device);
            } else {
                disconnectA2dpDevice(device);
            }
        }
    }

    /**
     * Headset counterpart of updateA2dpConnection: when no proxy is held, the connect or
     * disconnect is deferred to the callback that delivers the proxy.
     */
    public final void updateHeadsetConnection(final boolean connect,final BluetoothDevice device){
        if (headsetProfile == null) {
            bluetoothAdapter.getProfileProxy(context, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceConnected(int profile, BluetoothProfile proxy) { //当连接的时候会调用这个方法 // 其中proxy 就是连接的设备的代理对象。
                    if (profile == BluetoothProfile.HEADSET) {
                        log("onServiceConnected  HEADSET====");
                        headsetProfile = (BluetoothHeadset) proxy;
                        if (connect) {
                            connectHeadsetDevice(device);
                        } else {
                            disconnectHeadsetDevice(device);
                        }
                    }
                }

                @Override
                public void onServiceDisconnected(int profile) {
                    if (profile == BluetoothProfile.HEADSET) {
                        log("onServiceDisconnected  HEADSET====");
                        headsetProfile = null;
                    }
                }
            }, BluetoothProfile.HEADSET);
        }else {
            if(connect){
                connectHeadsetDevice(device);
            }else {
                disconnectHeadsetDevice(device);
            }
        }
    }

    /**
     * 开始搜索设备
     */
    public boolean startScan() {
        // A false result means no discovery was started and no receiver was registered: Bluetooth
        // is off, or a wired headset is plugged in.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        }
        if(isWiredHeadsetOn(context)){
            return false;
        }
        log("start scan");
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        ensureA2dpProxy();

        // Clearing the candidate and its RSSI before registering the receiver makes each scan pick
        // only from its own results.
        scanDevice = null;
        maxRssi = 0;
        registerFoundReceiver(context);
        bluetoothAdapter.startDiscovery();
        return true;
    }

    /**
     * Resets maxRssi and unregisters the found receiver even when Bluetooth is unavailable;
     * connect turns that false result into HEADSET_STATUS_NOT_FIND. scanDevice is kept for
     * connect.
     */
    public final boolean stopScan() { //停止搜索
        maxRssi = 0;
        unregisterFoundReceiver(context);
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            return false;
        }
        log("stop scan");
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        return true;
    }

    /**
     * Registered by startScan and unregistered by stopScan and disconnect; only ACTION_FOUND
     * reaches handleFoundIntent.
     */
    public final SafeBroadcastReceiver foundReceiver = new SafeBroadcastReceiver() {
        @SuppressLint("MissingPermission")
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                final boolean isFound = BluetoothDevice.ACTION_FOUND.equals(action);
                if (isFound) {
                    handleFoundIntent(intent);
                } else {
                    log("SafeBroadcastReceiver action ==" + action);
                }
            }
        }
    };

    public final void registerFoundReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        foundReceiver.registerBroadcastReceiver(context, intentFilter);
    }

    public final void unregisterFoundReceiver(Context context) {
        foundReceiver.unregisterBroadcastReceiver(context);
    }

    /**
     * Takes the RSSI and name from the extras by matching key names that contain RSSI or NAME,
     * keeping the last match of each. The RSSI is turned into text and then parsed back as an
     * integer.
     */
    @SuppressLint("MissingPermission")
    public final void handleFoundIntent(Intent intent) {
        String rssi = null;
        String foundName = null;
        final BaseBundle bundle = intent.getExtras();
        Object[] objects = bundle.keySet().toArray();
        for (Object o : objects) {
            final String key = o.toString();
            if (key.contains("RSSI")) {
                rssi = String.valueOf(bundle.get(key));
            } else if (key.contains("NAME")) {
                foundName = String.valueOf(bundle.get(key));
            }
        }
        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // Only unbonded devices with a signal strength and a model-name match become candidates,
        // since connect bonds whatever is stored in scanDevice.
        if (device != null && device.getBondState() == BluetoothDevice.BOND_NONE && rssi != null && (foundName != null && BluetoothUtils.isHelmetphoneModelName(foundName))) { //连接设备
            // A maxRssi of 0 marks the first candidate, which is accepted only with a negative
            // reading; after that, a stronger reading replaces it. Example: -70 then -55 switches
            // to the -55 device, and a later -80 is ignored.
            if (maxRssi == 0) {
                if (Integer.valueOf(rssi) < 0) {
                    maxRssi = Integer.valueOf(rssi);
                    scanDevice = device;
                }
            } else {
                if (maxRssi < Integer.valueOf(rssi)) {
                    maxRssi = Integer.valueOf(rssi);
                    scanDevice = device;
                }
            }
        }
    }

    /**
     * Registered only around a bonding attempt, and removed on success, on final failure or by
     * disconnect.
     */
    public final SafeBroadcastReceiver bondStateReceiver = new SafeBroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                final boolean isBound = BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action);
                if (isBound) {
                    // BluetoothDevice equality compares addresses, so only bond changes of the
                    // current scanDevice are handled. Names containing LTS21 are skipped, while an
                    // empty name still passes.
                    final BluetoothDevice bondedDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        String name = bondedDevice.getName();
                        boolean deviceValid = bondedDevice.equals(scanDevice) && (TextUtils.isEmpty(name) || !name.contains("LTS21"));
                        if(deviceValid){
                            handleBondState(bondedDevice);
                        }
                } else {
                    log("mBondStateChangeReceiver  ===" + action);
                }
            }
        }
    };

    public final void registerBondReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        bondStateReceiver.registerBroadcastReceiver(context, intentFilter);
    }

    public final void unregisterBondReceiver(Context context) {
        bondStateReceiver.unregisterBroadcastReceiver(context);
    }

    /**
     * Success connects both profiles, a first loss of the bond retries once, and a second loss
     * reports failure and stops listening.
     */
    public final void handleBondState(BluetoothDevice device){
        if (device == null) {
            log("device  === null");
            return;
        }
        final int bondState = device.getBondState();
        switch (bondState) {
            case BluetoothDevice.BOND_BONDED: {
                log("BOND_BONDED");
                // The retry flag, the bond listener and discovery are all stopped before the
                // headset and A2DP connections are requested.
                reconnecting = false;
                unregisterBondReceiver(context);
                stopScan();
                connectDevice(device);
                connectA2dp(device);
                break;
            }
            case BluetoothDevice.BOND_NONE: {
                log("BOND_NONE");
                // Example: fail, retry, fail again sends HEADSET_CONNECT_FAIL the first time this
                // happens, and HEADSET_STATUS_NOT_FIND on every later occurrence.
                if (!reconnecting) {
                    reconnecting = true;
                    log("重连-----==" + device.getName() + "; =" + device.getAddress());
                    connectUnbondedDevice();
                } else {
                    if (!connectFailReported) {
                        connectFailReported = true;
                        sendBroadcastAction("HEADSET_CONNECT_FAIL");
                    } else {
                        sendBroadcastAction("HEADSET_STATUS_NOT_FIND");
                    }
                    reconnecting = false;
                    unregisterBondReceiver(context);
                }
                break;
            }
            // Intermediate state; nothing happens until a bonded or none state arrives.
            case BluetoothDevice.BOND_BONDING: {
                log("BOND_BONDING");
                break;
            }
        }
    }

    /**
     * 找到的设备中是否已经有配对设备了 如果有就连接上
     */
    public void connect() {
        log("connect ==");
        boolean enableStopScan = stopScan();
        // False means Bluetooth is missing or off, so the attempt ends here with the A2DP proxy
        // closed.
        if (!enableStopScan) {
            closeA2dp();
            sendBroadcastAction("HEADSET_STATUS_NOT_FIND");
            log("mBluetoothAdapter == null || mBluetoothAdapter.isEnable = false");
            return;
        }
        // A scan candidate was unbonded when found, so it goes through bonding. Without one, the
        // first already bonded device with a matching model name is used.
        if (scanDevice == null) {
            final Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device : bondedDevices) {
                if(device == null){
                    continue;
                }
                final String deviceName = device.getName();
                if (deviceName != null && BluetoothUtils.isHelmetphoneModelName(deviceName)) {
                    scanDevice = device;
                    break;
                }
            }

            if (scanDevice== null) {
                log("mScanDevice == null");
                closeA2dp();
                sendBroadcastAction("HEADSET_STATUS_NOT_FIND");
            } else {
                log("mScanDevice == device ==" + scanDevice.getAddress() + "; name===" + scanDevice.getName());
                connectScannedDevice();
            }
        } else {
            log("connect device bondDevice");
            connectUnbondedDevice();
        }
    }

    /**
     * If the A2DP proxy already reports the device connected, only the proxy is closed and
     * HEADSET_STATUS_CONNECTED is sent. Otherwise both connections are requested. A proxy that has
     * not arrived yet counts as not connected.
     */
    public void connectScannedDevice() {
        if (scanDevice != null) {
            boolean isAvrcpConnected = a2dpProfile != null && a2dpProfile.getConnectionState(scanDevice) == BluetoothProfile.STATE_CONNECTED;
            if(isAvrcpConnected){
                log("蓝牙耳机已连接-----------");
                closeA2dp();
                sendBroadcastAction("HEADSET_STATUS_CONNECTED");
            }else {
                connectA2dp(scanDevice);
                connectDevice(scanDevice);
            }
        }
    }

    /**
     * The bond receiver is registered before createBond so this attempt's state change is not
     * missed. If createBond reports failure, the receiver is removed, the retry flag is cleared
     * and HEADSET_CONNECT_FAIL is sent.
     */
    public void connectUnbondedDevice() {
        if (scanDevice != null) {
            registerBondReceiver(context);
            final boolean success = BluetoothUtils.createBond(scanDevice);
            if (!success) {
                reconnecting = false;
                sendBroadcastAction("HEADSET_CONNECT_FAIL");
                unregisterBondReceiver(context);
            }
            log("connectDeviceNoBond =mScanDevice=" + scanDevice + ": bondDevice=" + success);
        } else {
            log("connectDeviceNoBond =mScanDevice= null");
        }
    }

    public void setScanDevice(BluetoothDevice device) {
        this.scanDevice = device;
    }

    /**
     * Nulling the field makes the next A2DP update request a fresh proxy; with no proxy held, the
     * call does nothing.
     */
    public final void closeA2dp() {
        if (bluetoothAdapter != null && a2dpProfile != null) {
            log("closeA2dp ------------");
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
            a2dpProfile = null;
        }
    }

    public final void connectA2dp(BluetoothDevice device) {
        if (device != null) {
            if (context != null) {
                updateA2dpConnection(true,device);
            }
        }
    }

    /**
     * A missing connect method closes the A2DP proxy, but access or invocation errors are only
     * printed and leave it open; the call's result is only logged.
     */
    public final void connectA2dpDevice(BluetoothDevice device) {
        if (device != null && context != null) {
            try {
                Class[] paramTypes = new Class[] {
                        BluetoothDevice.class
                };
                Method method = BluetoothA2dp.class.getMethod("connect", paramTypes);

                try {
                    boolean returnValue = (Boolean) method.invoke(a2dpProfile, device);
                    log("connectA2dp bool ==" + returnValue);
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

    /**
     * Also requires the adapter, because a missing proxy is requested through it.
     */
    public final void disconnectA2dpProfile(final BluetoothDevice device) {
        if (device != null) {
            if (context != null && bluetoothAdapter != null) {
                updateA2dpConnection(false,device);
            }
        }
    }

    /**
     * Unlike the A2DP version, any of the three reflection failures also closes the headset proxy.
     */
    public final void connectHeadsetDevice(BluetoothDevice device){
        try {
            Class[] paramTypes = new Class[] {
                    BluetoothDevice.class
            };
            Method method = BluetoothHeadset.class.getMethod("connect", paramTypes);
            boolean returnValue = (Boolean) method.invoke(headsetProfile, device);
            log("connHeadset bool ==" + returnValue);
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

    public final void closeHeadset(){
        if (bluetoothAdapter != null && headsetProfile != null) {
            log("closeHeadset ------------");
            bluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
            headsetProfile = null;
        }
    }

    public final boolean isWiredHeadsetOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        return audioManager != null && audioManager.isWiredHeadsetOn();
    }

    /**
     * Starts only the headset connection; callers request A2DP separately. Nothing happens while a
     * wired headset is plugged in.
     */
    public void connectDevice(BluetoothDevice device) {
        if (device == null || context == null || bluetoothAdapter == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.isWiredHeadsetOn()) {
            return;
        }
        updateHeadsetConnection(true,device);
    }

    /**
     * Without a candidate nothing runs, not even receiver cleanup. With removeBond, the pairing is
     * removed and both profiles are disconnected, which also closes their proxies; without it, the
     * proxies are only closed.
     */
    public void disconnect(boolean removeBond) { //断开当前连接的设备
        if (scanDevice == null) {
            return;
        }
        log("disconnect ===" + scanDevice);
        unregisterFoundReceiver(context);
        unregisterBondReceiver(context);
        if (removeBond) {
            log("cancelPairDevice ===" + scanDevice);
            BluetoothUtils.removeBond(scanDevice);
            disconnectHeadsetProfile(scanDevice);
            disconnectA2dpProfile(scanDevice);
        } else {
            closeA2dp();
            closeHeadset();
        }
        scanDevice = null;
    }

    /**
     * Sends an implicit broadcast that carries only the action name; nothing is sent before init.
     */
    public final void sendBroadcastAction(String action) {
        if (context != null) {
            Intent intent = new Intent(action);
            log("send action==" + action);
            context.sendBroadcast(intent);
        }
    }

    /**
     * Closes the proxy afterwards whatever the outcome, so the next update starts from a fresh
     * proxy.
     */
    public final void disconnectA2dpDevice(BluetoothDevice device){
        try {
            Class[] paramTypes = new Class[] {
                    BluetoothDevice.class
            };
            Method method = BluetoothA2dp.class.getMethod("disconnect", paramTypes);

            try {
                boolean returnValue = (Boolean) method.invoke(a2dpProfile, device);
                log("disconnectA2dp bool ==" + returnValue);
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
     * The call is skipped when no proxy is held, and the headset proxy is closed afterwards in
     * every case.
     */
    public final void disconnectHeadsetDevice(BluetoothDevice device) {
        try {
            Class[] paramTypes = new Class[] {
                    BluetoothDevice.class
            };
            Method method = BluetoothHeadset.class.getMethod("disconnect", paramTypes);
            if (headsetProfile != null) {
                boolean returnValue = (Boolean) method.invoke(headsetProfile, device);
                log("disconnectHeadset bool ==" + returnValue);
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
     * Requires the adapter, since a missing proxy is requested through it before the disconnect
     * runs.
     */
    public final void disconnectHeadsetProfile(final BluetoothDevice device) {
        if (device != null) {
            if (context != null && bluetoothAdapter != null) {
                updateHeadsetConnection(false,device);
            }
        }
    }

    // Logging is disabled; messages are discarded.
    public final void log(String msg) {
    }
}
