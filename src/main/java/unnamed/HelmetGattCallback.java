/*
 * Turns GATT events for the helmet into state on the shared HelmetManager and into calls on its
 * HelmetCallback. During service discovery it looks up the required fall-down and write
 * characteristics and the optional heart-rate, model-number and DFU ones, and stores each on the
 * manager. It then builds the setup queue of notification enables and the model read.
 * Notifications are matched first by characteristic and then by hex prefix, and frames not handled
 * here go to the manager's parser. Once the link is ready it queues status queries for the device
 * type and schedules the headset and jet steps through the manager's handler.
 */
package unnamed;

import com.elnetro.ble.utils.HelmetCommand;
import com.elnetro.ble.utils.BleUtils;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.text.TextUtils;

import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.lts.RequestTask;

import java.util.LinkedList;
import java.util.Queue;

/**
 * An inner GattHandler of the manager's base class. Apart from the manager reference it keeps no
 * state: every method reads and writes fields on that one manager.
 */
public class HelmetGattCallback extends BaseBleManager<HelmetCallback>.GattHandler {
    public final HelmetManager manager;

    public HelmetGattCallback(HelmetManager manager) {
        // The qualified super call makes the given manager the enclosing BaseBleManager instance
        // of this handler, the same object stored in the manager field.
        manager.super();
        this.manager = manager;
    }

    /**
     * Static entry point used by JetInteractionTask, so the delayed task can reach the instance
     * method.
     */
    public static void runJetInteraction(HelmetGattCallback callback) {
        callback.jetInteraction();
    }

    @Override
    public Queue<GattOperation> createRequestQueue(BluetoothGatt gatt) {
        manager.logger.debugIfEnabled("initGatt--------------");
        // push adds at the head. With all three characteristics present, the queue therefore reads
        // from its head: model read, heart-rate enable, fall-down enable. The fall-down enable is
        // added without a null check, so that characteristic is expected to be set by this point.
        LinkedList<GattOperation> requests = new LinkedList<>();
        requests.push(GattOperation.enableNotify(manager.fallDownCharacteristic));
        if (manager.heartRateCharacteristic != null) {
            requests.push(GattOperation.enableNotify(manager.heartRateCharacteristic));
        }
        if (manager.modelNumberCharacteristic != null) {
            requests.push(GattOperation.read(manager.modelNumberCharacteristic));
        }
        return requests;
    }

    @Override
    public boolean hasOptionalService(BluetoothGatt gatt) {
        manager.logger.debugIfEnabled("isOptionalServiceSupported--------------");
        // Whether the heart-rate service is present decides on its own both the wear state sent to
        // the callback and heartRateSupported, even when the measurement characteristic is missing
        // from that service.
        BluetoothGattService heartRateService = gatt.getService(HelmetManager.heartRateServiceUuid);
        if (heartRateService != null) {
            manager.heartRateCharacteristic = heartRateService.getCharacteristic(
                    HelmetManager.heartRateMeasurementUuid);
            ((HelmetCallback) manager.callbacks).onWearState(true);
            manager.heartRateSupported = true;
        } else {
            ((HelmetCallback) manager.callbacks).onWearState(false);
            manager.heartRateSupported = false;
        }
        // Both device-information UUID constants hold the same value. If the service is missing,
        // modelNumberCharacteristic keeps whatever it held; resetState is what clears it between
        // connections.
        BluetoothGattService deviceInfoService = gatt.getService(HelmetManager.deviceInfoServiceAltUuid);
        if (deviceInfoService != null) {
            manager.modelNumberCharacteristic = deviceInfoService.getCharacteristic(
                    HelmetManager.modelNumberUuid);
        }
        // These calls find the DFU characteristic and, for special device types, queue the
        // revision reads. Their results do not affect the return value.
        manager.findDfuCharacteristic();
        manager.setupDeviceInfoCharacteristics(gatt);
        // Returns true only when both optional characteristics were found. The lookups above run
        // in either case.
        return manager.heartRateCharacteristic != null && manager.modelNumberCharacteristic != null;
    }

    @Override
    public boolean hasRequiredService(BluetoothGatt gatt) {
        manager.logger.debugIfEnabled("isRequiredServiceSupported--------------");
        AnalyticsLogger.getInstance().log("Gatt", "[isRequiredServiceSupported] manager=" + manager.tag
                + " mac=" + (gatt.getDevice() == null ? "null" : gatt.getDevice().getAddress()));
        // Both characteristics come from the same service. If that service is missing, neither
        // field is touched here.
        BluetoothGattService service = gatt.getService(HelmetManager.fallDownServiceUuid);
        if (service != null) {
            manager.fallDownCharacteristic = service.getCharacteristic(
                    HelmetManager.fallDownCharacteristicUuid);
            manager.writeCharacteristic = service.getCharacteristic(
                    HelmetManager.writeCharacteristicUuid);
        }
        // The link counts as supported only when both the write and the fall-down characteristics
        // exist. The log line records which of the two is missing.
        boolean supported = manager.writeCharacteristic != null && manager.fallDownCharacteristic != null;
        AnalyticsLogger.getInstance().log("Gatt", "[RequiredServiceFound] manager=" + manager.tag
                + " supported=" + supported
                + " hasWrite=" + (manager.writeCharacteristic != null)
                + " hasFalldown=" + (manager.fallDownCharacteristic != null));
        return supported;
    }

    @Override
    public void onBatteryLevel(int batteryLevel) {
        // On a BLE-only link, each battery event also queues the rock battery read through
        // queryFallDownStatus.
        if (manager.onlyBleConnection) {
            manager.queryFallDownStatus();
        }
        // Only a battery event that finds triggerLoss false sets it and logs. Later events leave
        // it unchanged.
        if (!manager.triggerLoss) {
            manager.triggerLoss = true;
            manager.logger.errorIfEnabled("用户手动关机=========onBatteryChange" + manager.triggerLoss);
        }
    }

    @Override
    public void onLossEventHook() {
        DebugLog.debug("[HelmetManager.onLossEvent]"
                + " mac=" + manager.getGattAddress()
                + " name=" + manager.getGattName()
                + " typeEnum=" + manager.deviceType
                + " headsetConnected=" + manager.headsetConnected
                + " isTriggerLoss=" + manager.triggerLoss);
        // Quitting and dropping the read queue stops any pending revision reads.
        // setupDeviceInfoCharacteristics builds a new queue when it next finds it null.
        if (manager.taskQueue != null) {
            manager.taskQueue.quit();
            manager.taskQueue = null;
        }
        // While the headset is still connected, the loss callback is held back: pendingLossEvent
        // is set, and handleHeadsetState delivers onLossEvent once on STATE_DISCONNECTED. With no
        // headset it is delivered now, and any earlier deferral is cancelled.
        if (!manager.headsetConnected) {
            manager.pendingLossEvent = false;
            if (manager.callbacks != null) {
                ((HelmetCallback) manager.callbacks).onLossEvent();
            }
        } else {
            manager.pendingLossEvent = true;
            DebugLog.debug("[HelmetManager.onLossEvent] delay until headset disconnect mac=" + manager.getGattAddress());
            manager.logger.errorIfEnabled("isHeadsetConnected true----");
        }
        manager.logger.errorIfEnabled("onLossEvent----");
    }

    @Override
    public void onValueNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Frames from the fall-down characteristic become a hex string and are tested in a fixed
        // order. Each match handles the frame and returns, so earlier tests win over later ones
        // that would also match.
        if (manager.fallDownCharacteristic != null
                && manager.fallDownCharacteristic.getUuid().equals(characteristic.getUuid())) {
            String fallDownEvent = BleUtils.bytes2HexString(characteristic.getValue());
            manager.logger.debugIfEnabled("onCharacteristicNotified value =" + fallDownEvent);
            // Strings shorter than six hex characters skip every prefix test, since substring(0,
            // 6) would throw on them, and go straight to the parser.
            if (6 > fallDownEvent.length()) {
                manager.onCharacteristicNotified(characteristic, fallDownEvent);
                return;
            }
            manager.logger.debugIfEnabled("Helmet value ===" + fallDownEvent);
            // The cancel prefix is compared without regard to case. Most later startsWith tests
            // are case-sensitive.
            if ("55AAB3".equalsIgnoreCase(fallDownEvent.substring(0, 6))) {
                manager.logger.errorIfEnabled("onFallDownCancelEvent=====");
                ((HelmetCallback) manager.callbacks).onFallDownCancel();
                return;
            }
            // A battery frame is exactly ten characters, and its last two are the level in hex:
            // 55AA040050 gives 0x50 = 80.
            if (fallDownEvent.startsWith("55AA0400") && fallDownEvent.length() == 10) {
                String temp = fallDownEvent.substring(fallDownEvent.length() - 2);
                int battery = Integer.valueOf(temp, 16);
                ((HelmetCallback) manager.callbacks).onBatteryLevel(battery);
                return;
            }
            // Both auto-boot tests use contains, so the pattern may sit anywhere in the frame, not
            // only at its start.
            if (fallDownEvent.contains("55AA350101")) {
                ((HelmetCallback) manager.callbacks).onAutoBoot(true);
                return;
            }
            if (fallDownEvent.contains("55AA350100")) {
                ((HelmetCallback) manager.callbacks).onAutoBoot(false);
                return;
            }
            // Applies to one device type only. The frame must be ten characters long, and
            // characters 8 and 9 hold the duration in hex: 55AA31010A gives 10 and enabled,
            // 55AA310100 gives 0 and disabled.
            if (manager.deviceType == DeviceTypeEnum.SH50L
                    && fallDownEvent.startsWith("55AA3101")
                    && fallDownEvent.length() == 10) {
                int duration = Integer.parseInt(fallDownEvent.substring(8, 10), 16);
                AnalyticsLogger.getInstance().log("BLE", "[TIMED_SHUTDOWN_STATE_RECEIVED]"
                        + " duration=" + duration
                        + " raw=" + fallDownEvent);
                manager.onAutoShutdown(duration > 0, duration);
                return;
            }
            // Characters 8 and 9 give the SOS light state: 01 means open and any other value means
            // closed. deliverSosLightState cancels the query timeout and answers the waiting
            // listener.
            if (fallDownEvent.startsWith("55AA9101") && fallDownEvent.length() >= 10) {
                boolean open = "01".equalsIgnoreCase(fallDownEvent.substring(8, 10));
                AnalyticsLogger.getInstance().log("BLE", "[SOS_LIGHT_STATE_RECEIVED]"
                        + " state=" + (open ? "open" : "closed")
                        + " raw=" + fallDownEvent);
                manager.deliverSosLightState(open);
                return;
            }
            // A frame with this prefix is taken as the acknowledgement of a set request. It runs
            // the single pending callback, if there is one.
            if (fallDownEvent.startsWith("55AA9100")) {
                AnalyticsLogger.getInstance().log("BLE", "[SOS_LIGHT_SET_ACK] raw=" + fallDownEvent);
                manager.triggerPendingCallback();
                return;
            }
            // The four voice-assistant cases are recognised by HelmetCommand helpers rather than
            // by prefixes written here.
            if (HelmetCommand.isVoiceAssistantOpenState(fallDownEvent)) {
                ((HelmetCallback) manager.callbacks).onVoiceAssistant(true);
                return;
            }
            if (HelmetCommand.isVoiceAssistantCloseState(fallDownEvent)) {
                ((HelmetCallback) manager.callbacks).onVoiceAssistant(false);
                return;
            }
            if (HelmetCommand.updateVoiceAssistantStateSuccess(fallDownEvent)) {
                ((HelmetCallback) manager.callbacks).onVoiceAssistantStop(true);
                return;
            }
            if (HelmetCommand.updateVoiceAssistantStateFail(fallDownEvent)) {
                ((HelmetCallback) manager.callbacks).onVoiceAssistantStop(false);
                return;
            }
            // Everything after the eight-character prefix is read as the headset address, so
            // 55AA0E00112233445566 becomes 11:22:33:44:55:66. Only an address that passes
            // checkBluetoothAddress is stored, reported and connected. One that fails leaves the
            // method without reaching the parser or the mode branches.
            if (fallDownEvent.length() > 8
                    && "55AA0E00".equalsIgnoreCase(fallDownEvent.substring(0, 8))) {
                // Reported headset address: insert ':' between byte pairs
                String address = fallDownEvent.substring(8, fallDownEvent.length())
                        .replaceAll("(.{2}+)\\B", "$0:");
                manager.logger.errorIfEnabled("蓝牙耳机地址=====" + address);
                if (BluetoothAdapter.checkBluetoothAddress(address)) {
                    manager.headsetAddress = address;
                    if (manager.callbacks != null) {
                        ((HelmetCallback) manager.callbacks).onHeadsetAddress(address);
                    }
                    manager.connectHeadset();
                    return;
                }
            } else if (manager.fallDownMode == 1) {
                if ("55AAB0".equalsIgnoreCase(fallDownEvent.substring(0, 6))) {
                    manager.logger.debugIfEnabled("fall down mode 1-------");
                    ((HelmetCallback) manager.callbacks).onFallDown();
                    // The previous repeat task is stopped and its future cancelled before a new
                    // FallDownCommandTask is submitted. This path therefore keeps at most one task
                    // in fallDownTask and pendingFuture.
                    manager.stopFallDownTask();
                    if (manager.pendingFuture != null) {
                        manager.pendingFuture.cancel(true);
                        manager.pendingFuture = null;
                    }
                    manager.fallDownTask = manager.new FallDownCommandTask();
                    manager.pendingFuture = BaseBleManager.executor.submit(manager.fallDownTask);
                    return;
                }
                manager.onCharacteristicNotified(characteristic, fallDownEvent);
                return;
            } else if (manager.fallDownMode == 2) {
                if ("55AAB2".equalsIgnoreCase(fallDownEvent.substring(0, 6))) {
                    manager.logger.debugIfEnabled("fall down mode 2-------");
                    ((HelmetCallback) manager.callbacks).onFallDown();
                    // Mode 2 answers a fall-down with a single command write instead of the
                    // repeating task.
                    String[] cmd = {"55AA10020101FF02"};
                    manager.sendCommands(cmd, manager.writeCharacteristic);
                    return;
                }
                manager.onCharacteristicNotified(characteristic, fallDownEvent);
                return;
            }
        } else if (HelmetManager.heartRateMeasurementUuid.equals(characteristic.getUuid())) {
            int heartRate;
            // Heart Rate Measurement layout: bit 0 of the flags byte selects a 16-bit or an 8-bit
            // value starting at offset 1. For example, flags 0x00 followed by 0x48 gives 72.
            if (manager.isFirstBitSet(characteristic.getValue()[0])) {
                heartRate = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 1);
            } else {
                heartRate = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 1);
            }
            ((HelmetCallback) manager.callbacks).onHeartRate(heartRate);
            return;
        } else if (manager.writeCharacteristic != null
                && manager.writeCharacteristic.getUuid().equals(characteristic.getUuid())) {
            // On the write characteristic, a reply longer than three hex characters that ends in
            // 88 reports success, and any other ending reports failure. Empty or shorter replies
            // report nothing.
            String triggerSOSMessage = BleByteUtils.getCharacteristicHex(characteristic);
            if (!TextUtils.isEmpty(triggerSOSMessage) && triggerSOSMessage.length() > 3) {
                String flag = triggerSOSMessage.substring(
                        triggerSOSMessage.length() - 2,
                        triggerSOSMessage.length());
                if ("88".equals(flag)) {
                    if (manager.callbacks != null) {
                        manager.callbacks.onWriteResult(true);
                    }
                    return;
                } else {
                    if (manager.callbacks != null) {
                        manager.callbacks.onWriteResult(false);
                    }
                    return;
                }
            }
            return;
        }
    }

    @Override
    public void forwardCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        manager.logger.debugIfEnabled("onCharacteristicRead--------------");
        // fallDownMode becomes 1 only for the first model string. The second string and every
        // other model value give 2, the same as the default.
        if (manager.modelNumberCharacteristic != null
                && manager.modelNumberCharacteristic.getUuid().equals(characteristic.getUuid())) {
            String model = BleUtils.bytes2HexString(characteristic.getValue());
            manager.logger.debugIfEnabled("onCharacteristicRead  model ==" + model);
            if ("426C696E6748656C6D6574".equals(model)) {
                manager.fallDownMode = 1;
            } else if ("426C696E6748656C6D65742042483630".equals(model)) {
                manager.fallDownMode = 2;
            } else {
                manager.fallDownMode = 2;
            }
        } else if (HelmetManager.hardwareRevisionUuid.equals(characteristic.getUuid())) {
            manager.logger.infoIfEnabled("onCharacteristicRead HARDWARE_REVISION_CHARACTERISTIC=="
                    + BleUtils.bytes2HexString(characteristic.getValue()));
            manager.logger.infoIfEnabled("onCharacteristicRead HARDWARE_REVISION_CHARACTERISTIC=="
                    + new String(characteristic.getValue()));
            // The revision bytes are decoded with the platform default charset and broadcast with
            // a V prefix. Calling next() then lets the read queue start its following read.
            manager.broadcastHardwareVersion("V" + new String(characteristic.getValue()));
            if (manager.taskQueue != null) {
                manager.taskQueue.next();
            }
        } else if (HelmetManager.softwareRevisionUuid.equals(characteristic.getUuid())) {
            manager.logger.infoIfEnabled("onCharacteristicRead SOFTWARE_REVISION_CHARACTERISTIC=="
                    + BleUtils.bytes2HexString(characteristic.getValue()));
            manager.logger.infoIfEnabled("onCharacteristicRead SOFTWARE_REVISION_CHARACTERISTIC=="
                    + new String(characteristic.getValue()));
            manager.broadcastSoftwareVersion("V" + new String(characteristic.getValue()));
            if (manager.taskQueue != null) {
                manager.taskQueue.next();
            }
        }
    }

    @Override
    public void onDisconnectCleanup() {
        AnalyticsLogger.getInstance().log("Connect", "[HelmetManager.onDeviceDisconnected]"
                + " mac=" + manager.getGattAddress()
                + " isUnbindHeadset=" + manager.pendingHeadsetRelease);
        // resetState drops every per-connection field, including the pending headset release when
        // one was requested.
        manager.resetState();
    }

    @Override
    public void notifyReady() {
        // Base ready handling runs first. The command sender is set unpaused before any request
        // below is submitted.
        super.notifyReady();
        AnalyticsLogger.getInstance().log("Gatt", "[DEVICE_READY]"
                + " manager=" + manager.tag
                + " mac=" + manager.getGattAddress()
                + " name=" + manager.getGattName()
                + " typeEnum=" + manager.deviceType);
        BleUtils.recordLogTest(manager.getContext(),
                "onDeviceReady  设备已连接 isOnlyBleConn=" + manager.onlyBleConnection
                        + ": isV3TypeHelmetNotPair=" + manager.v3TypeNotPaired
                        + ": type" + manager.deviceType);
        manager.commandSender.setPaused(false);
        // One device type gets only its own two queries and the jet interaction after 500 ms. It
        // skips the common commands, the per-type queries and all headset steps.
        if (manager.deviceType == DeviceTypeEnum.SH50L) {
            manager.setupSh50l();
            scheduleJetInteraction(500);
            return;
        }
        // Every other type first gets these two commands, then at most one type-specific query set
        // from the chain below. Types not listed get none.
        manager.commandSender.submit(RequestTask.create(null, "55AA35000102"));
        manager.commandSender.submit(RequestTask.create(null, "55AA2B01010102"));
        if (manager.deviceType == DeviceTypeEnum.BH51M_NEO
                || manager.deviceType == DeviceTypeEnum.BH51M_NSO) {
            manager.commandSender.submit(RequestTask.create(null, "55AA800101FF02"));
        } else if (manager.deviceType == DeviceTypeEnum.S1H) {
            manager.queryCommonStatus();
        } else if (manager.deviceType == DeviceTypeEnum.SH50SE) {
            manager.querySimpleStatus();
        } else if (manager.deviceType == DeviceTypeEnum.DH01LH) {
            manager.commandSender.submit(RequestTask.create("55AA15000102"));
            manager.commandSender.submit(RequestTask.create("55AA2B000102"));
            manager.commandSender.submit(RequestTask.create("55AA32000102"));
            manager.commandSender.submit(RequestTask.create("55AA800101FF02"));
        } else if (manager.deviceType == DeviceTypeEnum.L23) {
            manager.requestFullStatus();
        } else if (manager.deviceType == DeviceTypeEnum.MC1
                || manager.deviceType == DeviceTypeEnum.MC1_PRO) {
            manager.queryMc1Status();
        } else if (manager.deviceType == DeviceTypeEnum.MH15L) {
            manager.queryMh15lStatus();
        } else if (manager.deviceType == DeviceTypeEnum.EVO21_V2) {
            manager.requestInitialStatus();
        } else if (manager.deviceType == DeviceTypeEnum.BH60_NEO) {
            manager.queryBh60NeoStatus();
        }
        if (!manager.onlyBleConnection
                && !BleClient.getInstance().isSppDeviceType(manager.deviceType)) {
            // Headset steps run only for links that are neither BLE-only nor SPP types. The
            // receiver is registered before any headset connect so that A2DP changes are seen.
            manager.registerHeadsetReceiver();
            // An unpaired V3 type gets the keep-alive query at 500 ms and the jet interaction at
            // 800 ms, and no headset connection is started. Other types connect the headset
            // directly.
            if (manager.v3TypeNotPaired) {
                scheduleKeepAlive(500);
                scheduleJetInteraction(800);
                return;
            }
            if (BleClient.getInstance().isSppDeviceType(manager.deviceType)) {
                scheduleJetInteraction(500);
            }
            manager.connectHeadset();
            return;
        }
        // BLE-only and SPP links reach this point and get the jet interaction after 500 ms.
        scheduleJetInteraction(500);
    }

    /**
     * Chooses the jet step by whether the phone holds a device address at index 2. If it does,
     * rebindRock moves that device to the helmet; if not, the helmet is asked for its own rock
     * info.
     */
    public final void jetInteraction() {
        manager.logger.errorIfEnabled("jetInteraction=============");
        String jetAddress = BleClient.getInstance().getDeviceAddress(2);
        DebugLog.info("BLE jetInteraction enter jetAddress=" + jetAddress
                + " jetConnected=" + BleClient.getInstance().isJetConnected()
                + " typeEnum=" + manager.deviceType
                + " isOnlyBleConn=" + manager.onlyBleConnection
                + " helmetConnected=" + manager.isGattConnected());
        if (!TextUtils.isEmpty(jetAddress)) {
            BleUtils.recordLogTest(manager.getContext(), "jetInteraction 手机已连闪控，先断后上报");
            manager.rebindRock(jetAddress);
        } else {
            BleUtils.recordLogTest(manager.getContext(), "jetInteraction 发送指令 查询头盔是否有连接闪控");
            DebugLog.info("BLE jetInteraction query helmet rock (phone has no rock)");
            manager.commandSender.submit(RequestTask.create(null,
                    HelmetCommand.getRockInfoFromHelmetCommand(false)));
        }
    }

    /**
     * Nothing is posted without a handler. When the task fires, it sends only if the helmet is
     * still connected.
     */
    public final void scheduleKeepAlive(long delay) {
        if (manager.handler == null) {
            return;
        }
        manager.handler.postDelayed(new KeepAliveTask(this), delay);
    }

    /**
     * Like scheduleKeepAlive, this skips silently apart from the warning when the handler is null.
     * The posted task checks the connection again when it runs.
     */
    public final void scheduleJetInteraction(long delay) {
        if (manager.handler == null) {
            DebugLog.warn("BLE scheduleJetInteraction failed: mHandler null delayMs=" + delay);
            return;
        }
        DebugLog.info("BLE scheduleJetInteraction delayMs=" + delay
                + " typeEnum=" + manager.deviceType);
        manager.handler.postDelayed(new JetInteractionTask(this), delay);
    }
}
