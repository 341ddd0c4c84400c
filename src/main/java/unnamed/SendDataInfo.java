/*
 * Holds one command queued for sending to a Bluetooth device, together with its target, command
 * type, timeout, callback and resend bookkeeping. buildPacket and getPacketBytes turn the command
 * into a packet and then into bytes through PacketUtil, and the fluent setters return this so
 * calls can be chained. Equality and hashing use only device, cmdType and command, so two entries
 * for the same command and device compare equal whatever their resend count, send time or sent
 * flag.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;

import java.util.Objects;

public class SendDataInfo<C extends DeviceState<? extends RequestParam, ? extends BaseResponse>> extends BaseModel {
    public C command;
    /**
     * Starts at 530 until setDeviceReceiveMtu changes it.
     */
    public int deviceReceiveMtu = 530;
    public final int cmdType;
    public final SendCallback<C> callback;
    public int timeoutMs;
    public int reSendCount;
    /**
     * Resend limit, 3 unless the public field is changed; reSendCount holds the count to compare
     * with it.
     */
    public int reSendMax = 3;
    public boolean isSend;
    public final BluetoothDevice device;
    /**
     * Set through setSendTime; equals and hashCode ignore it.
     */
    public long sendTime;

    public SendDataInfo(BluetoothDevice device, int cmdType, C command, int timeoutMs, SendCallback<C> callback) {
        super(0);
        this.device = device;
        this.cmdType = cmdType;
        this.command = command;
        this.timeoutMs = timeoutMs;
        this.callback = callback;
    }

    public BasePacket buildPacket() {
        C command = this.command;
        if (command == null) {
            // With no command there is no packet, and getPacketBytes maps that to an empty array.
            return null;
        }
        return PacketUtil.buildPacket(command, this.cmdType);
    }

    public SendCallback<C> getCallback() {
        return this.callback;
    }

    public C getCommand() {
        return this.command;
    }

    public int getCommandCode() {
        C command = this.command;
        if (command == null) {
            // Integer.MAX_VALUE is returned as a marker when no command is set.
            return Integer.MAX_VALUE;
        }
        return command.getCode();
    }

    public int getCommandState() {
        C command = this.command;
        if (command == null) {
            // -1 marks that no command is set.
            return -1;
        }
        return command.getState();
    }

    public BluetoothDevice getDevice() {
        return this.device;
    }

    public int getDeviceReceiveMtu() {
        return this.deviceReceiveMtu;
    }

    /**
     * Never returns null: a missing packet and a null encoding both give an empty array.
     */
    public byte[] getPacketBytes() {
        BasePacket packet = buildPacket();
        if (packet == null) {
            return new byte[0];
        }
        byte[] bytes = PacketUtil.encode(packet);
        return bytes == null ? new byte[0] : bytes;
    }

    public int getReSendCount() {
        return this.reSendCount;
    }

    public int getReSendMax() {
        return this.reSendMax;
    }

    public int getTimeoutMs() {
        return this.timeoutMs;
    }

    public int hashCode() {
        return Objects.hash(this.device, Integer.valueOf(this.cmdType), this.command);
    }

    /**
     * A null state is ignored, so the current command is kept. Because command is part of
     * hashCode, replacing it changes this entry's hash.
     */
    public void setCommand(DeviceState<?, ?> deviceState) {
        if (deviceState == null) {
            return;
        }
        this.command = (C) deviceState;
    }

    public SendDataInfo setDeviceReceiveMtu(int deviceReceiveMtu) {
        this.deviceReceiveMtu = deviceReceiveMtu;
        return this;
    }

    public SendDataInfo setReSendCount(int reSendCount) {
        this.reSendCount = reSendCount;
        return this;
    }

    public SendDataInfo setSendTime(long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    public String toString() {
        return "SendDataInfo{device=" + this.device + ",\n cmdType=" + this.cmdType + ", command=" + this.command + ",\n timeoutMs=" + this.timeoutMs + ", callback=" + this.callback + ", deviceReceiveMtu=" + this.deviceReceiveMtu + ", reSendMax=" + this.reSendMax + ", reSendCount=" + this.reSendCount + ", isSend=" + this.isSend + ", sendTime=" + this.sendTime + '}';
    }

    public boolean equals(Object obj) {
        // Comparing getClass means an instance of a subclass never equals a plain SendDataInfo.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SendDataInfo sendDataInfo = (SendDataInfo) obj;
        return this.cmdType == sendDataInfo.cmdType && Objects.equals(this.device, sendDataInfo.device) && Objects.equals(this.command, sendDataInfo.command);
    }
}
