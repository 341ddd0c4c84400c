/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. The UUIDs the GATT link uses: the client characteristic
 * configuration descriptor of the Bluetooth specification (0x2902).
 */
package com.lorvevel.liblinker.constant;

import java.util.UUID;

public class UuidTable {
    public static final UUID SPEC_GATT_DESCRIPTOR_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
}
