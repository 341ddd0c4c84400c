/*
 * Writes gesture settings into device RAM. genRacePackets takes KeyActionInfo.gToSetGestureSetting
 * and passes it to genKeyStruct, which keeps only the gestures for the target earbud's side. Each
 * kept gesture's action id is converted by getGeneralKeyStruct into a KeyActionInfo hex string.
 * The strings are joined, converted to bytes and sent with race id 2570. The response status is
 * reported through notifyReloadNv.
 */
package com.lorvevel.libmmi1562.stage;

import com.lorvevel.libbase.RaceCommand.packet.PacketStatusEnum;
import com.lorvevel.libbase.RaceCommand.packet.RacePacket;
import com.lorvevel.libbase.constant.AgentPartnerEnum;
import com.lorvevel.libmmi1562.LorvevelMmiMgr;
import com.lorvevel.libmmi1562.model.KeyActionInfo;
import com.lorvevel.libutils.Common.LorvevelGestureInfo;
import com.lorvevel.libutils.Converter;

import java.util.List;

/**
 * Stage for 1562 MMI
 * This class set the key action setting to RAM.
 */
public class MmiStageSetKeyActionToRam extends MmiStage {

    /**
     * Payload built by the last genRacePackets call.
     */
    protected byte[] mNvkeyValue;
    public MmiStageSetKeyActionToRam(LorvevelMmiMgr mgr){
        super(mgr);
        TAG = MmiStageSetKeyActionToRam.class.getSimpleName();
        mRaceId = 2570;
        mRaceRespType = 91;
    }

    // Gesture ids come in left/right pairs: 1/2 tap, 3/4 double click, 5/6 long press, 7/8 triple click.
    private byte getKeyType(int gestureType) {
        switch (gestureType) {
            case 1:
            case 2:
                return KeyActionInfo.TAP;
            case 3:
            case 4:
                return KeyActionInfo.DOUBLE_CLICK;
            case 5:
            case 6:
                return KeyActionInfo.LONGPRESS;
            case 7:
            case 8:
                return KeyActionInfo.TRIPLE_CLICK;
            default:
                // Any other gesture id maps to -1.
                return -1;
        }
    }

    /**
     * Without relay, an agent on the right keeps even gesture ids and one on the left keeps odd
     * ids; relay swaps the parity. For example, a left agent with relay keeps ids 2, 4, 6 and 8.
     * Kept entries stay in list order.
     */
    public byte[] genKeyStruct(List<LorvevelGestureInfo> nvkeyValueList) {
        String byteValue = "";

        for(int i=0; i < nvkeyValueList.size(); i++){
            LorvevelGestureInfo gestureInfo = nvkeyValueList.get(i);
            if(!mIsRelay) {
                if (gIsAgentRight && gestureInfo.getGestureId() % 2 == 0 ||
                        !gIsAgentRight && gestureInfo.getGestureId() % 2 == 1) {
                    byteValue += getGeneralKeyStruct(gestureInfo.getGestureId(), gestureInfo.getActionId());
                }
            }else{
                if (!gIsAgentRight && gestureInfo.getGestureId() % 2 == 0 ||
                        gIsAgentRight && gestureInfo.getGestureId() % 2 == 1) {
                    byteValue += getGeneralKeyStruct(gestureInfo.getGestureId(), gestureInfo.getActionId());
                }
            }
        }

        // If nothing was kept, or every kept action gave an empty string, one NONE entry with
        // event 0 and state 0 is sent so that the payload is never empty.
        if(byteValue.isEmpty()){
            byteValue += (new KeyActionInfo(KeyActionInfo.NONE, (short) 0, 0).ToString());
        }

        return Converter.hexStrToBytes(byteValue);
    }

    @Override
    public void genRacePackets() {
        mNvkeyValue = genKeyStruct(KeyActionInfo.gToSetGestureSetting);
        RacePacket cmd = new RacePacket((byte) 90, mRaceId, mNvkeyValue);
        mCmdPacketQueue.offer(cmd);
        mCmdPacketMap.put(TAG, cmd);
    }

    // Maps a gesture action id to the key event written to the device.
    public String getGeneralKeyStruct(int gestureType, int gestureFunction){
        String byteValue = "";
        byte keyType = getKeyType(gestureType);

        switch(gestureFunction){
            case 0:
                byteValue += (new KeyActionInfo(keyType, (short) 0).ToString());
                break;
            case 1:
                byteValue += (new KeyActionInfo(keyType, (short) 10).ToString());
                break;
            case 2:
                byteValue += (new KeyActionInfo(keyType, (short) 11).ToString());
                break;
            case 3:
                byteValue += (new KeyActionInfo(keyType, (short) 148).ToString());
                break;
            case 5:
                byteValue += (new KeyActionInfo(keyType, (short) 139).ToString());
                break;
            case 6:
                byteValue += (new KeyActionInfo(keyType, (short) 90).ToString());
                break;
            case 7:
                byteValue += (new KeyActionInfo(keyType, (short) 91).ToString());
                break;
            case 8:
                byteValue += (new KeyActionInfo(keyType, (short) 83).ToString());
                break;
            case 160:
                byteValue += (new KeyActionInfo(keyType, (short) 51).ToString());
                break;
            case 208:
                byteValue += (new KeyActionInfo(keyType, (short) 97).ToString());
                break;
        }

        return byteValue;
    }


    @Override
    public void parsePayloadAndCheckCompeted(int respRaceId, byte[] payload, byte status, int dataLength) {
        gLogger.d(TAG, MmiStageSetKeyActionToRam.class.getSimpleName() + " " + (mIsRelay ? "Relay" : "") + " resp packet: " +
                Converter.byte2HexStr(payload));
        switch (respRaceId) {
            case 2570:
                RacePacket racePacket = mCmdPacketMap.get(TAG);
                // The status is reported as a reload result whatever its value. Only status 0 sets
                // the success flags; otherwise the packet returns to NotSend.
                gLorvevelMmiListenerMgr.notifyReloadNv((mIsRelay ? AgentPartnerEnum.PARTNER : AgentPartnerEnum.AGENT).getId(), status);
                if(status == 0) {
                    racePacket.setPacketStatusEnum(PacketStatusEnum.Success);
                    mIsRespSuccess = true;
                    mStatusCode = 0;
                } else {
                    racePacket.setPacketStatusEnum(PacketStatusEnum.NotSend);
                }
                break;
        }
    }
}
