/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. Where a queued RACE command stands.
 */
package com.lorvevel.libbase.RaceCommand.packet;

public enum PacketStatusEnum {
    NotSend,
    Success
}
