/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. A relay destination: type (5 is the partner earbud) and id.
 */
package com.lorvevel.libbase.relay;

public class Dst {
    public byte Type;
    public byte Id;

    public byte[] toRaw() {
        return new byte[]{Type, Id};
    }
}
