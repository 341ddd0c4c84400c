/*
 * Sets the device name. The constructor converts the name to UTF-8 and rejects it when that
 * exceeds 30 bytes. genRacePackets sends race id 2561 with two fixed leading bytes followed by the
 * name bytes. The response status is passed to notifySetDeviceName and decides the packet status.
 */
package com.lorvevel.libmmi1562.stage;

import com.lorvevel.libbase.RaceCommand.packet.PacketStatusEnum;
import com.lorvevel.libbase.RaceCommand.packet.RacePacket;
import com.lorvevel.libbase.constant.AgentPartnerEnum;
import com.lorvevel.libmmi1562.LorvevelMmiMgr;

import java.nio.charset.StandardCharsets;

public class MmiStageSetClassicDeviceName extends MmiStage {
    protected String _deviceName;
    private byte[] _deviceNameHex;

    public MmiStageSetClassicDeviceName(LorvevelMmiMgr mgr, String deviceName) throws Exception {
        super(mgr);
        _deviceName = deviceName;
        // A null name throws NullPointerException here. The limit counts bytes, not characters:
        // eleven 3-byte characters give 33 bytes and are rejected.
        _deviceNameHex = deviceName.getBytes(StandardCharsets.UTF_8);
        if (_deviceNameHex == null || _deviceNameHex.length > 30)
            throw new Exception("invalid device name");

        mRaceId = 2561;
        mRaceRespType = 91;
    }

    /**
     * Stores the packet under TAG so that the response handler can fetch it again.
     */
    public void genAndPutCmd(byte[] payload) {
        RacePacket cmd = new RacePacket((byte) 90, mRaceId, payload);
        mCmdPacketQueue.offer(cmd);
        mCmdPacketMap.put(TAG, cmd);
    }

    @Override
    public void genRacePackets() {
        // For example, a 5-byte name gives a 7-byte payload.
        byte[] payload = new byte[2 + _deviceNameHex.length];
        payload[0] = (byte)0x03;
        payload[1] = (byte)0xF2;
        System.arraycopy(_deviceNameHex,0, payload,2, _deviceNameHex.length);
        genAndPutCmd(payload);
    }

    @Override
    public void parsePayloadAndCheckCompeted(int respRaceId, byte[] payload, byte status, int dataLength) {
        // Any response id is accepted. Only the packet status is set, to Success on 0 or NotSend
        // otherwise; mIsRespSuccess and mStatusCode are not touched.
        gLogger.d(TAG, (mIsRelay ? "Relay" : "") + " resp status: " +
                status);
        gLorvevelMmiListenerMgr.notifySetDeviceName((mIsRelay ? AgentPartnerEnum.PARTNER : AgentPartnerEnum.AGENT).getId(), status);
        RacePacket cmd = mCmdPacketMap.get(TAG);
        if(status == 0) {
            cmd.setPacketStatusEnum(PacketStatusEnum.Success);
        } else {
            cmd.setPacketStatusEnum(PacketStatusEnum.NotSend);
        }
    }
}
