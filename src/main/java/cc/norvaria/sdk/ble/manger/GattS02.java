/*
 * Runs one GATT link to a device. It builds command frames that end in a CRC byte, queues writes
 * so only one is in flight, rebuilds multi-packet notifications, and acts on command replies.
 * Writes go through enqueueWrite or sendNextWrite, which guard writeBusy and hand each item to
 * writeNow's single-thread executor; a matching reply reaches clearPendingOnAck, which clears
 * writeBusy and starts the next write. Setup is a chain of replies: an accepted command 48 leads
 * to time syncs (command 4), the second sync reply triggers a read of 64, then 66, and that reply
 * reports success and turns on notifications.
 */
package cc.norvaria.sdk.ble.manger;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.os.Message;

import cc.norvaria.sdk.ble.parse.BleCmdConfig;
import cc.norvaria.sdk.ble.parse.BodyDataParser;
import cc.norvaria.sdk.ble.parse.S02CmdConfig;
import cc.norvaria.sdk.ble.utils.BleUtils;
import cc.norvaria.sdk.ble.utils.BleWriteData;
import cc.norvaria.sdk.ble.utils.DataUtils;
import cc.norvaria.sdk.ble.utils.DeviceInfo;
import cc.norvaria.sdk.ble.utils.TLUtil;
import cc.norvaria.sdk.ble.utils.UUIDUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ble通信连接管理类；发现服务；订阅通知；读写服务
 *
 */
public class GattS02 extends GattNorvaRia {

    /**
     * Replaced by updateDevice; handleVersionData and handleCommandResponse write version strings
     * into it, and sendSnPassword reads its serial number.
     */
    DeviceInfo deviceInfo;

    BluetoothGatt gatt;
    BluetoothGattService infoService;
    BluetoothGattService dataService;
    BluetoothGattService commandService;

    BluetoothGattCharacteristic spareCharacteristic;
    BluetoothGattCharacteristic stateCharacteristic;
    BluetoothGattCharacteristic ecgCharacteristic;
    BluetoothGattCharacteristic extCharacteristic;
    BluetoothGattCharacteristic measureCharacteristic;
    BluetoothGattCharacteristic writeCharacteristic;
    BluetoothGattCharacteristic bodyCharacteristic;

    /**
     * Holds writes waiting while writeBusy is set; setNotification also adds descriptor writes
     * straight into it without starting them, so they wait until enqueueWrite or sendNextWrite
     * drains the queue.
     */
    Queue writeQueue = new ConcurrentLinkedQueue<>();
    BleWriteData pendingData = new BleWriteData();
    /**
     * Read by clearPendingOnAck, which compares bytes 1 to 3 of its write_data with a reply's
     * command id; it must hold a frame of at least four bytes before any reply is handled.
     */
    BleWriteData lastWriteData;
    /**
     * Body-data reassembly: frameBuffer collects packets after a header, frameOffset is the next
     * free index and frameRemaining counts bytes still expected, with -1 meaning no frame is in
     * progress.
     */
    byte[] frameBuffer;
    byte[] pendingBuffer;
    int frameOffset = 0;
    int frameRemaining = -1;
    /**
     * Same scheme as the frame fields, but for assembleMessageFrame, with pendingBuffer as the
     * buffer.
     */
    int messageOffset = 0;
    int messageRemaining = -1;
    /**
     * Counts accepted time-sync replies since connect; the second one starts the version reads in
     * handleCommandResponse.
     */
    int retryCount;
    /**
     * Set back to 0 whenever the pending write is acknowledged or resetWriteState runs.
     */
    int sendRetries = 0;
    int unusedCounter = 0;
    boolean writeBusy = false; // 是否有未完成的writeCharacteristic操作（若有则不能再次操作）
    boolean connecting = false;

    /**
     * Cleared by closeThread and set by startHeartbeat.
     */
    boolean running = false;                        // 运行状态改变标志
    /**
     * Created at most once; startHeartbeat does not replace it, even after closeThread.
     */
    HeartbeatThread heartbeatThread;

    GattCallBack callBack;

    /**
     * One worker thread, so WriteTask jobs run one at a time in the order they are submitted.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private Context mContext;
    // gatt中断回调监听===========================================================
    private BluetoothGattCallback gattCallback = new S02GattCallback(this);

    /**
     * The device argument is not kept; connect receives the device again.
     */
    public GattS02(Context context, BluetoothDevice device, DeviceInfo deviceInfo, GattCallBack callback) {
        this.deviceInfo = deviceInfo;
        this.mContext = context;
        this.callBack = callback;
    }

    @Override
    public void closeThread() {
        // Only clears the flag; heartbeatThread keeps its object, so a later startHeartbeat sets
        // running again without starting a new thread.
        running = false;
    }

    @Override
    public void connect(BluetoothDevice device) {
        connecting = true;
        // Restarts the time-sync count that handleCommandResponse uses to decide when to read
        // command 64.
        retryCount = 0;
        // autoConnect is false, so Android makes one direct attempt; all later events arrive
        // through gattCallback.
        gatt = device.connectGatt(mContext, false, gattCallback);
    }

    @Override
    public void deviceReName(String name) {
        // With the ext characteristic, the name goes as a raw write (type 7): "NAM", then one
        // length byte, then the name bytes. For example, "AB" becomes the 6 bytes N,A,M,2,A,B.
        // Without that characteristic, command 20 is sent in the A0 frame. The length byte is a
        // plain cast, so only the low 8 bits of the length are kept.
        if (extCharacteristic != null) {
            byte[] head = "NAM".getBytes();
            byte[] nameBytes = name.getBytes();
            int len = head.length + nameBytes.length + 1;
            byte[] data = new byte[len];
            System.arraycopy(head, 0, data, 0, head.length);
            data[head.length] = (byte) nameBytes.length;//名称长度
            System.arraycopy(nameBytes, 0, data, head.length + 1, nameBytes.length);
            BleWriteData bd = new BleWriteData();
            bd.write_type = 7;
            bd.write_data = data;
            enqueueWrite(bd);
        } else {
            sendCommandWithPayload((short) 20, name.getBytes());
        }
    }

    @Override
    public void disconnect() {
        try {
            // Errors are swallowed; resources are released later in onDisconnected, not here.
            if (gatt != null) {
                gatt.disconnect();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void fetchCoreMode() {
        // B0 read frame whose single data byte is the reply length that BleCmdConfig expects for
        // command 60.
        sendCommandByte((short) 60,
                BleCmdConfig.getPayloadLengthByCommand((short) 60));
    }

    @Override
    public void fetchPowerLevel() {
        sendCommandByte((short) 57,
                BleCmdConfig.getPayloadLengthByCommand((short) 57));
    }

    @Override
    public void getMuscleDetails() {

    }

    @Override
    public void startOta() {
        // Same choice as deviceReName: the raw "DFU" write when the ext characteristic exists,
        // otherwise command 33 with the payload byte 1.
        if (extCharacteristic != null) {
            byte[] head = "DFU".getBytes();
            BleWriteData bd = new BleWriteData();
            bd.write_type = 7;
            bd.write_data = head;
            enqueueWrite(bd);
        } else {
            sendCommandWithPayload((short) 33, new byte[]{0x01});
        }
    }

    @Override
    public void switchDataChannel(boolean enable) {
        // Payload of command 12 is seven channel bytes: enabling gives {1,1,1,0,0,0,0}, disabling
        // leaves all zeros.
        byte[] payload = new byte[7];
        if (enable) {
            for (int i = 0; i < 7; i++) {
                if (i > 2) {
                    payload[i] = 0;
                } else {
                    payload[i] = 1;
                }
            }
        }
        sendCommandWithPayload((short) 12, payload);
    }

    @Override
    public void switchEcgChannel(boolean enable) {
        // Enabling gives {1,0,1,0,0,0,0}, which differs from switchDataChannel only in the second
        // byte.
        byte[] payload = new byte[7];
        if (enable) {
            payload[0] = 1;
            payload[2] = 1;
        }
        sendCommandWithPayload((short) 12, payload);
    }

    @Override
    public void switchMeasureChannel(boolean enable) {
        // Enabling gives {1,2,1,0,0,0,0}; disabling clears all seven bytes.
        byte[] payload = new byte[7];
        if (enable) {
            for (int i = 0; i < 7; i++) {
                if (i > 2) {
                    payload[i] = 0;
                } else if (i == 1) {
                    payload[i] = 2;
                } else {
                    payload[i] = 1;
                }
            }
        } else {
            for (int i = 0; i < 7; i++) {
                payload[i] = 0;
            }
        }
        sendCommandWithPayload((short) 12, payload);
    }

    @Override
    public void testReadCmd(short cmdId) {
        // Reply lengths come from S02CmdConfig here, whereas fetchCoreMode and fetchPowerLevel use
        // BleCmdConfig.
        sendCommandByte(cmdId, S02CmdConfig.getPayloadLengthByCommand(cmdId));
    }

    @Override
    public void testWriteCmd(short cmdId, byte[] data) {
        sendCommandWithPayload(cmdId, data);
    }

    @Override
    public void updateDevice(BluetoothDevice device, DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    // 解析包头===============================================================
    private int parseFrameHeader(byte[] data) {
        // Returns how many more bytes belong to a body frame, or -1 when no reassembly should
        // start. Every non-body frame ends with -1, after any ack or callback it triggers.
        int remaining = -1;
        // A packet whose length matches neither known frame length is not a header.
        if (!BodyDataParser.isNonBodyDataFrameLength(data) && !BodyDataParser.isStateFrameFrameLength(data)) {
            return -1;
        }
        if (BodyDataParser.isBodyDataHeader(data)) {// 肌肉数据包头
            // The 32-bit body length is little-endian in bytes 2 to 5. For example,
            // 0x10,0x00,0x00,0x00 gives 16 following bytes.
            remaining = ((data[2] & 0xFF) | (data[3] & 0xFF) << 8
                    | (data[4] & 0xFF) << 16 |
                    (data[5] & 0xFF) << 24);
        } else if (BodyDataParser.isTimeStamp(data)) {// 同步时间戳
            // Timestamp frames are acked with packet id 0xEF before being passed to the callback.
            sendAck((byte) 0xD0, (byte) 0xEF, (byte) 0x00);
            callBack.reSetTimeStamp(data);
        } else {
            byte packetid;
            if (BodyDataParser.isStateFrame(data)) {// 状态包
                final byte cmd = data[2];
                final byte cmdId = data[3];
                final byte[] dataId = new byte[]{cmdId};
                // A state frame must be at least 19 bytes long: the command byte at index 2, the
                // id at index 3, then 15 payload bytes from index 4.
                final byte[] payload = new byte[15];
                System.arraycopy(data, 4, payload, 0, payload.length);
                // State frames with a command other than 1 get no ack; only command 4 with a
                // non-zero id raises message 115.
                if (cmd != 1) {
                    if (cmd == 4 && cmdId != 0) {
                        Message msg = Message.obtain(null, 115);
                        dispatchMessage(msg);
                    }
                    return remaining;
                }
                callBack.reCoreModle(dataId);
                byte[] _status = new byte[4];
                // Maps the four ASCII payload bytes to codes. For example, "GMSA" gives {1,1,1,1}
                // and "GFTS" gives {1,2,2,2}. Any letter not listed stays 0, and a first byte
                // other than 'G' leaves all four codes at 0.
                if (payload[0] == 0x47) {//G
                    _status[0] = 0x01;
                    if (payload[1] == 0X4D) {//M
                        _status[1] = 0x01;
                    } else if (payload[1] == 0X46) {//F
                        _status[1] = 0x02;
                    }
                    if (payload[2] == 0X53) {//S
                        _status[2] = 0x01;
                    } else if (payload[2] == 0X54) {//T
                        _status[2] = 0x02;
                    }
                    if (payload[3] == 0X41) {//A
                        _status[3] = 0x01;
                    } else if (payload[3] == 0X53) {//S
                        _status[3] = 0x02;
                    }
                }
                callBack.reGarmentState(_status);
                packetid = (byte) 0xEE;
            } else if (BodyDataParser.isHeartBeatFrame(data)) {//心跳包
                packetid = (byte) 0xEA;
            } else {
                return remaining;
            }
            // State frames are acked with 0xEE and heartbeat frames with 0xEA; other frames return
            // before this point and get no ack.
            sendAck((byte) 0xD0, packetid, (byte) 0x00);
        }
        return remaining;
    }

    // 处理被动上传===========================================================
    private void sendAck(byte function, byte packetid, byte reserve) {
        // Four bytes: 0xD0, the packet id, 0, then a CRC over the array. The function and reserve
        // parameters are not read.
        byte[] ack = new byte[4];
        ack[0] = (byte) 0xD0;
        ack[1] = packetid;
        ack[2] = 0x00;
        ack[ack.length - 1] = TLUtil.calcDataCrcInBytes(ack);// 计算校验值
        // Written directly to gatt, outside writeQueue and writeBusy. The no-response write type
        // stays set on the shared characteristic object afterwards.
        if (writeCharacteristic != null) {
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
            writeCharacteristic.setValue(ack);
            gatt.writeCharacteristic(writeCharacteristic);
        }
    }

    // 数据上传===============================================================
    private void dispatchMessage(Message msg) {
        callBack.handleMessage(msg);
    }

    // 按已收到的数据扩充拼包缓冲区，容量不超过包头声明的总长度
    private static byte[] growBuffer(byte[] buffer, int needed, int total) {
        // Example: an empty buffer, 20 bytes needed and 100 declared gives min(100, max(20, 0)) =
        // 20; then 40 needed gives 40. Capacity never goes past total, so a packet longer than the
        // remaining count makes the caller's arraycopy throw, and the caller then resets.
        if (buffer.length >= needed) {
            return buffer;
        }
        int capacity = Math.min(total, Math.max(needed, buffer.length * 2));
        return Arrays.copyOf(buffer, capacity);
    }

    // write=============================================================
    private synchronized void enqueueWrite(BleWriteData nextWrite) {
        // Synchronized together with sendNextWrite, so writeBusy and the queue change as one step.
        if (writeBusy) {// 是否有未完成的writeCharacteristic操作==>true
            writeQueue.add(nextWrite);// 放入指定数据
        } else {// false
            // If the queue already holds items, such as descriptor writes from setNotification,
            // the oldest is sent first and the new write goes to the back, keeping order.
            if (writeQueue.isEmpty()) {
                writeBusy = true;
                writeNow(nextWrite);
            } else {// 取出队列头部元素，并移除
                writeBusy = true;
                writeNow((BleWriteData) writeQueue.poll());
                writeQueue.add(nextWrite);
            }
        }
    }

    /**
     * 是当前发送的指令才置空标志
     */
    private void clearPendingOnAck(short key) {
        // Matches the id at bytes 1 to 2 (the A0/B0 frames built here) or at bytes 2 to 3. If
        // neither matches, the reply is ignored and the current write stays pending.
        byte[] send_last = lastWriteData.write_data;
        byte[] _id = DataUtils.shortToByteArray(key);
        if ((send_last[2] == _id[1] && send_last[3] == _id[0])
                || (send_last[1] == _id[1] && send_last[2] == _id[0])) {
            writeBusy = false;
            sendRetries = 0;
            sendNextWrite();
        }
    }

    private void sendCommandByte(short cmdType, byte cmdData) {
        BleWriteData write_data = new BleWriteData();
        // Frame: 0xB0, the two command bytes in reverse of the order shortToByteArray returns
        // them, length 1, the data byte, then the CRC in the last slot. Six bytes in all.
        byte[] command = DataUtils.shortToByteArray(cmdType);
        byte[] payload = new byte[6];
        payload[0] = (byte) 0xB0;
        payload[1] = command[1];
        payload[2] = command[0];
        payload[3] = (byte) 0x01;
        payload[4] = cmdData;
        payload[payload.length - 1] = TLUtil.calcDataCrcInBytes(payload);// 计算校验值
        write_data.write_type = 1;
        write_data.write_data = payload;
        enqueueWrite(write_data);
    }

    // 通用=======================================================
    private void sendCommandWithPayload(short cmdType, byte[] data) {
        // Frame length is 5 plus the payload; for example, the 7-byte channel payload gives 12
        // bytes. The payload length is kept in one byte at index 3.
        byte[] command = DataUtils.shortToByteArray(cmdType);
        BleWriteData write_data = new BleWriteData();
        byte[] payload = new byte[5 + data.length];
        payload[0] = (byte) 0xA0;
        payload[1] = command[1];
        payload[2] = command[0];
        payload[3] = (byte) data.length;
        System.arraycopy(data, 0, payload, 4, data.length);
        payload[payload.length - 1] = TLUtil.calcDataCrcInBytes(payload);// 计算校验值
        write_data.write_type = 1;
        write_data.write_data = payload;
        enqueueWrite(write_data);
    }

    // 开启接收通知==================================================================================
    private void setNotification(boolean enable, BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // 参数check
        if (gatt == null || characteristic == null)
            return;
        // Enables notification locally at once. The CCC descriptor write that the device needs
        // only goes into writeQueue as type 5 and is sent when the queue is next drained.
        gatt.setCharacteristicNotification(characteristic, enable);
        // descriptor当做参数传递进去
        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUIDUtils.CCC);
        if (enable) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        } else {
            clientConfig.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        }
        BleWriteData bd = new BleWriteData();
        bd.write_type = 5;
        bd.object = clientConfig;
        writeQueue.add(bd);
    }

    // 写入当前数据==================================================================================
    final void writeNow(BleWriteData data) {
        // Once gatt has been cleared, nothing is submitted.
        if (gatt == null) return;
        executor.execute(new WriteTask(this, data));
    }

    // 刷新并跟新GattTable缓存
    final boolean refreshGattCache() {
        boolean result = false;
        try {
            BluetoothGatt localBluetoothGatt = gatt;
            if (null != localBluetoothGatt) {
                // Calls the hidden BluetoothGatt.refresh through reflection. Any failure, such as
                // the method being absent, returns false.
                Method localMethod = localBluetoothGatt.getClass().getMethod("refresh");
                if (null != localMethod) {
                    result = (Boolean) localMethod.invoke(localBluetoothGatt);
                }
            }
        } catch (Exception localException) {
        }
        return result;
    }

    // 发送下一个write事件
    final synchronized void sendNextWrite() {
        // Sets writeBusy before polling, so an enqueueWrite that arrives meanwhile queues instead
        // of sending a second write.
        if (!writeQueue.isEmpty() && !writeBusy) {
            writeBusy = true;
            BleWriteData next = (BleWriteData) writeQueue.poll();
            writeNow(next);
        }
    }

    final void resetFrameState() {
        frameRemaining = -1;
        frameOffset = 0;
        frameBuffer = null;
    }

    final void resetWriteState() {
        // Treats the current write as finished whatever it was; used for replies that
        // clearPendingOnAck would not match.
        writeBusy = false;
        sendRetries = 0;
        sendNextWrite();
    }

    // 時間同步
    final void sendTimeSync() {
        // The time-sync payload is built by BleUtils. Replies to command 4 drive the setup chain
        // in handleCommandResponse.
        byte[] payload = BleUtils.get_BleCmd_time();
        sendCommandWithPayload((short) 4, payload);
    }

    // 开启通知
    void enableNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Only queues the descriptor write; the caller must still drain the queue for it to reach
        // the device.
        setNotification(true, gatt, characteristic);
    }

    // 拼接分包上传的消息数据
    void assembleMessageFrame(byte[] data) {
        // Trace: a header passing CRC returns 30, so messageRemaining is 30. Packets of 20 and
        // then 10 bytes give offset 20 and remaining 10, then offset 30 and remaining 0. The whole
        // buffer is then CRC-checked and sent as message 123.
        if (messageRemaining > 0) {
            int length = data.length;
            int left;
            try {
                pendingBuffer = growBuffer(pendingBuffer, messageOffset + length, messageOffset + messageRemaining);
                System.arraycopy(data, 0, pendingBuffer, messageOffset, length);
                messageOffset += length;
                left = messageRemaining - length;
                messageRemaining = left;
            } catch (Exception e) {
                messageRemaining = -1;
                messageOffset = 0;
                pendingBuffer = null;
                return;
            }
            // A positive remainder waits for more packets. A negative one discards the frame,
            // though overflow normally ends in the catch above first.
            if (left != 0) {
                if (left < 0) {
                    messageRemaining = -1;
                    messageOffset = 0;
                    pendingBuffer = null;
                }
                return;
            }
            if (TLUtil.validateCRC8(pendingBuffer)) {
                Message msg = Message.obtain(null, 123);
                msg.obj = pendingBuffer;
                dispatchMessage(msg);
            }
            messageRemaining = -1;
            messageOffset = 0;
            pendingBuffer = null;
        } else if (TLUtil.validateCRC8(data)) {
            if (pendingBuffer != null) {
                pendingBuffer = null;
            }
            int total = parseFrameHeader(data);
            messageRemaining = total;
            if (total > 0) {
                pendingBuffer = new byte[0];
                messageOffset = 0;
            }
        }
    }

    // 电量数据上传
    void reportPowerLevel(byte[] data) {
        // Same message code that handleCommandResponse uses for a command 57 reply.
        Message msg = Message.obtain(null, 117);
        msg.obj = data;
        dispatchMessage(msg);
    }

    // 处理版本号数据
    void handleVersionData(byte[] data) {
        // The pending write is released before the data is even examined.
        resetWriteState();
        if (data.length == 2) {
            // The two bytes 79,75 spell "OK" and give message 118; any other 2-byte value is a
            // little-endian version. For example, {0x05,0x01} gives 261.
            if (data[0] == 79 && data[1] == 75) {// "OK"
                Message msg = Message.obtain(null, 118);
                msg.obj = data;
                dispatchMessage(msg);
                return;
            }
            Message msg = Message.obtain(null, 119);
            msg.obj = data;
            dispatchMessage(msg);
            short version = (short) ((data[0] & 0xff) | (short) (data[1] << 8));
            deviceInfo.dfuVersion = "" + (int) version;
            return;
        }
        // A 5-byte value with '.' at index 2 gives message 120, and only the digit at index 4 is
        // stored. parseInt throws if that byte is not a digit.
        if (data.length == 5 && data[2] == 46) {// '.'
            Message msg = Message.obtain(null, 120);
            msg.obj = data;
            dispatchMessage(msg);
            String version = "" + Integer.parseInt("" + (char) data[4]);
            deviceInfo.dfuVersion = version;
        }
    }

    // 启动心跳线程
    void startHeartbeat() {
        running = true;
        if (heartbeatThread == null) {
            heartbeatThread = new HeartbeatThread(this);
            heartbeatThread.start();
        }
    }

    // 拼接分包上传的肌肉数据
    void assembleBodyData(byte[] data) {
        // A header-sized packet shorter than the bytes still expected drops the frame in progress,
        // so the packet is tried as a new header.
        if (BodyDataParser.isNonBodyDataFrameLength(data) && data.length < frameRemaining) {
            resetFrameState();
        }
        if (frameRemaining > 0) {
            int length = data.length;
            int left;
            try {
                frameBuffer = growBuffer(frameBuffer, frameOffset + length, frameOffset + frameRemaining);
                System.arraycopy(data, 0, frameBuffer, frameOffset, length);
                frameOffset += length;
                left = frameRemaining - length;
                frameRemaining = left;
            } catch (ArrayIndexOutOfBoundsException e) {
                resetFrameState();
                return;
            } catch (Exception e) {
                resetFrameState();
                return;
            }
            if (left != 0) {
                if (left < 0) {
                    resetFrameState();
                }
                return;
            }
            // A complete frame that fails CRC is reported as message 122 rather than passed on as
            // body data.
            if (TLUtil.validateCRC8(frameBuffer)) {
                callBack.reBodyData(frameBuffer);
            } else {
                dispatchMessage(Message.obtain(null, 122));
            }
            resetFrameState();
        } else if (TLUtil.validateCRC8(data)) {
            if (frameBuffer != null) {
                frameBuffer = null;
            }
            int total = parseFrameHeader(data);
            frameRemaining = total;
            if (total > 0) {
                frameBuffer = new byte[0];
                frameOffset = 0;
            }
        } else {
            dispatchMessage(Message.obtain(null, 122));
        }
    }

    // 处理指令应答
    void handleCommandResponse(byte[] data) {
        // Default message object is the whole reply; only the command 40 write reply replaces it
        // with the single byte at index 4.
        Object obj = data;
        if (BleUtils.isCMDReadResponse(data)) {
            // Each known read reply releases its pending write. If it is not an error, the payload
            // is copied from index 4 with the configured length.
            if (BleUtils.isCurrentCommandData(data, (short) 40)) {
                clearPendingOnAck((short) 40);
            } else if (BleUtils.isCurrentCommandData(data, (short) 64)) {
                clearPendingOnAck((short) 64);
                if (!BleUtils.isCMDReadError(data, BleCmdConfig.getPayloadLengthByCommand((short) 64))) {
                    byte len = BleCmdConfig.getPayloadLengthByCommand((short) 64);
                    byte[] payload = new byte[len];
                    System.arraycopy(data, 4, payload, 0, len);
                    // Little-endian version from the first two payload bytes, for example
                    // {0x03,0x02} gives 515; it then chains a read of command 66.
                    short version = (short) ((short) (payload[1] << 8) | (payload[0] & 0xff));
                    deviceInfo.hardwareVersion = "" + (int) version;
                    sendCommandByte((short) 66, BleCmdConfig.getPayloadLengthByCommand((short) 66));
                }
            } else if (BleUtils.isCurrentCommandData(data, (short) 66)) {
                clearPendingOnAck((short) 66);
                if (!BleUtils.isCMDReadError(data, BleCmdConfig.getPayloadLengthByCommand((short) 66))) {
                    byte len = BleCmdConfig.getPayloadLengthByCommand((short) 66);
                    byte[] payload = new byte[len];
                    System.arraycopy(data, 4, payload, 0, len);
                    short version = (short) (payload[1] << 8 | payload[0] & 0xff);
                    deviceInfo.firmwareVersion = "" + (int) version;
                    // End of the setup chain: success is reported, then body, ECG and (if found)
                    // measure notifications are queued. sendNextWrite starts sending those
                    // descriptor writes.
                    callBack.reConnectSucceed(deviceInfo);
                    setNotification(true, gatt, bodyCharacteristic);
                    setNotification(true, gatt, ecgCharacteristic);
                    if (measureCharacteristic != null) {
                        setNotification(true, gatt, measureCharacteristic);
                    }
                    sendNextWrite();
                }
            } else if (BleUtils.isCurrentCommandData(data, (short) 57)) {
                clearPendingOnAck((short) 57);
                if (!BleUtils.isCMDReadError(data, BleCmdConfig.getPayloadLengthByCommand((short) 57))) {
                    byte len = BleCmdConfig.getPayloadLengthByCommand((short) 57);
                    byte[] payload = new byte[len];
                    System.arraycopy(data, 4, payload, 0, len);
                    Message msg = Message.obtain(null, 117);
                    msg.obj = payload;
                    dispatchMessage(msg);
                }
            } else if (BleUtils.isCurrentCommandData(data, (short) 60)) {
                clearPendingOnAck((short) 60);
                if (!BleUtils.isCMDReadError(data, BleCmdConfig.getPayloadLengthByCommand((short) 60))) {
                    byte len = BleCmdConfig.getPayloadLengthByCommand((short) 60);
                    byte[] payload = new byte[len];
                    System.arraycopy(data, 4, payload, 0, len);
                    callBack.reCoreModle(payload);
                }
            } else if (BleUtils.isCurrentCommandData(data, (short) 20)) {
                clearPendingOnAck((short) 20);
                if (!BleUtils.isCMDReadError(data, S02CmdConfig.getPayloadLengthByCommand((short) 20))) {
                    byte len = S02CmdConfig.getPayloadLengthByCommand((short) 20);
                    byte[] payload = new byte[len];
                    System.arraycopy(data, 4, payload, 0, len);
                    callBack.reS02Test((short) 20, payload);
                }
            } else if (BleUtils.isCurrentCommandData(data, (short) 33)) {
                clearPendingOnAck((short) 33);
                if (!BleUtils.isCMDReadError(data, S02CmdConfig.getPayloadLengthByCommand((short) 33))) {
                    byte len = S02CmdConfig.getPayloadLengthByCommand((short) 33);
                    byte[] payload = new byte[len];
                    System.arraycopy(data, 4, payload, 0, len);
                    callBack.reS02Test((short) 33, payload);
                }
            } else if (BleUtils.isCurrentCommandData(data, (short) 20)) {
                clearPendingOnAck((short) 20);
                if (!BleUtils.isCMDReadError(data, S02CmdConfig.getPayloadLengthByCommand((short) 20))) {
                    byte len = S02CmdConfig.getPayloadLengthByCommand((short) 20);
                    byte[] payload = new byte[len];
                    System.arraycopy(data, 4, payload, 0, len);
                    callBack.reS02Test((short) 20, payload);
                }
            } else if (BleUtils.isCurrentCommandData(data, (short) 34)) {
                clearPendingOnAck((short) 34);
                if (!BleUtils.isCMDReadError(data, S02CmdConfig.getPayloadLengthByCommand((short) 34))) {
                    byte len = S02CmdConfig.getPayloadLengthByCommand((short) 34);
                    byte[] payload = new byte[len];
                    System.arraycopy(data, 4, payload, 0, len);
                    callBack.reS02Test((short) 34, payload);
                }
            } else if (BleUtils.isCurrentCommandData(data, (short) 80)) {
                clearPendingOnAck((short) 80);
                if (!BleUtils.isCMDReadError(data, S02CmdConfig.getPayloadLengthByCommand((short) 80))) {
                    byte len = S02CmdConfig.getPayloadLengthByCommand((short) 80);
                    byte[] payload = new byte[len];
                    System.arraycopy(data, 4, payload, 0, len);
                    callBack.reS02Test((short) 80, payload);
                }
            } else if (BleUtils.isCurrentCommandData(data, (short) 81)) {
                clearPendingOnAck((short) 81);
                if (!BleUtils.isCMDReadError(data, S02CmdConfig.getPayloadLengthByCommand((short) 81))) {
                    byte len = S02CmdConfig.getPayloadLengthByCommand((short) 81);
                    byte[] payload = new byte[len];
                    System.arraycopy(data, 4, payload, 0, len);
                    callBack.reS02Test((short) 81, payload);
                }
            } else if (BleUtils.isCurrentCommandData(data, (short) 82)) {
                clearPendingOnAck((short) 82);
                if (!BleUtils.isCMDReadError(data, S02CmdConfig.getPayloadLengthByCommand((short) 82))) {
                    byte len = S02CmdConfig.getPayloadLengthByCommand((short) 82);
                    byte[] payload = new byte[len];
                    System.arraycopy(data, 4, payload, 0, len);
                    callBack.reS02Test((short) 82, payload);
                }
            } else {
                // An unknown read reply still frees the write slot through resetWriteState, so the
                // queue does not stall.
                if (!BleUtils.isCurrentCommandData(data, (short) 83)) {
                    resetWriteState();
                    return;
                }
                clearPendingOnAck((short) 83);
                if (!BleUtils.isCMDReadError(data, S02CmdConfig.getPayloadLengthByCommand((short) 83))) {
                    byte len = S02CmdConfig.getPayloadLengthByCommand((short) 83);
                    byte[] payload = new byte[len];
                    System.arraycopy(data, 4, payload, 0, len);
                    callBack.reS02Test((short) 83, payload);
                }
            }
        } else if (BleUtils.isCMDWriteResponse(data)) {
            Message msg;
            if (!BleUtils.isCurrentCommandData(data, (short) 40)) {
                if (BleUtils.isCurrentCommandData(data, (short) 48)) {
                    clearPendingOnAck((short) 48);
                    if (BleUtils.isCMDWriteError(data)) {
                        return;
                    }
                    // An accepted command 48 starts the time syncs.
                    sendTimeSync();
                    return;
                }
                if (BleUtils.isCurrentCommandData(data, (short) 12)) {
                    clearPendingOnAck((short) 12);
                    BleUtils.isCMDWriteError(data);
                    return;
                }
                if (BleUtils.isCurrentCommandData(data, (short) 4)) {
                    clearPendingOnAck((short) 4);
                    if (BleUtils.isCMDWriteError(data)) {
                        return;
                    }
                    // The first accepted sync sends another sync, the second reads command 64, and
                    // later ones do nothing until connect resets the count.
                    int count = retryCount + 1;
                    retryCount = count;
                    if (count >= 2) {
                        if (count == 2) {
                            sendCommandByte((short) 64, BleCmdConfig.getPayloadLengthByCommand((short) 64));
                            return;
                        }
                        return;
                    }
                    sendTimeSync();
                    return;
                }
                if (BleUtils.isCurrentCommandData(data, (short) 33)) {
                    clearPendingOnAck((short) 33);
                    return;
                }
                // An unknown write reply frees the write slot without any message.
                if (!BleUtils.isCurrentCommandData(data, (short) 20)) {
                    resetWriteState();
                    return;
                }
                clearPendingOnAck((short) 20);
                msg = Message.obtain(null, 118);
            } else {
                clearPendingOnAck((short) 40);
                if (BleUtils.isCMDWriteError(data)) {
                    return;
                }
                msg = Message.obtain(null, 129);
                obj = data[4];
            }
            msg.obj = obj;
            dispatchMessage(msg);
        } else {
            // A reply that is neither a read nor a write reply also frees the write slot.
            resetWriteState();
        }
    }

    // 断开连接后释放资源
    void onDisconnected() {
        if (gatt != null) {
            // Refreshes the cached service table before close, so the next connection discovers
            // services again.
            refreshGattCache();
            gatt.close();
            gatt = null;
        }
        callBack.reDisconnect();
        // Queued writes are dropped and writeBusy is cleared, so nothing from this link is sent on
        // the next one.
        writeQueue.clear();
        writeBusy = false;
        closeThread();
        // With extCharacteristic null, deviceReName and startOta fall back to the framed commands
        // 20 and 33.
        infoService = null;
        dataService = null;
        commandService = null;
        spareCharacteristic = null;
        stateCharacteristic = null;
        extCharacteristic = null;
        measureCharacteristic = null;
        ecgCharacteristic = null;
        writeCharacteristic = null;
        bodyCharacteristic = null;
    }

    // 发送SN校验密码
    void sendSnPassword() {
        byte[] sn = deviceInfo.serialNumber.getBytes();
        // Serial numbers shorter than 10 bytes send nothing, so the command 48 step that starts
        // the setup chain is skipped.
        if (sn.length >= 10) {
            sendCommandWithPayload((short) 48, BleUtils.generateSNPassWord(sn));
        }
    }
}
