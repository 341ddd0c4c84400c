/*
 * Runs a Bluetooth LE GATT session with one device: it connects, builds framed read and write
 * commands, sends them one at a time, and routes each response to parsers that update DeviceInfo
 * or notify the listener. Commands go through enqueue or sendNext, which hold the busy flag so at
 * most one queued command is handed to the single-thread executor at a time. The flag is cleared
 * again by ackCommand or completeCommand, which then send the next queued command. After connect,
 * a fixed chain runs: device id write ack, two handshake acks, hardware version read, firmware
 * version read. Notification setup for the data characteristics is queued only after that chain
 * ends. Multi-packet payloads on the data and aux streams are rebuilt from a length header, and
 * each stream keeps its own buffer, offset and remaining-count state.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Message;

import cc.norvaria.sdk.ble.utils.DeviceInfo;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The static helpers take the client as their first argument and read or write its fields
 * directly; each setter returns the value it stored.
 */
public class BodyGattClient extends BaseConnection {
    /**
     * Rebuild buffer for the aux stream; it is null when no aux transfer is running and grows
     * through growBuffer as packets arrive.
     */
    public byte[] auxBuffer;
    public BluetoothGatt gatt;
    public BluetoothGattService deviceService;
    public BluetoothGattService dataService;
    public BluetoothGattService extraService;
    public BluetoothGattCharacteristic commandCharacteristic;
    public BluetoothGattCharacteristic responseCharacteristic;
    public BluetoothGattCharacteristic dataCharacteristic;
    public BluetoothGattCharacteristic textCommandCharacteristic;
    public BluetoothGattCharacteristic extraNotifyCharacteristic;
    public BluetoothGattCharacteristic controlCharacteristic;
    public BluetoothGattCharacteristic notifyCharacteristic;
    /**
     * Rebuild buffer for the data stream, paired with dataOffset and dataRemaining;
     * resetDataBuffer returns all three to their idle values.
     */
    public byte[] dataBuffer;
    /**
     * Counts successful handshake acks since the last connect; the first ack sends another
     * handshake and the second starts the hardware version read.
     */
    public int handshakeCount;
    /**
     * The command in flight, which ackCommand compares responses against; it must be set, with
     * data of at least four bytes, before an acknowledged response arrives.
     */
    public BleCommand currentCommand;
    public WorkerThread worker;
    /**
     * FIFO of commands waiting while busy is true; the busy check and the queue change happen
     * together under this client's monitor in enqueue and sendNext.
     */
    public Queue commandQueue = new ConcurrentLinkedQueue<>();
    /**
     * Minus one means no data transfer is running; a positive value is the number of payload bytes
     * still expected.
     */
    public int dataRemaining = -1;
    public int dataOffset = 0;
    /**
     * True from the moment a command is handed to submitCommand until ackCommand or
     * completeCommand clears it; while true, new commands only join the queue.
     */
    public boolean busy = false;
    public BleCommand lastCommand = new BleCommand();
    public int sendCount = 0;
    public int waitTicks = 0;
    public boolean workerRunning = false;
    /**
     * A single thread, so packet-writing tasks run one after another in the order they were
     * submitted, off the caller's thread.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    public boolean connecting = false;
    public BluetoothGattCallback gattCallback = new GattEventCallback(this);
    public int auxRemaining = -1;
    public int auxOffset = 0;
    public DeviceInfo deviceInfo;
    public Context context;
    public BleCallback.Listener callback;

    public BodyGattClient(Context context, BluetoothDevice bluetoothDevice, DeviceInfo deviceInfo, BleCallback.Listener bleCallback) {
        this.deviceInfo = deviceInfo;
        this.context = context;
        this.callback = bleCallback;
    }

    /**
     * Clears busy whatever the argument is and returns false; unlike completeCommand, it does not
     * send the next queued command.
     */
    public static boolean clearBusy(BodyGattClient client, boolean value) {
        client.busy = false;
        return false;
    }

    public static int resetWaitTicks(BodyGattClient client, int value) {
        client.waitTicks = 0;
        return 0;
    }

    public static BluetoothGatt getGatt(BodyGattClient client) {
        return client.gatt;
    }

    public static BluetoothGattCharacteristic setCommandCharacteristic(BodyGattClient client, BluetoothGattCharacteristic characteristic) {
        client.commandCharacteristic = characteristic;
        return characteristic;
    }

    public static BluetoothGattService setDataService(BodyGattClient client, BluetoothGattService service) {
        client.dataService = service;
        return service;
    }

    public static void postCommand(BodyGattClient client, BleCommand command) {
        client.submitCommand(command);
    }

    /**
     * Uses message code 117, the same code handleCommandResponse uses for the payload of a code 57
     * read.
     */
    public static void dispatchInfoBytes(BodyGattClient client, byte[] bytes) {
        Message message = Message.obtain(null, 117);
        message.obj = bytes;
        client.dispatchMessage(message);
    }

    public static boolean clearConnecting(BodyGattClient client, boolean value) {
        client.connecting = false;
        return false;
    }

    public static BleCommand setLastCommand(BodyGattClient client, BleCommand command) {
        client.lastCommand = command;
        return command;
    }

    public static BluetoothGattCharacteristic setTextCommandCharacteristic(BodyGattClient client, BluetoothGattCharacteristic characteristic) {
        client.textCommandCharacteristic = characteristic;
        return characteristic;
    }

    public static BluetoothGattService setExtraService(BodyGattClient client, BluetoothGattService service) {
        client.extraService = service;
        return service;
    }

    public static WorkerThread getWorker(BodyGattClient client) {
        return client.worker;
    }

    /**
     * The command is completed before the response is parsed, so the next queued command is
     * already on its way while the result is dispatched.
     */
    public static void handleTextResponse(BodyGattClient client, byte[] response) {
        client.completeCommand();
        if (response.length == 2) {
            // "OK"
            if (response[0] == 79 && response[1] == 75) {
                Message message = Message.obtain(null, 118);
                message.obj = response;
                client.dispatchMessage(message);
                return;
            }
            // Any other two-byte reply is read as a little-endian 16-bit version: for example,
            // bytes {0x05, 0x01} give 0x0105, and dfuVersion becomes "261".
            Message message = Message.obtain(null, 119);
            message.obj = response;
            client.dispatchMessage(message);
            short high = (short) ((short) response[1] << 8);
            short version = (short) ((response[0] & 0xff) | high);
            client.deviceInfo.dfuVersion = "" + (int) version;
            return;
        }
        // version text such as "x.y.z"
        if (response.length == 5 && response[2] == 46) {
            Message message = Message.obtain(null, 120);
            message.obj = response;
            client.dispatchMessage(message);
            // Only the last character is kept as the version, and it must be a decimal digit,
            // otherwise Integer.parseInt throws; for example, a final byte of '7' gives "7".
            String version = "" + Integer.parseInt("" + (char) response[4]);
            client.deviceInfo.dfuVersion = version;
        }
    }

    public static BluetoothGattCharacteristic setExtraNotifyCharacteristic(BodyGattClient client, BluetoothGattCharacteristic characteristic) {
        client.extraNotifyCharacteristic = characteristic;
        return characteristic;
    }

    /**
     * The worker thread is created and started only when no worker is stored yet; later calls just
     * set the running flag again.
     */
    public static void startWorker(BodyGattClient client) {
        client.workerRunning = true;
        if (client.worker == null) {
            (client.worker = new WorkerThread(client)).start();
        }
    }

    public static void handleDataPacket(BodyGattClient client, byte[] packet) {
        // A data frame shorter than the bytes still expected is taken as a fresh header, not as
        // continuation data: the old transfer is dropped, and the header branch below handles the
        // packet.
        if (ResponseParser.isDataFrame(packet) && packet.length < client.dataRemaining) {
            client.resetDataBuffer();
        }
        if (client.dataRemaining > 0) {
            int length = packet.length;
            int remaining;
            try {
                // If the packet is longer than the bytes still expected, growBuffer returns the
                // buffer unchanged, the copy then throws, and the catch drops the transfer.
                client.dataBuffer = growBuffer(client.dataBuffer, client.dataOffset + length, client.dataOffset + client.dataRemaining);
                System.arraycopy(packet, 0, client.dataBuffer, client.dataOffset, length);
                client.dataOffset += length;
                remaining = client.dataRemaining - length;
                client.dataRemaining = remaining;
            } catch (ArrayIndexOutOfBoundsException e) {
                client.resetDataBuffer();
                return;
            } catch (Exception e) {
                client.resetDataBuffer();
                return;
            }
            // When the announced total is reached exactly, the whole buffer is checksummed; a
            // valid frame goes to onDataReceived and an invalid one raises message 122, and either
            // way the stream returns to idle.
            if (remaining == 0) {
                if (Checksum.verify(client.dataBuffer)) {
                    client.callback.onDataReceived(client.dataBuffer);
                } else {
                    client.dispatchMessage(Message.obtain(null, 122));
                }
                client.resetDataBuffer();
                return;
            }
            if (remaining < 0) {
                client.resetDataBuffer();
                return;
            }
        } else {
            // With no transfer running, the packet must pass its own checksum before it is read as
            // a header; failures raise message 122 and leave the state as it is.
            if (!Checksum.verify(packet)) {
                client.dispatchMessage(Message.obtain(null, 122));
                return;
            }
            if (client.dataBuffer != null) {
                client.dataBuffer = null;
            }
            // parseHeader gives the announced length or -1, and it may also send control frames or
            // call the listener; a buffer is started only for a positive length.
            int total = client.parseHeader(packet);
            client.dataRemaining = total;
            if (total > 0) {
                client.dataBuffer = new byte[0];
                client.dataOffset = 0;
            }
        }
    }

    // Grows the buffer as data arrives, never beyond the announced total.
    private static byte[] growBuffer(byte[] buffer, int required, int total) {
        // The buffer is left alone when it already has room, or when the data would go past the
        // announced total. Example: capacity 20, offset 20, packet 20, total 100 gives max(40, 40)
        // capped at 100, so the new capacity is 40.
        if (required <= buffer.length || required > total) {
            return buffer;
        }
        // The arithmetic is done in long so that doubling a large buffer cannot overflow before it
        // is capped at the total.
        int capacity = (int) Math.min(Math.max((long) required, (long) buffer.length * 2), (long) total);
        return Arrays.copyOf(buffer, capacity);
    }

    public static BluetoothGattCharacteristic getTextCommandCharacteristic(BodyGattClient client) {
        return client.textCommandCharacteristic;
    }

    public static BluetoothGattCharacteristic setNotifyCharacteristic(BodyGattClient client, BluetoothGattCharacteristic characteristic) {
        client.notifyCharacteristic = characteristic;
        return characteristic;
    }

    /**
     * Frames are sorted first into data responses, which carry a payload, and acks, which carry a
     * status. Each matched code first acknowledges the current command and then, if the frame is
     * well formed, copies the payload from offset 4 with a length taken from a code-specific
     * table. A matched data frame that fails the malformed check is acknowledged but otherwise
     * ignored, and frames of any other kind complete the current command.
     */
    public static void handleCommandResponse(BodyGattClient client, byte[] response) {
        if (FrameChecks.isDataResponse(response)) {
            if (FrameChecks.matchesCommand(response, (short) 40)) {
                client.ackCommand((short) 40);
                return;
            }
            if (FrameChecks.matchesCommand(response, (short) 64)) {
                client.ackCommand((short) 64);
                if (!FrameChecks.isMalformed(response, CodeTable.lookup((short) 64))) {
                    byte length = CodeTable.lookup((short) 64);
                    byte[] payload = new byte[length];
                    System.arraycopy(response, 4, payload, 0, length);
                    // Little-endian: payload {0x02, 0x01} gives 0x0102, so hardwareVersion becomes
                    // "258".
                    short value = (short) ((short) ((short) payload[1] << 8) | (payload[0] & 0xff));
                    client.deviceInfo.hardwareVersion = "" + (int) value;
                    // The hardware version reply starts the firmware version read, the next step
                    // of the post-connect chain.
                    client.sendRead((short) 66, CodeTable.lookup((short) 66));
                    return;
                }
            } else if (FrameChecks.matchesCommand(response, (short) 66)) {
                client.ackCommand((short) 66);
                if (!FrameChecks.isMalformed(response, CodeTable.lookup((short) 66))) {
                    byte length = CodeTable.lookup((short) 66);
                    byte[] payload = new byte[length];
                    System.arraycopy(response, 4, payload, 0, length);
                    short value = (short) (payload[1] << 8 | payload[0] & 0xff);
                    client.deviceInfo.firmwareVersion = "" + (int) value;
                    // Listeners get DeviceInfo only once both versions are filled in, just before
                    // the data notifications are set up.
                    client.callback.onDeviceInfo(client.deviceInfo);
                    // Each call only queues a descriptor write, so sendNext is needed afterwards
                    // to start sending them in turn.
                    client.setNotification(true, client.gatt, client.notifyCharacteristic);
                    client.setNotification(true, client.gatt, client.dataCharacteristic);
                    BluetoothGattCharacteristic extra = client.extraNotifyCharacteristic;
                    if (extra != null) {
                        client.setNotification(true, client.gatt, extra);
                    }
                    client.sendNext();
                    return;
                }
            } else if (FrameChecks.matchesCommand(response, (short) 57)) {
                client.ackCommand((short) 57);
                if (!FrameChecks.isMalformed(response, CodeTable.lookup((short) 57))) {
                    byte length = CodeTable.lookup((short) 57);
                    byte[] payload = new byte[length];
                    System.arraycopy(response, 4, payload, 0, length);
                    Message message = Message.obtain(null, 117);
                    message.obj = payload;
                    client.dispatchMessage(message);
                    return;
                }
            } else if (FrameChecks.matchesCommand(response, (short) 60)) {
                client.ackCommand((short) 60);
                if (!FrameChecks.isMalformed(response, CodeTable.lookup((short) 60))) {
                    byte length = CodeTable.lookup((short) 60);
                    byte[] payload = new byte[length];
                    System.arraycopy(response, 4, payload, 0, length);
                    client.callback.onStatus(payload);
                    return;
                }
            } else if (FrameChecks.matchesCommand(response, (short) 20)) {
                client.ackCommand((short) 20);
                if (!FrameChecks.isMalformed(response, SettingTable.lookup((short) 20))) {
                    byte length = SettingTable.lookup((short) 20);
                    byte[] payload = new byte[length];
                    System.arraycopy(response, 4, payload, 0, length);
                    client.callback.onParamResponse((short) 20, payload);
                    return;
                }
            } else if (FrameChecks.matchesCommand(response, (short) 33)) {
                client.ackCommand((short) 33);
                if (!FrameChecks.isMalformed(response, SettingTable.lookup((short) 33))) {
                    byte length = SettingTable.lookup((short) 33);
                    byte[] payload = new byte[length];
                    System.arraycopy(response, 4, payload, 0, length);
                    client.callback.onParamResponse((short) 33, payload);
                    return;
                }
            } else if (FrameChecks.matchesCommand(response, (short) 20)) {
                client.ackCommand((short) 20);
                if (!FrameChecks.isMalformed(response, SettingTable.lookup((short) 20))) {
                    byte length = SettingTable.lookup((short) 20);
                    byte[] payload = new byte[length];
                    System.arraycopy(response, 4, payload, 0, length);
                    client.callback.onParamResponse((short) 20, payload);
                    return;
                }
            } else if (FrameChecks.matchesCommand(response, (short) 34)) {
                client.ackCommand((short) 34);
                if (!FrameChecks.isMalformed(response, SettingTable.lookup((short) 34))) {
                    byte length = SettingTable.lookup((short) 34);
                    byte[] payload = new byte[length];
                    System.arraycopy(response, 4, payload, 0, length);
                    client.callback.onParamResponse((short) 34, payload);
                    return;
                }
            } else if (FrameChecks.matchesCommand(response, (short) 80)) {
                client.ackCommand((short) 80);
                if (!FrameChecks.isMalformed(response, SettingTable.lookup((short) 80))) {
                    byte length = SettingTable.lookup((short) 80);
                    byte[] payload = new byte[length];
                    System.arraycopy(response, 4, payload, 0, length);
                    client.callback.onParamResponse((short) 80, payload);
                    return;
                }
            } else if (FrameChecks.matchesCommand(response, (short) 81)) {
                client.ackCommand((short) 81);
                if (!FrameChecks.isMalformed(response, SettingTable.lookup((short) 81))) {
                    byte length = SettingTable.lookup((short) 81);
                    byte[] payload = new byte[length];
                    System.arraycopy(response, 4, payload, 0, length);
                    client.callback.onParamResponse((short) 81, payload);
                    return;
                }
            } else if (FrameChecks.matchesCommand(response, (short) 82)) {
                client.ackCommand((short) 82);
                if (!FrameChecks.isMalformed(response, SettingTable.lookup((short) 82))) {
                    byte length = SettingTable.lookup((short) 82);
                    byte[] payload = new byte[length];
                    System.arraycopy(response, 4, payload, 0, length);
                    client.callback.onParamResponse((short) 82, payload);
                    return;
                }
            } else {
                // Data responses with codes this method does not know still complete the current
                // command, so the queue keeps moving.
                if (!FrameChecks.matchesCommand(response, (short) 83)) {
                    client.completeCommand();
                    return;
                }
                client.ackCommand((short) 83);
                if (!FrameChecks.isMalformed(response, SettingTable.lookup((short) 83))) {
                    byte length = SettingTable.lookup((short) 83);
                    byte[] payload = new byte[length];
                    System.arraycopy(response, 4, payload, 0, length);
                    client.callback.onParamResponse((short) 83, payload);
                    return;
                }
            }
        } else {
            // Frames that are neither data responses nor acks complete the current command without
            // being parsed further.
            if (!FrameChecks.isAckResponse(response)) {
                client.completeCommand();
                return;
            }
            if (FrameChecks.matchesCommand(response, (short) 40)) {
                client.ackCommand((short) 40);
                if (!FrameChecks.isErrorAck(response)) {
                    Message message = Message.obtain(null, 129);
                    // The obj is the status byte at offset 4, boxed as a Byte.
                    message.obj = response[4];
                    client.dispatchMessage(message);
                    return;
                }
            } else if (FrameChecks.matchesCommand(response, (short) 48)) {
                client.ackCommand((short) 48);
                if (!FrameChecks.isErrorAck(response)) {
                    // A successful ack of the device id write (code 48) starts the handshake.
                    client.sendHandshake();
                    return;
                }
            } else {
                if (FrameChecks.matchesCommand(response, (short) 12)) {
                    client.ackCommand((short) 12);
                    // Acks for code 12 (vibration, light, mode) only finish the command; no
                    // message is sent whether or not the ack reports an error.
                    FrameChecks.isErrorAck(response);
                    return;
                }
                if (!FrameChecks.matchesCommand(response, (short) 4)) {
                    if (FrameChecks.matchesCommand(response, (short) 33)) {
                        client.ackCommand((short) 33);
                        return;
                    }
                    if (FrameChecks.matchesCommand(response, (short) 20)) {
                        client.ackCommand((short) 20);
                        Message message = Message.obtain(null, 118);
                        message.obj = response;
                        client.dispatchMessage(message);
                        return;
                    }
                    // Acks for codes not listed here still complete the command, so an unexpected
                    // ack cannot stall the queue.
                    client.completeCommand();
                    return;
                }
                client.ackCommand((short) 4);
                if (!FrameChecks.isErrorAck(response)) {
                    // the handshake is sent twice before the device info is read
                    int count = client.handshakeCount + 1;
                    client.handshakeCount = count;
                    if (count < 2) {
                        client.sendHandshake();
                        return;
                    }
                    // Once handshakeCount is past two, further handshake acks only finish the
                    // command, so the version read is never started twice.
                    if (count == 2) {
                        client.sendRead((short) 64, CodeTable.lookup((short) 64));
                    }
                }
            }
        }
    }

    public static BluetoothGattCharacteristic setControlCharacteristic(BodyGattClient client, BluetoothGattCharacteristic characteristic) {
        client.controlCharacteristic = characteristic;
        return characteristic;
    }

    public static void flushQueue(BodyGattClient client) {
        client.sendNext();
    }

    public static BluetoothGattCharacteristic setDataCharacteristic(BodyGattClient client, BluetoothGattCharacteristic characteristic) {
        client.dataCharacteristic = characteristic;
        return characteristic;
    }

    public static boolean isConnecting(BodyGattClient client) {
        return client.connecting;
    }

    public static Queue getCommandQueue(BodyGattClient client) {
        return client.commandQueue;
    }

    /**
     * Runs the teardown for a lost link: it releases the GATT handle, tells the listener, drops
     * any pending commands, and clears every stored service and characteristic.
     */
    public static void handleDisconnected(BodyGattClient client) {
        if (client.gatt != null) {
            // The cache refresh must run before close and before gatt is set to null, because
            // refreshGatt reads the gatt field.
            client.refreshGatt();
            client.gatt.close();
            client.gatt = null;
        }
        // The listener is called before the queue is cleared and busy is reset, so at that point
        // it still sees the old command state.
        client.callback.onDisconnected();
        client.commandQueue.clear();
        client.busy = false;
        // Only the running flag is cleared; the worker reference is kept.
        client.stopWorker();
        client.deviceService = null;
        client.dataService = null;
        client.extraService = null;
        client.commandCharacteristic = null;
        client.responseCharacteristic = null;
        client.textCommandCharacteristic = null;
        client.extraNotifyCharacteristic = null;
        client.dataCharacteristic = null;
        client.controlCharacteristic = null;
        client.notifyCharacteristic = null;
    }

    public static BluetoothGattService getDeviceService(BodyGattClient client) {
        return client.deviceService;
    }

    public static BluetoothGattService getDataService(BodyGattClient client) {
        return client.dataService;
    }

    public static BluetoothGattService getExtraService(BodyGattClient client) {
        return client.extraService;
    }

    public static BluetoothGattCharacteristic getResponseCharacteristic(BodyGattClient client) {
        return client.responseCharacteristic;
    }

    public static BleCallback.Listener getCallback(BodyGattClient client) {
        return client.callback;
    }

    /**
     * The default-charset bytes of the serial number must be at least ten long, otherwise nothing
     * is sent and the handshake chain that follows an ack of code 48 never begins.
     */
    public static void sendDeviceId(BodyGattClient client) {
        byte[] bytes = client.deviceInfo.serialNumber.getBytes();
        if (bytes.length >= 10) {
            client.sendWrite((short) 48, FrameChecks.encodeDeviceId(bytes));
        }
    }

    public static int setSendCount(BodyGattClient client, int count) {
        client.sendCount = count;
        return count;
    }

    public static boolean isWorkerRunning(BodyGattClient client) {
        return client.workerRunning;
    }

    public static boolean isBusy(BodyGattClient client) {
        return client.busy;
    }

    public static BleCommand setCurrentCommand(BodyGattClient client, BleCommand command) {
        client.currentCommand = command;
        return command;
    }

    public static int getWaitTicks(BodyGattClient client) {
        return client.waitTicks;
    }

    public static BluetoothGattCharacteristic getCommandCharacteristic(BodyGattClient client) {
        return client.commandCharacteristic;
    }

    public static int getSendCount(BodyGattClient client) {
        return client.sendCount;
    }

    public static BluetoothGattCharacteristic setResponseCharacteristic(BodyGattClient client, BluetoothGattCharacteristic characteristic) {
        client.responseCharacteristic = characteristic;
        return characteristic;
    }

    public static BleCommand getLastCommand(BodyGattClient client) {
        return client.lastCommand;
    }

    public static BluetoothGattService setDeviceService(BodyGattClient client, BluetoothGattService service) {
        client.deviceService = service;
        return service;
    }

    public static BleCommand getCurrentCommand(BodyGattClient client) {
        return client.currentCommand;
    }

    public static int incrementSendCount(BodyGattClient client) {
        // Post-increment: it returns the count from before the increase.
        return client.sendCount++;
    }

    public static int incrementWaitTicks(BodyGattClient client) {
        return client.waitTicks++;
    }

    public static void enableNotificationFor(BodyGattClient client, boolean enable, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        client.setNotification(true, bluetoothGatt, bluetoothGattCharacteristic);
    }

    /**
     * Same rebuilding scheme as handleDataPacket, but with no restart check on short header
     * frames. A header that fails its checksum, or a complete frame that fails its checksum, is
     * dropped silently. A valid frame is dispatched as message 123.
     */
    public static void handleAuxPacket(BodyGattClient client, byte[] packet) {
        if (client.auxRemaining > 0) {
            int length = packet.length;
            int remaining;
            try {
                client.auxBuffer = growBuffer(client.auxBuffer, client.auxOffset + length, client.auxOffset + client.auxRemaining);
                System.arraycopy(packet, 0, client.auxBuffer, client.auxOffset, length);
                client.auxOffset += length;
                remaining = client.auxRemaining - length;
                client.auxRemaining = remaining;
            } catch (ArrayIndexOutOfBoundsException e) {
                client.auxRemaining = -1;
                client.auxOffset = 0;
                client.auxBuffer = null;
                return;
            } catch (Exception e) {
                client.auxRemaining = -1;
                client.auxOffset = 0;
                client.auxBuffer = null;
                return;
            }
            if (remaining == 0) {
                if (Checksum.verify(client.auxBuffer)) {
                    Message message = Message.obtain(null, 123);
                    message.obj = client.auxBuffer;
                    client.dispatchMessage(message);
                }
                client.auxRemaining = -1;
                client.auxOffset = 0;
                client.auxBuffer = null;
                return;
            }
            if (remaining < 0) {
                client.auxRemaining = -1;
                client.auxOffset = 0;
                client.auxBuffer = null;
                return;
            }
        } else if (Checksum.verify(packet)) {
            if (client.auxBuffer != null) {
                client.auxBuffer = null;
            }
            int total = client.parseHeader(packet);
            client.auxRemaining = total;
            if (total > 0) {
                client.auxBuffer = new byte[0];
                client.auxOffset = 0;
            }
        }
    }

    // The descriptor write is queued and sent in turn with the other commands.
    public final void setNotification(boolean enable, BluetoothGatt bluetoothGatt, BluetoothGattCharacteristic bluetoothGattCharacteristic) {
        // Does nothing when either argument is null, so it is harmless before discovery or after
        // teardown.
        if (bluetoothGatt != null && bluetoothGattCharacteristic != null) {
            bluetoothGatt.setCharacteristicNotification(bluetoothGattCharacteristic, enable);
            BluetoothGattDescriptor descriptor = bluetoothGattCharacteristic.getDescriptor(BasicUUID.CLIENT_CONFIG);
            if (enable) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            } else {
                descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            }
            BleCommand bleCommand = new BleCommand();
            bleCommand.type = 5;
            bleCommand.descriptor = descriptor;
            // The descriptor write only joins the queue here; it goes out once sendNext or a later
            // completion moves the queue.
            commandQueue.add(bleCommand);
        }
    }

    public final void submitCommand(BleCommand command) {
        if (gatt == null) {
            return;
        }
        // Commands are silently dropped when there is no GATT handle.
        executor.execute(new WritePacketTask(this, command));
    }

    // Clears the Android GATT cache through the hidden refresh() method.
    public final boolean refreshGatt() {
        BluetoothGatt bluetoothGatt = this.gatt;
        if (bluetoothGatt != null) {
            try {
                Method method = bluetoothGatt.getClass().getMethod("refresh", (Class<?>[]) null);
                if (method != null) {
                    return (Boolean) method.invoke(bluetoothGatt, (Object[]) null);
                }
            } catch (Exception e) {
            }
        }
        return false;
    }

    public final synchronized void sendNext() {
        // Synchronized with enqueue, so the busy check, the flag change and the poll cannot
        // interleave between threads.
        if (!commandQueue.isEmpty() && !busy) {
            busy = true;
            submitCommand((BleCommand) commandQueue.poll());
        }
    }

    public final void resetDataBuffer() {
        // Minus one marks the data stream as idle, so the next packet is read as a header.
        dataRemaining = -1;
        dataOffset = 0;
        dataBuffer = null;
    }

    @Override
    public void stopWorker() {
        // Only clears the flag; the thread object stays referenced in the worker field.
        workerRunning = false;
    }

    @Override
    public void connect(BluetoothDevice bluetoothDevice) {
        // handshakeCount is reset so that each new connection goes through the full two-handshake
        // sequence; autoConnect is false, so this is a direct connection attempt.
        this.connecting = true;
        this.handshakeCount = 0;
        this.gatt = bluetoothDevice.connectGatt(this.context, false, this.gattCallback);
    }

    /**
     * Unlike ackCommand, this finishes the current command without checking which command the
     * response belongs to.
     */
    public final void completeCommand() {
        busy = false;
        waitTicks = 0;
        sendNext();
    }

    @Override
    public void sendName(String name) {
        // When the text command characteristic exists, the name goes as "NAM", one length byte,
        // then the name bytes. Example: "AB" gives 6 bytes with byte 3 equal to 2. Otherwise it
        // goes as a framed write with code 20.
        if (this.textCommandCharacteristic != null) {
            byte[] bytes = "NAM".getBytes();
            byte[] bytes2 = name.getBytes();
            byte[] bArr = new byte[bytes.length + bytes2.length + 1];
            System.arraycopy(bytes, 0, bArr, 0, bytes.length);
            // The cast keeps only the low eight bits of the name length.
            bArr[bytes.length] = (byte) bytes2.length;
            System.arraycopy(bytes2, 0, bArr, bytes.length + 1, bytes2.length);
            BleCommand bleCommand = new BleCommand();
            bleCommand.type = 7;
            bleCommand.data = bArr;
            enqueue(bleCommand);
            return;
        }
        sendWrite((short) 20, name.getBytes());
    }

    @Override
    public void disconnect() {
        // Only asks the stack to disconnect; the teardown happens in handleDisconnected, and
        // exceptions from the call are ignored.
        try {
            BluetoothGatt bluetoothGatt = this.gatt;
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void requestStatus() {
        sendRead((short) 60, CodeTable.lookup((short) 60));
    }

    public final void sendHandshake() {
        sendWrite((short) 4, FrameChecks.handshakePayload());
    }

    @Override
    public void requestInfo() {
        sendRead((short) 57, CodeTable.lookup((short) 57));
    }

    @Override
    public void requestDfu() {
        // With the text command characteristic, the raw text "DFU" is queued as a type 7 command;
        // otherwise a framed write with code 33 and payload {1} is sent.
        if (this.textCommandCharacteristic != null) {
            byte[] bytes = "DFU".getBytes();
            BleCommand bleCommand = new BleCommand();
            bleCommand.type = 7;
            bleCommand.data = bytes;
            enqueue(bleCommand);
            return;
        }
        sendWrite((short) 33, new byte[]{1});
    }

    @Override
    public void setVibration(boolean z) {
        // When on, the payload is {1, 1, 1, 0, 0, 0, 0}; when off, it stays all zeros. All three
        // setters share command code 12.
        byte[] bArr = new byte[7];
        if (z) {
            for (int i = 0; i < 7; i++) {
                if (i > 2) {
                    bArr[i] = 0;
                } else {
                    bArr[i] = 1;
                }
            }
        }
        sendWrite((short) 12, bArr);
    }

    @Override
    public void setLight(boolean z) {
        // When on, the payload is {1, 0, 1, 0, 0, 0, 0}; when off, it is all zeros.
        byte[] bArr = new byte[7];
        if (z) {
            bArr[0] = 1;
            bArr[2] = 1;
        }
        sendWrite((short) 12, bArr);
    }

    @Override
    public void setMode(boolean z) {
        // When on, the payload is {1, 2, 1, 0, 0, 0, 0}; when off, the loop writes the same zeros
        // the new array already holds.
        byte[] bArr = new byte[7];
        if (z) {
            for (int i = 0; i < 7; i++) {
                if (i > 2) {
                    bArr[i] = 0;
                } else if (i == 1) {
                    bArr[i] = 2;
                } else {
                    bArr[i] = 1;
                }
            }
        } else {
            for (int i2 = 0; i2 < 7; i2++) {
                bArr[i2] = 0;
            }
        }
        sendWrite((short) 12, bArr);
    }

    @Override
    public void sendRaw(short s, byte[] bArr) {
        sendWrite(s, bArr);
    }

    @Override
    public void updateDeviceInfo(BluetoothDevice bluetoothDevice, DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    // Returns the payload length announced by a header packet, or -1.
    public final int parseHeader(byte[] packet) {
        // Packets that are neither data nor command frames give -1. Non-header frames are handled
        // here as side effects, and every path except the length header returns -1.
        if (!ResponseParser.isDataFrame(packet) && !ResponseParser.isCommandFrame(packet)) {
            return -1;
        }
        if (ResponseParser.isLengthHeader(packet)) {
            // Four little-endian bytes from offset 2. Example: {.., .., 0x10, 0x02, 0x00, 0x00}
            // gives 0x0210 = 528. If the top byte has its high bit set, the result is negative and
            // no buffer is started.
            return (packet[2] & 0xff) | (packet[3] & 0xff) << 8 | (packet[4] & 0xff) << 16 | packet[5] << 24;
        }
        if (ResponseParser.isRecordNotice(packet)) {
            // A record notice is answered on the control characteristic before the listener sees
            // the packet.
            writeControlFrame((byte) -48, (byte) -17, (byte) 0);
            callback.onRecordNotice(packet);
            return -1;
        }
        if (ResponseParser.isStatusReport(packet)) {
            // Byte 2 is the report kind and byte 3 its value. The packet needs at least 19 bytes,
            // because 15 text bytes are copied from offset 4.
            byte kind = packet[2];
            byte value = packet[3];
            byte[] valueBytes = {value};
            byte[] text = new byte[15];
            System.arraycopy(packet, 4, text, 0, 15);
            if (kind == 1) {
                callback.onStatus(valueBytes);
                byte[] attributes = new byte[4];
                // 'G'
                if (text[0] == 71) {
                    attributes[0] = 1;
                    byte second = text[1];
                    if (second == 77) {
                        attributes[1] = 1;
                    } else if (second == 70) {
                        attributes[1] = 2;
                    }
                    byte third = text[2];
                    if (third == 83) {
                        attributes[2] = 1;
                    } else if (third == 84) {
                        attributes[2] = 2;
                    }
                    byte fourth = text[3];
                    if (fourth == 65) {
                        attributes[3] = 1;
                    } else if (fourth == 83) {
                        attributes[3] = 2;
                    }
                }
                callback.onDeviceAttributes(attributes);
                // The status report is answered on the control characteristic only after both
                // listener calls.
                writeControlFrame((byte) -48, (byte) -18, (byte) 0);
                return -1;
            }
            // A kind 4 report with a nonzero value raises message 115; other kinds fall through
            // and give -1 with no effect.
            if (kind == 4 && value != 0) {
                dispatchMessage(Message.obtain(null, 115));
                return -1;
            }
        } else if (ResponseParser.isTransferEnd(packet)) {
            writeControlFrame((byte) -48, (byte) -22, (byte) 0);
        }
        return -1;
    }

    public final void writeControlFrame(byte type, byte code, byte arg) {
        // Four bytes: a fixed first byte, the code, a zero, and a checksum computed while the last
        // byte is still zero.
        byte[] frame = new byte[4];
        frame[0] = -48;
        frame[1] = code;
        frame[2] = 0;
        frame[3] = Checksum.compute(frame);
        BluetoothGattCharacteristic characteristic = this.controlCharacteristic;
        if (characteristic != null) {
            // Write type 1 is WRITE_TYPE_NO_RESPONSE. The write skips the command queue and the
            // busy flag, so it can go out while a queued command is in flight.
            characteristic.setWriteType(1);
            this.controlCharacteristic.setValue(frame);
            gatt.writeCharacteristic(this.controlCharacteristic);
        }
    }

    /**
     * If nothing is in flight, the queue head is sent before the new command is added, so FIFO
     * order holds even when commands were left waiting.
     */
    public final void enqueue(BleCommand command) {
        synchronized (this) {
            if (this.busy) {
                this.commandQueue.add(command);
            } else if (this.commandQueue.isEmpty()) {
                this.busy = true;
                submitCommand(command);
            } else {
                this.busy = true;
                submitCommand((BleCommand) this.commandQueue.poll());
                this.commandQueue.add(command);
            }
        }
    }

    public final void dispatchMessage(Message message) {
        callback.handleMessage(message);
    }

    // Finishes the current command when the response matches its code.
    public final void ackCommand(short command) {
        // Clears busy and sends the next command only when the command code in the sent frame
        // matches the code given.
        byte[] sent = currentCommand.data;
        byte[] code = ShortCodec.toBytes(command);
        byte sentHigh = sent[2];
        byte codeHigh = code[1];
        // The second alternative matches frames built by sendRead and sendWrite, with the code at
        // bytes 1 and 2; the first accepts the same code one byte later.
        if (sentHigh == codeHigh && sent[3] == code[0] || sent[1] == codeHigh && sentHigh == code[0]) {
            busy = false;
            waitTicks = 0;
            sendNext();
        }
    }

    /**
     * Builds a 6-byte read frame: a fixed marker, the two code bytes in the same order sendWrite
     * uses, a fixed 1, the expected reply length, and a checksum.
     */
    public final void sendRead(short command, byte length) {
        BleCommand bleCommand = new BleCommand();
        byte[] code = ShortCodec.toBytes(command);
        byte[] frame = new byte[6];
        frame[0] = -80;
        frame[1] = code[1];
        frame[2] = code[0];
        frame[3] = 1;
        frame[4] = length;
        // The checksum is computed over the whole frame while its last byte is still zero.
        frame[5] = Checksum.compute(frame);
        bleCommand.type = 1;
        bleCommand.data = frame;
        enqueue(bleCommand);
    }

    /**
     * Builds a write frame of payload length plus 5 bytes. Example: code 33 with payload {1} gives
     * 6 bytes, with the checksum in byte 5.
     */
    public final void sendWrite(short command, byte[] payload) {
        byte[] code = ShortCodec.toBytes(command);
        BleCommand bleCommand = new BleCommand();
        int length = payload.length;
        byte[] frame = new byte[length + 5];
        frame[0] = -96;
        frame[1] = code[1];
        frame[2] = code[0];
        // The cast wraps lengths above 255, so byte 3 then holds only the low eight bits.
        frame[3] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 4, payload.length);
        frame[length + 4] = Checksum.compute(frame);
        bleCommand.type = 1;
        bleCommand.data = frame;
        enqueue(bleCommand);
    }
}
