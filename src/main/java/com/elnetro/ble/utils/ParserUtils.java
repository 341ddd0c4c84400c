/*
 * Formats GATT values as dash-separated hex and extracts service UUIDs from raw advertisement
 * data. parseUUID walks length-type records in little-endian order, placing 16-bit UUIDs on a
 * fixed base and reading 128-bit ones whole; BleUtils.isFilterDFUUUID uses its list. The class
 * also builds the same 26-byte rename frame as BleUtils, using BleUtils' converters.
 */
package com.elnetro.ble.utils;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ParserUtils {
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    public static String parse(final BluetoothGattCharacteristic characteristic) {
        return parse(characteristic.getValue());
    }

    public static String parse(final BluetoothGattDescriptor descriptor) {
        return parse(descriptor.getValue());
    }

    /**
     * Parses the input characters representation of a byte[] value to convert it into a human readable form
     *
     * @param data byte[] that needs to be parsed
     * @return string representation of byte[]
     */
    public static String parse(final byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }

        // Three characters per byte minus the last separator, so {0x0A, 0xFF} gives "(0x)0A-FF";
        // null or empty input returns "".
        final char[] out = new char[data.length * 3 - 1];
        for (int j = 0; j < data.length; j++) {
            final int v = data[j] & 0xFF;
            out[j * 3] = HEX_ARRAY[v >>> 4];
            out[j * 3 + 1] = HEX_ARRAY[v & 0x0F];
            if (j != data.length - 1)
                out[j * 3 + 2] = '-';
        }
        return "(0x)".concat(new String(out));
    }

    public static List<UUID> parseUUID(byte[] scanRecord) {
        List<UUID> uuids = new ArrayList<>();
        if (scanRecord == null) {
            return uuids;
        }
        final ByteBuffer buffer = ByteBuffer.wrap(scanRecord).order(ByteOrder.LITTLE_ENDIAN);
        try {
            // The signed length byte counts the type byte, and a zero length ends the walk.
            while (buffer.remaining() > 2) {
                byte length = buffer.get();
                if (length == 0) {
                    break;
                }

                byte type = buffer.get();
                int end;
                switch (type) {
                    case 0x02: // Partial list of 16-bit UUIDs
                    case 0x03: // Complete list of 16-bit UUIDs
                        while (length >= 2) {
                            // %x prints a negative short as its unsigned 16-bit value, so the
                            // bytes 59 FE give 0000fe59-0000-1000-8000-00805f9b34fb. Because the
                            // length includes the type byte, a length of 5 reads two UUIDs and
                            // stops at 1.
                            UUID uuid = UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", buffer.getShort()));
                            uuids.add(uuid);
                            length -= 2;
                        }
                        break;
                    case 0x06: // Partial list of 128-bit UUIDs
                    case 0x07: // Complete list of 128-bit UUIDs
                        while (length >= 16) {
                            // The 16 bytes are little-endian, so the first eight form the low half
                            // of the UUID.
                            long lsb = buffer.getLong();
                            long msb = buffer.getLong();
                            UUID uuid = new UUID(msb, lsb);
                            uuids.add(uuid);
                            length -= 16;
                        }
                        break;
                    default:
                        // Skips the data, which is the length minus the type byte already read; &
                        // 0xFF removes the sign of the length byte.
                        end = buffer.position() + (length & 0xFF) -1;
                        if (end > buffer.limit() || end < 0) {
                            Log.e("sws", "Bad position-------");
                            break;
                        }
                        buffer.position(end);
                        break;
                }
            }
        } catch (Exception e) {
            // A truncated record ends the walk, and the UUIDs found so far are returned.
            return uuids;
        }
        return uuids;
    }

    public static String getChangeDeviceNameCommand(String name) {
        // For encode's uppercase output, hexStringToBytes yields the same bytes as BleUtils'
        // private path, so both builders return the same frame.
        byte[] nameBytes = BleUtils.hexStringToBytes(BleUtils.encode(name));
        byte[] cmd = new byte[26];
        for (int i = 0; i < 26; i++) {
            cmd[i] = 0x00;
        }
        cmd[0] = (byte) 0x55;
        cmd[1] = (byte) 0xAA;
        cmd[2] = (byte) 0xC0;
        cmd[3] = (byte) 20;
        cmd[4] = (byte) 0x01;
        System.arraycopy(nameBytes, 0, cmd, 5, nameBytes.length);
        cmd[25] = 0x02;
        return BleUtils.bytes2HexString(cmd);
    }
}
