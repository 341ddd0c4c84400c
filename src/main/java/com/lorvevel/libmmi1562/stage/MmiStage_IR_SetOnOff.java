/*
 * Switches IR on or off. The constructor stores the request as one byte, 1 or 0, and
 * genRacePackets sends it as the payload of race id 11280. When the response matches that id,
 * listeners get the requested value on status 0 or -1 otherwise, and the packet is marked Success
 * or NotSend to match.
 */
package com.lorvevel.libmmi1562.stage;

import com.lorvevel.libbase.RaceCommand.packet.PacketStatusEnum;
import com.lorvevel.libbase.RaceCommand.packet.RacePacket;
import com.lorvevel.libmmi1562.LorvevelMmiMgr;
import com.lorvevel.libutils.Converter;

/**
 * Stage for 1562 MMI
 * IR on/off command
 */
public class MmiStage_IR_SetOnOff extends MmiStage {
    /**
     * 1 for on, 0 for off. The same value is sent and, on success, reported back.
     */
    byte mOnOff;
    public MmiStage_IR_SetOnOff(LorvevelMmiMgr mgr, boolean onoff){
        super(mgr);
        TAG = MmiStage_IR_SetOnOff.class.getSimpleName();
        mOnOff = onoff ? (byte)1 : (byte)0;
        mRaceId = 11280;
        mRaceRespType = 91;
        // This stage sets mFlagStopWhenFail to true. The other stages in this package do not set
        // it.
        mFlagStopWhenFail = true;
    }

    @Override
    public void genRacePackets() {
        byte[] payload = new byte[]{mOnOff};
        RacePacket cmd = new RacePacket((byte) 90, mRaceId, payload);
        mCmdPacketQueue.offer(cmd);
        mCmdPacketMap.put(TAG, cmd);
    }

    @Override
    public void parsePayloadAndCheckCompeted(int respRaceId, byte[] payload, byte status, int dataLength) {
        gLogger.d(TAG, MmiStage_IR_SetOnOff.class.getSimpleName() + " resp packet: " + Converter.byte2HexStr(payload));
        // Responses with any other race id are ignored. mIsRespSuccess and mStatusCode are not set
        // on either path.
        if(respRaceId == mRaceId){
            RacePacket cmd = mCmdPacketMap.get(TAG);
            if (status == 0) {
                gLorvevelMmiListenerMgr.notifyIrOnOff(mOnOff);
                cmd.setPacketStatusEnum(PacketStatusEnum.Success);
            } else {
                gLorvevelMmiListenerMgr.notifyIrOnOff((byte)-1);
                cmd.setPacketStatusEnum(PacketStatusEnum.NotSend);
            }
        }
    }
}
