/*
 * Parses hex-encoded BLE advertisement text into VirtualDevice objects. isTypeMatch checks a type
 * field that follows a marker, and parseVirtualDevice takes a byte-reversed MAC address and a
 * hex-encoded name from the text after that marker.
 */
package unnamed;

import android.text.TextUtils;

import com.elnetro.ble.VirtualDevice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class BleDataParser {

    /**
     * Decodes pairs of uppercase hex digits into bytes, then turns them into a string with the
     * platform charset; for example "4142" gives "AB". The length must be even.
     */
    public static String hexToString(String hexStr) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hexStr.length() / 2);
        for (int i = 0; i < hexStr.length(); i += 2) {
            baos.write(("0123456789ABCDEF".indexOf(hexStr.charAt(i)) << 4 | "0123456789ABCDEF".indexOf(hexStr.charAt(i + 1))));
        }
        return baos.toString();
    }

    /**
     * Reverses the byte order while inserting colons: "112233445566" becomes "66:55:44:33:22:11".
     */
    public static String formatMacAddress(String address) {
        StringBuilder sb = new StringBuilder();
        for (int i = address.length() - 1; i >= 0; i -= 2) {
            sb.append(address.charAt(i - 1)).append(address.charAt(i));
            if (i > 2) {
                sb.append(":");
            }
        }
        return sb.toString();
    }


    public static boolean isTypeMatch(String desiredType, String dataFromDevice) {
        // split treats desiredType as a regular expression, and bytes[1] is the text between its
        // first and second occurrences, or up to the end.
        String[] bytes = dataFromDevice.split(desiredType);
        // A segment of four characters or fewer falls back to desiredType itself as the type.
        String type = (bytes[1].length() > 4) ? bytes[1].substring(2, 4) : desiredType;
        return "01".equals(type);
    }
    public static VirtualDevice parseVirtualDevice(String[] bytes, int deviceType) {
        VirtualDevice device = new VirtualDevice();
        // Characters 4 to 15 hold the six MAC bytes, and the name hex starts at character 16.
        String macAddress = bytes[1].substring(4, 16);
        device.macAddress = formatMacAddress(macAddress);
        String deviceName = hexToString(bytes[1].substring(16)).trim();
        device.deviceName = deviceName;
        if (!TextUtils.isEmpty(deviceName)) {
            // For type 2, a name that GBK cannot encode is replaced with a fixed name; if the
            // encoder throws, the decoded name is kept.
            if (deviceType == 2) {
                try {
                    Charset gbk = Charset.forName("GBK");
                    CharsetEncoder encoder = gbk.newEncoder();
                    boolean result = encoder.canEncode(deviceName);
                    if (!result) {
                        device.deviceName = "BlingRemote";
                    }
                } catch (Exception e) {
                }
            }
        }
        device.deviceType = deviceType;
        return device;
    }
}
