/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. One entry of a 1562 headset's key action table: the key
 * type (the gesture), the key event it sends and the device states it applies in. An entry is
 * written as 5 bytes, in hex: type, event (2 bytes, low first), state mask (2 bytes, low first).
 * The gesture settings read from and to be written to the headset are kept in the two lists.
 */
package com.lorvevel.libmmi1562.model;

import com.lorvevel.libutils.Common.LorvevelGestureInfo;
import com.lorvevel.libutils.Converter;

import java.util.ArrayList;
import java.util.List;

public class KeyActionInfo {
    public static final byte NONE = 0;
    public static final byte TAP = 1;
    public static final byte DOUBLE_CLICK = 2;
    public static final byte LONGPRESS = 3;
    public static final byte TRIPLE_CLICK = 4;

    public static List<LorvevelGestureInfo> gGotGestureSetting = new ArrayList<>();
    public static List<LorvevelGestureInfo> gToSetGestureSetting = new ArrayList<>();

    public byte keyType;
    public short keyEvent;
    public int keyState;

    public KeyActionInfo(byte keyType, short keyEvent) {
        this(keyType, keyEvent, getState(keyEvent));
    }

    public KeyActionInfo(byte keyType, short keyEvent, int keyState) {
        this.keyType = keyType;
        this.keyEvent = keyEvent;
        this.keyState = keyState;
    }

    /** The states an event applies in: none for the empty event 0, every state otherwise. */
    public static int getState(short keyEvent) {
        return keyEvent == 0 ? 0 : 0xFFFF;
    }

    public String ToString() {
        byte[] event = Converter.shortToBytes(keyEvent);
        byte[] state = Converter.shortToBytes((short) keyState);
        return Converter.bytes2HexStrWithoutSeparator(new byte[]{keyType, event[0], event[1], state[0], state[1]});
    }

    /** The entries of a table in hex; a trailing partial entry is left out. */
    public static List<KeyActionInfo> ToStruct(String hex) {
        List<KeyActionInfo> list = new ArrayList<>();
        byte[] b = Converter.hexStrToBytes(hex);
        for (int i = 0; i + 5 <= b.length; i += 5) {
            list.add(new KeyActionInfo(b[i], Converter.bytesToShort(b[i + 2], b[i + 1]),
                    Converter.bytesToU16(b[i + 4], b[i + 3])));
        }
        return list;
    }
}
