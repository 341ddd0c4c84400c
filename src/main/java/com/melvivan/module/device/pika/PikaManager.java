/*
 * Manages one Bluetooth scooter link for the app. It connects through BleClient under device type
 * 8 and queues framed status queries once the device reports ready. Incoming text frames are
 * turned into fields on the shared scooterData and into state events on LiveData. Outgoing
 * payloads are framed by buildCommand and either queued in CommandSender, which hands each task
 * back to onTaskCompleted for transmission, or sent at once. DeviceCallback reads the scooterData
 * and connected flag that the outer class sets, so connect must store the device before the link
 * comes up. The last device's address and name are kept in preferences, and its row in the device
 * database.
 */
package com.melvivan.module.device.pika;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.lts.RequestTask;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.DeviceBean;
import com.melvivan.model.DeviceModel;
import com.melvivan.module.device.pika.model.PikaScooterData;
import com.melvivan.module.device.pika.ui.PikaChangePasswordActivity;
import com.melvivan.module.device.pika.ui.PikaScooterActivity;
import com.melvivan.module.device.pika.utils.PikaUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.BleClient;
import unnamed.DatabaseManager;
import unnamed.Logger3;
import unnamed.BleMessageListener;
import unnamed.PreferenceUtils;
import unnamed.CommandSender;
import unnamed.RequestTaskListener;
import unnamed.SdkUtils;
import unnamed.ActivityStack;
import unnamed.AppExecutors;

/**
 * One shared instance is reached through getInstance or instance. Its fields are public and
 * mutable, so other code can read scooterData and observe the LiveData fields directly.
 */
public class PikaManager implements RequestTaskListener {
    public final String tag = PikaManager.class.getSimpleName();
    /**
     * The current device, or null when none is chosen. parseMessage writes into it, and most
     * handlers skip their field updates when it is null.
     */
    public PikaScooterData scooterData;
    public MessageListener listener;
    /**
     * Bound to the main looper, so connectRunnable, the password screen launch and the delayed
     * disconnect all run on the UI thread.
     */
    public Handler handler;
    /**
     * Kept as one instance so that onDeviceReady can post the same runnable more than once.
     */
    public final Runnable connectRunnable;
    /**
     * Carries one event per parsed reply or connection change. postValue lets BLE callback threads
     * publish; if several values are posted before observers run, observers see only the latest.
     */
    public final MutableLiveData<PikaScooterStateData> stateLiveData = new MutableLiveData<>();
    public BleMessageListener callback;
    /**
     * Starts false. It is set from the CA44 reply byte, and set to true when the device name
     * characteristic is read.
     */
    public final MutableLiveData<Boolean> switchLiveData = new MutableLiveData<>(false);
    /**
     * Holds raw CA49 frames in arrival order; clearLogs replaces it with an empty list.
     */
    public final MutableLiveData<List<String>> logLiveData = new MutableLiveData<>(new ArrayList<>());
    /**
     * Created with this manager as its listener, so each task it completes comes back through
     * onTaskCompleted to be transmitted.
     */
    public final CommandSender requestQueue;
    /**
     * Set only in onConnected when a device is present, and cleared in onDisconnected.
     * parseMessage answers CA13 only while it is true. It is separate from scooterData.isConn,
     * which is what isConnected reads.
     */
    public boolean connected = false;

    public PikaManager(){
        handler = new Handler(Looper.getMainLooper());
        // Method reference to the outer onConnected, not to the DeviceCallback method of the same
        // name.
        connectRunnable = this::onConnected;
        requestQueue = new CommandSender(this);
    }

    public MutableLiveData<Boolean> getSwitchLiveDataValue() {
        return switchLiveData;
    }

    public static final class SingletonHolder {
        public static final PikaManager INSTANCE = new PikaManager();
    }

    public static PikaManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /** The same manager, for the Kotlin callers that read it as PikaManager.instance. */
    public static final PikaManager instance = SingletonHolder.INSTANCE;

    public PikaScooterData getScooterDataValue() {
        return scooterData;
    }

    public MutableLiveData<PikaScooterStateData> getStateLiveDataValue() {
        return stateLiveData;
    }

    /**
     * Posted through connectRunnable on the main thread. The status queries and the SUCCESS event
     * go out even with no device set. Only when a device is present does it mark the link up,
     * broadcast, save the address and name for loadSavedDevice, and set connected.
     */
    public final void onConnected() {
        queryInitialStatus();
        PikaScooterStateData scooterStateData = new PikaScooterStateData();
        scooterStateData.state = PikaScooterStateData.ScooterState.SUCCESS;
        stateLiveData.postValue(scooterStateData);
        if(scooterData ==null) return;
        scooterData.isConn = true;
        broadcastConnState(true);
        saveDeviceInfo(scooterData.macAddress,scooterData.deviceName);
        connected = true;
    }

    public boolean isConnected() {
        return scooterData != null && scooterData.isConn;
    }

    /**
     * Frames a hex payload as "a5" + length byte + payload + checksum byte + "5a"; the length is
     * the payload bytes plus four for those added bytes. Example: "ac1201" has 3 bytes, so size is
     * 7. The checksum starts from the head parsed as hex and adds 0xac, 0x12 and 0x01 (191),
     * giving 198, whose low byte c6 is kept. With a head of "07" the result is "a507ac1201c65a".
     * Any parse failure, such as an odd-length or non-hex payload, is logged and yields an empty
     * string.
     */
    public String buildCommand(String payload) {
        String command;
        try {
            int size = (payload.length() / 2) + 4;
            StringBuilder head = new StringBuilder(SdkUtils.toPaddedHex(size, 2));
            // The sum starts with the length byte itself, so the checksum covers both length and
            // payload.
            int headInt = Integer.parseInt(head.toString(), 16);
            // Reads two hex digits at a time; with an odd length the last substring runs past the
            // end and throws.
            for (int i = 0; i < payload.length(); i += 2) {
                String hexStr = payload.substring(i, i + 2);
                int hexInt = Integer.parseInt(hexStr, 16);
                headInt += hexInt;
            }
            int index = 2;
            int step = 1;
            // Widens the pad width (2, 4, 8, 14…) until it can hold the sum, so the hex string has
            // at least two digits and its last two are the low byte.
            while (((double) headInt) > Math.pow(16.0d, (double) index)) {
                index += step * 2;
                step++;
            }
            StringBuilder checksumHex = new StringBuilder(SdkUtils.toPaddedHex(headInt, index));
            // Keeping only the last two hex digits makes the checksum the sum modulo 256.
            command = "a5" + head + payload + checksumHex.substring(checksumHex.length() - 2) + "5a";
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("makeCommand", payload);
            command = "";
        }
        return command;
    }

    private void transmit(String command) {
        BleClient.getInstance().sendNavigationText(command);
    }

    /**
     * Creates the DeviceCallback once and re-registers it on every call, so repeated connects
     * reuse one listener.
     */
    public void registerCallback() {
        if(callback ==null) {
            callback = new DeviceCallback();
        }
        BleClient.getInstance().setNavigationListener(callback);
    }

    /**
     * Stores the current device in the database on the IO executor; does nothing when no device is
     * set.
     */
    public void addDevice() {
        if(scooterData ==null
       ) return;
        String mac = scooterData.macAddress;
        // When sppMacAddress is a valid Bluetooth address, it is appended after "&", so the stored
        // address field becomes both addresses joined.
        if(BluetoothAdapter.checkBluetoothAddress(scooterData.sppMacAddress)) {
            mac+="&"+scooterData.sppMacAddress;
        }
        // deleteDevice builds its bean from the same "00000" and "8" values.
        DeviceBean device = new DeviceBean(scooterData.deviceName, mac, "00000", "8");
        DeviceTypeEnum typeEnum = scooterData.typeEnum;
        String company = null;
        if(typeEnum!=null) {
            company = typeEnum.getDeviceTypeName();
        }
        // The company is set only when the device type yields a non-empty name.
        if(!TextUtils.isEmpty(company)) {
            device.setCompany(company);
        }
        AppExecutors.getInstance().getIoExecutor().execute(()-> {
            long rowId = DatabaseManager.getInstance().insertDevice(device);
            Logger3.debug("添加设备 i==="+rowId);
        });
    }

    /**
     * Frames the payload and queues it; the actual send happens in onTaskCompleted, not here.
     */
    public void enqueueCommand(String payload) {
        String finalCommand = buildCommand(payload);
        requestQueue.enqueue(RequestTask.create(finalCommand));
    }

    /**
     * Bypasses the queue and sends at once. Pass false only for commands that are already framed.
     */
    public void sendCommand(String command,boolean isNeedBuild){
        if(isNeedBuild) {
            String finalCommand = buildCommand(command);
            transmit(finalCommand);
        }else{
            transmit(command);
        }
    }

    /**
     * System-wide broadcast carrying device type 8 and the new state; it is sent on connect, link
     * loss and disconnect.
     */
    public void broadcastConnState(boolean isConn) {
        Intent intent = new Intent("com.livallsports.ble.conn.EVENT_BLE_CONN_STATE_EVENT");
        intent.putExtra("com.livallsports.ble.conn.DEVICE_TYPE_KEY", 8);
        intent.putExtra("com.livallsports.ble.conn.DEVICE_CONNECT_STATE_KEY", isConn);
        ElnetroApp.appContext.sendBroadcast(intent);

    }

    /**
     * Unpauses the queue before adding tasks, then queues fourteen framed queries in a fixed
     * order. Their replies arrive through DeviceCallback.onMessage.
     */
    public final void queryInitialStatus() {
        requestQueue.setPaused(false);
        enqueueCommand("ac1201");
        enqueueCommand("ac1202");
        enqueueCommand("ac1203");
        enqueueCommand("ac1101");//固件版本号
        enqueueCommand("ac3100");
        enqueueCommand("ac3200");
        enqueueCommand("ac3400");
        enqueueCommand("ac3600");
        enqueueCommand("ac3700");
        enqueueCommand("ac4500");//密码
        enqueueCommand("ac4200");//后车灯状态
        enqueueCommand("ac2301");//获取电量
        enqueueCommand("ac2401");//获取电量
        enqueueCommand("ac3900");
    }

    /**
     * Replaces the current device without connecting or registering the callback; connect does
     * both.
     */
    public void setScooterData(PikaScooterData scooterData) {
        this.scooterData = scooterData;
        onDataChanged();
    }

    private void onDataChanged() {
    }

    public void setListener(MessageListener messageListener) {
        listener = messageListener;
    }

    /**
     * 忽略该设备
     */
    public void forgetDevice() {
        // Saved preferences are cleared first, then the device is dropped and unbound. The
        // database row is removed on the IO executor, so that delete may finish after this method
        // returns.
        clearSavedDevice();
        clearCurrentDevice();
        deleteDevice();
        //忘记设备时需要恢复密码为000000
        resetPassword();
    }

    /**
     * 删除数据库设备
     */
    public void deleteDevice(){
        // Uses type "8" and user id "00000", matching the bean addDevice inserts. It runs on the
        // IO executor and only logs the returned count.
        DeviceBean deviceBean = new DeviceBean();
        deviceBean.setType("8");
        deviceBean.setUserId("00000");
        AppExecutors.getInstance().getIoExecutor().execute(()-> {
            int i = DatabaseManager.getInstance().deleteDeviceById(deviceBean);
            Logger3.debug("delDevice---->"+i);
        });
    }

    /**
     * Called by requestQueue for each queued task. The command was already framed in
     * enqueueCommand, so it is sent unchanged.
     */
    @Override
    public void onTaskCompleted(RequestTask task) {
        transmit(task.command);
    }

    @Override
    public void onStatusChanged(String first, String second, int value) {

    }

    /**
     * Writes the two keys that loadSavedDevice reads back.
     */
    public void saveDeviceInfo(String macAddress,String name) {
        PreferenceUtils.put(ElnetroApp.appContext, "PIKA_SC_DEVICE_ADDRESS", macAddress);
        PreferenceUtils.put(ElnetroApp.appContext, "PIKA_SC_DEVICE_NAME", name);
    }

    public void clearLogs() {
        logLiveData.postValue(new ArrayList<>());
    }

    /**
     * Empty strings make loadSavedDevice return null on its next call.
     */
    public void clearSavedDevice() {
        PreferenceUtils.put(ElnetroApp.appContext, "PIKA_SC_DEVICE_ADDRESS", "");
        PreferenceUtils.put(ElnetroApp.appContext, "PIKA_SC_DEVICE_NAME", "");
    }

    /**
     * 恢复指定密码000000
     */
    public void resetPassword(){
        PreferenceUtils.put(ElnetroApp.appContext,"PIKA_PASSWORD_KEY","000000");
    }

    /**
     * Null is ignored. The device is stored before connecting so that DeviceCallback and
     * onConnected find it. Type 8 is the same type that disconnect and clearCurrentDevice unbind.
     */
    public void connect(PikaScooterData scooterData) {
        if (scooterData == null) {
            return;
        }
        this.scooterData = scooterData;
        registerCallback();
        BleClient.getInstance().connect(scooterData.macAddress, 8,false,false);
        onDataChanged();
    }

    /**
     * Unlike clearCurrentDevice, this keeps scooterData; only its isConn flag is cleared.
     */
    public void disconnect() {
        BleClient.getInstance().unbindByType(8);
        if(scooterData!=null)
         scooterData.isConn = false;
    }

    public void clearCurrentDevice() {
        scooterData = null;
        BleClient.getInstance().unbindByType(8);
    }

    /**
     * Rebuilds a device from the saved address and name, or returns null if either is empty. The
     * result has deviceType 6 and isConn left at its default, so it still has to be passed to
     * connect.
     */
    public PikaScooterData loadSavedDevice() {
        String macAddress = PreferenceUtils.get(ElnetroApp.appContext,
                "PIKA_SC_DEVICE_ADDRESS",
                "");
        String name = PreferenceUtils.get(ElnetroApp.appContext, "PIKA_SC_DEVICE_NAME", "");
        if (!TextUtils.isEmpty(macAddress) && !TextUtils.isEmpty(name)) {
            PikaScooterData scooterData = new PikaScooterData();
            scooterData.deviceName = name;
            scooterData.deviceType = 6;
            scooterData.macAddress = macAddress;
            return scooterData;
        }
        return null;
    }

    /**
     * Receives every raw message before parsing, including ones that parseMessage later rejects.
     */
    public interface MessageListener {
        void onMessage(String message);
    }

    /**
     * The listener registered with BleClient; its methods touch the outer manager's scooterData,
     * LiveData and connected flag.
     */
    public final class DeviceCallback implements BleMessageListener {

        @Override
        public void onDeviceReady() {
            // Runs onConnected at once and again one second later, so the status queries are
            // queued twice and SUCCESS is posted twice.
            handler.post(connectRunnable);
            handler.postDelayed(connectRunnable,1000);
        }

        public void onPairingChanged(boolean isPairing) {

        }

        public void onDataReceived(String cmd, int rssi) {

        }

        public void onStatusCode(int code) {

        }

        @Override
        public void onCharacteristicData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // 00002A00 is the standard GATT Device Name characteristic. Its bytes are read as
            // UTF-8 and replace the stored name.
            if(characteristic.getUuid().equals(UUID.fromString("00002A00-0000-1000-8000-00805f9b34fb"))) {
                String value = new String(characteristic.getValue(), StandardCharsets.UTF_8);
                Log.d(tag, "onCharacteristicRead:DeviceName" + value);
                if (scooterData != null) {
                    scooterData.deviceName = value;
                    switchLiveData.postValue(true);
                }
            }
        }

        @Override
        public void onDisconnecting() {
            // Empties the request queue as soon as the link starts closing.
            Log.e(tag,"onDeviceDisconnecting==");
            if(requestQueue!=null)
                requestQueue.clear();
        }

        @Override
        public void onLinkLoss() {
            // On link loss the data is also reset, unlike in onDisconnected; both post
            // DISCONNECTED and broadcast false.
            if(scooterData!=null) {
                scooterData.isConn = false;
                scooterData.reset();
            }
            PikaScooterStateData stateData = new PikaScooterStateData();
            stateData.state = PikaScooterStateData.ScooterState.DISCONNECTED;
            stateLiveData.postValue(stateData);
            broadcastConnState(false);
        }

        @Override
        public void onDisconnected() {
            // Clears both connection flags, so CA13 frames are no longer answered.
            if(scooterData!=null)
             scooterData.isConn = false;
            PikaScooterStateData stateData = new PikaScooterStateData();
            stateData.state = PikaScooterStateData.ScooterState.DISCONNECTED;
            stateLiveData.postValue(stateData);
            broadcastConnState(false);
            connected = false;
        }

        @Override
        public void onServicesReady(boolean optionalServicesFound) {
        }

        @Override
        public void onUnsupportedService() {
        }

        @Override
        public void onBatteryLevel(int level) {
        }

        @Override
        public void onError(String message, int errorCode) {
        }

        public void onTimeout() {

        }

        /**
         * The BLE link callback, distinct from the outer onConnected. It marks the device
         * connected and adds it to the database, while the status queries are queued only from
         * onDeviceReady.
         */
        @Override
        public void onConnected() {
            if(scooterData !=null)
             scooterData.isConn = true;
            addDevice();
            broadcastConnState(true);
        }

        @Override
        public void onMessage(String message) {
            // The raw message goes to the listener before parsing. Bad offsets or non-numeric
            // fields in parseMessage throw one of the two caught exceptions, and only that frame
            // is dropped.
            if (listener != null) listener.onMessage(message);
            try {
                parseMessage(message);
            } catch (IndexOutOfBoundsException | NumberFormatException e) {
                Log.e(tag, "onMessage: " + message, e);
            }
        }

        /**
         * Dispatches on substring markers in three chains checked in order: CA13, CA44, CA23; then
         * CA24, CA31, CA32, CA34, CA37; then CA42, CA49, CA51, CA36, CA41, CA11, and otherwise a
         * set of independent checks. A branch that returns ends parsing. CA23 and CA37 fall
         * through, so a frame holding CA23 and CA24 updates both. Offsets count hex characters
         * from the marker, so index+4 is the first byte after it.
         */
        private void parseMessage(String message) {
            // Without a connection, a CA13 frame is not answered and falls on to the other checks.
            // The reply is sent unframed and unqueued.
            if (message.contains("CA13") && connected) {//需要返回ACk
                transmit("AC1301");
                return;
            } else if (message.contains("CA44")) {//CA4400
                int headIndex = message.indexOf("CA44");
                // The byte after the marker is read as decimal; any non-zero value turns the
                // switch on.
                int enableValue = Integer.parseInt(message.substring(headIndex + 4, headIndex + 6));
                switchLiveData.postValue(enableValue != 0);//0x00
                return;
            } else if (message.contains("CA23")) {
                int index = message.indexOf("CA23");
                // Two hex bytes follow the marker: battery, then battery state. For example,
                // "CA235001" gives 80 and 1.
                int battery = Integer.parseInt(message.substring(index + 4, index + 6), 16);
                int batteryState = Integer.parseInt(message.substring(index + 6, index + 8), 16);
                if (scooterData != null) {
                    scooterData.battery = battery;
                    scooterData.batteryState = batteryState;
                }
            }
            if (message.contains("CA24")) {
                int index = message.indexOf("CA24");
                // The fixed offsets skip the bytes at +10 and +16. For "CA24010203FF0050FF07" the
                // values are ridingMode 1, speedLevel 2, braking 3, lockState 0, battery 80 and
                // areaIndex 7.
                int ridingMode = Integer.parseInt(message.substring(index + 4, index + 6), 16);
                int speedLevel = Integer.parseInt(message.substring(index + 6, index + 8), 16);
                int brakingLevel = Integer.parseInt(message.substring(index + 8, index + 10), 16);
                int lockState = Integer.parseInt(message.substring(index + 12, index + 14), 16);
                int battery = Integer.parseInt(message.substring(index + 14, index + 16), 16);
                int areaIndex = Integer.parseInt(message.substring(index + 18, index + 20), 16);
                if (scooterData != null) {
                    scooterData.ridingMode = ridingMode;
                    scooterData.speedLevel = speedLevel;
                    scooterData.regenerativeBrakingLevel = brakingLevel;
                    scooterData.lockState = lockState;
                    scooterData.battery = battery;//CA24里也返回了电量
                    // The area index is looked up on an IO thread, and the answer arrives on the
                    // main thread in onCruiseAllowed, which posts RESP_LOCK; no event is posted
                    // here.
                    scooterData.areaIndex = areaIndex;
                    //查询区域是否允许巡航
                    PikaUtils.Companion.isAllowMaxSpeedByCountryIndex_java(ElnetroApp.appContext, areaIndex)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onCruiseAllowed, Throwable::printStackTrace);
                    return;
                } else {
                    // With no device, the values are discarded but RESP_LOCK is still posted.
                    PikaScooterStateData stateData = new PikaScooterStateData();
                    stateData.state = PikaScooterStateData.ScooterState.RESP_LOCK;
                    stateLiveData.postValue(stateData);
                    return;
                }
            } else if (message.contains("CA31")) {
                int index = message.indexOf("CA31");
                // The riding mode, speed level, braking, damping and slope replies skip the byte
                // right after the marker and read the next one as hex; for example, "CA310102"
                // sets 2.
                int modeValue = Integer.parseInt(message.substring(index + 6, index + 8), 16);
                if (scooterData != null) {
                    scooterData.ridingMode = modeValue;
                }
                PikaScooterStateData stateData = new PikaScooterStateData();
                stateData.state = PikaScooterStateData.ScooterState.RESP_RIDING_MODE;
                stateLiveData.postValue(stateData);
                return;
            } else if (message.contains("CA32")) {
                int index = message.indexOf("CA32");
                int level = Integer.parseInt(message.substring(index + 6, index + 8), 16);
                if (scooterData != null) {
                    scooterData.speedLevel = level;
                }
                PikaScooterStateData stateData = new PikaScooterStateData();
                stateData.state = PikaScooterStateData.ScooterState.RESP_SPEED_LEVEL;
                stateLiveData.postValue(stateData);
                return;
            } else if (message.contains("CA34")) {
                int index = message.indexOf("CA34");
                int level = Integer.parseInt(message.substring(index + 6, index + 8), 16);
                if (scooterData != null) {
                    scooterData.regenerativeBrakingLevel = level;
                }
                PikaScooterStateData stateData = new PikaScooterStateData();
                stateData.state = PikaScooterStateData.ScooterState.RESP_REGENERATIVE_BRAKING_LEVEL;
                stateLiveData.postValue(stateData);
                return;
            }else if(message.contains("CA37")){//阻尼调节
                int index = message.indexOf("CA37");
                int level = Integer.parseInt(message.substring(index + 6, index + 8), 16);
                if(scooterData!=null) {
                    scooterData.dampingLevel = level;
                }
                PikaScooterStateData stateData = new PikaScooterStateData();
                stateData.state = PikaScooterStateData.ScooterState.RESP_DAMPING_LEVEL;
                stateLiveData.postValue(stateData);
            }
            if (message.contains("CA42")) {
                int index = message.indexOf("CA42");
                // Read as decimal, unlike the hex fields above; the same holds for CA41, CA48 and
                // CA39.
                int mode = Integer.parseInt(message.substring(index + 6, index + 8));
                if (scooterData != null) {
                    scooterData.rearLightMode = mode;
                }
                PikaScooterStateData stateData = new PikaScooterStateData();
                stateData.state = PikaScooterStateData.ScooterState.RESP_REAR_LIGHT;
                stateLiveData.postValue(stateData);
                return;
            } else if (message.contains("CA49")) {
                // The current list is extended and posted back, so every earlier frame is kept
                // until clearLogs.
                List<String> list = logLiveData.getValue();
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(message);
                logLiveData.postValue(list);
                return;
            } else if (message.contains("CA51")) {//ca5101
                int index = message.indexOf("CA51");
                // The six hex characters after the marker are passed as text in value, not parsed.
                String result = message.substring(index + 4, index + 10);
                PikaScooterStateData stateData = new PikaScooterStateData();
                stateData.value = result;
                stateData.state = PikaScooterStateData.ScooterState.RESP_RUN_DIAGNOSTICS;
                stateLiveData.postValue(stateData);
                return;
            } else if (message.contains("CA36")) {
                int index = message.indexOf("CA36");
                int value = Integer.parseInt(message.substring(index + 6, index + 8), 16);
                if (scooterData != null) {
                    scooterData.slope = value;
                }
                PikaScooterStateData stateData = new PikaScooterStateData();
                stateData.state = PikaScooterStateData.ScooterState.RESP_SLOPE;
                stateLiveData.postValue(stateData);
                return;
            } else if (message.contains("CA41")) {
                //锁车状态
                int index = message.indexOf("CA41");
                int lockState = Integer.parseInt(message.substring(index + 6, index + 8));
                if (scooterData != null) {
                    scooterData.lockState = lockState;
                }
                PikaScooterStateData stateData = new PikaScooterStateData();
                stateData.state = PikaScooterStateData.ScooterState.RESP_LOCK;
                stateLiveData.postValue(stateData);
                return;
            } else if (message.contains("CA11")) {//获取固件版本号
                int index = message.indexOf("CA11");
                // The version text runs from two bytes after the marker to four characters before
                // the frame's end. It is hex-decoded and given a "V" prefix.
                String value = message.substring(index + 6, message.length() - 4);
                if (scooterData != null) {
                    scooterData.firmVersion = "V" + SdkUtils.hexToString(value);
                    Log.d(tag, "firmVersion:" + scooterData.firmVersion);
                }
            } else {
                // Everything below runs only when no earlier branch in this chain matched. Each
                // check is independent, so one frame can fire several events.
                if(message.contains("CA12")){//获取软件版本号
                    int index = message.indexOf("CA12");
                    // The byte after the marker picks the slot: "01" for A, "02" for B, and
                    // anything else for C.
                    String type = message.substring(index+4,index+6);
                    String value = message.substring(index+6,message.length()-4);
                    if(scooterData!=null) {
                        if("01".equals(type)) {
                            scooterData.softwareVersionA = "V" + SdkUtils.hexToString(value);
                            Log.d(tag, "softWareVersionA Command:" + message);
                            Log.d(tag, "softWareVersionA:" + scooterData.softwareVersionA);
                        }else if("02".equals(type)){
                            scooterData.softwareVersionB = "V" + SdkUtils.hexToString(value);
                            Log.d(tag, "softWareVersionB Command:" + message);
                            Log.d(tag, "softWareVersionB:" + scooterData.softwareVersionB);
                        }else{
                            scooterData.softwareVersionC = "V" + SdkUtils.hexToString(value);
                            Log.d(tag, "softWareVersionC Command:" + message);
                            Log.d(tag, "softWareVersionC:" + scooterData.softwareVersionC);
                        }

                    }
                }
                if(message.contains("CA38")){//ca3801横向校准结果
                    int index = message.indexOf("CA38");
                    // The byte after the marker is posted as text in value; CA47 below does the
                    // same.
                    String result = message.substring(index+4,index+6);
                    PikaScooterStateData stateData = new PikaScooterStateData();
                    stateData.state = PikaScooterStateData.ScooterState.RESP_HORIZONTAL_CALIBRATION;
                    stateData.value = result;
                    stateLiveData.postValue(stateData);
                }
                if(message.contains("CA47")){//遥控器配对
                    int index = message.indexOf("CA47");
                    String result = message.substring(index+4,index+6);
                    PikaScooterStateData stateData = new PikaScooterStateData();
                    stateData.state = PikaScooterStateData.ScooterState.RESP_PAIRED_REMOTE_CONTROL;
                    stateData.value = result;
                    stateLiveData.postValue(stateData);
                }
                if(message.contains("CA35")) {//巡航状态返回
                    int index = message.indexOf("CA35");
                    // The third byte after the marker decides: "00" allows cruise, and any other
                    // value forbids it.
                    String value = message.substring(index+8,index+10);
                    if(scooterData!=null) {
                        scooterData.isAllowCruise = "00".equals(value);
                        Log.d(tag,"isAllowMaxSpeed:"+scooterData.isAllowCruise);
                    }
                }
                // Matches only CA45 followed by 00. The hex text up to four characters before the
                // end is decoded as the password. An empty result counts as "000000", the same
                // default used for the stored app password.
                if(message.contains("CA4500")) {
                    int index = message.indexOf("CA45");
                    String value = message.substring(index+6,message.length()-4);
                    String password = SdkUtils.hexToString(value);
                    if (TextUtils.isEmpty(password)){
                        password = "000000";
                    }

                    String appPassword = PreferenceUtils.get(ElnetroApp.appContext,"PIKA_PASSWORD_KEY","000000");
                    //已校验过密码则忽略本次返回
                    if(scooterData !=null && !scooterData.isVerifyPassword) {
                        scooterData.password = password;
                        boolean result = appPassword.equals(password);//true表示相等
                        scooterData.isVerifyPassword = result;
                        Log.d(tag,"密码查询返回");
                        Log.d(tag,"密码校验结果:"+result);
                        // A mismatch also posts a disconnect 500 ms after the screen change is
                        // posted.
                        if(!result) {
                            //弹密码界面
                            handler.post(()->{
                                Context context = ElnetroApp.appContext;
                                Activity activity = ActivityStack.getInstance().getTopActivity();
                                Intent intent = new Intent(ElnetroApp.appContext, PikaChangePasswordActivity.class);
                                if(activity==null || activity.isDestroyed()){
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                } else {
                                    context = activity;
                                }
                                context.startActivity(intent);
                                ActivityStack.getInstance().finishActivity(PikaScooterActivity.class.getName());
                            });
                            //断开连接
                            handler.postDelayed(()->PikaManager.getInstance().disconnect(),500);
                        }
                    }
                }
                if(message.contains("CA48")) {
                    int index = message.indexOf("CA48");
                    String value = message.substring(index+4,index+6);
                    // Only 1 means active. The AC4801 acknowledgement is framed and sent at once,
                    // even with no device set.
                    int activation = Integer.parseInt(value);
                    if(scooterData!=null) {
                        scooterData.brakeActivation = activation==1;
                        PikaScooterStateData stateData = new PikaScooterStateData();
                        stateData.state=PikaScooterStateData.ScooterState.RESP_BRAKE_ACTIVATION;
                        stateLiveData.postValue(stateData);
                    }
                    sendCommand("AC4801",true);
                }
                if(message.contains("CA39")){
                    int index = message.indexOf("CA39");
                    String value = message.substring(index+6,index+8);
                    // The assistance level comes from the second byte after the marker.
                    int assistanceLevel = Integer.parseInt(value);
                    if(scooterData!=null) {
                        scooterData.assistanceLevel = assistanceLevel;
                        PikaScooterStateData stateData = new PikaScooterStateData();
                        stateData.state=PikaScooterStateData.ScooterState.RESP_ASSISTANCE_LEVEL;
                        stateLiveData.postValue(stateData);
                    }
                }
            }
        }

        /**
         * Receives the result of the area lookup started for CA24 on the main thread. It stores
         * whether cruise is allowed and posts RESP_LOCK.
         */
        public final void onCruiseAllowed(Boolean aBoolean) throws Exception {
            scooterData.isAllowCruise = aBoolean;
            PikaScooterStateData stateData = new PikaScooterStateData();
            stateData.state = PikaScooterStateData.ScooterState.RESP_LOCK;
            stateLiveData.postValue(stateData);
        }


    }

    /**
     * Event posted to stateLiveData. value is filled only for the diagnostics, horizontal
     * calibration and remote pairing replies, and is left null otherwise.
     */
    public static class PikaScooterStateData{

        /**
         * Each parsed reply maps to one of these; connection changes use SUCCESS and DISCONNECTED.
         */
        public enum ScooterState {
            NULL,
            SUCCESS,
            FAIL,
            DISCONNECTED,
            RESP_SUCCESS,
            RESP_FAIL,
            RESP_RUN_DIAGNOSTICS,
            RESP_RUN_CHANGE_PWD,
            RESP_RIDING_MODE,
            RESP_REGENERATIVE_BRAKING_LEVEL,
            RESP_REAR_LIGHT,
            RESP_SLOPE,
            RESP_LOCK,
            RESP_SPEED_LEVEL,
            RESP_HORIZONTAL_CALIBRATION,
            RESP_PAIRED_REMOTE_CONTROL,
            RESP_QUERY_PASSWORD,
            RESP_DAMPING_LEVEL,
            RESP_BRAKE_ACTIVATION,
            RESP_ASSISTANCE_LEVEL
        }

        public ScooterState state;
        public String value;
    }
}
