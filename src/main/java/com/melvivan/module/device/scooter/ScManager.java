/*
 * Drives a Bluetooth scooter link: it connects through BleClient, sends control and query frames,
 * parses replies into a shared ScooterData, and publishes each change as a ScooterStateData on a
 * LiveData. There are two send paths. LQ models (scooterData.isLQ()) get short commands that pass
 * through CommandEncoder and a CommandSender queue whose tasks come back through onTaskCompleted.
 * Other models get complete AAAA…5555 frames sent at once, with escaped bytes and a one-byte sum
 * checksum. Incoming data flows from ConnectionCallback into a ScooterDataParser for LQ models or
 * a ScooterPacketParser otherwise, and parsed packets are routed by id in dispatchResponse.
 * commandPending and commandType are shared between senders and reply handlers: the first gates
 * the heartbeat, and the second tells dispatchResponse how to read a reply.
 */
package com.melvivan.module.device.scooter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.elnetro.ble.lts.RequestTask;
import com.melvivan.R;
import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.ScooterAuthApi;
import com.melvivan.api.retrofit.model.ScooterAuthInfo;
import com.melvivan.api.retrofit.request.ScooterRequest;
import com.melvivan.application.ElnetroApp;
import com.melvivan.model.HttpResp;
import com.melvivan.model.ScooterData;

import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BleClient;
import unnamed.CommandEncoder;
import unnamed.CommandSender;
import com.elnetro.ble.utils.BleUtils;
import unnamed.DeviceManager;
import unnamed.PreferenceUtils;
import unnamed.RemoteListener;
import unnamed.RequestTaskListener;
import unnamed.UserSessionManager;
import unnamed.UserStatusManager;

public class ScManager implements UserStatusManager.StatusListener, RequestTaskListener {

    /**
     * LQ sub-commands, always sent through sendEncodedCommand so they are encoded before queueing;
     * CMD_SUB_LQ_SENSOR_DATA is a prefix that callers complete with a two-digit suffix.
     */
    private static final String CMD_SUB_LIGHT_ON = "553203010000";
    private static final String CMD_SUB_LIGHT = "553203010001";
    private static final String CMD_SUB_REQUEST_STATUS = "553203060000";
    private static final String CMD_SUB_HEADLIGHT_OFF = "553203060001";
    private static final String CMD_SUB_LQ_SENSOR_DATA = "553701";

    /**
     * Keys for the last connected scooter, written by saveDevice in onConnected and read back by
     * loadSavedScooter.
     */
    private static final String KEY_SC_DEVICE_ADDRESS = "SC_DEVICE_ADDRESS";
    private static final String KEY_SC_DEVICE_NAME = "SC_DEVICE_NAME";
    /**
     * Voice preferences are read once in the constructor; setVoiceSettings later changes only the
     * fields, not the stored values.
     */
    private static final String KEY_SP_SCOOTER_VOICE_ANNOUNCEMENTS_FREQUENCY = "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS_FREQUENCY";
    private static final String KEY_SP_SCOOTER_VOICE_ANNOUNCEMENTS_TYPE = "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS_TYPE";

    /**
     * Every status change is published with postValue, so BLE callbacks and the heartbeat Timer
     * thread can publish; LiveData delivers on the main thread, and if several posts land before
     * it runs, observers see only the last.
     */
    public final MutableLiveData<ScooterStateData> stateData = new MutableLiveData<>();
    /**
     * Non-null only between startHeartbeat and stopHeartbeat; each start cancels the previous
     * Timer and creates a new one.
     */
    public Timer heartbeatTimer;
    public ScooterData scooterData;
    /**
     * Set by sendCommand and cleared when a reply is parsed, on connection loss, on disconnect and
     * in release; the heartbeat skips its tick while it is true. volatile so the Timer thread sees
     * writes made on other threads.
     */
    public volatile boolean commandPending;
    /**
     * Created lazily in onDataReceived and kept across connections; notifyScooterChanged repoints
     * it when scooterData is replaced.
     */
    public ScooterDataParser dataParser;
    /**
     * Created lazily for non-LQ data and kept; it reports whole packets to responseListener.
     */
    public ScooterPacketParser messageParser;
    public ConnectionCallback connectionCallback;
    /**
     * Request kind whose reply needs context, set by the senders and read in dispatchResponse: 1
     * atmosphere read, 2 atmosphere write, 5 color write, 6 color request from setColorMode. It is
     * never reset, so a reply is read against whichever request set it last.
     */
    public int commandType = -1;
    /**
     * -1 means no color request is outstanding; dispatchResponse resets it after every 090B550F
     * reply.
     */
    public int colorIndex = -1;
    /**
     * 0 means nothing has been announced in this connection; it is reset on connect start,
     * connection loss and disconnect.
     */
    public float lastVoiceRange;
    public long lastVoiceTime;
    public int voiceType;
    public int voiceFrequency;
    public boolean authorized;
    public List<ScooterAuthInfo> authInfoList;
    /**
     * The player can be reclaimed under memory pressure, so both play methods rebuild it when the
     * reference is empty.
     */
    public SoftReference<ScooterVoiceManager> voicePlayer;
    /**
     * Holds encoded LQ commands; it is built with this instance as its RequestTaskListener.
     */
    public final CommandSender commandQueue;

    public ScManager() {
        voiceType = PreferenceUtils.getInt(ElnetroApp.context, KEY_SP_SCOOTER_VOICE_ANNOUNCEMENTS_TYPE, 1);
        voiceFrequency = PreferenceUtils.getInt(ElnetroApp.context, KEY_SP_SCOOTER_VOICE_ANNOUNCEMENTS_FREQUENCY, 0);
        commandQueue = new CommandSender(this);
    }

    /**
     * The instance is built when InstanceHolder is first initialized, which this call triggers.
     */
    public static ScManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Maps a level to five icons by upper bounds 10, 20, 50 and 75: 15 falls in (10, 20] and gives
     * level_1, 76 gives level_4, and anything at or below 10, negatives included, gives level_0.
     */
    public static int getBatteryIconRes(final int level) {
        if (level <= 10) {
            return R.drawable.sc_battery_level_0;
        }
        if (level <= 20) {
            return R.drawable.sc_battery_level_1;
        }
        if (level <= 50) {
            return R.drawable.sc_battery_level_2;
        }
        if (level <= 75) {
            return R.drawable.sc_battery_level_3;
        }
        return R.drawable.sc_battery_level_4;
    }

    /**
     * Direct path to BleClient, used for non-LQ frames and by onTaskCompleted for queued LQ tasks;
     * marking the command pending makes the heartbeat wait for its reply.
     */
    private void sendCommand(final String command) {
        Log.d("ScManager", "sendCommand==" + command);
        commandPending = true;
        BleClient.getInstance().sendRemoteCommand(command);
    }

    private void sendEncodedCommand(String encoded) {
        sendCommandBytes(encoded, true);
    }

    /**
     * The heartbeat is stopped first so no tick can send after state is cleared; the BLE binding
     * dropped last uses type 6, the same type connect passes.
     */
    public void release() {
        stopHeartbeat();
        unregisterListener();
        authorized = false;
        scooterData = null;
        commandPending = false;
        BleClient.getInstance().unbindByType(6);
    }

    /**
     * One ConnectionCallback is reused across connections; registerEventBus also subscribes to
     * user status so logout reaches this class.
     */
    public void registerListener() {
        if (connectionCallback == null) {
            connectionCallback = new ConnectionCallback();
        }
        registerEventBus();
        BleClient.getInstance().setRemoteListener(connectionCallback);
    }

    public final void unregisterListener() {
        UserStatusManager.getInstance().removeListener(this);
    }

    /**
     * stopHeartbeat runs first so repeated starts never leave two timers ticking.
     */
    public void startHeartbeat() {
        stopHeartbeat();
        heartbeatTimer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer thread. While connected, a tick with a reply still pending
                // does nothing; otherwise it sends the sensor request and then the status request
                // 200 ms apart. Once disconnected, the timer cancels itself.
                if (isConnected()) {
                    if (!commandPending) {
                        requestLQSensorData();
                        SystemClock.sleep(200L);
                        requestStatus();
                        return;
                    }
                    return;
                }
                stopHeartbeat();
            }
        };
        // First tick after 2 s, then every 2 s for LQ models or every 8 s for others; the model is
        // checked only here, so a later scooterData change keeps the old period.
        heartbeatTimer.schedule(task, 2000L, isLQModel() ? 2000L : 8000L);
    }

    public void stopHeartbeat() {
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    /**
     * scooterData is set before the BLE connect so callbacks fired during connection find it;
     * deviceData must be non-null because its macAddress is read.
     */
    public void connect(final ScooterData deviceData) {
        scooterData = deviceData;
        registerListener();
        BleClient.getInstance().connect(deviceData.macAddress, 6, false, false);
        notifyScooterChanged();
    }

    public void saveDevice(final String address, final String name) {
        PreferenceUtils.putString(ElnetroApp.context, KEY_SC_DEVICE_ADDRESS, address);
        PreferenceUtils.putString(ElnetroApp.context, KEY_SC_DEVICE_NAME, name);
    }

    public void clearSavedDevice() {
        PreferenceUtils.putString(ElnetroApp.context, KEY_SC_DEVICE_ADDRESS, "");
        PreferenceUtils.putString(ElnetroApp.context, KEY_SC_DEVICE_NAME, "");
    }

    /**
     * Returns null unless both address and name are stored non-empty, so it returns null after
     * clearSavedDevice; deviceType 6 matches the type connect uses.
     */
    public ScooterData loadSavedScooter() {
        final String address = PreferenceUtils.getString(ElnetroApp.context, KEY_SC_DEVICE_ADDRESS, "");
        final String name = PreferenceUtils.getString(ElnetroApp.context, KEY_SC_DEVICE_NAME, "");
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(name)) {
            final ScooterData scooterData = new ScooterData();
            scooterData.deviceName = name;
            scooterData.deviceType = 6;
            scooterData.macAddress = address;
            return scooterData;
        }
        return null;
    }

    /**
     * Replaces the scooter and keeps an existing LQ parser writing into the new object.
     */
    public void setScooterData(final ScooterData scooterData) {
        this.scooterData = scooterData;
        this.notifyScooterChanged();
    }

    public LiveData<ScooterStateData> getStateData() {
        return stateData;
    }

    public ScooterData getScooter() {
        return scooterData;
    }

    /**
     * LQ models get an encoded sub-command through the queue; other models get a fixed complete
     * frame whose checksum is already included.
     */
    public void sendLightCommand() {
        if (isLQModel()) {
            sendEncodedCommand(CMD_SUB_LIGHT);
        } else {
            sendCommand("AAAA1601A5550FB20000000B00000008000000405555");
        }
    }

    public void sendHeadlightOff() {
        if (isLQModel()) {
            sendEncodedCommand(CMD_SUB_HEADLIGHT_OFF);
        } else {
            sendCommand("AAAA1601A5550FB20000000300000008000000385555");
        }
    }

    /**
     * The model check reads scooterData directly but gives the same result as isLQModel.
     */
    public void sendLightOnCommand() {
        if (scooterData != null && scooterData.isLQ()) {
            sendEncodedCommand(CMD_SUB_LIGHT_ON);
        } else {
            sendCommand("AAAA1601A5550FB20000000C00000008000000415555");
        }
    }

    public void sendPowerCommand() {
        if (isLQModel()) {
            sendEncodedCommand(CMD_SUB_REQUEST_STATUS);
        } else {
            sendCommand("AAAA1601A5550FB20000000400000008000000395555");
        }
    }

    public void sendSetupCommand() {
        sendCommand("AAAA1601A5550FB20000000F00000008000000445555");
    }

    public void sendResetCommand() {
        sendCommand("AAAA1601A5550FB20000001000000008000000455555");
    }

    /**
     * Builds a frame around the value as four little-endian bytes. For value 25: hex "19" is
     * padded to "00000019" and reversed to "19000000". The checksum adds 122 (the header bytes 15,
     * 01, 55, 0F), 1, 25 and 8, giving 156, which is "9C". Both fields pass through escapeBytes.
     */
    public void setSpeedLimitValue(final int value) {
        final int sumHexBytes = sumHexBytes("1501550F");
        final int sumHexBytes2 = sumHexBytes("01000000");
        final String padWithZeros = padWithZeros(Integer.toHexString(value).toUpperCase(), 8);
        sendCommand("AAAA1501A5550F01000000" + escapeBytes(reverseByteOrder(padWithZeros)) + "08000000" + escapeBytes(this.computeChecksum(sumHexBytes, sumHexBytes2, sumHexBytes(reverseByteOrder(padWithZeros)), 8, 0, 0, 0, 0)) + "5555");
    }

    /**
     * lockState comes from parseRealTimeData, so this reports false until a real-time packet has
     * been parsed.
     */
    public boolean isLocked() {
        return scooterData != null && scooterData.lockState == 1;
    }

    public void requestStatusReport() {
        sendCommand("AAAA1901A5550F3254769800000000080000001A5555");
    }

    public void requestStatus() {
        sendCommand("AAAA1401A5550F0000000000000000000000017A5555");
    }

    /**
     * Called by the heartbeat and by onConnected. LQ models queue three encoded requests with
     * suffixes 01, 02 and 03; other models get one fixed frame.
     */
    public void requestLQSensorData() {
        if (scooterData != null && scooterData.isLQ()) {
            sendEncodedCommand(CMD_SUB_LQ_SENSOR_DATA + "01");
            sendEncodedCommand(CMD_SUB_LQ_SENSOR_DATA + "02");
            sendEncodedCommand(CMD_SUB_LQ_SENSOR_DATA + "03");
        } else {
            sendCommand("AAAA1301A5550F684000000100000008000000295555");
        }
    }

    /**
     * commandType 1 makes dispatchResponse store the reply's first byte as atmosphereMode.
     */
    public void requestAtmosphereMode() {
        this.commandType = 1;
        this.sendCommand("AAAA050BA5550F000000000000000000000001755555");
    }

    /**
     * mode is written as one decimal digit after "0", so it must be 0-9 to keep the frame layout.
     * The checksum is 0x7C plus mode: mode 3 gives 0x7F, written as "7F". Unlike other builders,
     * this checksum is not escaped.
     */
    public void setAtmosphereMode(final int mode) {
        this.commandType = 2;
        final int checksumBase = Integer.parseInt("7C", 16);
        this.sendCommand("AAAA050BA5550F0" + mode + "0000000000000008000000" + Integer.toHexString(checksumBase + mode).toUpperCase() + "5555");
    }

    public void requestFaultDetection() {
        this.sendCommand("AAAA2601A5550F0000000000000000000000018C5555");
    }

    /**
     * colorIndex is written as one decimal digit, and the checksum is 0x78 plus it: index 2 gives
     * "7A", which is then escaped. commandType 6 makes the 090B550F reply be parsed as a color
     * list.
     */
    public void setColorMode(final int colorIndex) {
        this.commandType = 6;
        this.colorIndex = colorIndex;
        final int checksumBase = Integer.parseInt("78", 16);
        this.sendCommand("AAAA090BA5550F0100000000000000FE0001000" + colorIndex + escapeBytes(Integer.toHexString(checksumBase + colorIndex).toUpperCase()) + "5555");
    }

    /**
     * The payload is "8", colorIndex, "0", length, then colorData. So colorIndex and length must be single digits, and colorData
     * must be hex of even length; otherwise sumHexBytes returns -1 and that -1 enters the
     * checksum. Example: colorIndex 1, length 1, colorData "FF0000" gives payload "8101FF0000" (5 bytes) and length
     * field "05000000". The checksum is 120 + 5 + 254 + 1 + 385 = 765, whose low byte gives "FD".
     */
    public void writeColorData(final int colorIndex, final int length, final String colorData) {
        // commandType 5 makes a later 090B550F reply with frameFormat 0 report the write result.
        this.commandType = 5;
        this.colorIndex = colorIndex;
        final String payload = "8" + colorIndex + "0" + length + colorData;
        // Byte count as four little-endian bytes: a 5-byte payload gives "05000000".
        final String lengthHex = this.toLittleEndianHex(payload.length() / 2);
        final String checksum = this.computeChecksum(this.sumHexBytes("090B550F"), payload.length() / 2, 0, this.sumHexBytes("FE"), 0, 1, 0, this.sumHexBytes(payload));
        this.sendCommand("AAAA090BA5550F" + escapeBytes(lengthHex) + "00000000FE000100" + escapeBytes(payload) + escapeBytes(checksum) + "5555");
        // Success is posted as soon as the frame is handed over while connected; the device's
        // reply may post another result through dispatchResponse.
        if (this.isConnected()) {
            this.notifyColorWriteResult(true);
        }
    }

    /**
     * Applies only to LQ models. volume is appended as a decimal digit, so it should be 0-9.
     */
    public void setVoiceVolume(final int volume) {
        // Non-LQ models ignore the call. Volume 7 builds "553203050007", which is then encoded and
        // queued.
        if (this.isLQModel()) {
            final StringBuilder sb = new StringBuilder();
            sb.append("55320305000");
            sb.append(volume);
            this.sendEncodedCommand(sb.toString());
        }
    }

    /**
     * Updates only the in-memory fields that checkVoiceAnnouncement reads; nothing is persisted.
     */
    public void setVoiceSettings(final int voiceType, final int voiceFrequency) {
        this.voiceType = voiceType;
        this.voiceFrequency = voiceFrequency;
    }

    /**
     * Case-insensitive match of the scooter's serialNum against the device_sn values from
     * fetchAuthStatus. It returns false when the list, the scooter or its serial is missing.
     */
    public boolean isAuthorizedSerial() {
        final List<ScooterAuthInfo> authInfoList = this.getAuthInfoList();
        if (authInfoList != null && this.scooterData != null && this.scooterData.serialNum != null) {
            for (int i = 0; i < authInfoList.size(); ++i) {
                if (this.scooterData.serialNum.equalsIgnoreCase(authInfoList.get(i).device_sn)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * getAuthInfoList creates the list if needed, so this also works before any fetch.
     */
    public void clearAuthState() {
        this.authorized = false;
        this.getAuthInfoList().clear();
    }

    public boolean isLQModel() {
        return this.scooterData != null && this.scooterData.isLQ();
    }

    public boolean isConnected() {
        return this.scooterData != null && this.scooterData.isConn;
    }

    public boolean isAuthorized() {
        return this.authorized;
    }

    /**
     * Posts null, so observers of stateData must accept a null value.
     */
    public void clearState() {
        this.stateData.postValue(null);
    }

    /**
     * Each call returns a new LiveData that receives one boolean: false right away when not logged
     * in, false on an unsuccessful response or error, and true on success.
     */
    public LiveData<Boolean> fetchAuthStatus() {
        final MutableLiveData mutableLiveData = new MutableLiveData();
        if (UserSessionManager.getInstance().isLoggedIn()) {
            // Fetching authentication status from the server
            final ScooterRequest request = new ScooterAuthApi(CommHttp.getHttpHostV5()).getScooterRequest();
            request.withToken(UserSessionManager.getInstance().getToken());
            // The request runs on the io scheduler and the result is handled on the main thread,
            // which is why setValue is used inside the callbacks.
            Single.fromObservable(request.getScooterAuthList()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<HttpResp<List<ScooterAuthInfo>>>() {
                @Override
                public void accept(final HttpResp<List<ScooterAuthInfo>> httpResp) {
                    if (httpResp != null && httpResp.isSuccessful()) {
                        final List<ScooterAuthInfo> data = (List<ScooterAuthInfo>) httpResp.getData();
                        // A null data list leaves the cached list as it was, but the response
                        // still counts as authorized.
                        if (data != null) {
                            getAuthInfoList().clear();
                            getAuthInfoList().addAll(data);
                        }
                        ScManager.this.authorized = true;
                        mutableLiveData.setValue(true);
                    } else {
                        mutableLiveData.setValue(false);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(final Throwable t) {
                    mutableLiveData.setValue(false);
                }
            });
        } else {
            mutableLiveData.postValue(false);
        }
        return (LiveData<Boolean>) mutableLiveData;
    }

    @Override
    public void onStatusChanged(final String deviceMac, final String deviceSn, final int status) {
    }

    @Override
    public void onLogin() {
    }

    /**
     * Logout drops the authorized flag and the cached serial list.
     */
    @Override
    public void logout() {
        clearAuthState();
    }

    /**
     * A queued task comes back here, and its command goes out through sendCommand, which also
     * marks it pending.
     */
    @Override
    public void onTaskCompleted(final RequestTask requestTask) {
        sendCommand(requestTask.command);
    }

    public static final class InstanceHolder {
        public static final ScManager instance = new ScManager();
    }

    /**
     * text is filled only for FAULT_DETECTION_FINISH in this class; every other update carries
     * just a state.
     */
    public static class ScooterStateData {
        public ScooterState state;
        public String text;

        public enum ScooterState {
            SUCCESS,
            FAIL,
            DISCONNECTED,
            RESP_SUCCESS,
            RESP_FAIL,
            RESP_SPEED_SUCCESS,
            RESP_SPEED_FAIL,
            RESP_THROTTLE_BRAKE_SUCCESS,
            RESP_THROTTLE_BRAKE_FAIL,
            REAL_TIME_DATA,
            FAULT_DETECTION_FINISH,
            READ_COLOR_SUCCESS,
            WRITE_COLOR_SUCCESS,
            WRITE_COLOR_FAIL,
            NOT_REAL_TIME_DATA,
            ATMOSPHERE_MODE,
            WRITE_ATMOSPHERE_MODE_SUCCESS,
            WRITE_ATMOSPHERE_MODE_FAIL,
            NORMAL_DATA,
            DATE_RESP
        }
    }

    /**
     * Receives BleClient link events and incoming data. Each handler updates scooterData and posts
     * a state.
     */
    public final class ConnectionCallback implements RemoteListener {

        @Override
        public void onConnectionLost() {
            // On loss, the authorized flag, the user listener and the heartbeat are kept;
            // onDisconnected clears all three.
            ScManager.this.commandPending = false;
            if (ScManager.this.scooterData != null) {
                ScManager.this.scooterData.isConn = false;
                ScManager.this.scooterData.reset();
            }
            final ScooterStateData stateUpdate = new ScooterStateData();
            stateUpdate.state = ScooterStateData.ScooterState.DISCONNECTED;
            ScManager.this.stateData.postValue(stateUpdate);
            DeviceManager.getInstance().sendUpdateEvent();
            ScManager.this.lastVoiceRange = 0.0f;
        }

        @Override
        public void onConnectFailed() {
            final ScooterStateData stateUpdate = new ScooterStateData();
            stateUpdate.state = ScooterStateData.ScooterState.FAIL;
            ScManager.this.stateData.postValue(stateUpdate);
        }

        @Override
        public void onConnectStarted() {
            // Drops commands queued for an earlier link before the new one starts.
            if (ScManager.this.commandQueue != null) {
                ScManager.this.commandQueue.clear();
            }
            ScManager.this.lastVoiceRange = 0.0f;
        }

        /**
         * Full teardown of per-connection state; scooterData itself is kept but reset and marked
         * not connected.
         */
        @Override
        public void onDisconnected() {
            ScManager.this.commandPending = false;
            ScManager.this.authorized = false;
            ScManager.this.unregisterListener();
            if (ScManager.this.scooterData != null) {
                ScManager.this.scooterData.isConn = false;
                ScManager.this.scooterData.reset();
            }
            final ScooterStateData stateUpdate = new ScooterStateData();
            stateUpdate.state = ScooterStateData.ScooterState.DISCONNECTED;
            ScManager.this.stateData.postValue(stateUpdate);
            DeviceManager.getInstance().sendUpdateEvent();
            // Only LQ heartbeats are stopped here because only LQ models start one in
            // onServicesReady; any other running heartbeat stops itself on its next tick once
            // isConn is false.
            if (ScManager.this.isLQModel()) {
                ScManager.this.stopHeartbeat();
            }
            ScManager.this.lastVoiceRange = 0.0f;
        }

        @Override
        public void onConnectError(final String message, final int errorCode) {
            if (ScManager.this.scooterData != null) {
                ScManager.this.scooterData.isConn = false;
                ScManager.this.scooterData.reset();
            }
            final ScooterStateData stateUpdate = new ScooterStateData();
            stateUpdate.state = ScooterStateData.ScooterState.FAIL;
            ScManager.this.stateData.postValue(stateUpdate);
            DeviceManager.getInstance().sendUpdateEvent();
        }

        /**
         * SUCCESS is posted before isConn is set, so an observer reading isConnected at once may
         * still see false.
         */
        @Override
        public void onConnected() {
            final ScooterStateData stateUpdate = new ScooterStateData();
            stateUpdate.state = ScooterStateData.ScooterState.SUCCESS;
            ScManager.this.stateData.postValue(stateUpdate);
            if (ScManager.this.scooterData != null) {
                ScManager.this.scooterData.isConn = true;
                ScManager.this.saveDevice(ScManager.this.scooterData.macAddress, ScManager.this.scooterData.deviceName);
                // LQ models save, send the ready sequence, play the self-test voice and return
                // without the status requests below.
                if (ScManager.this.scooterData.isLQ()) {
                    ScManager.this.sendLQReadyCommand();
                    ScManager.this.playSelfTestResults();
                    DeviceManager.getInstance().sendUpdateEvent();
                    return;
                }
            }
            // Non-LQ path, also taken when scooterData is null: status request now, then
            // requestLQSensorData 300 ms later on the main thread, which for these models sends
            // the fixed sensor frame.
            ScManager.this.requestStatus();
            new Handler(Looper.getMainLooper()).postDelayed(() -> retryStatusRequest(), 300L);
        }

        public final void retryStatusRequest() {
            ScManager.this.requestLQSensorData();
        }

        @Override
        public void onDataReceived(final String onDataReceived) {
            // For LQ models commandPending is cleared on every received chunk; for other models it
            // is cleared only when responseListener gets a whole packet.
            if (ScManager.this.scooterData != null && ScManager.this.scooterData.isLQ()) {
                if (ScManager.this.dataParser == null) {
                    ScManager.this.dataParser = new ScooterDataParser(ScManager.this.scooterData, dataListener);
                }
                ScManager.this.dataParser.onDataReceived(onDataReceived);
                ScManager.this.commandPending = false;
                return;
            }
            if (ScManager.this.messageParser == null) {
                ScManager.this.messageParser = new ScooterPacketParser(ScManager.this.responseListener);
            }
            ScManager.this.messageParser.feed(onDataReceived);
        }

        @Override
        public void onEnableChanged(final boolean enabled) {
        }

        @Override
        public void onStateChanged(final int state) {
        }

        /**
         * Only LQ models start the periodic heartbeat here.
         */
        @Override
        public void onServicesReady() {
            if (ScManager.this.isLQModel()) {
                ScManager.this.startHeartbeat();
            }
        }
    }

    /**
     * Called by ScooterDataParser; it posts the state chosen by the parser and then checks whether
     * a range announcement is due.
     */
    public final ScooterDataParser.ScooterDataListener dataListener = new ScooterDataParser.ScooterDataListener() {
        @Override
        public void onScooterDataUpdated(final ScooterData scooterData) {
            final ScooterStateData stateUpdate = new ScooterStateData();
            stateUpdate.state = scooterData.scooterState;
            ScManager.this.stateData.postValue(stateUpdate);
            ScManager.this.checkVoiceAnnouncement();
        }
    };

    /**
     * commandPending is cleared after dispatch, so the heartbeat resumes only once the reply has
     * been handled.
     */
    public final ScooterPacketParser.PacketListener responseListener = new ScooterPacketParser.PacketListener() {
        @Override
        public void onPacketParsed(final ScooterPacketParser.DataPacket dataPacket) {
            ScManager.this.dispatchResponse(dataPacket);
            ScManager.this.commandPending = false;
        }
    };

    /**
     * Routes a parsed packet by id. An empty id or an unknown id is ignored. Several branches read
     * only the first validLen bytes of stdMsgData, which must be at least that long.
     */
    public final void dispatchResponse(final ScooterPacketParser.DataPacket dataPacket) {
        final String id = dataPacket.id;
        if (TextUtils.isEmpty(id)) {
            return;
        }
        switch (id) {
            // Color reply: with commandType 6 it is parsed as a color list; with commandType 5 and
            // frameFormat 0 it is a write acknowledgement.
            case "090B550F": {
                final int commandType = this.commandType;
                if (commandType == 6) {
                    if (this.colorIndex != -1 && dataPacket.frameFormat == 1) {
                        final String exData = dataPacket.exData;
                        // First byte is the color count, followed by three bytes per color: exData
                        // "02FF000000FF00" gives count 2 and colors "FF0000" and "00FF00".
                        final int count = Integer.parseInt(exData.substring(0, 2), 16);
                        final String[] colors = new String[count];
                        int entry = 0;
                        int start = 2;
                        int end = 8;
                        while (entry < count) {
                            colors[entry] = exData.substring(start, end);
                            start += 6;
                            end += 6;
                            ++entry;
                        }
                        if (this.scooterData != null) {
                            // Indexes 0-7 choose the ScooterData field; any other index parses but
                            // stores nothing, and READ_COLOR_SUCCESS is still posted.
                            switch (this.colorIndex) {
                                case 0:
                                    this.scooterData.monochrome_breath = colors;
                                    break;
                                case 1:
                                    this.scooterData.monochrome_ripe = colors;
                                    break;
                                case 2:
                                    this.scooterData.monochrome_meteor = colors;
                                    break;
                                case 3:
                                    this.scooterData.monochrome_flow = colors;
                                    break;
                                case 4:
                                    this.scooterData.two_breath = colors;
                                    break;
                                case 5:
                                    this.scooterData.two_flow = colors;
                                    break;
                                case 6:
                                    this.scooterData.colorful_breath = colors;
                                    break;
                                case 7:
                                    this.scooterData.colorful_flow = colors;
                                    break;
                                default:
                                    break;
                            }
                        }
                        final ScooterStateData stateUpdate = new ScooterStateData();
                        stateUpdate.state = ScooterStateData.ScooterState.READ_COLOR_SUCCESS;
                        this.stateData.postValue(stateUpdate);
                    }
                } else if (commandType == 5 && dataPacket.frameFormat == 0) {
                    this.notifyColorWriteResult(this.isSuccessResponse(dataPacket));
                }
                // Any 090B550F reply ends the color request, whichever branch ran.
                this.colorIndex = -1;
                break;
            }
            case "1301550F": {
                this.parseRealTimeData(dataPacket);
                break;
            }
            case "050B550F": {
                final String reply = dataPacket.stdMsgData.substring(0, dataPacket.validLen * 2);
                final int pendingCommand = this.commandType;
                if (pendingCommand == 1) {
                    if (this.scooterData != null) {
                        // The first reply byte, read as hex, becomes the atmosphere mode.
                        this.scooterData.atmosphereMode = Integer.parseInt(reply.substring(0, 2), 16);
                        final ScooterStateData stateUpdate = new ScooterStateData();
                        stateUpdate.state = ScooterStateData.ScooterState.ATMOSPHERE_MODE;
                        this.stateData.postValue(stateUpdate);
                    }
                } else if (pendingCommand == 2) {
                    // Only the exact reply bytes 01000000 count as a successful write.
                    final boolean success = reply.equals("01000000");
                    if (!success) {
                        reply.equals("2E000000");
                    }
                    final ScooterStateData stateUpdate = new ScooterStateData();
                    stateUpdate.state = success ? ScooterStateData.ScooterState.WRITE_ATMOSPHERE_MODE_SUCCESS
                            : ScooterStateData.ScooterState.WRITE_ATMOSPHERE_MODE_FAIL;
                    this.stateData.postValue(stateUpdate);
                }
                break;
            }
            case "2601550F": {
                if (dataPacket.stdMsgData != null && dataPacket.stdMsgData.length() >= dataPacket.validLen * 2) {
                    // The first validLen bytes are read as a little-endian int and turned into a
                    // binary string; validLen must cover at least four bytes for the int read.
                    final String binaryString = Integer.toBinaryString(ByteBuffer.wrap(BleUtils.hexStringToBytes(dataPacket.stdMsgData.substring(0, dataPacket.validLen * 2))).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().get());
                    // Left-padded to 8 characters, so index 7 is the lowest bit. Value 5 gives
                    // "00000101": bit2 is 1 and the others are 0, so driveState is 1, motorState
                    // and busState are 0, and text is "100". A value of 256 or more keeps its
                    // leading eight digits.
                    final String paddedBits = padWithZerosStatic(binaryString, 8);
                    final int bit1 = Integer.parseInt(paddedBits.substring(6, 7));
                    final int bit2 = Integer.parseInt(paddedBits.substring(5, 6));
                    final int bit5 = Integer.parseInt(paddedBits.substring(2, 3));
                    final int bit6 = Integer.parseInt(paddedBits.substring(1, 2));
                    final int bit7 = Integer.parseInt(paddedBits.substring(0, 1));
                    if (this.scooterData != null) {
                        this.scooterData.checked = true;
                        this.scooterData.driveState = (bit1 | bit2);
                        this.scooterData.motorState = bit5;
                        this.scooterData.busState = (bit7 | bit6);
                    }
                    final ScooterStateData stateUpdate = new ScooterStateData();
                    stateUpdate.state = ScooterStateData.ScooterState.FAULT_DETECTION_FINISH;
                    stateUpdate.text = "" + (bit1 | bit2) + bit5 + (bit7 | bit6);
                    this.stateData.postValue(stateUpdate);
                }
                break;
            }
            case "1401550F": {
                this.parseDeviceInfo(dataPacket);
                break;
            }
            case "19015500": {
                // Like the two branches below, only frameFormat 0 replies are treated as
                // acknowledgements, and success means reply bytes 01000000.
                if (dataPacket.frameFormat == 0) {
                    final boolean success = this.isSuccessResponse(dataPacket);
                    final ScooterStateData stateUpdate = new ScooterStateData();
                    final ScooterStateData.ScooterState resp_throttle_brake_success = ScooterStateData.ScooterState.RESP_THROTTLE_BRAKE_SUCCESS;
                    final ScooterStateData.ScooterState resp_throttle_brake_fail = ScooterStateData.ScooterState.RESP_THROTTLE_BRAKE_FAIL;
                    ScooterStateData.ScooterState state;
                    if (success) {
                        state = resp_throttle_brake_success;
                    } else {
                        state = resp_throttle_brake_fail;
                    }
                    stateUpdate.state = state;
                    this.stateData.postValue(stateUpdate);
                }
                break;
            }
            case "1501550F": {
                if (dataPacket.frameFormat == 0) {
                    final boolean success = this.isSuccessResponse(dataPacket);
                    final ScooterStateData stateUpdate = new ScooterStateData();
                    stateUpdate.state = success ? ScooterStateData.ScooterState.RESP_SPEED_SUCCESS
                            : ScooterStateData.ScooterState.RESP_SPEED_FAIL;
                    this.stateData.postValue(stateUpdate);
                }
                break;
            }
            case "1601550F": {
                if (dataPacket.frameFormat == 0) {
                    final boolean success = this.isSuccessResponse(dataPacket);
                    final ScooterStateData stateUpdate = new ScooterStateData();
                    stateUpdate.state = success ? ScooterStateData.ScooterState.RESP_SUCCESS
                            : ScooterStateData.ScooterState.RESP_FAIL;
                    this.stateData.postValue(stateUpdate);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Accepts only a 134-byte exData whose hex length matches exactly. It reads an 8-byte serial,
     * a version at bytes 24-27, the speed limit at bytes 60-63, the headlight state at bytes 80-83
     * and the atmosphere state at bytes 130-133.
     */
    public final void parseDeviceInfo(final ScooterPacketParser.DataPacket dataPacket) {
        if (!TextUtils.isEmpty(dataPacket.exData) && dataPacket.exData.length() == dataPacket.exDataLen * 2 && dataPacket.exDataLen == 134) {
            final String serialHex = dataPacket.exData.substring(0, 16);
            if (this.scooterData != null) {
                // The serial bytes are reversed: "0102030405060708" becomes "0807060504030201".
                this.scooterData.serialNum = reverseByteOrder(serialHex);
                this.scooterData.softwareVersion = formatVersion(dataPacket.exData.substring(48, 56));
                this.scooterData.speedLimit = parseLittleEndianInt(dataPacket.exData.substring(120, 128));
                this.scooterData.headlightsState = parseLittleEndianInt(dataPacket.exData.substring(160, 168));
                this.scooterData.atmosphereState = parseLittleEndianInt(dataPacket.exData.substring(260, 268));
                final ScooterStateData stateUpdate = new ScooterStateData();
                stateUpdate.state = ScooterStateData.ScooterState.NOT_REAL_TIME_DATA;
                this.stateData.postValue(stateUpdate);
            }
        }
    }

    /**
     * Fields are four-byte little-endian ints. Speed raw "10270000" (10000) times 0.26247 / 1000
     * gives 2.6247. A voltage raw value of 3700 gives 37.0 and a battery of 50. A mileage raw
     * value of 125 gives 12.5.
     */
    public final void parseRealTimeData(final ScooterPacketParser.DataPacket dataPacket) {
        if (!TextUtils.isEmpty(dataPacket.exData) && dataPacket.exData.length() == dataPacket.exDataLen * 2) {
            final double speed = parseLittleEndianInt(dataPacket.exData.substring(0, 8)) * 0.26247 / 1000.0;
            parseLittleEndianInt(dataPacket.exData.substring(8, 16));
            final float voltage = parseLittleEndianInt(dataPacket.exData.substring(16, 24)) / 100.0f;
            final double mileage = parseLittleEndianInt(dataPacket.exData.substring(24, 32)) / 10.0;
            // lockState is always the last four bytes, whatever the packet length.
            final int lockState = parseLittleEndianInt(dataPacket.exData.substring(dataPacket.exDataLen * 2 - 8));
            if (this.scooterData != null) {
                this.scooterData.mileage = mileage;
                this.scooterData.lockState = lockState;
                this.scooterData.speed = speed;
                this.scooterData.battery = this.batteryPercent(voltage);
                final ScooterStateData stateUpdate = new ScooterStateData();
                stateUpdate.state = ScooterStateData.ScooterState.REAL_TIME_DATA;
                this.stateData.postValue(stateUpdate);
                DeviceManager.getInstance().sendUpdateEvent();
            }
        }
    }

    // Announces the range by distance (voiceType 1) or by time (voiceType 0).
    public final void checkVoiceAnnouncement() {
        // First non-zero mileage after the reset announces at once and starts both the distance
        // and the time baselines.
        if (this.lastVoiceRange == 0.0f && this.scooterData.mileage != 0.0) {
            this.lastVoiceRange = (float)this.scooterData.mileage;
            this.lastVoiceTime = System.currentTimeMillis();
            this.playRangeVoice((int)this.scooterData.mileage);
            return;
        }
        // interval stays 1.0 when the preference index is outside the array or its entry is not a
        // number.
        float interval = 1.0f;
        if (this.voiceType == 1) {
            final String[] distanceIntervals = ElnetroApp.context.getResources().getStringArray(R.array.lq_voice_over_dis_interval);
            try {
                interval = Float.parseFloat(distanceIntervals[this.voiceFrequency]);
            }
            catch (Exception ex) {}
            // Announces once mileage has fallen by at least interval since the last announcement:
            // with last 20.0 and interval 2, it fires at 18.0 or below and plays the mileage
            // rounded up.
            if (this.lastVoiceRange - this.scooterData.mileage >= interval) {
                Log.d("ScplayVoice", "DISTANCE lastVoiceRange:" + this.lastVoiceRange + "mileage:" + this.scooterData.mileage + " frequency:" + interval);
                this.playRangeVoice((int)Math.ceil(this.scooterData.mileage));
                this.lastVoiceRange = (float)this.scooterData.mileage;
            }
            Log.d("ScplayVoice", "DISTANCE lastVoiceRange:" + this.lastVoiceRange + "mileage:" + this.scooterData.mileage + " frequency:" + interval);
        }
        else if (this.voiceType == 0) {
            final String[] durationIntervals = ElnetroApp.context.getResources().getStringArray(R.array.lq_voice_over_duration_interval);
            try {
                interval = Float.parseFloat(durationIntervals[this.voiceFrequency]);
            }
            catch (Exception ex) {}
            // interval is in minutes: 5 means at least 300000 ms since lastVoiceTime. The
            // announcement plays the truncated mileage.
            if (System.currentTimeMillis() - this.lastVoiceTime >= interval * 60.0f * 1000.0f) {
                this.lastVoiceTime = System.currentTimeMillis();
                this.playRangeVoice((int)this.scooterData.mileage);
            }
            Log.d("ScplayVoice", "Time lastVoiceTime:" + this.lastVoiceTime + "mileage:" + this.scooterData.mileage + " frequency:" + interval);
        }
    }

    /**
     * Does nothing before a scooter is set; mileage is truncated to whole units.
     */
    public void playCurrentRange() {
        if (this.scooterData != null) {
            this.playRangeVoice((int)this.scooterData.mileage);
        }
    }

    /**
     * Silent unless the announcement preference is non-zero; it defaults to 0, which means off.
     */
    public void playSelfTestResults() {
        Log.d("ScplayVoice", "playSelfTestResultsSuccess");
        if (PreferenceUtils.getInt(ElnetroApp.context, "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS", 0) == 0) {
            return;
        }
        if (this.voicePlayer == null || this.voicePlayer.get() == null) {
            this.voicePlayer = new SoftReference(new ScooterVoiceManager(ElnetroApp.context));
        }
        this.voicePlayer.get().playSelfTestResultsSuccess();
    }

    /**
     * Same preference gate as the self-test voice; every automatic range announcement passes
     * through here.
     */
    public void playRangeVoice(final int range) {
        Log.d("ScplayVoice", "playRangeVoice:" + range);
        if (PreferenceUtils.getInt(ElnetroApp.context, "SP_KEY_SCOOTER_VOICE_ANNOUNCEMENTS", 0) == 0) {
            return;
        }
        if (this.voicePlayer == null || this.voicePlayer.get() == null) {
            this.voicePlayer = new SoftReference(new ScooterVoiceManager(ElnetroApp.context));
        }
        this.voicePlayer.get().playRange(range);
    }

    /**
     * Created on first use with room for two entries, so callers never receive null.
     */
    public List<ScooterAuthInfo> getAuthInfoList() {
        List<ScooterAuthInfo> authInfoList;
        if ((authInfoList = this.authInfoList) == null) {
            authInfoList = new ArrayList<ScooterAuthInfo>(2);
            this.authInfoList = authInfoList;
        }
        return authInfoList;
    }

    /**
     * Unpauses the queue, then enqueues in order: one encoded command, one raw unencoded command
     * and the three sensor requests.
     */
    public final void sendLQReadyCommand() {
        Log.d("ScManager", "sendLQReadyCommand==");
        this.commandQueue.setPaused(false);
        this.sendEncodedCommand("553400");
        this.sendCommandBytes("550400AE", false);
        this.sendEncodedCommand(CMD_SUB_LQ_SENSOR_DATA + "01");
        this.sendEncodedCommand(CMD_SUB_LQ_SENSOR_DATA + "02");
        this.sendEncodedCommand(CMD_SUB_LQ_SENSOR_DATA + "03");
    }

    /**
     * true encodes command with CommandEncoder before queueing; false queues it unchanged.
     */
    public final void sendCommandBytes(final String command, final boolean encode) {
        // Both branches wrap the command in a RequestTask; sending happens later through
        // onTaskCompleted.
        if (encode) {
            this.commandQueue.enqueue(RequestTask.create(CommandEncoder.encode(command)));
        }
        else {
            this.commandQueue.enqueue(RequestTask.create(command));
        }
    }

    // Low byte of the sum of all parts, as two upper-case hex digits.
    public final String computeChecksum(final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        // Only the low byte of the sum is kept: a total of 509 (0x1FD) gives "FD", and 5 gives
        // "05" through the padding below.
        final String hex = Integer.toHexString(n + n2 + n3 + n4 + n5 + n6 + n7 + n8 & 0xFF).toUpperCase();
        String checksum;
        if (hex.length() < 2) {
            checksum = "0" + hex;
        }
        else {
            checksum = hex;
        }
        return checksum;
    }

    /**
     * True only when the first validLen bytes of stdMsgData are exactly 01000000; any other reply
     * counts as failure.
     */
    public final boolean isSuccessResponse(final ScooterPacketParser.DataPacket dataPacket) {
        final String reply = dataPacket.stdMsgData.substring(0, dataPacket.validLen * 2);
        final boolean success = reply.equals("01000000");
        if (success) {
            return success;
        }
        reply.equals("2E000000");
        return false;
    }

    /**
     * Linear from 33.0 (0 %) to 41.0 (100 %), floored and clamped at both ends: 37.0 gives 50,
     * 40.9 gives 98.
     */
    public final int batteryPercent(final float voltage) {
        if (voltage >= 41.0f) {
            return 100;
        }
        if (voltage <= 33.0f) {
            return 0;
        }
        return (int)Math.floor(100.0f * (voltage - 33.0f) / 8.0f);
    }

    public final int parseHexInt(final String hex) {
        return Integer.parseInt(hex, 16);
    }

    /**
     * Called on every registerListener, that is on each connect.
     */
    public final void registerEventBus() {
        UserStatusManager.getInstance().addListener(this);
    }

    /**
     * Only the LQ parser holds a scooter reference, so only it needs to be told about a
     * replacement.
     */
    public final void notifyScooterChanged() {
        if (this.dataParser != null) {
            this.dataParser.setScooterData(this.scooterData);
        }
    }

    /**
     * Used both for the immediate report in writeColorData and for the device's reply in
     * dispatchResponse.
     */
    public final void notifyColorWriteResult(final boolean success) {
        final ScooterStateData stateUpdate = new ScooterStateData();
        final ScooterStateData.ScooterState write_color_success = ScooterStateData.ScooterState.WRITE_COLOR_SUCCESS;
        final ScooterStateData.ScooterState write_color_fail = ScooterStateData.ScooterState.WRITE_COLOR_FAIL;
        ScooterStateData.ScooterState state;
        if (success) {
            state = write_color_success;
        }
        else {
            state = write_color_fail;
        }
        stateUpdate.state = state;
        this.stateData.postValue(stateUpdate);
    }

    /**
     * Reads the last byte, the third byte and the first byte, in that order: "01000203" gives
     * "3.2.1". The second byte is unused.
     */
    public final String formatVersion(final String hex) {
        return this.parseHexInt(hex.substring(hex.length() - 2)) + "." + this.parseHexInt(hex.substring(4, 6)) + "." + this.parseHexInt(hex.substring(0, 2));
    }

    /**
     * Value 5 becomes "00000005" and is reversed to "05000000".
     */
    public final String toLittleEndianHex(final int value) {
        return reverseByteOrder(padWithZeros(Integer.toHexString(value).toUpperCase(), 8));
    }

    /**
     * Left-pads with zeros to length characters: ("19", 8) gives "00000019". Input longer than length keeps
     * only its first length characters.
     */
    public final String padWithZeros(final String value, final int length) {
        // Each input character is appended in order, and a zero is inserted at the front for each
        // position beyond the input's length.
        final StringBuilder sb = new StringBuilder(length);
        final char[] charArray = value.toCharArray();
        for (int j = 0; j < length; ++j) {
            if (j < value.length()) {
                sb.append(charArray[j]);
            }
            else {
                sb.insert(0, "0");
            }
        }
        return sb.toString();
    }

    /**
     * Adds the bytes as unsigned values: "1501550F" gives 0x15 + 0x01 + 0x55 + 0x0F = 122.
     * Odd-length input returns -1.
     */
    public final int sumHexBytes(final String hex) {
        if (hex.length() % 2 != 0) {
            return -1;
        }
        int sum = 0;
        int start = 0;
        for (int end = 2, length = hex.length(), i = 0; i < length / 2; ++i) {
            sum += Integer.parseInt(hex.substring(start, end), 16);
            start += 2;
            end += 2;
        }
        return sum;
    }

    // Bytes equal to AA, A5 or 55 are prefixed with A5 so they are not taken as frame markers.
    public final String escapeBytes(final String hex) {
        // "55" becomes "A555", and "9C" stays "9C". Only whole pairs are read, so a trailing odd
        // character is dropped.
        final StringBuilder sb = new StringBuilder();
        int start = 0;
        int end = 2;
        for (int length = hex.length(), i = 0; i < length / 2; ++i) {
            final String byteHex = hex.substring(start, end);
            if (byteHex.equalsIgnoreCase("AA") || byteHex.equalsIgnoreCase("A5") || byteHex.equalsIgnoreCase("55")) {
                sb.append("A5");
            }
            sb.append(byteHex);
            start += 2;
            end += 2;
        }
        return sb.toString();
    }

    /**
     * Reverses byte pairs, not characters: "00000019" becomes "19000000". A trailing odd character
     * is dropped.
     */
    public static String reverseByteOrder(final String hex) {
        final ArrayList list = new ArrayList();
        int start = 0;
        int end = 2;
        for (int length = hex.length(), i = 0; i < length / 2; ++i) {
            list.add(hex.substring(start, end));
            start += 2;
            end += 2;
        }
        Collections.reverse(list);
        final StringBuilder sb = new StringBuilder();
        final Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            sb.append((String)iterator.next());
        }
        return sb.toString();
    }

    /**
     * Same padding logic as padWithZeros, in static form for use without an instance.
     */
    public static String padWithZerosStatic(final String value, final int length) {
        final StringBuilder sb = new StringBuilder(length);
        final char[] charArray = value.toCharArray();
        for (int j = 0; j < length; ++j) {
            if (j < value.length()) {
                sb.append(charArray[j]);
            }
            else {
                sb.insert(0, "0");
            }
        }
        return sb.toString();
    }

    public static int parseLittleEndianInt(final String hex) {
        return parseIntWithOrder(hex, true);
    }

    /**
     * Reads the first four bytes of the converted array in the chosen order: "10270000" gives
     * 10000 little-endian. Fewer than four bytes make get throw BufferUnderflowException.
     */
    public static int parseIntWithOrder(final String hex, final boolean littleEndian) {
        return ByteBuffer.wrap(BleUtils.hexStringToBytes(hex)).order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN).asIntBuffer().get();
    }
}
