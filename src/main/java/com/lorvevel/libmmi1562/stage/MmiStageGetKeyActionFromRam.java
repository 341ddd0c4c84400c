/*
 * Reads the key gesture settings currently held in the device's RAM and turns them into gesture
 * id/action id pairs for listeners. genRacePackets queues one command with race id 2571 and no
 * payload. parsePayloadAndCheckCompeted drops the first six response bytes and hex-encodes the
 * rest. parseKeyMap parses that string into mResultList, and parseKeyStruct reduces it to one
 * action id per key type in mParseResultMap, filling gaps with 209. getGestureId then picks the
 * left or right gesture id for each key type, flipped when relayed. The pairs are appended to
 * KeyActionInfo.gGotGestureSetting and passed to notifyGetKeyMap, tagged as the partner when
 * relayed and as the agent otherwise.
 */
package com.lorvevel.libmmi1562.stage;

import com.lorvevel.libbase.RaceCommand.packet.PacketStatusEnum;
import com.lorvevel.libbase.RaceCommand.packet.RacePacket;
import com.lorvevel.libbase.constant.AgentPartnerEnum;
import com.lorvevel.libmmi1562.LorvevelMmiMgr;
import com.lorvevel.libmmi1562.model.KeyActionInfo;
import com.lorvevel.libutils.Common.LorvevelGestureInfo;
import com.lorvevel.libutils.Converter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stage for 1562 MMI
 * This class get the latest key action setting in RAM.
 */
public class MmiStageGetKeyActionFromRam extends MmiStage {

    /**
     * Entries parsed from the latest response. Both containKeySetting overloads read it. It is set
     * to null before each parse and then replaced by the result of KeyActionInfo.ToStruct.
     */
    private List<KeyActionInfo> mResultList = new ArrayList<>();
    /**
     * Maps each key type to one action id. Because it is a HashMap, a later put for the same key
     * type replaces an earlier one.
     */
    private HashMap<Byte, Integer> mParseResultMap = new HashMap<>();

    public MmiStageGetKeyActionFromRam(LorvevelMmiMgr mgr){
        super(mgr);
        TAG = MmiStageGetKeyActionFromRam.class.getSimpleName();
        // The response handler only acts on this same id, 2571. Any other response id leaves the
        // packet status and flags unchanged.
        mRaceId = 2571;
        mRaceRespType = 93;
    }

    @Override
    public void genRacePackets() {
        // Build cmd to get key action.
        RacePacket cmd = new RacePacket((byte) 90, mRaceId);
        // The command is stored under TAG so that the response handler can fetch it with
        // mCmdPacketMap.get(TAG) and mark it successful.
        mCmdPacketQueue.offer(cmd);
        mCmdPacketMap.put(TAG, cmd);
    }

    /**
     * Matches type, event and state exactly. Returns false when the list is null or empty.
     */
    private boolean containKeySetting(byte keyType, short keyEvent, int keyState){
        if(mResultList == null || mResultList.size() == 0){
            return false;
        } else {
            for(int i=0; i < mResultList.size(); i++) {
                if (mResultList.get(i).keyType == keyType &&
                        mResultList.get(i).keyEvent == keyEvent &&
                        mResultList.get(i).keyState == keyState){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same search as the overload above but ignores keyState, so an entry with this event in any
     * state counts as a match.
     */
    private boolean containKeySetting(byte keyType, short keyEvent){
        if(mResultList == null || mResultList.size() == 0){
            return false;
        } else {
            for(int i=0; i < mResultList.size(); i++) {
                if (mResultList.get(i).keyType == keyType &&
                        mResultList.get(i).keyEvent == keyEvent){
                    return true;
                }
            }
        }
        return false;
    }

    // Odd gesture ids are the left side, even ids the right side.
    private int getGestureId(byte keyType) {
        boolean isRight;
        // A relayed command reaches the other earbud, so its side is the opposite of the agent's.
        // For example, with the agent on the right and mIsRelay true, isRight is false and TAP
        // gives 1.
        if(mIsRelay) {
            isRight = !gIsAgentRight;
        }else {
            isRight = gIsAgentRight;
        }
        if (keyType == KeyActionInfo.TAP) {
            return (isRight ? 2 : 1);
        } else if (keyType == KeyActionInfo.DOUBLE_CLICK) {
            return (isRight ? 4 : 3);
        } else if (keyType == KeyActionInfo.LONGPRESS) {
            return(isRight ? 6 : 5);
        } else if (keyType == KeyActionInfo.TRIPLE_CLICK) {
            return (isRight ? 8 : 7);
        } else {
            // Any other key type has no gesture id.
            return -1;
        }
    }

    /**
     * Used when the device has no setting. Gives one entry per key type, each with action 209, the
     * same value parseKeyStruct gives to unset keys.
     */
    private List<LorvevelGestureInfo> genDefaultResult() {
        List<LorvevelGestureInfo> result = new ArrayList<>();
        byte[] keyGroup = {KeyActionInfo.TAP,
                KeyActionInfo.DOUBLE_CLICK,
                KeyActionInfo.LONGPRESS,
                KeyActionInfo.TRIPLE_CLICK};
        for(int i=0; i<keyGroup.length; i++) {
            result.add(new LorvevelGestureInfo(getGestureId(keyGroup[i]), 209));
        }

        return result;
    }

    private void parseKeyStruct() {
        if(mParseResultMap == null)
            mParseResultMap = new HashMap<>();

        // Clearing here keeps results from an earlier response out of this one.
        mParseResultMap.clear();

        byte[] keyGroup = {KeyActionInfo.TAP,
                KeyActionInfo.DOUBLE_CLICK,
                KeyActionInfo.LONGPRESS,
                KeyActionInfo.TRIPLE_CLICK};

        // Map the key events found in the setting to gesture action ids.
        for(int i=0; i < keyGroup.length; i++){
            // Event 0 must also carry the state from KeyActionInfo.getState(0). The other events
            // match in any state.
            if(containKeySetting(keyGroup[i], (short) 0, KeyActionInfo.getState((short) 0))){
                mParseResultMap.put(keyGroup[i], 0);
            }
            // The checks run in a fixed order and each put overwrites the one before. If a TAP
            // entry exists for both event 10 and event 148, the later check wins and TAP maps to
            // action 3.
            if(containKeySetting(keyGroup[i], (short) 10)){
                mParseResultMap.put(keyGroup[i], 1);
            }
            if(containKeySetting(keyGroup[i], (short) 11)){
                mParseResultMap.put(keyGroup[i], 2);
            }
            if(containKeySetting(keyGroup[i], (short) 148)){
                mParseResultMap.put(keyGroup[i], 3);
            }
            if(containKeySetting(keyGroup[i], (short) 139)){
                mParseResultMap.put(keyGroup[i], 5);
            }
            if(containKeySetting(keyGroup[i], (short) 90)){
                mParseResultMap.put(keyGroup[i], 6);
            }
            if(containKeySetting(keyGroup[i], (short) 91)){
                mParseResultMap.put(keyGroup[i], 7);
            }
            if(containKeySetting(keyGroup[i], (short) 83)){
                mParseResultMap.put(keyGroup[i], 8);
            }
            if(containKeySetting(keyGroup[i], (short) 51)){
                mParseResultMap.put(keyGroup[i], 160);
            }
            if(containKeySetting(keyGroup[i], (short) 97)){
                mParseResultMap.put(keyGroup[i], 208);
            }
        }

        // Key types that none of the checks above matched.
        List<Byte> keyNoneList = new ArrayList<>();

        for(int i=0; i < keyGroup.length; i++){
            boolean isNone = true;
            for(Map.Entry<Byte, Integer> entry : mParseResultMap.entrySet()){
                // The Byte key is unboxed, so this compares byte values, not object identity.
                if(entry.getKey() == keyGroup[i]){
                    isNone = false;
                    break;
                }
            }
            if(isNone){
                keyNoneList.add(keyGroup[i]);
            }
        }

        // Keys without a setting get the default action id.
        for(int i=0; i < keyNoneList.size(); i++){
            // Every key type therefore ends with an entry, so the map always holds all four key
            // types after this method.
            mParseResultMap.put(keyNoneList.get(i), 209);
        }
    }

    /**
     * The order of the result follows HashMap iteration, not the TAP, DOUBLE_CLICK, LONGPRESS,
     * TRIPLE_CLICK order of keyGroup.
     */
    private List<LorvevelGestureInfo> parseKeyMap(String keyStr) {
        List<LorvevelGestureInfo> result = new ArrayList<>();
        gLogger.d(TAG, "gesture setting string: " + keyStr);
        // The hex string is uppercased before it is passed to KeyActionInfo.ToStruct.
        mResultList = KeyActionInfo.ToStruct(keyStr.toUpperCase());
        gLogger.d(TAG, "parseKeyStruct().");
        parseKeyStruct();
        if(mParseResultMap == null || mParseResultMap.size() == 0){
            return result;
        } else {
            for(Map.Entry<Byte, Integer> entry : mParseResultMap.entrySet()){
                result.add(new LorvevelGestureInfo(getGestureId(entry.getKey()), entry.getValue()));
            }
            return result;
        }
    }


    @Override
    public void parsePayloadAndCheckCompeted(int respRaceId, byte[] payload, byte status, int dataLength) {
        gLogger.d(TAG, MmiStageGetKeyActionFromRam.class.getSimpleName() + " " + (mIsRelay ? "Relay" : "") + " resp packet: " +
                Converter.byte2HexStr(payload));

        switch (respRaceId) {
            case 2571:
                // Six bytes or fewer means the response carries no key data after its header, so
                // the defaults are reported.
                if(payload.length <= 6){
                    gLogger.d(TAG, "It doesn't exist key action setting.");
                    List<LorvevelGestureInfo> result = genDefaultResult();

                    for (LorvevelGestureInfo gestureInfo : result) {
                        // Entries are added to gGotGestureSetting. Nothing already in it is
                        // removed.
                        KeyActionInfo.gGotGestureSetting.add(gestureInfo);
                    }
                    gLorvevelMmiListenerMgr.notifyGetKeyMap((mIsRelay ? AgentPartnerEnum.PARTNER : AgentPartnerEnum.AGENT).getId(), true, result);
                } else{
                    // The key setting data starts at offset 6. For example, a 10-byte payload
                    // yields 4 bytes, encoded as an 8-character hex string.
                    byte[] result = new byte[payload.length - 6];
                    System.arraycopy(payload, 6, result, 0, payload.length - 6);
                    mResultList = null;
                    List<LorvevelGestureInfo> keyMap = parseKeyMap(Converter.bytes2HexStrWithoutSeparator(result));
                    for (LorvevelGestureInfo gestureInfo : keyMap) {
                        KeyActionInfo.gGotGestureSetting.add(gestureInfo);
                    }
                    gLorvevelMmiListenerMgr.notifyGetKeyMap((mIsRelay ? AgentPartnerEnum.PARTNER : AgentPartnerEnum.AGENT).getId(), true, keyMap);
                }
                // Success is recorded in both branches, whether defaults or parsed settings were
                // reported.
                mCmdPacketMap.get(TAG).setPacketStatusEnum(PacketStatusEnum.Success);
                mIsRespSuccess = true;
                mStatusCode = 0;
                break;
        }
    }
}
