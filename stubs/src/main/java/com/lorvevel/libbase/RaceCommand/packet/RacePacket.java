/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. A RACE frame: header 0x05, type (0x5A command, 0x5B response,
 * 0x5C command without response, 0x5D indication), length (2 bytes, little-endian: id + payload),
 * id (2 bytes, little-endian), payload.
 */
package com.lorvevel.libbase.RaceCommand.packet;

import com.lorvevel.libutils.Converter;

public class RacePacket {
    public static final byte HEADER = 0x05;
    public static final byte TYPE_CMD = 0x5A;
    public static final byte TYPE_CMD_NO_RESP = 0x5C;
    private static final int MAX_RETRY = 3;

    private final byte mHeader;
    private final byte mType;
    private final int mId;
    private byte[] mPayload = new byte[0];
    private byte[] mAddr;
    private int mRetryCounter;
    private PacketStatusEnum mPacketStatusEnum = PacketStatusEnum.NotSend;

    public RacePacket(byte type, int id) {
        this(type, id, null);
    }

    public RacePacket(byte type, int id, byte[] payload) {
        this((byte) 0, type, id);
        setPayload(payload);
    }

    /** channel 0 is the default RACE header 0x05. */
    public RacePacket(byte channel, byte type, int id) {
        mHeader = channel == 0 ? HEADER : channel;
        mType = type;
        mId = id;
    }

    public void setPayload(byte[] payload) {
        mPayload = payload == null ? new byte[0] : payload;
    }

    public void setAddr(byte[] addr) {
        mAddr = addr;
    }

    public byte[] getRaw() {
        int length = mPayload.length + 2;
        byte[] raw = new byte[4 + length];
        raw[0] = mHeader;
        raw[1] = mType;
        raw[2] = (byte) (length & 0xFF);
        raw[3] = (byte) ((length >> 8) & 0xFF);
        raw[4] = (byte) (mId & 0xFF);
        raw[5] = (byte) ((mId >> 8) & 0xFF);
        System.arraycopy(mPayload, 0, raw, 6, mPayload.length);
        return raw;
    }

    public boolean isNeedResp() {
        return mType == TYPE_CMD;
    }

    public PacketStatusEnum getPacketStatusEnum() {
        return mPacketStatusEnum;
    }

    public void setPacketStatusEnum(PacketStatusEnum status) {
        mPacketStatusEnum = status;
    }

    public boolean isRetryUpperLimit() {
        return mRetryCounter >= MAX_RETRY;
    }

    public void increaseRetryCounter() {
        mRetryCounter++;
    }

    public String toHexString() {
        return Converter.byte2HexStr(getRaw());
    }
}
