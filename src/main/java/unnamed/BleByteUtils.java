/*
 * Formats BLE byte values as hex text and pulls service UUIDs out of raw advertising data.
 * getCharacteristicHex reads a characteristic's current value and passes it to bytesToHex.
 * parseUuids stands alone and keeps no state between calls.
 */
package unnamed;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleByteUtils {
  /**
   * Lookup table of sixteen digit characters, indexed by a nibble value from 0 to 15.
   */
  public static final char[] HEX_DIGITS;

  static {
    HEX_DIGITS = new char[]{48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 65, 66, 67, 68, 69, 70};
  }

  public static String getCharacteristicHex(BluetoothGattCharacteristic characteristic) {
    byte[] value = characteristic.getValue();
    return BleByteUtils.bytesToHex(value);
  }

  public static String bytesToHex(byte[] array) {
    if(array != null && array.length != 0) {
      // Each byte takes two digits, with one separator between bytes. For example, 3 bytes need
      // 3*3-1 = 8 chars, with separators at indexes 2 and 5.
      char[] hex = new char[array.length * 3 - 1];
      int i = 0;
      while(i < array.length) {
        byte value = array[i];
        // Masking with 0xFF turns a negative byte such as -1 into 255, so the shift gives 15
        // instead of a sign-extended value.
        int unsigned = value & 0xFF;
        int high = unsigned >>> 4;
        int pos = i * 3;
        hex[pos] = BleByteUtils.HEX_DIGITS[high];
        int next = pos + 1;
        char[] digits = BleByteUtils.HEX_DIGITS;
        int low = value & 15;
        hex[next] = digits[low];
        if(i != array.length - 1) {
          int separator = pos + 2;
          hex[separator] = 45;
        }

        ++i;
      }

      String prefix = "(0x)";
      StringBuilder result = new StringBuilder(prefix);
      String hexText = new String(hex);
      result.append(hexText);
      return result.toString();
    }

    return "";
  }

  // Walks the advertising data structures (length, type, payload) and collects 16-bit and 128-bit service UUIDs.
  public static List<UUID> parseUuids(byte[] advertisedData) {
    List<UUID> uuids = new ArrayList<>();
    if(advertisedData == null) {
      return uuids;
    }

    ByteBuffer buffer = ByteBuffer.wrap(advertisedData).order(ByteOrder.LITTLE_ENDIAN);
    try {
      // A new structure needs at least three bytes: length, type and one payload byte. With fewer
      // left, the walk ends.
      while(buffer.remaining() > 2) {
        int length = buffer.get() & 0xFF;
        if(length == 0) {
          break;
        }

        byte type = buffer.get();
        if(type != 2 && type != 3) {
          if(type != 6 && type != 7) {
            // The length byte also counts the type byte, so only length - 1 payload bytes are
            // skipped.
            int nextPosition = buffer.position() + length - 1;
            if(nextPosition > buffer.limit() || nextPosition < 0) {
              Log.e("sws", "Bad position-------");
            }
            else {
              buffer.position(nextPosition);
            }

            continue;
          }
          else {
            length = ((byte)length);
            // With length 17, one UUID is read and 1 is left over, which is the type byte already
            // consumed. In little-endian order the low 64 bits come first.
            while(length >= 16) {
              long leastSignificant = buffer.getLong();
              long mostSignificant = buffer.getLong();
              UUID uuid = new UUID(mostSignificant, leastSignificant);
              uuids.add(uuid);
              length -= 16;
              length = ((byte)length);
            }

            continue;
          }
        }

        length = ((byte)length);
        // Length 5 reads two shorts and leaves 1. The bytes 0x0D 0x18 read as 0x180D and become
        // 0000180d-0000-1000-8000-00805f9b34fb, the Bluetooth base UUID. A negative short gets
        // 2^16 added by Formatter.
        while(length >= 2) {
          short shortUuid = buffer.getShort();
          Object[] args = new Object[1];
          args[0] = ((short)shortUuid);
          String uuidText = String.format("%08x-0000-1000-8000-00805f9b34fb", args);
          uuids.add(UUID.fromString(uuidText));
          length -= 2;
          length = ((byte)length);
        }
      }
    }
    catch(Exception e) {
      // Malformed data: keep the UUIDs parsed so far.
    }

    return uuids;
  }
}
