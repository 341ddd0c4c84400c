/*
 * Reads a one-byte VA index from the NV key 0xF2EA on the agent or, when relayed, the partner.
 * genRacePackets sends race id 2560 with the key id followed by a requested length of 100. The
 * response handler reads the returned length, reports the index only when that length is 1, and
 * otherwise reports failure with -1.
 */
package com.lorvevel.libmmi1562.stage;

import com.lorvevel.libbase.RaceCommand.packet.PacketStatusEnum;
import com.lorvevel.libbase.RaceCommand.packet.RacePacket;
import com.lorvevel.libbase.constant.AgentPartnerEnum;
import com.lorvevel.libmmi1562.LorvevelMmiMgr;
import com.lorvevel.libutils.Converter;

public class MmiStageGetVaIndex extends MmiStage {
    private final short NVKEY_ID = (short)0xF2EA;

    public MmiStageGetVaIndex(LorvevelMmiMgr mgr) {
        super(mgr);
        mRaceId = 2560;
        mRaceRespType = 91;
    }

    @Override
    public void genRacePackets() {
        byte[] tempNvkeyId = Converter.shortToBytes(NVKEY_ID);
        // The 100 is the number of bytes requested from the NV key. A stored VA index is expected
        // to be a single byte.
        byte[] tempGetNvkeyLength = Converter.shortToBytes((short) 100);
        // Build cmd to get VA index.
        byte[] payload = new byte[]{tempNvkeyId[0], tempNvkeyId[1], tempGetNvkeyLength[0], tempGetNvkeyLength[1]};
        RacePacket cmd = new RacePacket((byte) 90, 2560, payload);
        mCmdPacketQueue.offer(cmd);
        mCmdPacketMap.put(TAG, cmd);
    }

    @Override
    public void parsePayloadAndCheckCompeted(int respRaceId, byte[] payload, byte status, int dataLength) {
        gLogger.d(TAG, MmiStageGetVaIndex.class.getSimpleName() + " " + (mIsRelay ? "Relay" : "") + " resp packet: " +
                Converter.byte2HexStr(payload));

        switch (respRaceId) {
            case 2560:
                // The returned NV length sits in payload bytes 6 and 7. This read needs at least 8
                // payload bytes.
                short nvkeyLength = Converter.bytesToShort(payload[7], payload[6]);
                // A nonzero length is only accepted in a 9-byte payload. Otherwise the method
                // returns without notifying listeners or marking the packet.
                if(nvkeyLength != 0 && payload.length != 9){
                    return;
                }
                gLogger.d(TAG, MmiStageGetVaIndex.class.getSimpleName() + " " + (mIsRelay ? "Relay" : "") + " nvkeyLength: " + nvkeyLength);

                // For example, a 9-byte payload with length 1 reports payload[8]. A length of 0
                // reports failure with -1, but the packet is still marked successful below.
                if(nvkeyLength == 1){
                    byte result = payload[8];

                    gLorvevelMmiListenerMgr.notifyGetVaIndex((mIsRelay ? AgentPartnerEnum.PARTNER : AgentPartnerEnum.AGENT).getId(), true, result);
                } else {
                    gLorvevelMmiListenerMgr.notifyGetVaIndex((mIsRelay ? AgentPartnerEnum.PARTNER : AgentPartnerEnum.AGENT).getId(), false, (byte)-1);
                }
                mCmdPacketMap.get(TAG).setPacketStatusEnum(PacketStatusEnum.Success);
                mIsRespSuccess = true;
                mStatusCode = 0;
                break;
        }
    }
}
