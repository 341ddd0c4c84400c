/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. Reads a relayed reply: the relay indication (type, id 0x0D01)
 * carries the destination (2 bytes) and then the partner's own RACE frame, whose status it reports.
 */
package com.lorvevel.libbase.relay;

import java.util.Arrays;

public class RelayRespExtracter {
    private static final int HEADER = 6;

    public static byte[] extractRelayRespPacket(byte[] data) {
        return Arrays.copyOf(data, data.length);
    }

    public static byte extractRaceType(byte[] packet) {
        return packet[1];
    }

    public static int extractRaceId(byte[] packet) {
        return (packet[4] & 0xFF) | ((packet[5] & 0xFF) << 8);
    }

    /** Status of the partner's frame: its first payload byte (the third for ids 0x0900, 0x0901). */
    public static byte extractStatus(int raceId, byte[] packet) {
        int inner = HEADER + 2;
        int innerId = (packet[inner + 4] & 0xFF) | ((packet[inner + 5] & 0xFF) << 8);
        int offset = innerId == 0x0900 || innerId == 0x0901 ? 8 : 6;
        return packet[inner + offset];
    }
}
