/*
 * Asks the device to reload the NV key given to the constructor. genRacePackets sends race id 2569
 * with the two bytes of the key id. The response status goes to listeners through notifyReloadNv
 * whatever its value. Only status 0 sets the success flags.
 */
package com.lorvevel.libmmi1562.stage;

import com.lorvevel.libbase.RaceCommand.packet.PacketStatusEnum;
import com.lorvevel.libbase.RaceCommand.packet.RacePacket;
import com.lorvevel.libbase.constant.AgentPartnerEnum;
import com.lorvevel.libmmi1562.LorvevelMmiMgr;
import com.lorvevel.libutils.Converter;

public class MmiStageReloadNv extends MmiStage {
    protected short mNvkeyId;
    public MmiStageReloadNv(LorvevelMmiMgr mgr, short nvkeyId) {
        super(mgr);
        TAG = MmiStageReloadNv.class.getSimpleName();
        mNvkeyId = nvkeyId;
        mRaceId = 2569;
        mRaceRespType = 91;
    }

    @Override
    public void genRacePackets() {
        byte[] payload = Converter.shortToBytes(mNvkeyId);
        RacePacket cmd = new RacePacket((byte) 90, mRaceId, payload);
        mCmdPacketQueue.offer(cmd);
        mCmdPacketMap.put(TAG, cmd);
    }

    @Override
    public void parsePayloadAndCheckCompeted(int respRaceId, byte[] payload, byte status, int dataLength) {
        // The response race id is not checked. Any response delivered to this stage is treated as
        // the reload result.
        gLogger.d(TAG, MmiStageReloadNv.class.getSimpleName() + " " + (mIsRelay ? "Relay" : "") + " resp status: " +
                status);
        RacePacket racePacket = mCmdPacketMap.get(TAG);
        gLorvevelMmiListenerMgr.notifyReloadNv((mIsRelay ? AgentPartnerEnum.PARTNER : AgentPartnerEnum.AGENT).getId(), status);
        if(status == 0) {
            racePacket.setPacketStatusEnum(PacketStatusEnum.Success);
            mIsRespSuccess = true;
            mStatusCode = 0;
        } else {
            // On failure the packet is set back to NotSend, and mIsRespSuccess and mStatusCode are
            // left unchanged.
            racePacket.setPacketStatusEnum(PacketStatusEnum.NotSend);
        }
    }
}
