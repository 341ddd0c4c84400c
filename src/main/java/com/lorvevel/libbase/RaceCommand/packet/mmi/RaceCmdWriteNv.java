/*
 * Builds a type-90 packet with id 2561 carrying a 16-bit id followed by raw value bytes. The
 * second constructor takes a ready-made payload instead.
 */
package com.lorvevel.libbase.RaceCommand.packet.mmi;

import com.lorvevel.libbase.RaceCommand.packet.RacePacket;

public class RaceCmdWriteNv extends RacePacket{
    public RaceCmdWriteNv(int id, byte[] val) {
        super((byte) 90, 2561, null);
        byte[] payload = new byte[val.length + 2];
        // The id is written low byte first, so 0x1234 becomes 0x34, 0x12. Bits above 16 are
        // dropped.
        payload[0] = (byte) (id & 0xFF);
        payload[1] = (byte) ((id >> 8) & 0xFF);
        System.arraycopy(val, 0, payload, 2, val.length);
        setPayload(payload);
    }
    public RaceCmdWriteNv(byte[] payload) {
        super((byte) 90, 2561, payload);
    }
}
