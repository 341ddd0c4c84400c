/*
 * Manages a BLE device connection on top of BaseBleManager and supplies BleCallback, which finds
 * the device's characteristics and routes their data back here. Notifications are enabled by
 * writing the client configuration descriptor, and refused writes are retried on the handler after
 * a delay. dispatchStatus turns A4 status codes into calls on the registered callbacks. For the
 * BR_80 device type, revision reads from the Device Information service run one at a time through
 * taskQueue, and their results are broadcast as intents.
 */
package unnamed;

import com.elnetro.ble.utils.BleUtils;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.elnetro.ble.DeviceTypeEnum;

import java.util.UUID;

public class JetBluetoothManager extends BaseBleManager<JetEventCallback> {

    /**
     * These are 16-bit Bluetooth UUIDs on the base UUID. 0x2A27 and 0x2A28 are the standard
     * Hardware and Software Revision String characteristics of the Device Information service
     * 0x180A.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000a2a0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_A4_UUID = UUID.fromString("0000a2a4-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_A3_UUID = UUID.fromString("0000a2a3-0000-1000-8000-00805f9b34fb");
    public static final UUID HARDWARE_REVISION_UUID = UUID.fromString("00002A27-0000-1000-8000-00805f9b34fb");
    public static final UUID SOFTWARE_REVISION_UUID = UUID.fromString("00002A28-0000-1000-8000-00805f9b34fb");
    public static final UUID DEVICE_INFO_SERVICE_UUID = UUID.fromString("0000180A-0000-1000-8000-00805f9b34fb");

    /**
     * BleCallback sets these when the service is discovered and nulls them on disconnect. A3 also
     * carries changeDeviceName commands.
     */
    public BluetoothGattCharacteristic characteristicA4;
    public BluetoothGattCharacteristic characteristicA3;
    public BluetoothGattCharacteristic hardwareRevisionCharacteristic, softwareRevisionCharacteristic;
    /**
     * BleCallback advances this queue after each revision read completes, and readCharacteristic
     * advances it after a read fails to start.
     */
    public SingleRunQueue taskQueue;

    @Override
    public boolean isAutoConnect() {
        return true;
    }

    public static JetBluetoothManager instance;
    public static String TAG = "JetManager";

    public JetBluetoothManager(Context context) {
        super(context);
        taskQueue = new SingleRunQueue();
    }

    /**
     * The manager is created lazily from the first context passed. Later calls return that same
     * manager and ignore their context.
     */
    public static JetBluetoothManager getInstance(Context context) {
        if (instance == null) {
            instance = new JetBluetoothManager(context);
        }
        return instance;
    }

    private void broadcastIntent(Intent intent) {
        if(getContext()!=null) {
            getContext().sendBroadcast(intent);
        }
    }

    private void sendHardwareVersion(String version){
        Intent intent = new Intent("ROCK_DEVICE_HARDWARE_VERSION");
        intent.putExtra("ROCK_DEVICE_HARDWARE_VERSION_DATA", version);
        broadcastIntent(intent);
    }

    private void sendSoftwareVersion(String version){
        Intent intent = new Intent("ROCK_DEVICE_SOFTWARE_VERSION");
        intent.putExtra("ROCK_DEVICE_SOFTWARE_VERSION_DATA", version);
        broadcastIntent(intent);
    }

    /**
     * Created once per manager, after the BaseBleManager constructor returns, so
     * createGattCallback hands back the same handler on every call.
     */
    public final GattHandler callback = new BleCallback(this);

    @Override
    public GattHandler createGattCallback() {
        return callback;
    }

    private void bindCharacteristics(BluetoothGatt gatt) {
        // Revision reads are queued only for this device type and only when the Device Information
        // service exists. Otherwise nothing is queued.
        if (BleClient.getInstance().isSpecialDeviceType(DeviceTypeEnum.BR_80)) {
            BluetoothGattService service = gatt.getService(DEVICE_INFO_SERVICE_UUID);
            if (service != null) {
                hardwareRevisionCharacteristic = service.getCharacteristic(HARDWARE_REVISION_UUID);
                softwareRevisionCharacteristic = service.getCharacteristic(SOFTWARE_REVISION_UUID);


                // taskQueue is public and can be nulled, so it is rebuilt here; without a queue,
                // queueRead would drop both reads.
                if (taskQueue == null) {
                    taskQueue = new SingleRunQueue();
                }
                queueRead(gatt, softwareRevisionCharacteristic);
                queueRead(gatt, hardwareRevisionCharacteristic);
            }
        }
    }

    private void readCharacteristic(BluetoothGattCharacteristic characteristic, BluetoothGatt gatt) {
        Log.d(TAG, "readCharacteristic start:" + characteristic.getUuid().toString());
        // readCharacteristic returns false when the stack refuses to start the read, for example
        // while another GATT operation is pending.
        if (gatt.readCharacteristic(characteristic)) {
            Log.d(TAG, "readCharacteristic success:" + characteristic.getUuid().toString());
        } else {
            Log.d(TAG, "readCharacteristic fail:" + characteristic.getUuid().toString());
            // A refused read is queued again and the queue advanced, so later tasks run instead of
            // waiting for a completion that will not come for this read.
            queueRead(gatt, characteristic);
            taskQueue.next();
        }
    }

    private void queueRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        if (taskQueue == null)
            return;
        Log.d(TAG, "readCharacteristic addTask:" + characteristic.getUuid().toString());
        taskQueue.addTask(() -> readCharacteristic(characteristic, gatt));
    }

    public void changeDeviceName(String deviceName) {
        String commandByteStr = BleUtils.getChangeDeviceNameCommand(deviceName);
        if (commandByteStr != null) {
            // Only the first "55AA" is rewritten, so "55AA0655AA" becomes "77AA0655AA". The
            // parameter is reused to hold the command hex sent on A3. No command means nothing is
            // sent.
            deviceName = commandByteStr.replaceFirst("55AA", "77AA");
            logBle("changeDeviceName ==" + deviceName);
            sendCommands(new String[]{deviceName}, characteristicA3);
        }
    }

    public final void dispatchStatus(int status) {
        // Each listed code calls one callback with 1 or 2, and unlisted codes are ignored. The
        // paired codes differ by 32: 2 and 34 give onLevelChanged(1) and (2), and 5/37 through
        // 9/41 give onEventFive to onEventNine with 1 and 2. Codes 29 and 45 give onModeChanged(1)
        // and (2). For example, status 38 calls onEventSix(2).
        switch (status) {
            case 45:
                if (callbacks != null) {
                    callbacks.onModeChanged(2);
                }
                break;
            case 2:
                if (callbacks != null) {
                    callbacks.onLevelChanged(1);
                }
                break;
            case 29:
                if (callbacks != null) {
                    callbacks.onModeChanged(1);
                }
                break;
            case 37:
                if (callbacks != null) {
                    callbacks.onEventFive(2);
                }
                break;
            case 5:
                if (callbacks != null) {
                    callbacks.onEventFive(1);
                }
                break;
            case 6:
                if (callbacks != null) {
                    callbacks.onEventSix(1);
                }
                break;
            case 7:
                if (callbacks != null) {
                    callbacks.onEventSeven(1);
                }
                break;
            case 8:
                if (callbacks != null) {
                    callbacks.onEventEight(1);
                }
                break;
            case 9:
                if (callbacks != null) {
                    callbacks.onEventNine(1);
                }
                break;
            case 38:
                if (callbacks != null) {
                    callbacks.onEventSix(2);
                }
                break;
            case 39:
                if (callbacks != null) {
                    callbacks.onEventSeven(2);
                }
                break;
            case 40:
                if (callbacks != null) {
                    callbacks.onEventEight(2);
                }
                break;
            case 41:
                if (callbacks != null) {
                    callbacks.onEventNine(2);
                }
                break;
            case 34:
                if (callbacks != null) {
                    callbacks.onLevelChanged(2);
                }
                break;
        }
    }

    /**
     * These wrappers re-enter the command methods from delayed retries. retryEnableNotification
     * repeats the descriptor write, and retryWrite repeats the 0xFF characteristic write.
     */
    public final void retryEnableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        onCharacteristicCommand(gatt, characteristic);
    }

    public final void retryWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        onDescriptorCommand(gatt, characteristic);
    }

    @Override
    public void onCharacteristicCommand(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // This only enables local delivery; the device sends notifications once its 0x2902
        // descriptor is written below.
        boolean enableIsSuccess = gatt.setCharacteristicNotification(characteristic, true);
        Log.d(TAG, "enableIsSuccess:" + enableIsSuccess);

        int writeDescriptor;
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        // From Android 13, writeDescriptor takes the value and returns a status code. Older
        // releases use setValue plus a boolean result, and false is mapped to the busy code so
        // both paths share one retry check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            writeDescriptor = gatt.writeDescriptor(descriptor, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // 201 is the status code for a busy write request
            writeDescriptor = gatt.writeDescriptor(descriptor) ? 0 : 201;
        }
        Log.d(TAG, "writeDescriptor:" + writeDescriptor);
        // A busy result schedules another attempt after 200 ms, and repeats on each further busy
        // result. On older releases every refusal counts as busy, while other Android 13 error
        // codes are only logged.
        if (writeDescriptor == 201) {
            handler.postDelayed(() -> retryEnableNotification(gatt, characteristic), 200);
        }
    }

    @Override
    public void onDescriptorCommand(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // One 0xFF byte is written using the pre-Android 13 setValue and writeCharacteristic calls
        // on every release.
        characteristic.setValue(new byte[]{(byte) 0xFF});
        boolean rockWrite = gatt.writeCharacteristic(characteristic);
        // A refused write is retried through retryWrite after one second, and again after each
        // further refusal.
        if (!rockWrite) {
            handler.postDelayed(() -> retryWrite(gatt, characteristic), 1000);
        }

        Log.d(TAG, "rockWrite:" + rockWrite);

    }

    /**
     * The static methods below forward to instance members, so BleCallback can reach this
     * manager's private methods and fields through its owner reference.
     */
    public static void notifyHardwareVersion(JetBluetoothManager jetBluetoothManager, String version) {
        jetBluetoothManager.sendHardwareVersion(version);
    }

    public static void notifySoftwareVersion(JetBluetoothManager jetBluetoothManager, String version) {
        jetBluetoothManager.sendSoftwareVersion(version);
    }

    public static UUID getHardwareRevisionUuid() {
        return HARDWARE_REVISION_UUID;
    }

    public static UUID getSoftwareRevisionUuid() {
        return SOFTWARE_REVISION_UUID;
    }

    public static void handleStatusCode(JetBluetoothManager jetBluetoothManager, int status) {
        jetBluetoothManager.dispatchStatus(status);
    }

    /**
     * All four listener getters return the same callbacks object.
     */
    public static BleCallbacks getStateListener(JetBluetoothManager jetBluetoothManager) {
        return jetBluetoothManager.callbacks;
    }

    public static BleCallbacks getInfoListener(JetBluetoothManager jetBluetoothManager) {
        return jetBluetoothManager.callbacks;
    }

    /**
     * The four revision log helpers all write through logNotification.
     */
    public static void logHardwareRevision(JetBluetoothManager jetBluetoothManager, String further) {
        jetBluetoothManager.logNotification(further);
    }

    public static void logHardwareRevisionValue(JetBluetoothManager jetBluetoothManager, String further) {
        jetBluetoothManager.logNotification(further);
    }

    public static void logSoftwareRevision(JetBluetoothManager jetBluetoothManager, String further) {
        jetBluetoothManager.logNotification(further);
    }

    public static void logSoftwareRevisionValue(JetBluetoothManager jetBluetoothManager, String further) {
        jetBluetoothManager.logNotification(further);
    }

    public static Context getAppContext(JetBluetoothManager jetBluetoothManager) {
        return jetBluetoothManager.getContext();
    }

    public static UUID getCharacteristicA4Uuid() {
        return CHARACTERISTIC_A4_UUID;
    }

    public static UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    public static UUID getCharacteristicA3Uuid() {
        return CHARACTERISTIC_A3_UUID;
    }

    public static BleCallbacks getAlertListener(JetBluetoothManager jetBluetoothManager) {
        return jetBluetoothManager.callbacks;
    }

    public static BleCallbacks getFeedbackListener(JetBluetoothManager jetBluetoothManager) {
        return jetBluetoothManager.callbacks;
    }

    public static BluetoothGattCharacteristic getCharacteristicA4(JetBluetoothManager jetBluetoothManager) {
        return jetBluetoothManager.characteristicA4;
    }

    public static BluetoothGattCharacteristic getCharacteristicA3(JetBluetoothManager jetBluetoothManager) {
        return jetBluetoothManager.characteristicA3;
    }

    public static SingleRunQueue getTaskQueue(JetBluetoothManager jetBluetoothManager) {
        return jetBluetoothManager.taskQueue;
    }

    public static void setCharacteristicA4(JetBluetoothManager jetBluetoothManager, BluetoothGattCharacteristic characteristic) {
        jetBluetoothManager.characteristicA4 = characteristic;
    }

    public static void setCharacteristicA3(JetBluetoothManager jetBluetoothManager, BluetoothGattCharacteristic characteristic) {
        jetBluetoothManager.characteristicA3 = characteristic;
    }

    public static void setupCharacteristics(JetBluetoothManager jetBluetoothManager, BluetoothGatt gatt) {
        jetBluetoothManager.bindCharacteristics(gatt);
    }

}
