/*
 * Routes audio to a Bluetooth headset over SCO and reports progress through five abstract
 * callbacks. start and stop use the AudioManager path, because isOldMode stays true. That path
 * registers a receiver for ACL and SCO-state broadcasts, arms a 6 s timeout, and asks AudioManager
 * to start SCO. A SCO-connected broadcast cancels the timeout and calls onScoAudioConnected; if
 * the timeout expires instead, stop runs and switchScoChannelFail is called. On stop, the mode is
 * reset and a 5 s close timer repeatedly stops SCO before onScoAudioDisconnected is reported. A
 * second path binds the headset profile proxy and opens audio through voice recognition, listening
 * for headset broadcasts instead. The flags below are shared between the start and stop methods,
 * both timers and the receiver.
 */
package com.melvivan.engine.recorder.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.melvivan.utils.LUtils;

import java.util.List;

/**
 * Helper for managing interaction with the BluetoothHeadset in headset
 * SCO (synchronous connection oriented) audio mode.
 */
public abstract class BluetoothHeadsetHelper {

    /**
     * Set to true here and never reassigned in this class, so start and stop always take the
     * AudioManager SCO path.
     */
    private boolean isOldMode = true;
    private Context mContext;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothHeadset mBluetoothHeadset;
    private BluetoothDevice mConnectedHeadset;
    private boolean isCloseCountDownOn;
    private boolean isCountdownOn;
    /**
     * Ensures that each start is matched by at most one effective stop.
     */
    private volatile boolean isStarted;
    /**
     * True from startBluetoothOld until the first SCO-connected broadcast. While true,
     * SCO-disconnected broadcasts are ignored rather than treated as a loss of audio.
     */
    private boolean mIsStarting;
    private IntentFilter mIntentFilter;
    /**
     * Guards against registering twice and against unregistering a receiver that is not
     * registered, which Context rejects with an exception.
     */
    private boolean isRegister;
    private boolean isOnHeadsetSco;//蓝牙耳机sco已经连接
    private final AudioManager mAudioManager;
    /**
     * Serializes use of mBluetoothHeadset between stopBluetooth, which nulls it, and the
     * audio-disconnected handler.
     */
    private static final Object LOCK_OBJ = new Object();
    /**
     * 该服务目前没用到
     */
    private BluetoothProfile.ServiceListener mHeadsetProfileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (BluetoothProfile.HEADSET == profile) {
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                List<BluetoothDevice> deviceList = mBluetoothHeadset.getConnectedDevices();
                if (deviceList != null && deviceList.size() > 0) {
                    mConnectedHeadset = deviceList.get(0);
                    onHeadsetConnected();
                    if (mIntentFilter == null) {
                        mIntentFilter = new IntentFilter();
                        mIntentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
                        mIntentFilter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
                    }
                    registerBroadcastReceiver(mIntentFilter);
                    if (!isCountdownOn) {
                        isCountdownOn = true;
                        mCountDownTimer.start();
                    }
                    if (mConnectedHeadset != null) {
                        mBluetoothHeadset.startVoiceRecognition(mConnectedHeadset);
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (BluetoothProfile.HEADSET == profile) {
                LUtils.e("onServiceDisconnected =========");
                // If the proxy is lost while started, this tears down directly, without going
                // through stop.
                if (isStarted)
                    stopBluetooth();
            }
        }
    };

    /**
     * One receiver serves both filter sets: ACL and SCO-state actions on the old path, and headset
     * actions on the profile path.
     */
    private final BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                LUtils.e("action == " + action);
                switch (action) {
                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                        bluetoothDeviceACLState(true, intent);
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        bluetoothDeviceACLState(false, intent);
                        break;
                    case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
                        bluetoothAudioScoStateChange(intent);
                        break;
                    case BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED://耳机的变化事件
                        bluetoothHeadsetAudioChange(intent);
                        break;
                    case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED://耳机的连接状态
                        bluetoothHeadsetConnectionChange(intent);
                        break;
                }
            }
        }
    };

    /**
     * CountDownTimer ticks once at start and then about once per second, so SCO is told to stop
     * roughly five times before onFinish reports the disconnection.
     */
    private CountDownTimer mCloseCountDownTimer = new CountDownTimer(5000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            LUtils.e("onTick close=============" + millisUntilFinished);
            mAudioManager.setBluetoothScoOn(false);
            mAudioManager.stopBluetoothSco();
        }

        @Override
        public void onFinish() {
            LUtils.e("onFinish close=============");
            onScoAudioDisconnected();
        }
    };

    /**
     * Timeout for SCO to come up; cancelCountdownOn stops it once a connected state arrives.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            LUtils.e("onTick=============" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            LUtils.e("onFinish=============");
            isCountdownOn = false;
            // stop runs before the failure callback, so the receiver and SCO are already being
            // closed when the subclass hears of the failure.
            stop();
            switchScoChannelFail();
        }
    };

    public BluetoothHeadsetHelper(Context context) {
        // The application context is used both for registering the receiver and for binding the
        // profile proxy.
        mContext = context.getApplicationContext();
        BluetoothManager bm = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bm != null)
            mBluetoothAdapter = bm.getAdapter();

        // If no adapter is found either way, it stays null, and both start paths then return
        // false.
        if (mBluetoothAdapter == null)
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 初始化并判断启动蓝牙耳机是否成功.
     */
    public boolean start() {
        LUtils.e("start ====" + isStarted);
        if (!isStarted) {
            // The flag is set before the attempt and then replaced by the result, so a failed
            // start leaves it false and a later start can retry.
            isStarted = true;
            if (isOldMode) {
                isStarted = startBluetoothOld();
            } else {
                isStarted = startBluetooth();
            }
        }
        return isStarted;
    }

    /**
     * 判断蓝牙耳机是否停止成功.
     */
    public boolean stop() {
        LUtils.e("stop ====" + isStarted);
        // Returns false when not started; the SCO-disconnected handler relies on this to decide
        // whether to report onScoAudioDisconnected itself.
        if (isStarted) {
            isStarted = false;
            cancelCountdownOn();
            mIsStarting = false;
            if (isOldMode) {
                stopBluetoothOld();
            } else {
                stopBluetooth();
            }
            return true;
        }
        return false;
    }

    private boolean startBluetooth() {
        LUtils.e("startBluetooth");
        if (mBluetoothAdapter != null && mAudioManager.isBluetoothScoAvailableOffCall()) {
            // A true result only means the bind was requested; the real work happens in
            // mHeadsetProfileListener.
            return mBluetoothAdapter.getProfileProxy(mContext, mHeadsetProfileListener,
                    BluetoothProfile.HEADSET);
        }
        return false;
    }

    private void stopBluetooth() {
        LUtils.e("stopBluetooth==" + isOnHeadsetSco);
        if (isCountdownOn) {
            isCountdownOn = false;
            mCountDownTimer.cancel();
        }

        // With a bound proxy, voice recognition is stopped and the proxy is closed. Without one,
        // the disconnection is reported and the receiver is removed.
        if (mBluetoothHeadset != null) {
            synchronized (LOCK_OBJ) {
                mBluetoothHeadset.stopVoiceRecognition(mConnectedHeadset);
                mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
                mBluetoothHeadset = null;
            }
        } else {
            onScoAudioDisconnected();
            unregisterBroadcastReceiver();
        }
        isOnHeadsetSco = false;
    }

    /**
     * 判断是否跟蓝牙耳机sco连接是否正常
     */
    protected boolean isHeadsetScoOn() {
        return isOnHeadsetSco;
    }

    private void registerBroadcastReceiver(IntentFilter intentFilter) {
        if (!isRegister) {
            isRegister = true;
            mContext.registerReceiver(mBroadcastReceiver, intentFilter);
        }
    }

    protected void unregisterBroadcastReceiver() {
        if (isRegister) {
            isRegister = false;
            mContext.unregisterReceiver(mBroadcastReceiver);
        }
    }

    private void bluetoothAudioScoStateChange(Intent intent) {
        // This key is the value of AudioManager.EXTRA_SCO_AUDIO_STATE. States other than connected
        // and disconnected, including the -1 default, fall through and are ignored.
        int scoState = intent.getIntExtra("android.media.extra.SCO_AUDIO_STATE", -1);
        switch (scoState) {
            case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                isOnHeadsetSco = true;
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
                // onHeadsetConnected fires only on the first SCO connection of a start cycle;
                // later reconnections report only onScoAudioConnected.
                if (mIsStarting) {
                    mIsStarting = false;
                    onHeadsetConnected();//首次连接
                }
                cancelCountdownOn();
                onScoAudioConnected();
                break;
            case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                LUtils.e("sco disconnected==========" + mIsStarting);
                isOnHeadsetSco = false;
                // A pending close timer is cancelled because the disconnect it waits for has
                // arrived.
                if (isCloseCountDownOn) {
                    isCloseCountDownOn = false;
                    mCloseCountDownTimer.cancel();
                }
                // Once starting has ended, the first choice is stop(). If stop has already run,
                // for example after the close timer was cancelled above, stop returns false and
                // the disconnection is reported here instead.
                if (!mIsStarting) {
                    if (!stop()) {
                        onScoAudioDisconnected();
                    }
                }
                break;
        }
    }

    private void bluetoothDeviceACLState(boolean isConnected, Intent intent) {
        if (isConnected) {
            LUtils.e("bluetoothDeviceACLState connected==========");
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Any ACL device is stored, but onHeadsetConnected fires only for the wearable-headset
            // or hands-free device classes.
            mConnectedHeadset = device;
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            if (bluetoothClass != null) {
                int deviceClass = bluetoothClass.getDeviceClass();
                if (deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET ||
                        deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE)
                    onHeadsetConnected();
            }
        } else {
            LUtils.e("bluetoothDeviceACLState disconnected==========");
            // Any ACL disconnection cancels the timeout, restores normal mode and drops the
            // receiver.
            cancelCountdownOn();
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            onHeadsetDisconnected();
            unregisterBroadcastReceiver();
        }
    }

    private void bluetoothHeadsetAudioChange(Intent intent) {
        // A missing extra is treated as audio disconnected.
        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
        LUtils.e("bluetoothHeadsetAudioChange =state= " + state);
        switch (state) {
            case BluetoothHeadset.STATE_AUDIO_CONNECTED://sco通道已经连接
                isOnHeadsetSco = true;
                cancelCountdownOn();
                onScoAudioConnected();
                break;
            case BluetoothHeadset.STATE_AUDIO_DISCONNECTED:
                isOnHeadsetSco = false;
                // Locked because stopBluetooth can null mBluetoothHeadset concurrently.
                synchronized (LOCK_OBJ) {
                    if (mBluetoothHeadset != null) {
                        mBluetoothHeadset.stopVoiceRecognition(mConnectedHeadset);
                    }
                }
                if (isCloseCountDownOn) {
                    isCloseCountDownOn = false;
                    mCloseCountDownTimer.cancel();
                }
                unregisterBroadcastReceiver();
                onScoAudioDisconnected();
                LUtils.e("bluetoothHeadsetAudioChange =STATE_AUDIO_DISCONNECTED= ");
                break;
        }
    }

    private void bluetoothHeadsetConnectionChange(Intent intent) {
        int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);
        LUtils.e("bluetoothHeadsetConnectionChange =state= " + state);
        switch (state) {
            case BluetoothHeadset.STATE_CONNECTED:
                onHeadsetConnected();
                LUtils.e("bluetoothHeadsetConnectionChange =STATE_CONNECTED= ");
                break;
            case BluetoothHeadset.STATE_DISCONNECTED:
                // The stored device is cleared so that later voice-recognition calls do not target
                // the departed headset.
                mConnectedHeadset = null;
                cancelCountdownOn();
                onHeadsetDisconnected();
                LUtils.e("bluetoothHeadsetConnectionChange =STATE_DISCONNECTED= ");
                break;
        }
    }

    private void cancelCountdownOn() {
        if (isCountdownOn) {
            isCountdownOn = false;
            mCountDownTimer.cancel();
        }
    }

    /**
     * 切换SCO通道
     */
    private void transitionSco() {
        if (mAudioManager != null) {
            LUtils.e("transitionSco==" + mAudioManager.isBluetoothA2dpOn() + ": isBluetoothScoOn=="
                    + mAudioManager.isBluetoothScoOn());
            // If SCO is not on yet, it is requested, and the connection is finished by the
            // SCO-state broadcast. If it is already on, the connection is reported immediately and
            // the timeout is cancelled.
            if (!mAudioManager.isBluetoothScoOn()) {
                mAudioManager.setBluetoothScoOn(true);
                mAudioManager.startBluetoothSco();//如果没启动就启动

            } else {
                LUtils.e("isBluetoothScoOn == true");
                cancelCountdownOn();
                onScoAudioConnected();
            }
        }
    }

    /**
     * 关闭sco，模式置为正常，5s倒计时结束后回调断开
     */
    private void closeSco() {
        LUtils.e("closeSco===" + mAudioManager.isBluetoothA2dpOn() + ": isOnHeadsetSco=="
                + mAudioManager.isBluetoothScoOn());
        // When SCO is on, normal mode is restored and the 5 s close timer is armed. Otherwise the
        // disconnection is reported at once.
        if (mAudioManager.isBluetoothScoOn()) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            isCloseCountDownOn = true;
            mCloseCountDownTimer.start();
            LUtils.e("closeSco============");
        } else {
            onScoAudioDisconnected();
        }
    }

    private boolean startBluetoothOld() {
        if (mBluetoothAdapter != null) {
            if (mAudioManager.isBluetoothScoAvailableOffCall()) {
                // The filter is built once and reused by later starts.
                if (mIntentFilter == null) {
                    mIntentFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
                    mIntentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                    mIntentFilter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED);
                }
                // The receiver is registered and the timeout armed before transitionSco, so an
                // immediate connection is not missed and can cancel the timer.
                registerBroadcastReceiver(mIntentFilter);
                // Set before transitionSco so that the initial disconnected SCO state is not taken
                // as a drop.
                mIsStarting = true;
                if (!isCountdownOn) {
                    isCountdownOn = true;
                    mCountDownTimer.start();
                }
                transitionSco();
                LUtils.e("startBluetoothOld==========");
                return true;
            } else {
                LUtils.e("isBluetoothScoAvailableOffCall false==========");
            }
        }
        return false;
    }

    /**
     * 关闭蓝牙sco通道
     */
    private void stopBluetoothOld() {
        LUtils.e("stopBluetoothOld==========");
        closeSco();
    }

    /**************************************************
     +++++++++++++++++++++++++++++++++++++++++++++++++++
     callback
     +++++++++++++++++++++++++++++++++++++++++++++++++++
     **************************************************/
    public abstract void switchScoChannelFail();

    /**
     * Called on the first SCO connection of a start cycle, on a headset-class ACL connection, or
     * on a headset connection-state change.
     */
    public abstract void onHeadsetConnected();

    public abstract void onScoAudioConnected();

    /**
     * Reached from the close timer, from SCO or headset audio-disconnected broadcasts, or from
     * stopBluetooth when no proxy is held.
     */
    public abstract void onScoAudioDisconnected();

    public abstract void onHeadsetDisconnected();
}
