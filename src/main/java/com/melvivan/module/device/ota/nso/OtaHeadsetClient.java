/*
 * Scans for nearby Bluetooth headsets, keeps the strongest unbonded match, bonds it, then connects
 * its headset and A2DP audio profiles. The single shared instance needs init first, because the
 * handler, adapter and audio manager all come from it. startScan registers a discovery receiver
 * whose actionFound reports matches to the OtaHeadsetAction listener and stores the best candidate
 * in mScanDevice. connectNoBondDevice starts bonding and listens for bond broadcasts; once the
 * candidate is bonded, connectHeadset runs 500 ms later, and a successful headset connect chains
 * to connectA2dp after another 1000 ms. disconnect cancels those pending steps and releases
 * receivers and profile proxies.
 */
package com.melvivan.module.device.ota.nso;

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
import android.os.Handler;
import android.util.Log;

import com.elnetro.ble.SafeBroadcastReceiver;
import com.elnetro.ble.headset.HeadsetUtils;
import com.melvivan.utils.LUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class OtaHeadsetClient {
    private static final String TAG = "HeadsetClient";

    /**
     * May be null; every call site checks before calling the listener.
     */
    private OtaHeadsetAction mHeadsetAction;


    /**
     * Created in init on the calling thread's looper; holds the delayed connect steps that
     * disconnect cancels.
     */
    private Handler mHandler;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Profile proxies are fetched lazily through getProfileProxy and reset to null by closeHeadset
     * and closeA2dp, so null means no proxy is held.
     */
    private BluetoothHeadset mBluetoothHeadset;//头戴设备
    private BluetoothA2dp mBluetoothA2dp;
    private AudioManager mAudioManager;
    private Context mAppContext;

    /**
     * Best candidate of the current scan: set by actionFound, cleared by reset and disconnect, and
     * bonded by connectNoBondDevice.
     */
    private BluetoothDevice mScanDevice;
    /**
     * RSSI of mScanDevice; 0 means there is no candidate yet.
     */
    private int mTempRssi;
    /**
     * Minimum RSSI in dBm a discovery result needs to become a candidate; with the default, -65 is
     * skipped and -60 passes.
     */
    public int rssi=-60;

    public void setHeadsetAction(OtaHeadsetAction headsetAction) {
        this.mHeadsetAction = headsetAction;
    }

    private OtaHeadsetClient() {
    }

    /**
     * The instance is built when getInstance first touches Holder, and class initialization makes
     * that happen once.
     */
    private static final class Holder {
        static final OtaHeadsetClient INSTANCE = new OtaHeadsetClient();
    }

    public static OtaHeadsetClient getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        mHandler = new Handler();
        // The application context is kept so that receivers and profile proxies are not tied to a
        // short-lived component.
        mAppContext = context.getApplicationContext();
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Returns false without scanning when the adapter is missing or off, or when a wired headset
     * is plugged in; otherwise it clears the old candidate, restarts discovery and returns true.
     */
    public boolean startScan() {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        }
        if (checkHeadsetStatus()) {
            return false;
        }
        reset();
        // A running discovery is cancelled so the new one starts fresh.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        // The receiver is registered before startDiscovery so that no ACTION_FOUND broadcast is
        // missed.
        registerFoundReceiver(mAppContext);
        mBluetoothAdapter.startDiscovery();
        return true;
    }

    public boolean stopScan() {
        // Unregistering comes before the adapter check, so results stop reaching actionFound even
        // when Bluetooth is already off.
        unregisterFoundReceiver(mAppContext);
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        }
        Log.d(TAG, "stop scan");
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
        return true;
    }

    public BluetoothDevice getScanDevice() {
        return mScanDevice;
    }

    /**
     * Runs before each scan so a candidate from an earlier scan cannot win against new results.
     */
    private void reset() {
        mTempRssi = 0;
        mScanDevice = null;
    }

    /**
     * 检查耳机状态
     *
     * @return 有线耳机是否已连接
     */
    private boolean checkHeadsetStatus() {
        // mAudioManager is set only by init; before that, the check reports no wired headset.
        if (mAudioManager != null) {
            return mAudioManager.isWiredHeadsetOn();
        }
        return false;
    }

    private void registerFoundReceiver(Context context) {
        IntentFilter foundFilter = new IntentFilter();
        foundFilter.addAction(BluetoothDevice.ACTION_FOUND);
        mFoundReceiver.registerBroadcastReceiver(context, foundFilter);
    }

    private void unregisterFoundReceiver(Context context) {
        mFoundReceiver.unregisterBroadcastReceiver(context);
    }

    private final SafeBroadcastReceiver mFoundReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    actionFound(intent);
                } else {
                    Log.d(TAG, "SafeBroadcastReceiver action ==" + action);
                }
            }
        }
    };

    /**
     * Reads RSSI and name from the broadcast extras and tells the listener about each device whose
     * own name passes verifyHeadset. It then keeps the strongest qualifying unbonded device as the
     * candidate.
     */
    private void actionFound(Intent intent) {
        String tempRssi = null;
        String tempName = null;
        Bundle bundle = intent.getExtras();
        Object[] keys = bundle.keySet().toArray();
        // Keys are matched by substring, so any key containing RSSI or NAME is taken, and the last
        // matching key in iteration order wins.
        for (Object key : keys) {
            String keyName = key.toString();
            if (keyName.contains("RSSI")) {
                tempRssi = String.valueOf(bundle.get(keyName));
            } else if (keyName.contains("NAME")) {
                tempName = String.valueOf(bundle.get(keyName));
            }
        }
        LUtils.d("actionFound tempRssi ==" + tempRssi+"; tempName="+tempName);
        BluetoothDevice device = intent
                .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        // findDevice uses device.getName(), while the candidate check below uses the name from the
        // extras, so a device can be reported here without becoming a candidate.
        if (mHeadsetAction != null && device != null && HeadsetUtils.verifyHeadset(device.getName())) {
                mHeadsetAction.findDevice(device,tempRssi);
        }
        // A candidate needs an RSSI of at least this.rssi, no bond yet, and a name in the extras
        // that passes verifyHeadset.
        if (device != null && tempRssi != null && Integer.parseInt(tempRssi)>=this.rssi&& device.getBondState() == BluetoothDevice.BOND_NONE&&tempName!=null) {
            if(HeadsetUtils.verifyHeadset(tempName)) {
                // onScanDevice fires for every qualifying result, even one weaker than the current
                // candidate.
                if(mHeadsetAction!=null){
                    mHeadsetAction.onScanDevice(device);
                }
                // Because 0 marks "no candidate", the first accepted reading must be negative.
                // With the default threshold, readings -55, -48 and -52 in turn store -55, replace
                // it with -48, then keep -48, since -52 is not greater.
                if (mTempRssi == 0) {
                    if (Integer.parseInt(tempRssi) < 0) {
                        mTempRssi = Integer.parseInt(tempRssi);
                        mScanDevice = device;
                    }
                } else if (mTempRssi < Integer.parseInt(tempRssi)) {
                    mTempRssi = Integer.parseInt(tempRssi);
                    mScanDevice = device;
                }
            }
        }
    }

    /**
     * <p>当处于没有配对状态时，发现设备;连接设备的时候需要调用</p>
     */
    public boolean connectNoBondDevice() {
        // Returns false only when there is no candidate. A failed createBond still returns true
        // after reporting onBondDeviceFail, so callers learn the bond outcome only through the
        // listener.
        if (mScanDevice != null) {
            // The bond receiver is registered before bonding starts so the broadcasts from this
            // attempt reach bondStateChange.
            registerBondStateChangeReceiver(mAppContext);
                boolean bondDevice = HeadsetUtils.bondDevice(mScanDevice);
                if (!bondDevice) {
                    if (mHeadsetAction != null)
                        mHeadsetAction.onBondDeviceFail();
                    // Clearing the flag gives the next bonding attempt its own retry.
                    isReconnected = false;
                    unregisterBondStateChangeReceiver(mAppContext);
                }
                Log.d(TAG, "connectDeviceNoBond =mScanDevice=" + mScanDevice + ": bondDevice=" + bondDevice);
        }else{
            Log.d(TAG, "connectDeviceNoBond =mScanDevice= null");
            return false;
        }
        return true;
    }

    public void disconnect(final boolean isDisconnect) {
        // Dropping all pending messages stops the delayed connectHeadset and connectA2dp steps
        // from running after the disconnect.
        mHandler.removeCallbacksAndMessages(null);
        if (mScanDevice != null) {
            Log.d(TAG, "disconnect ===" + mScanDevice);
            unregisterFoundReceiver(mAppContext);
            unregisterBondStateChangeReceiver(mAppContext);
            // With true, the bond is removed and both profiles are disconnected, which also closes
            // their proxies; with false, only the proxies are released, with no disconnect call.
            if (isDisconnect) {
                Log.d(TAG, "cancelPairDevice ===" + mScanDevice);
                HeadsetUtils.cancelPairDevice(mScanDevice);
                disconnectHeadset(mScanDevice);
                disconnectA2dp(mScanDevice);
            } else {
                closeA2dp();
                closeHeadset();
            }
            // With the candidate cleared, connectNoBondDevice returns false until a new scan finds
            // one.
            mScanDevice = null;
        }
    }

    //************************registerBondStateChangeReceiver
    private void registerBondStateChangeReceiver(Context context) {
        IntentFilter bondFilter = new IntentFilter();
        bondFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        mBondStateChangeReceiver.registerBroadcastReceiver(context, bondFilter);
    }

    private void unregisterBondStateChangeReceiver(Context context) {
        mBondStateChangeReceiver.unregisterBroadcastReceiver(context);
    }

    /**
     * Whether the single automatic bonding retry has already been used for the current attempt.
     */
    private boolean isReconnected = false;
    private final SafeBroadcastReceiver mBondStateChangeReceiver = new SafeBroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action != null) {
                if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                    BluetoothDevice device = (BluetoothDevice) intent
                            .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    bondStateChange(device);
                } else {
                    Log.d(TAG, "mBondStateChangeReceiver  ===" + action);
                }
            }
        }
    };

    private void bondStateChange(final BluetoothDevice device) {
        if (device != null) {
            switch (device.getBondState()) {
                case BluetoothDevice.BOND_NONE:
                    Log.d(TAG, "BOND_NONE");
                    // BOND_NONE for another device, or while there is no candidate, is ignored.
                    if (mScanDevice == null || !mScanDevice.getAddress().equals(device.getAddress())) {
                        break;
                    }
                    // The first fall back to BOND_NONE starts one new bonding attempt; a second
                    // fall reports onBondDeviceFail and stops listening, so two failed bonds give
                    // one failure callback.
                    if (!isReconnected) {
                        isReconnected = true;
                        Log.d(TAG, "重连-----==" + device.getName() + "; =" + device.getAddress());
                        connectNoBondDevice();
                    } else {
                        if (mHeadsetAction != null)
                            mHeadsetAction.onBondDeviceFail();
                        isReconnected = false;
                        unregisterBondStateChangeReceiver(mAppContext);
                    }
                    break;
                case BluetoothDevice.BOND_BONDED:
                    Log.d(TAG, "BOND_BONDED");
                    // Any bonded broadcast ends discovery, even one for a device other than the
                    // candidate.
                    stopScan();
                    if (mScanDevice != null && mScanDevice.getAddress().equals(device.getAddress())) {
                        isReconnected = false;
                        unregisterBondStateChangeReceiver(mAppContext);
                        // The headset connect waits 500 ms after bonding; disconnect can cancel it
                        // through mHandler.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                connectHeadset(device, true);
                            }
                        }, 500);
                    } else {
                        // A bond to another device is reported as a mismatch, and the bond
                        // receiver stays registered.
                        if (mHeadsetAction != null) {
                            mHeadsetAction.onBondDeviceNotMatch();
                        }
                    }
                    break;
                case BluetoothDevice.BOND_BONDING:
                    Log.d(TAG, "BOND_BONDING");
                    break;
                default:
                    break;
            }
        } else {
            Log.d(TAG, "device  === null");
        }
    }

    /**
     * When a connect is asked for and no headset proxy is held, the proxy is requested first and
     * the work continues in onServiceConnected; otherwise it runs at once. In both paths a
     * successful connHeadset leads to connectA2dp 1000 ms later. With isConnect false, the else
     * branch runs even without a proxy, and disconnectHeadset then skips its call.
     */
    private void connectHeadset(final BluetoothDevice device, final boolean isConnect) {
        if (mBluetoothHeadset == null && isConnect) {
            mBluetoothAdapter.getProfileProxy(mAppContext, new BluetoothProfile.ServiceListener() {

                @Override
                public void onServiceDisconnected(int profile) {
                    // 1 is the value of BluetoothProfile.HEADSET, the profile this listener was
                    // registered for.
                    if (1 == profile) {
                        Log.d(TAG, "onServiceDisconnected  HEADSET====");
                        mBluetoothHeadset = null;
                    }
                }

                @Override
                public void onServiceConnected(int profile,
                                               BluetoothProfile proxy) {
                    if (1 == profile) {
                        Log.d(TAG, "onServiceConnected  HEADSET====");
                        mBluetoothHeadset = (BluetoothHeadset) proxy;
                        if (isConnect) {
                            if (connHeadset(device)) {
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectA2dp(device, isConnect);
                                    }
                                }, 1000);
                            }
                        } else {
                            disconnectHeadset(device);
                        }
                    }
                }
            }, BluetoothProfile.HEADSET);
        } else {
            if (isConnect) {
                if (connHeadset(device)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            connectA2dp(device, isConnect);
                        }
                    }, 1000);
                }
            } else {
                disconnectHeadset(device);
            }
        }
    }

    /**
     * Uses the same lazy pattern as connectHeadset, for A2DP: request the proxy when none is held,
     * then connect or disconnect.
     */
    private void connectA2dp(final BluetoothDevice device, final boolean connect) {
        if (mBluetoothA2dp == null && connect) {
            mBluetoothAdapter.getProfileProxy(mAppContext, new BluetoothProfile.ServiceListener() {
                @Override
                public void onServiceDisconnected(int profile) {
                    if (BluetoothProfile.A2DP == profile) {
                        mBluetoothA2dp = null;
                    }
                }

                @Override
                public void onServiceConnected(int profile,
                                               BluetoothProfile proxy) {
                    if (BluetoothProfile.A2DP == profile) {
                        mBluetoothA2dp = (BluetoothA2dp) proxy;
                        if (connect) {
                            connectA2dp(device);
                        } else {
                            disconnectA2dp(device);
                        }
                    }
                }
            }, BluetoothProfile.A2DP);
        } else {
            if (connect) {
                connectA2dp(device);
            } else {
                disconnectA2dp(device);
            }
        }
    }

    /**
     * Requires mBluetoothA2dp to be set and returns early when the device is already connected.
     * connect is reached by reflection; if the method cannot be found the proxy is closed, while a
     * failed invoke is only logged.
     */
    private void connectA2dp(BluetoothDevice device) {
        try {
            if (mBluetoothA2dp.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                return;
            }
            Method conne = BluetoothA2dp.class.getMethod("connect", BluetoothDevice.class);
            boolean bool;
            try {
                bool = (Boolean) conne.invoke(mBluetoothA2dp, device);
                Log.d(TAG, "connectA2dp bool ==" + bool);
            } catch (IllegalAccessException | InvocationTargetException e) {
                e.printStackTrace();
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            closeA2dp();
        }
    }

    private void disconnectA2dp(BluetoothDevice device) {
        try {
            Method disconne = BluetoothA2dp.class.getMethod("disconnect", BluetoothDevice.class);
            boolean bool;
            // 代理尚未建立时跳过断开调用
            if (mBluetoothA2dp != null) {
                try {
                    bool = (Boolean) disconne.invoke(mBluetoothA2dp, device);
                    Log.d(TAG, "disconnectA2dp bool ==" + bool);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        closeA2dp();
    }

    private void closeA2dp() {
        if (mBluetoothAdapter != null && mBluetoothA2dp != null) {
            Log.d(TAG, "closeA2dp ------------");
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.A2DP,
                    mBluetoothA2dp);
            // Resetting to null makes the next connectA2dp request a fresh proxy.
            mBluetoothA2dp = null;
        }
    }

    /**
     * Requires mBluetoothHeadset to be set. Returns true when the profile is already connected or
     * the reflective connect reports true. Any reflection failure closes the proxy and returns
     * false, which stops the A2DP step in connectHeadset.
     */
    private boolean connHeadset(final BluetoothDevice device) {
        boolean bool = false;
        try {
            if (mBluetoothHeadset.getConnectionState(device) == BluetoothProfile.STATE_CONNECTED) {
                return true;
            }
            Method conne = BluetoothHeadset.class.getMethod("connect", BluetoothDevice.class);
            bool = (Boolean) conne.invoke(mBluetoothHeadset, device);
            Log.d(TAG, "connHeadset bool ==" + bool);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            closeHeadset();
        }
        return bool;
    }

    /**
     * As in disconnectA2dp, the proxy is closed even when the lookup or the call fails.
     */
    private void disconnectHeadset(final BluetoothDevice device) {
        try {
            Method disconnectMethod = BluetoothHeadset.class.getMethod("disconnect", BluetoothDevice.class);
            if (mBluetoothHeadset != null) {
                boolean bool = (Boolean) disconnectMethod.invoke(mBluetoothHeadset, device);
                Log.d(TAG, "disconnectHeadset bool ==" + bool);
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        closeHeadset();
    }

    private void closeHeadset() {
        if (mBluetoothAdapter != null && mBluetoothHeadset != null) {
            Log.d(TAG, "closeHeadset ------------");
            mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
            mBluetoothHeadset = null;
        }
    }
}
