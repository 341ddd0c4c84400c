/*
 * Parses a classic Bluetooth record of 8 bytes: a 6-byte address, then a profile byte, then a
 * status byte, with both single bytes read as unsigned. The setters return this so parsing can
 * chain them.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * 经典蓝牙信息
 * 经典蓝牙地址（MAC地址）：6字节
 * 经典蓝牙协议信息：1字节
 * 经典蓝牙状态：1字节
 */
public class ClassicBtInfo {
    public String edrAddr;
    public int edrProfile = 0;
    public int edrStatus = 0;

    public String getEdrAddr(){
        return this.edrAddr;
    }

    /**
     * Returns the number of bytes consumed: 8 on success, and 0 for null or shorter input, leaving
     * the fields unchanged. Trailing bytes are ignored, so a 10-byte array still returns 8.
     */
    public int parseFromBytes(byte[] data) {
        if (data == null || data.length < 8)
            return 0;

        ByteBuffer buffer = ByteBuffer.wrap(data);
        byte[] macData = new byte[6];
        buffer.get(macData);
        setEdrAddr(BitUtils.toMacString(macData))
                .setEdrProfile(BitUtils.unsignedValue(buffer.get()))
                .setEdrStatus(BitUtils.unsignedValue(buffer.get()));
        return buffer.position();
    }

    public ClassicBtInfo setEdrAddr(String edrAddr) {
        this.edrAddr = edrAddr;
        return this;
    }

    public ClassicBtInfo setEdrProfile(int edrProfile) {
        this.edrProfile = edrProfile;
        return this;
    }

    public ClassicBtInfo setEdrStatus(int edrStatus) {
        this.edrStatus = edrStatus;
        return this;
    }

    @Override
    public String toString() {
        return "ClassicBtInfo{" +
                "edrAddr='" + edrAddr + '\'' +
                ", edrProfile=" + edrProfile +
                ", edrStatus=" + edrStatus +
                '}';
    }
}
