/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. Asks the agent which relay destinations are available (RACE 0x0D00).
 */
package com.lorvevel.libbase.relay;

import com.lorvevel.libbase.RaceCommand.packet.RacePacket;

public class RaceCmdGetAvaDst extends RacePacket {
    public RaceCmdGetAvaDst() {
        super(TYPE_CMD, 0x0D00);
    }
}
