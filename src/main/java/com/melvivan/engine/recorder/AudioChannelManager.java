/*
 * Tracks whether a Bluetooth headset is connected over A2DP and which helmet kind it is, and
 * exposes SCO/A2DP switching through the inherited start() and stop(). init() fetches the
 * AudioManager, registers a receiver for A2DP connection and adapter state broadcasts, and
 * requests the HEADSET profile proxy, whose asynchronous callback classifies the connected device.
 * Broadcasts update isHeadsetConnected and isHelmet60SE, and save or restore the recorder's record
 * mode. SCO connect, disconnect and switch-failure callbacks go to registered listeners. Around
 * audio focus, local music is paused once and resumed on release; release() undoes all of this,
 * and isRelease silences callbacks that arrive afterwards.
 */
package com.melvivan.engine.recorder;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;

import com.elnetro.ble.BleClient;
import com.melvivan.application.MelviVanApp;
import com.melvivan.engine.music.MusicClient;
import com.melvivan.engine.recorder.helper.BluetoothHeadsetHelper;
import com.melvivan.engine.voice.AudioFocusManager;
import com.melvivan.utils.LUtils;

import java.util.ArrayList;
import java.util.List;

class AudioChannelManager extends BluetoothHeadsetHelper {
    private static final String TAG = "AudioChannelManager";

    /**
     * Device names that initHelmet matches exactly; only the third one marks the headset as
     * isHelmet60SE.
     */
    private static final String HEADSET_60 = "BH60";
    private static final String HEADSET_100 = "BH100";
    private static final String HEADSET_60SE = "Helmet Headset";
    private HeadsetBroadcastReceiver mHeadsetReceiver;
    private List<HeadsetChannelListener> mHeadsetChannelListeners;
    private AudioManager mAudioManager;
    private boolean isHelmet60SE;
    private BluetoothHeadset mBluetoothHeadset;
    /**
     * Record mode saved when A2DP disconnects and reapplied on reconnect; -1 means nothing has
     * been saved yet.
     */
    private int headsetRecordMode = -1;
    /**
     * Set by release() so that late asynchronous callbacks (SCO state, profile proxy) do nothing.
     */
    private boolean isRelease;

    AudioChannelManager(Context context) {
        super(context);
    }

    /**
     * Registers at most once while mHeadsetReceiver is non-null; with a handler, onReceive runs on
     * that handler's thread, otherwise on the main thread.
     */
    private void registerHeadsetStatusReceiver(Handler handler) {
        if (mHeadsetReceiver == null) {
            mHeadsetReceiver = new HeadsetBroadcastReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            if (handler != null) MelviVanApp.sContext.registerReceiver(mHeadsetReceiver, filter, null, handler);
            else MelviVanApp.sContext.registerReceiver(mHeadsetReceiver, filter);
        }
    }

    private void unregisterHeadsetStatusReceiver() {
        if (mHeadsetReceiver != null) {
            MelviVanApp.sContext.unregisterReceiver(mHeadsetReceiver);
            // Clearing the reference lets a later init() register a fresh receiver.
            mHeadsetReceiver = null;
        }
    }

    private void initAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) MelviVanApp.sContext.getSystemService(Context.AUDIO_SERVICE);
        }
    }


    /**
     * isRelease is cleared before getHeadsetProxy, which returns early while it is true; the
     * AudioManager is set first because initHelmet and transitionSco read it.
     */
    void init(Handler handler) {
        isRelease = false;
        initAudioManager();
        registerHeadsetStatusReceiver(handler);
        getHeadsetProxy();
    }

    /**
     * isRelease is set first so a proxy callback still in flight closes the proxy instead of
     * classifying the device; releaseAudioFocus also resumes any music paused by
     * requestAudioFocus.
     */
    void release() {
        isRelease = true;
        unregisterHeadsetStatusReceiver();
        closeHeadsetProxy();
        unregisterBroadcastReceiver();
        isHelmet60SE = false;
        releaseAudioFocus();
        isLocalMusicPlaying = false;
        isHeadsetConnected = false;
        if (mHeadsetChannelListeners != null) {
            mHeadsetChannelListeners.clear();
            mHeadsetChannelListeners = null;
        }
    }

    @Override
    public void onHeadsetDisconnected() {
        LUtils.e("onHeadsetDisconnected========");
    }

    @Override
    public void onHeadsetConnected() {
        LUtils.e("onHeadsetConnected========");
    }

    @Override
    public void onScoAudioDisconnected() {
        LUtils.e("onScoAudioDisconnected========");
        // After release(), SCO changes are not forwarded to listeners.
        if (isRelease) return;
        dispatchScoConnected(false);
    }

    @Override
    public void onScoAudioConnected() {
        LUtils.e("onScoAudioConnected========");
        if (isRelease) return;
        dispatchScoConnected(true);
    }

    @Override
    public void switchScoChannelFail() {
        dispatchScoSwitchFail();
    }

    private void dispatchScoSwitchFail() {
        if (mHeadsetChannelListeners != null && mHeadsetChannelListeners.size() > 0) {
            for (HeadsetChannelListener listener : mHeadsetChannelListeners) {
                listener.onSwitchScoChannelFail();
            }
        }
    }


    /**
     * Listeners are called in registration order on the caller's thread; registering or
     * unregistering from inside a callback changes the ArrayList during the for-each, which throws
     * ConcurrentModificationException.
     */
    private void dispatchScoConnected(final boolean isConnected) {
        if (mHeadsetChannelListeners != null && mHeadsetChannelListeners.size() > 0) {
            for (HeadsetChannelListener listener : mHeadsetChannelListeners) {
                if (isConnected) listener.onScoAudioConnected();
                else listener.onScoAudioDisconnected();
            }
        }
    }

    boolean isScoConnected() {
        return isHeadsetScoOn();
    }

    void registerHeadsetChannelListener(HeadsetChannelListener listener) {
        if (mHeadsetChannelListeners == null) {
            mHeadsetChannelListeners = new ArrayList<>();
        }
        // contains() uses equals, so registering the same listener twice keeps a single entry and
        // it is notified once.
        if (!mHeadsetChannelListeners.contains(listener)) {
            mHeadsetChannelListeners.add(listener);
        }

    }

    /**
     * A no-op when nothing was ever registered or after release() dropped the list; the next
     * register recreates it.
     */
    void unregisterHeadsetChannelListener(HeadsetChannelListener listener) {
        if (mHeadsetChannelListeners != null) {
            mHeadsetChannelListeners.remove(listener);
        }
    }


    boolean isHelmet60SE() {
        return isHelmet60SE;
    }

    /**
     * Only CONNECTED and DISCONNECTED change state; the transitional states are just logged.
     */
    private void onA2dpStateChange(BluetoothDevice device, int state) {
        switch (state) {
            case BluetoothProfile.STATE_CONNECTED:
                LUtils.e("onA2dpStateChange STATE_CONNECTED");
                a2dpConnected();
                break;
            case BluetoothProfile.STATE_CONNECTING:
                LUtils.e("onA2dpStateChange STATE_CONNECTING" + device);
                break;
            case BluetoothProfile.STATE_DISCONNECTING:
                LUtils.e("onA2dpStateChange STATE_DISCONNECTING");
                break;
            case BluetoothProfile.STATE_DISCONNECTED:
                a2dpDisconnected();
                LUtils.e("onA2dpStateChange STATE_DISCONNECTED");
                break;
        }
    }

    /**
     * Saves the current mode and forces mode 1 while no headset is present; for example, mode 2 is
     * stored in headsetRecordMode and mode 1 is applied.
     */
    private void a2dpDisconnected() {
        isHeadsetConnected = false;
        isHelmet60SE = false;
        VoicePlayer.getInstance().resetSoundPool(false);
        headsetRecordMode = AudioController.getInstance().getRecordMode();
        AudioController.getInstance().setRecordMode(1);
    }

    /**
     * The helmet kind comes from the BLE client: a BLE helmet is not 60SE, an SPP helmet is, and
     * with neither the AudioController is asked to init the headset proxy. A saved mode is
     * reapplied, so the earlier example returns from mode 1 to 2; the saved value is not reset
     * afterwards.
     */
    private void a2dpConnected() {
        if (BleClient.getInstance().isBleHelmetConnected()) {
            isHelmet60SE = false;
        } else if (BleClient.getInstance().isSppHelmetConnected()) {
            isHelmet60SE = true;
        } else {
            AudioController.getInstance().initHeadsetProxy();
        }
        isHeadsetConnected = true;
        VoicePlayer.getInstance().resetSoundPool(true);
        if (headsetRecordMode != -1)
            AudioController.getInstance().setRecordMode(headsetRecordMode);
    }

    /**
     * Synchronized with closeHeadsetProxy. The request is made only when an adapter exists and is
     * enabled, and the boolean it returns is only logged; the proxy itself arrives later in
     * mServiceListener.
     */
    synchronized void getHeadsetProxy() {
        if (isRelease) {
            LUtils.e("getHeadsetProxy Release===");
            return;
        }
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                boolean getProfileProxy =
                        mBluetoothAdapter.getProfileProxy(MelviVanApp.sContext, mServiceListener, BluetoothProfile.HEADSET);
                LUtils.e("getHeadsetProxy  ===" + getProfileProxy);
            }
        }
    }


    /**
     * With no default adapter, the reference is kept and the proxy is not closed.
     */
    private synchronized void closeHeadsetProxy() {
        if (mBluetoothHeadset != null) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                mBluetoothAdapter.closeProfileProxy(BluetoothProfile.HEADSET, mBluetoothHeadset);
                mBluetoothHeadset = null;
                LUtils.e("closeHeadsetProxy  ===");
            }
        }
    }


    private BluetoothProfile.ServiceListener mServiceListener = new BluetoothProfile.ServiceListener() {

        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            if (profile == BluetoothProfile.HEADSET) {
                // The proxy is stored before the isRelease check so that closeHeadsetProxy has a
                // reference to close.
                mBluetoothHeadset = (BluetoothHeadset) proxy;
                if (isRelease) {
                    closeHeadsetProxy();
                    return;
                }
                initHelmet();
            }
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile == BluetoothProfile.HEADSET) {
                LUtils.e("onServiceDisconnected   ==");
                mBluetoothHeadset = null;
            }
        }
    };

    /**
     * Only the first connected device is examined. A listed name counts as connected, and only
     * "Helmet Headset" sets isHelmet60SE. Any other name, including a null one, takes connection
     * from isBluetoothA2dpOn and sets isHelmet60SE to true. An empty or null list leaves both
     * flags unchanged.
     */
    private void initHelmet() {
        List<BluetoothDevice> connectedDevices = mBluetoothHeadset.getConnectedDevices();
        if (connectedDevices != null && connectedDevices.size() > 0) {
            BluetoothDevice headsetDevice = connectedDevices.get(0);
            String deviceName = headsetDevice.getName();
            if (deviceName != null && (deviceName.equals(HEADSET_60) || deviceName.equals(HEADSET_100) || deviceName.equals(HEADSET_60SE))) {
                isHeadsetConnected = true;
                isHelmet60SE = deviceName.equals(HEADSET_60SE);
            } else {
                isHeadsetConnected = mAudioManager.isBluetoothA2dpOn();
                isHelmet60SE = true;
            }
            LUtils.e("onServiceConnected  connectedDevices ==" + headsetDevice.getAddress() + "; ==" + headsetDevice.getName());
            LUtils.e("onServiceConnected  isHeadsetConnected ==" + isHeadsetConnected + "; isHelmet60SE==" + isHelmet60SE);
        } else {
            LUtils.e("onServiceConnected  connectedDevices ==connectedDevices == null");
        }
    }

    /**
     * Returns false before init() has set the AudioManager, or when SCO is not available outside
     * calls; otherwise it returns the inherited start().
     */
    boolean transitionSco() {
        if (mAudioManager != null) {
            if (!mAudioManager.isBluetoothScoAvailableOffCall()) {
                LUtils.e("不支持蓝牙耳机录音-------");
                return false;
            } else {
                return start();
            }
        }
        return false;
    }

    /**
     * Calls the inherited stop() only while a headset is marked connected; otherwise it returns
     * false.
     */
    boolean transitionA2dp() {
        if (isHeadsetConnected) return stop();
        return false;
    }


    interface HeadsetChannelListener {
        void onSwitchScoChannelFail();

        void onScoAudioConnected();

        void onScoAudioDisconnected();
    }

    private final class HeadsetBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored.
            if (action == null) return;
            if (BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothHeadset.EXTRA_STATE, -1);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                onA2dpStateChange(device, state);
            } else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                switch (state) {
                    // Turning the adapter on leaves the flag as is; a later A2DP CONNECTED
                    // broadcast sets it again, while STATE_OFF and STATE_TURNING_OFF clear it
                    // right away.
                    case BluetoothAdapter.STATE_ON:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        isHeadsetConnected = false;
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        isHeadsetConnected = false;
                        break;
                }
            }
        }
    }


    /**
     * True from the first requestAudioFocus until the next releaseAudioFocus, so the music state
     * is captured only once per focus session.
     */
    private boolean isCache;
    private boolean isLocalMusicPlaying;
    boolean isHeadsetConnected;
    /**
     * Result of the last focus request; -1 means no request is outstanding.
     */
    private int requestFocus = -1;

    /**
     * Does nothing before init(); otherwise music is paused before focus is requested.
     */
    void requestAudioFocus() {
        if (mAudioManager != null) {
            cacheMusicStatus();
            requestFocus = AudioFocusManager.getInstance().requestAudioFocus(MelviVanApp.sContext);
        }
    }

    private void cacheMusicStatus() {
        // Without this guard, a second request would see the music already paused, store false,
        // and so lose the later resume.
        if (!isCache) {
            isCache = true;
            isLocalMusicPlaying = MusicClient.getInstance().isPlay();
            LUtils.e("cacheMusicStatus ===" + isLocalMusicPlaying);
            if (isLocalMusicPlaying) {
                MusicClient.getInstance().pause(MusicClient.getInstance().getMusicInfo());
            }
        }
    }

    /**
     * The mode reset and focus abandon happen only if the last request was granted, but
     * restoreMusicStatus always runs, so music paused during a denied request still resumes.
     */
    void releaseAudioFocus() {
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == requestFocus) {//取消焦点
            if (mAudioManager != null) {
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
                boolean abandonAudioFocus = AudioFocusManager.getInstance().abandonAudioFocus(MelviVanApp.sContext);
                LUtils.e("releaseAudioFocus==========abandonAudioFocus=" + abandonAudioFocus + " ; isLocalMusicPlaying ==" + isLocalMusicPlaying);
            }
        }
        restoreMusicStatus();
        requestFocus = -1;
    }

    /**
     * Resumes playback only when this class paused it, then clears both flags so a repeated
     * release does not play again.
     */
    private void restoreMusicStatus() {
        if (isCache) {
            isCache = false;
            LUtils.e("restoreMusicStatus===" + isLocalMusicPlaying);
            if (isLocalMusicPlaying) {
                isLocalMusicPlaying = false;
                MusicClient.getInstance().play(MusicClient.getInstance().getMusicInfo());
            }
        }
    }

}
