/*
 * Wraps a whole serialized RacePacket as the payload of a type-90 packet with id 0x0D01, so
 * another packet travels inside it. Two destination bytes are prefixed.
 */
package com.lorvevel.libbase.relay;

import com.lorvevel.libbase.RaceCommand.packet.RacePacket;

public class RaceCmdRelayPass extends RacePacket {
    public RaceCmdRelayPass() {
        super((byte) 90, 0x0D01);
    }

    public RaceCmdRelayPass(Dst dst, RacePacket packet) {
        super((byte) 90, 0x0D01);
        //<dst(2)><payload>
        byte[] raw = packet.getRaw();
        byte[] payload = new byte[raw.length + 2];
        byte[] dstByte = dst.toRaw();
        // Only the first two bytes of dst.toRaw() are used. The inner packet's raw bytes follow
        // unchanged.
        System.arraycopy(dstByte, 0, payload, 0, 2);
        System.arraycopy(raw, 0, payload, 2, raw.length);
        this.setPayload(payload);
    }
}
