/*
 * Wraps one BleSendParam with the retry count and status that change while the write is tried.
 * Equality and hash come only from the wrapped parameters, so two tasks with equal params match
 * whatever their retryCount or status. Each constructor ends in the single-param one, which starts
 * retryCount at 0 and status at -1. isRetryExhausted counts an attempt and also decides whether
 * another one is allowed.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;
import java.util.UUID;

/**
 * 表示 BLE 发送任务的类。
 */
public class BleSendTask {
    public final BleSendParam sendParam; // 发送参数
    public int retryCount; // 重试计数
    public int status; // 任务状态

    /**
     * 构造函数，初始化 BleSendTask 对象。
     *
     * @param device     目标设备
     * @param serviceUuid 服务 UUID
     * @param uuid       特征 UUID
     * @param data       发送的数据
     */
    public BleSendTask(BluetoothDevice device, UUID serviceUuid, UUID uuid, int property, byte[] data, BleSendCallback callback) {
        // The literal 3 is the maximum retry count that isRetryExhausted compares against.
        this(new BleSendParam(device, serviceUuid, uuid, property, data, 3, callback));
    }

    // 获取值的方法（Getter）
    public BleSendCallback getCallback() {
        return sendParam.getCallback();
    }

    public UUID getUuid() {
        return sendParam.getUuid();
    }

    public byte[] getData() {
        return sendParam.getData();
    }

    public BluetoothDevice getDevice() {
        return sendParam.getDevice();
    }

    public BleSendParam getSendParam() {
        return sendParam;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BleSendTask that = (BleSendTask) o;
        return this.sendParam.equals(that.sendParam);
    }

    public UUID getServiceUuid() {
        return sendParam.getServiceUuid();
    }

    public int getStatus() {
        return status;
    }

    public boolean isRetryExhausted() {
        // The attempt is counted before the check. With a maximum of 3, calls one and two return
        // false and put status back to -1. The third call returns true.
        retryCount++;
        if (retryCount >= sendParam.getMaxRetryCount()) {
            return true;
        } else {
            // 将状态重置为 -1
            status = -1;
            return false;
        }
    }


    @Override
    public int hashCode() {
        // Only sendParam is hashed, to match equals, so changing retryCount or status never moves
        // a task to another hash bucket.
        return Objects.hash(sendParam);
    }

    public BleSendTask setCallback(BleSendCallback taskCallback) {
        sendParam.setCallback(taskCallback);
        return this;
    }

    public BleSendTask setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String toString() {
        return "BleSendTask{" +
                "sendParam=" + sendParam +
                ", retryCount=" + retryCount +
                ", status=" + status +
                '}';
    }

    public BleSendTask(BluetoothDevice device, UUID serviceUuid, UUID uuid, byte[] data) {
        // Passes property 0x00 and a null callback on to the six-argument constructor.
        this(device, serviceUuid, uuid, 0x00, data, null);
    }

    public BleSendTask(BleSendParam param) {
        this.sendParam = param;
        this.retryCount = 0;
        this.status = -1;
    }
}
